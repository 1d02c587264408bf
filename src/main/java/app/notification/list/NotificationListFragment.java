/*
 * Shows the current user's stored notifications in a paged list, and, when approvals are enabled,
 * a paged list of approval requests fetched from a remote ticket service. onCreateView registers
 * two broadcast receivers and may close the activity on result code 497; otherwise initViews wires
 * views, adapters and scroll listeners and ends with initialLoad, which recounts rows, updates the
 * footer badge and loads the first page. Both adapters read lists and filter fields owned by the
 * fragment, so every reload goes through initialLoad or initialiseValues, which reset the paging
 * fields before fetching again. Reading or deleting an unread item lowers the stored notification
 * counter in NotificationPrefs and cancels system notification 101 once it reaches zero. A choice
 * made in the option dialog arrives through setSelectedItemsValue and switches between the two
 * lists.
 */
package app.notification.list;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.option.NotificationOptionDialog;
import app.listener.EndlessScrollListener;
import app.model.TicketNotifiObj;
import app.tenant.db.NotificationDbHelper;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ApprovalRequestData;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.dialogviews.ApprovalInfoDialogView;
import com.galdavio.android.R;
import com.galdavio.android.utils.NotificationPrefs;
import com.galdavio.android.utils.Constants2;
import com.galdavio.android.utils.SwipeActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the option dialog's choice through setSelectedItemsValue and results from the approval
 * dialog through setActivityResult. Both of those dialogs are shown with this fragment as their
 * listener.
 */
public class NotificationListFragment extends Fragment implements SelectedItemsListener,CustomActivityResultListener {

    /**
     * Created in initViews from the fragment's context, so no database call can run before
     * onCreateView reaches initViews.
     */
    private NotificationDbHelper notificationRepository;
    private NotificationAdapter notificationAdapter;
    private ApprovalAdapter approvalAdapter;
    private NotificationManager notificationManager;
    private NotificationManagerCompat notificationManagerCompat;
    private AlertDialog.Builder dialogBuilder;
    private String tenantId;
    private Integer userId;
    /**
     * Start and end of the notification window requested from the repository, where to is
     * exclusive of from's next page. initialLoad resets them to 0 and the default limit, and the
     * scroll listener moves them forward one limit at a time.
     */
    private Integer notificationFrom = 0;
    /**
     * Starts at the default limit but is lowered to totalCount in initialLoad when fewer rows
     * exist, so the scroll listener's test totalCount > notificationTo stops paging once
     * everything is shown.
     */
    private Integer notificationTo = Constants2.DEFAULT_LIMIT;

    /**
     * Count of all of this user's rows, read or unread, taken from the repository on every
     * initialLoad. It also decides whether the delete-all button is shown.
     */
    private Integer totalCount;

    /**
     * Count of unread rows only; it feeds both the footer badge text and the launcher badge set
     * through NotificationPrefs.
     */
    private Integer unreadCount;

    /**
     * Approval paging state: approvalPage is 1-based and is sent to the service, approvalOffset is
     * derived from it only to decide whether another page exists, and approvalTotal is the
     * server's count from the last non-empty response.
     */
    private int approvalPage = 1;
    private int approvalTotal = 0;
    private int approvalOffset = 0;
    /**
     * Blocks the approval scroll listener while a request is in flight. It becomes false only on a
     * non-empty successful response, so after a failure or an empty page scrolling requests
     * nothing more until initialiseValues starts over.
     */
    private boolean approvalLoading = true;

    /**
     * Passed as the sort argument to the repository; onCreateView sets it to "time" before
     * initViews, so every load uses that value.
     */
    private String sortOrder = "";
    /**
     * True from the start of initialLoad until loadNotifications adds a non-empty page, and the
     * notification scroll listener pages only while it is false.
     */
    private Boolean needsLoad = true;

    /**
     * Read from the fragment arguments; 0 (also what Bundle.getInt returns for a missing key)
     * means no ticket was passed and the single-ticket path in initViews is skipped.
     */
    private int ticketId = 0;
    /**
     * Selected approval tab: 1 pending, 2 approved, 3 rejected. It is sent with each fetch and
     * read by ApprovalAdapter at bind time to choose the status row.
     */
    private int approvalFilter = 1;

    /**
     * Set only by the constructor; it shows the title arrow and is the condition for
     * showFilterDialog to open the option dialog.
     */
    private boolean approvalEnabled = false;
    private int roleId = 1;

    /**
     * Id of the list currently shown; setSelectedItemsValue acts only when the incoming id
     * differs, and 101 selects the approval list while any other id selects notifications.
     */
    private int selectedItemId = 102;
    private int bundleRoleId = 0;

    private CommandReceiver commandReceiver;

    /**
     * Stays null when the theme or user profile is missing, in which case onCreateView goes on to
     * initViews as if registration had succeeded.
     */
    private Integer registrationResultCode = null;


    /**
     * Arguments captured in initViews; the ticket id and role id are read from it once per view
     * creation.
     */
    private Bundle bundle;

    /**
     * Registered in onCreateView, once for the fragment's one view, and unregistered in onDestroy.
     * It reloads the list only when the app is in the foreground, and the reload runs 300 ms after
     * the broadcast rather than inside onReceive.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() { // Defined Broadcast receiver..
        @Override
        public void onReceive(Context context, Intent intent) {

            String msg = intent.getStringExtra("message");
            Log.i(TAG, "onReceive: message >> "+msg);

            boolean is_inForeground = NotificationPrefs.isAppInForeground(getContext());

            if (is_inForeground){
                try{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initialLoad();
                        }
                    },300);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    };

    private RecyclerView notificationList;
    private RecyclerView approvalList;

    private RelativeLayout notificationLayout;

    private LinearLayout approvalOptionsLayout;
    private LinearLayout approvalLayout;

    private TextView badgeText;
    private TextView emptyText;
    private TextView titleText;
    private TextView pendingText;
    private TextView approvedText;
    private TextView rejectedText;

    private ImageView deleteAllButton;
    private ImageView arrowImage;

    private ProgressBar progressBar;

    private Toolbar toolbar;

    private String TAG = NotificationListFragment.class.getSimpleName();

    private View contentView;

    private View pendingView;
    private View approvedView;
    private View rejectedView;
    private View retryView;


    /**
     * Shared by reference with NotificationAdapter, so clearing or appending here changes what the
     * adapter shows; callers must then notify the adapter.
     */
    private List<TicketNotifiObj> notifications = new ArrayList<>();
    /**
     * Handed to ApprovalAdapter by setApprovalDataList on the first successful fetch, after which
     * both refer to one list that initialiseValues clears and each fetch appends to.
     */
    private List<ApprovalRequestData.ApprovalData> approvalRequests = new ArrayList<>();

    /**
     * roleId decides whether the approval tabs are shown and is sent with every approval fetch.
     */
    public NotificationListFragment(boolean approvalEnabled,int userRoleId){
        this.approvalEnabled = approvalEnabled;
        roleId = userRoleId;
    }

    /**
     * Used when the system recreates the fragment; approvals are then disabled and roleId is 0.
     */
    public NotificationListFragment(){
        this(false,0);
    }



    /**
     * Rebuilds the notification list from page one: resets the window, clears the shared list,
     * recounts total and unread rows, updates the badges and loads the first window. It touches
     * views, so it must run after initViews has found them, which is why the delete-all button is
     * looked up before the final call in initViews.
     */
    private void initialLoad(){
        notificationFrom = 0;
        notificationTo = Constants2.DEFAULT_LIMIT;
        needsLoad = true;
        // Clearing the shared list first is what keeps loadNotifications, which appends, from
        // duplicating rows on every reload.
        if(notifications != null && notifications.size() > 0) notifications.clear();
        // The null filter counts read and unread rows together, unlike the false filter used for
        // unreadCount below.
        totalCount = notificationRepository.countNotifications(tenantId,userId,null);

        Log.i(TAG, "initialLoad: CurrentuserCount readed & unreaded : "+totalCount);
        if (totalCount>0){
            deleteAllButton.setVisibility(View.VISIBLE);
        }
        else {
            deleteAllButton.setVisibility(View.GONE);
        }

        // Shrinks the first window to what exists; if the limit were 20 and 7 rows existed, the
        // load asks for 0 to 7 and the scroll listener sees no more to fetch.
        if(needsLoad && totalCount <= notificationTo) notificationTo = totalCount;

        unreadCount = notificationRepository.countNotifications(tenantId,userId,false);
        Log.i(TAG, "initialLoad: CurrentuserCount unReaded  : "+unreadCount);

        String unReadCount = String.valueOf(unreadCount);

        // Updates both the launcher badge through NotificationPrefs and the footer badge view,
        // keeping the two in step with the same unread count.
        if (unreadCount > 0){ // Set count to notification
            NotificationPrefs.getInstance().setBadge(unreadCount,getActivity());
            badgeText.setVisibility(View.VISIBLE);

            // The footer text is capped at two digits: 7 shows "7", 99 shows "99", 150 shows
            // "99+".
            if (unreadCount <= 99)
                badgeText.setText(unReadCount);
            else
                badgeText.setText("99+");
        }
        else {
            badgeText.setVisibility(View.GONE);
            NotificationPrefs.getInstance().setBadge(0,getActivity());
        }

        loadNotifications(notificationFrom,notificationTo);

    }

    /**
     * Reads the tenant and user ids, handles a ticket passed in the arguments, finds every view,
     * builds both adapters and scroll listeners, and ends with initialLoad. The repository, ids
     * and views found here are used by every later method, so nothing else may run before it.
     */
    private void initViews(){
        notificationRepository = new NotificationDbHelper(getContext());

        // The compat manager is created only once and kept across view recreations; the platform
        // manager below is fetched again on each call.
        if(notificationManagerCompat == null) notificationManagerCompat = NotificationManagerCompat.from(getContext());

        tenantId = NotificationPrefs.getInstance().getTenantId(getContext());
        userId = NotificationPrefs.getInstance().getUserId(getContext());

        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        // A ticket id in the arguments opens that ticket straight away, after marking its
        // notifications read and lowering the stored counter by the number of unread rows it had.
        if ((bundle=getArguments())!=null){
            Log.i(TAG, "onCreateView: bundle is not null");
            ticketId = bundle.getInt("ticket_id");
            bundleRoleId = bundle.getInt("roleId");

            if (ticketId!=0){

                Log.i(TAG, "onCreateView: requestid  is not null : requestId >> "+ticketId);

                if (CommonUtils.isAuthorisedRoleId(bundleRoleId)){

                   // Must be counted before markRead, since afterwards no unread rows remain for
                   // this ticket.
                   int count = notificationRepository.countByRequestId(tenantId,userId,ticketId,false);
                   Log.i(TAG, "initialLoad: count for this requestId >> "+ticketId+" , count >> "+count);
                   notificationRepository.markRead(tenantId,userId,ticketId,null);

                   // Worked through: a stored count of 5 with 1 unread row becomes 4, with 3
                   // unread rows becomes 2, and with 0 unread rows falls to the last branch and
                   // becomes 0, as does any stored count of 0 or below.
                   if (NotificationPrefs.getNotificationCount(getActivity()) > 0 && count == 1){
                       NotificationPrefs.setNotificationCount(getActivity(), NotificationPrefs.getNotificationCount(getActivity()) - 1);
                   }
                   else if (NotificationPrefs.getNotificationCount(getActivity()) > 0 && count > 1){
                       NotificationPrefs.setNotificationCount(getActivity(), NotificationPrefs.getNotificationCount(getActivity()) - count);
                   }
                   else if (count <= 0 || NotificationPrefs.getNotificationCount(getActivity()) <= 0){
                       NotificationPrefs.setNotificationCount(getActivity(),0); // reset to 0
                   }

                    // Opens the single-ticket screen with the role from the arguments, not the
                    // fragment's own roleId.
                    BeldabexUi.showSingleTicket(getActivity(),bundleRoleId,String.valueOf(ticketId));

                   Log.i(TAG, "onCreateView: roleId is authorised : roleId >> "+bundleRoleId);

                }
                else {
                    Log.i(TAG, "onCreateView: unAuthorised role in this operation");
                }
            }
            else {
                Log.i(TAG, "onCreateView: requestId is null in this bundle");
            }
        }
        else {
            Log.i(TAG, "onCreateView: bundle value is null");
        }

        // The badge lives in the host activity's footer layout rather than in this fragment's
        // view, so the activity's layout must already contain that footer when initViews runs.
        badgeText = getActivity().findViewById(com.beldabex.android.ui.R.id.sdk_footer_layout).findViewById(R.id.notifi_CountTxtv);

        emptyText = contentView.findViewById(R.id.emptyView);
        notificationList = contentView.findViewById(R.id.notifi_recylerView);
        notificationLayout = contentView.findViewById(R.id.notifiRcyler_layout);

        approvalOptionsLayout = contentView.findViewById(R.id.notification_frgm_approval_options_layout);

        approvalLayout = contentView.findViewById(R.id.notification_frgm_approval_layout);
        approvalList = contentView.findViewById(R.id.notification_frgm_approval_recyclr_view);
        titleText = contentView.findViewById(R.id.notification_frgm_title_txt_view);
        approvedText = contentView.findViewById(R.id.notification_frgm_approved_txt_view);
        approvedView = contentView.findViewById(R.id.notification_frgm_approved_view);
        pendingText = contentView.findViewById(R.id.notification_frgm_pending_txt_view);
        pendingView = contentView.findViewById(R.id.notification_frgm_pending_view);
        rejectedText = contentView.findViewById(R.id.notification_frgm_rejected_txt_view);
        rejectedView = contentView.findViewById(R.id.notification_frgm_rejected_view);
        retryView = contentView.findViewById(R.id.notification_frgm_retry_view);
        toolbar = contentView.findViewById(R.id.notification_toolBar);
        progressBar = contentView.findViewById(R.id.refresh_progressBar);
        arrowImage = contentView.findViewById(R.id.notification_frgm_arrow_img_view);

        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.lexendexa_regular);

        titleText.setTypeface(typeface);

        Log.i(TAG, "initialLoad: isApprovalEnabled >> "+approvalEnabled+" , userRoleId >> "+roleId);

        // The arrow hints that the title opens the option dialog, which only happens when
        // approvals are enabled.
        arrowImage.setVisibility(approvalEnabled ? View.VISIBLE : View.GONE);

        titleText.setOnClickListener(view -> showFilterDialog(view));

        // Found here, before initialLoad at the end of this method, because initialLoad changes
        // its visibility.
        deleteAllButton = contentView.findViewById(R.id.deleteAll_Btn);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        notificationList.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        notificationList.setItemAnimator(itemAnimator);
        // Built on the shared notifications list, so initialLoad and loadNotifications change its
        // content without handing it a new list.
        notificationAdapter = new NotificationAdapter(notifications);
        notificationList.setAdapter(notificationAdapter);

        LinearLayoutManager approvalManager = new LinearLayoutManager(getActivity());
        approvalList.setLayoutManager(approvalManager);
        DefaultItemAnimator approvalAnimator = new DefaultItemAnimator();
        approvalList.setItemAnimator(approvalAnimator);
        // Starts with its own empty list until the first successful fetch passes approvalRequests
        // in.
        approvalAdapter = new ApprovalAdapter();
        approvalList.setAdapter(approvalAdapter);

        pendingText.setOnClickListener(view -> selectPendingTab(view));
        approvedText.setOnClickListener(view -> selectApprovedTab(view));
        rejectedText.setOnClickListener(view -> selectRejectedTab(view));

        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> onRetryClicked(view));

        // Approval paging uses a fixed page size of 10, matching the size sent in
        // fetchApprovalRequestList. With 35 in total, pages 2, 3 and 4 are requested (offsets 10,
        // 20 and 30), and page 5 is not, because 40 is not below 35.
        approvalList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                if(!approvalLoading && approvalTotal > 0){
                    approvalPage++;
                    approvalOffset = ((approvalPage - 1) * 10);
                    if(approvalOffset < approvalTotal){
                        approvalLoading = true;
                        fetchApprovalRequestList();
                    }
                }

            }
        });

        // Pending, approved and rejected tabs appear only for roles other than manager and user.
        if(roleId != Constants.ROLE_MANAGER && roleId != Constants.ROLE_USER) approvalOptionsLayout.setVisibility(View.VISIBLE);

        // Asks for confirmation first; only the dialog's Ok button deletes anything.
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick: deleteAll notification called..");
                confirmDeleteAll();
            }
        });

        Log.i(TAG, "initialLoad: initial count >> "+NotificationPrefs.getNotificationCount(getActivity()));

        // Loads the next window when the last row becomes visible. If the limit were 20 and
        // totalCount 45, windows 0 to 20, 20 to 40 and then 40 to 45 are loaded, the last capped
        // by totalCount, after which totalCount > notificationTo is false and paging stops.
        notificationList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLastItemVisible() {
                Log.i(TAG, "onLastItemVisible: notificationFrom >> "+notificationFrom+" , notificationTo >> "+notificationTo);
                if(!needsLoad && totalCount > notificationTo){
                    notificationFrom = notificationTo;
                    notificationTo = notificationFrom + Constants2.DEFAULT_LIMIT;
                    if(notificationTo > totalCount) notificationTo = totalCount;
                    // Posting to the list defers the load until after the current scroll callback,
                    // so the adapter is notified outside the RecyclerView's scroll pass.
                    notificationList.post(new Runnable() {
                        @Override
                        public void run() {
                            loadNotifications(notificationFrom,notificationTo);
                        }
                    });
                }
            }
        });

        initialLoad();

    }

    /**
     * Does nothing when approvals are disabled, so the title stays a plain label.
     */
    private void showFilterDialog(View view){
        if(approvalEnabled){
            new NotificationOptionDialog(this).show(getChildFragmentManager(),TAG);
        }
    }

    /**
     * Each tab handler highlights its own underline, whites out the other two, sets approvalFilter
     * and restarts approval paging from page 1.
     */
    private void selectPendingTab(View view){
        pendingView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.beldabex_colorPrimary));
        approvedView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));
        rejectedView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));

        approvalFilter = 1;
        initialiseValues();
    }

    private void selectApprovedTab(View view){
        pendingView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));
        approvedView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.beldabex_colorPrimary));
        rejectedView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));

        approvalFilter = 2;
        initialiseValues();
    }

    private void selectRejectedTab(View view){
        pendingView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));
        approvedView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));
        rejectedView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.beldabex_colorPrimary));

        approvalFilter = 3;
        initialiseValues();
    }

    /**
     * The retry view is shown only after a failed fetch; hiding it and restarting from page 1
     * repeats the request with the current filter.
     */
    private void onRetryClicked(View view){
        retryView.setVisibility(View.GONE);
        initialiseValues();
    }

    /**
     * Appends the rows in the window from to to, so it relies on initialLoad having cleared the
     * list for the first window and on the scroll listener advancing the window for later ones.
     */
    private void loadNotifications(int from, int to){
        Log.i(TAG, "loadNotifications: value for pagination : from >> "+from+" , to >> "+to);

        this.notifications.addAll(notificationRepository.getNotifications(tenantId,userId,from,to,sortOrder));

        // The check is on the whole list, not on the page just fetched, so an empty later page
        // leaves the existing rows shown.
        if (!CommonUtils.checkIsEmpty(notifications)){
            notificationLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            Log.i(TAG, "initialLoad: notification obj count : "+notifications.size());

            notificationAdapter.notifyDataSetChanged();
            // Clearing the flag here is what lets the scroll listener fetch the next window; an
            // empty list leaves it true and paging stays off.
            needsLoad = false;
        }
        else {
            notificationLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.you_have_no_notification_yet));
        }


    }

    /**
     * On Ok the repository delete, the cancelling of every posted notification, the counter reset
     * and a full reload run in that order, so the list and badges reflect the emptied store.
     */
    private void confirmDeleteAll(){
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage("Delete all Notifications ?");
        dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // All four filter arguments are null here, unlike the swipe delete, which passes
                // the row's tenant, user and id.
                notificationRepository.deleteNotifications(null,null,null,null);
                notificationManager.cancelAll();
                NotificationPrefs.setNotificationCount(getActivity(),0);
                initialLoad();
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        dialogBuilder.show();
    }

    /**
     * Attaches swipe handling to the notification list: a left swipe deletes the row and a right
     * swipe marks it read. Both paths end in initialLoad, so the list is rebuilt from page one
     * after each swipe.
     */
    private void setupSwipeToDelete(){
        SwipeActionCallback swipeActionCallback = new SwipeActionCallback(getActivity()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();

                Log.i(TAG, "Notification enabled -- trying to fetch it");

                // Taken from the adapter's list, which is the same shared notifications list the
                // fragment loads into.
                TicketNotifiObj notificationObject = notificationAdapter.getItems().get(position);
                if (direction==ItemTouchHelper.LEFT){
                    notificationAdapter.deleteItem(position,notificationObject);
                }
                else if (direction==ItemTouchHelper.RIGHT){

                    // Hides the unread dot at once on the swiped row, before the reload triggered
                    // by markAsRead redraws it.
                    ImageView readIcon = viewHolder.itemView.findViewById(R.id.read_View);
                    readIcon.setVisibility(View.GONE);
                    notificationAdapter.markAsRead(notificationObject);

                }
            }
        };

        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeActionCallback);
        touchHelper.attachToRecyclerView(notificationList);
    }

    /**
     * Requests one page of 10 approval requests for the current role, page and tab filter. Results
     * are appended to approvalRequests, so callers restart paging through initialiseValues before
     * changing the filter.
     */
    private void fetchApprovalRequestList(){
        Log.i(TAG, "fetchApprovalRequestList: page >> "+approvalPage+" , roleId >> "+roleId);
        emptyText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().fetchApprovalRequestList(getActivity(),null,roleId,approvalPage,10,approvalFilter,new Callback<ApprovalRequestData>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);

                // Code 497 ends the host activity with that code as its result, the same handling
                // as in onCreateView and setActivityResult.
                if (e.getErrorCode()==497){
                    getActivity().setResult(e.getErrorCode());
                    getActivity().finish();
                }
                else {
                    Log.e(TAG, "onFailed: fetch approval request failed : msg >> "+e.getMessage()+" , code >> "+e.getErrorCode());
                    // Any other failure hides the list and shows the retry view, whose button
                    // calls onRetryClicked.
                    approvalList.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Result<ApprovalRequestData> result) {
                progressBar.setVisibility(View.GONE);
                // A null result, null data or a count of 0 all count as empty and show the empty
                // message instead of the list.
                if (result!=null && result.data!=null && result.data.getCount()>0){
                    Log.i(TAG, "onSuccess: approval request count >> "+result.data.getCount());

                    // The server's requested count goes in brackets, for example "Pending (4)";
                    // when it is null the label is just "Pending ". It is updated on every
                    // successful fetch whichever tab is selected.
                    pendingText.setText("Pending "+ (result.data.getRequested()!=null ? "("+result.data.getRequested()+")" : "") );
                    approvalLoading = false;
                    approvalTotal = result.data.getCount();
                    approvalList.setVisibility(View.VISIBLE);
                    // Appends rather than replaces, so page 2 extends page 1; the header from the
                    // latest response replaces the adapter's header.
                    approvalRequests.addAll(result.data.getApprovalDataList());
                    approvalAdapter.setApprovalDataList(approvalRequests,result.data.getHeader());
                }
                else {
                    approvalList.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText("There is no approval request available");
                }
            }
        });
    }

    /**
     * Restarts approval paging: empties the shared list, redraws the now-empty adapter, resets
     * page, offset and total, and blocks the scroll listener until the page-1 fetch succeeds.
     */
    private void initialiseValues(){
        if(approvalRequests != null && approvalRequests.size() > 0) approvalRequests.clear();
        // Needed because ApprovalAdapter holds the same list that was just cleared, and the
        // RecyclerView must be told before the next fetch fills it.
        approvalAdapter.notifyDataSetChanged();
        approvalPage = 1;
        approvalOffset = 0;
        approvalTotal = 0;
        approvalLoading = true;
        fetchApprovalRequestList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Log.i(TAG, "onActivityResult: NotificationListFragment : resultCode >> "+resultCode+" , requestCode >> "+requestCode);

        // Only these two result codes trigger a full notification reload, for example after
        // returning from the ticket detail screen started with request code 206.
        if (resultCode == 5001 || resultCode == 5009){
            initialLoad();
        }

    }

    /**
     * Registration of both receivers happens on every view creation and is undone in onDestroy. A
     * registration result of 497 finishes the activity before initViews runs, so none of the views
     * or the repository are set up in that case.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.sp_fragment_notification,container,false);

        Log.i(TAG, "onCreateView: notificationFragment Running...");

        // Set before initViews because initialLoad, called at the end of initViews, passes it to
        // the repository.
        sortOrder = "time";

        commandReceiver = new CommandReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galdavio.android.NOTIFICATION_LISTENER_EXAMPLE");
        // Registered with the activity as context, so onDestroy must unregister from the activity
        // as well.
        ContextCompat.registerReceiver(getActivity(), commandReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), messageReceiver, new IntentFilter("unique_name"), ContextCompat.RECEIVER_EXPORTED); // Register Broadcastreceiver

        // Sends the same action that commandReceiver is registered for, with the command extra set
        // to list.
        Intent i = new Intent("com.galdavio.android.NOTIFICATION_LISTENER_EXAMPLE");
        i.putExtra("command", "list");

        getActivity().sendBroadcast(i);

        // Registration is attempted only when both the theme details and the user profile are
        // present.
        if (!BeldabexCore.isThemeDetailsNull() && !BeldabexCore.isUserProfileNull()){
            registrationResultCode = NotificationPrefs.getInstance().registerWithBeldabex(getActivity());
        }

        Log.i(TAG, "onCreateView: beldabexRegistration method resultCode >> "+registrationResultCode);
        if (registrationResultCode != null && registrationResultCode==497){
            getActivity().setResult(497);
            getActivity().finish();
        }
        else {
            initViews();
            setupSwipeToDelete();

        }

        return contentView;
    }

    /**
     * Unregisters both receivers registered in onCreateView; registering twice without this in
     * between would leave an earlier receiver behind.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(commandReceiver);
        getActivity().unregisterReceiver(messageReceiver); // UnRegister Broadcastreceiver
    }

    /**
     * Results from the approval detail dialog: 497 closes the activity with that code, 5001
     * restarts the approval list from page 1, and other codes are ignored.
     */
    @Override
    public void setActivityResult(int resultCode, Bundle bndl) {
        Log.i(TAG, "setActivityResult: notification fragment custom activity result :code >> "+resultCode);

        if (resultCode==497){
            getActivity().setResult(resultCode);
            getActivity().finish();
        }
        else if (resultCode==5001){
            initialiseValues();
        }
    }

    /**
     * Called by the option dialog with the chosen label and id. The title always takes the label,
     * while the list switch and reload happen only when the id changes.
     */
    @Override
    public void setSelectedItemsValue(String value, Integer itemId) {
            Log.i(TAG, "setSelectedItemsValue: notification list fragment : selectedItemId >> "+itemId+" , value >> "+value);

            titleText.setText(value);

            if (this.selectedItemId != itemId){
                this.selectedItemId = itemId;

                // Switching to approvals hides the notification views and the delete-all button,
                // resets the tabs to Pending and fetches page 1.
                if(itemId == 101){
                    Log.i(TAG, "setSelectedItemsValue: approvals list..");

                    deleteAllButton.setVisibility(View.GONE);
                    notificationLayout.setVisibility(View.GONE);
                    approvalLayout.setVisibility(View.VISIBLE);

                    if(roleId != Constants.ROLE_MANAGER && roleId != Constants.ROLE_USER) approvalOptionsLayout.setVisibility(View.VISIBLE);

                    pendingView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.beldabex_colorPrimary));
                    approvedView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));
                    rejectedView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));

                    approvalFilter = 1;
                    initialiseValues();
                }
                else{
                    Log.i(TAG, "setSelectedItemsValue: notification..");

                    // Switching back only hides the approval views; initialLoad then shows either
                    // the notification list or the empty text.
                    approvalLayout.setVisibility(View.GONE);
                    approvalList.setVisibility(View.GONE);

                    initialLoad();
                }
            }
        }

    /**
     * Static and holding only its own views, so it carries no reference to the fragment.
     */
    private static class NotificationViewHolder extends RecyclerView.ViewHolder{
       private TextView timeText;
       private TextView subjectText;
       private TextView contentText;
       private TextView avatarText;
       private FrameLayout itemLayout;
       private ImageView readIcon;
        private NotificationViewHolder(ViewGroup parent){
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_items_layout,parent,false));
            timeText = itemView.findViewById(R.id.time_txtv);
            subjectText = itemView.findViewById(R.id.subject_txtv);
            contentText = itemView.findViewById(R.id.content_txtv);
            avatarText = itemView.findViewById(R.id.notifi_item_avatar_txt_view);
            itemLayout = itemView.findViewById(R.id.item_layout);
            readIcon = itemView.findViewById(R.id.read_View);
        }
    }

    /**
     * Inner rather than static because binding reads the fragment's approvalFilter and
     * showDetailsView needs the fragment as the dialog's listener.
     */
    private class ApprovalAdapter extends RecyclerView.Adapter{

        private List<ApprovalRequestData.ApprovalData> approvals = new ArrayList<>();
        /**
         * The header from the latest response, passed on to the detail dialog for every item.
         */
        private ApprovalRequestData.Header header;

        /**
         * The subject, status and requested-by clicks all open the same detail dialog with the
         * item's first approval detail entry.
         */
        private void onSubjectClick(ApprovalRequestData.ApprovalData approvalData,View view){
            ApprovalRequestData.ApprovalRequestDetails approvalDetails = approvalData.getApprovalRequestDetails().get(0);
            showDetailsView(approvalData, approvalDetails);
        }

        private void onStatusClick(ApprovalRequestData.ApprovalData approvalData, View view){
            ApprovalRequestData.ApprovalRequestDetails approvalDetails = approvalData.getApprovalRequestDetails().get(0);
            showDetailsView(approvalData, approvalDetails);
        }

        private void onRequestedClick(ApprovalRequestData.ApprovalData approvalData,View view){
            ApprovalRequestData.ApprovalRequestDetails approvalRequestDetails = approvalData.getApprovalRequestDetails().get(0);
            showDetailsView(approvalData,approvalRequestDetails);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ApprovalViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
            ApprovalViewHolder holder = (ApprovalViewHolder) holder1;
            ApprovalRequestData.ApprovalData approvalData = approvals.get(position);

            holder.approvalListLayout.setVisibility(View.VISIBLE);
            holder.subjectText.setText("#"+approvalData.getId()+" "+approvalData.getSubject());
            holder.requestedText.setText("Requested by "+approvalData.getApproverDetails().getFirstName()+" "+approvalData.getApproverDetails().getLastName()+" on "+ CommonUtils.getFormattedDateWithTimeFromSeconds(approvalData.getCreatedAt()));

            // The status row is chosen by the tab in effect at bind time, so a tab change must
            // also reload the data, as initialiseValues does.
            if(approvalFilter != 1){
                holder.approvalStatusLayout.setVisibility(View.VISIBLE);

                if(approvalFilter == 2){
                    holder.approvedIcon.setVisibility(View.VISIBLE);
                    holder.rejectedIcon.setVisibility(View.GONE);

                    // Approved and rejected rows both read the approver and the update time from
                    // the first detail entry.
                    holder.statusText.setText("Approved by "+approvalData.getApprovalRequestDetails().get(0).getApprovedBy().getFirstName()+" "+approvalData.getApprovalRequestDetails().get(0).getApprovedBy().getLastName()+" on "+CommonUtils.getFormattedDateWithTimeFromSeconds(approvalData.getApprovalRequestDetails().get(0).getUpdatedAt()));
                }
                else{
                    holder.rejectedIcon.setVisibility(View.VISIBLE);
                    holder.approvedIcon.setVisibility(View.GONE);

                    holder.statusText.setText("Rejected by "+approvalData.getApprovalRequestDetails().get(0).getApprovedBy().getFirstName()+" "+approvalData.getApprovalRequestDetails().get(0).getApprovedBy().getLastName()+" on "+CommonUtils.getFormattedDateWithTimeFromSeconds(approvalData.getApprovalRequestDetails().get(0).getUpdatedAt()));
                }
            }
            else {
                holder.approvalStatusLayout.setVisibility(View.GONE);
            }

            // Listeners are set on every bind because holders are reused for other positions and
            // each lambda captures this position's item.
            holder.subjectText.setOnClickListener(view -> onSubjectClick(approvalData, view));
            holder.statusText.setOnClickListener(view -> onStatusClick(approvalData, view));
            holder.requestedText.setOnClickListener(view -> onRequestedClick(approvalData, view));

        }

        @Override
        public int getItemCount() {
            // Returns 0 for an empty list, and setApprovalDataList always sets this field to the
            // list the fragment passes in.
            if(approvals != null && approvals.size() > 0) return approvals.size();
            return 0;
        }

        /**
         * Takes the caller's list by reference instead of copying it, which is what lets
         * initialiseValues clear it from the fragment side.
         */
        public void setApprovalDataList(List<ApprovalRequestData.ApprovalData> approvals,ApprovalRequestData.Header header){
            this.approvals = approvals;
            this.header = header;
            notifyDataSetChanged();
        }

        private class ApprovalViewHolder extends RecyclerView.ViewHolder{

            TextView subjectText;
            TextView statusText;
            TextView requestedText;
            ImageView approvedIcon;
            ImageView rejectedIcon;
            LinearLayout approvalStatusLayout;
            LinearLayout approvalListLayout;

            public ApprovalViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_request_items_kayout,parent,false));
                subjectText = itemView.findViewById(R.id.approval_request_item_approval_subject_txt_view);
                statusText = itemView.findViewById(R.id.approval_request_item_status_txt_view);
                requestedText = itemView.findViewById(R.id.approval_request_item_requested_txt_view);
                rejectedIcon = itemView.findViewById(R.id.approval_request_item_rejected_img_view);
                approvalListLayout = itemView.findViewById(R.id.approval_request_item_approval_list_layout);
                approvalStatusLayout = itemView.findViewById(R.id.approval_request_item_approval_status_layout);
                approvedIcon = itemView.findViewById(R.id.approval_request_item_approved_img_view);
            }
        }

        /**
         * Opens the detail dialog in the fragment's child fragment manager, with the fragment as
         * the listener that receives setActivityResult.
         */
        public void showDetailsView(ApprovalRequestData.ApprovalData approvalData, ApprovalRequestData.ApprovalRequestDetails approvalDetails){
            new ApprovalInfoDialogView(approvalData,header,approvalDetails,NotificationListFragment.this).show(getChildFragmentManager(),TAG);
        }

    }

    /**
     * Shows the shared notifications list; its item actions write to the repository and the stored
     * counter, then call initialLoad, so the list is rebuilt from page one after each change.
     */
    public class NotificationAdapter extends RecyclerView.Adapter{

        private List<TicketNotifiObj> items;

        public NotificationAdapter(List<TicketNotifiObj> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NotificationViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            NotificationViewHolder holder = (NotificationViewHolder) viewHolder;

            TicketNotifiObj notifiObj = items.get(position);

            // The avatar is the first character of the uppercased, trimmed actionBy, for example "
            // ana" gives 'A'; charAt(0) needs at least one character to remain after trimming.
            String avatarUp = notifiObj.getActionBy().toUpperCase().trim();

            char avatarChar = avatarUp.charAt(0);

            holder.avatarText.setText(String.valueOf(avatarChar));

            String timeInFormat = CommonUtils.getDateAndTimeFromSeconds(notifiObj.getTime());

            holder.timeText.setText(timeInFormat);
            holder.subjectText.setText(notifiObj.getSubject());

            holder.contentText.setText(notifiObj.getContent());

            // The dot is shown or hidden explicitly in both branches because holders are reused
            // and would otherwise keep the previous row's state.
            if (!notifiObj.isRead()){
                Log.i(TAG, "onBindViewHolder: is not readed..");
                holder.readIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.readIcon.setVisibility(View.GONE);
            }


            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
               showNotificationAction(notifiObj);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Deletes one row: an unread row is first marked read and its system notification
         * cancelled with the request id as the notification id, then the row is deleted, removed
         * from the shared list and the list is reloaded.
         */
        private void deleteItem(int position,TicketNotifiObj ticketObj){
            TicketNotifiObj notifiObj = items.get(position);

            if (!ticketObj.isRead()){
                notificationRepository.markRead(tenantId,userId,null,ticketObj.getId());
                notificationManager.cancel(ticketObj.getRequestId()); // ticket notification

                // The stored counter drops by one and never goes below 0; when it reaches 0,
                // notification 101 is cancelled as well.
                if (NotificationPrefs.getNotificationCount(getActivity()) > 0)
                    NotificationPrefs.setNotificationCount(getActivity(),NotificationPrefs.getNotificationCount(getActivity()) - 1);
                else
                    NotificationPrefs.setNotificationCount(getActivity(),0);

                if (NotificationPrefs.getNotificationCount(getActivity()) == 0){
                    notificationManager.cancel(101);
                }
            }

            Log.i(TAG, "onClick: notification info : tenantId >> "+notifiObj.getTenantId()+" , userId >> "+notifiObj.getUserId()+" , requestId >> "+notifiObj.getRequestId()+" , position >> "+position+" , ticketId >> "+notifiObj.getId());

            // Deletes by the row's own tenant and user and its id, unlike the delete-all path,
            // which passes only nulls.
            notificationRepository.deleteNotifications(notifiObj.getTenantId(),notifiObj.getUserId(),null,ticketObj.getId());
            notifications.remove(position);
            notificationAdapter.notifyItemRemoved(position);
            notificationAdapter.notifyDataSetChanged();

            // Reloading recounts the badges and the delete-all button after the removal.
            initialLoad();
        }

        private List<TicketNotifiObj> getItems() {
            return items;
        }

        /**
         * Marks one row read, with the same counter and cancel steps as deleteItem, and then sets
         * the in-memory flag so the row redraws without its dot even before the reload.
         */
        private void markAsRead(TicketNotifiObj ticketObj){
            Log.i(TAG, "markAsRead: notification id >> "+ticketObj.getId()+" , isRead >> "+ticketObj.isRead());

            if(!ticketObj.isRead()){
                notificationRepository.markRead(tenantId,userId,null,ticketObj.getId());
                notificationManager.cancel(ticketObj.getRequestId()); // ticket notification


                if (NotificationPrefs.getNotificationCount(getActivity()) > 0)
                    NotificationPrefs.setNotificationCount(getActivity(),NotificationPrefs.getNotificationCount(getActivity()) - 1);
                else
                    NotificationPrefs.setNotificationCount(getActivity(),0);

                if (NotificationPrefs.getNotificationCount(getActivity()) == 0){
                    notificationManager.cancel(101);
                }
            }

            ticketObj.setRead(true);
            notificationAdapter.notifyItemChanged(notifications.indexOf(ticketObj));
            notificationAdapter.notifyDataSetChanged();
            initialLoad();
        }

        /**
         * A click first marks every unread row for the same ticket read, then opens the ticket
         * detail screen when the action is "TD", a request id is present and the row's role is
         * authorised.
         */
        private void showNotificationAction(TicketNotifiObj notificationObj){
            Log.i(TAG, "onBindViewHolder: id : "+notificationObj.getId());
            Log.i(TAG, "onBindViewHolder: action : "+notificationObj.getAction());
            Log.i(TAG, "showNotificationAction: isRead : "+notificationObj.isRead());

            if (!notificationObj.isRead()){

                notificationManager.cancel(notificationObj.getRequestId()); // ticket notification
                // Counted before markRead for the same reason as in initViews; afterwards no
                // unread rows remain for that ticket.
                int count = notificationRepository.countByRequestId(tenantId,userId,notificationObj.getRequestId(),false);
                Log.i(TAG, "initialLoad: count for this requestId >> "+notificationObj.getRequestId()+" , count >> "+count);
                notificationRepository.markRead(tenantId,userId,notificationObj.getRequestId(),null);


                // A positive counter drops by the number of unread rows for the ticket, and any
                // other value becomes 0.
                if (NotificationPrefs.getNotificationCount(getActivity()) > 0 && count == 1)
                    NotificationPrefs.setNotificationCount(getActivity(),NotificationPrefs.getNotificationCount(getActivity()) - 1);
                else if (NotificationPrefs.getNotificationCount(getActivity()) > 0 && count > 1)
                    NotificationPrefs.setNotificationCount(getActivity(), NotificationPrefs.getNotificationCount(getActivity()) - count);
                else if (count <= 0 || NotificationPrefs.getNotificationCount(getActivity()) <= 0)
                    NotificationPrefs.setNotificationCount(getActivity(),0);

                // Checked after the counter update, so the cancel runs when this click brought it
                // to 0 as well as when it already was 0.
                if (NotificationPrefs.getNotificationCount(getActivity()) == 0){
                    notificationManager.cancel(101);
                }

            }

            if (notificationObj.getAction().equals("TD") && notificationObj.getRequestId() != null){

                Log.i(TAG, "showNotificationAction: its TicketDetails Activity..");

                if (CommonUtils.isAuthorisedRoleId(notificationObj.getRoleId())){

                    Log.i(TAG, "showNotificationAction: is authorised_RoleId : roleId >> "+notificationObj.getRoleId()+" , ticketId >> "+notificationObj.getRequestId());

                    // The ticket id goes in as a String here, while the fragment's own arguments
                    // are read with getInt in initViews.
                    Bundle bundle = new Bundle();
                        bundle.putString("ticket_id",""+notificationObj.getRequestId());
                        bundle.putInt("roleId",notificationObj.getRoleId());

                        // The mytickets flag is added only for the user and manager roles.
                        if(notificationObj.getRoleId() == Constants.ROLE_USER || notificationObj.getRoleId() == Constants.ROLE_MANAGER) bundle.putBoolean("mytickets",true);

                        // Started for a result so that onActivityResult can reload the list when
                        // the screen returns 5001 or 5009.
                        startActivityForResult(new Intent(getActivity(),TicketDetailActivity.class).putExtra("bundle",bundle),206);


                }
                else {
                    Log.i(TAG, "showNotificationAction: is not authorised Role : "+notificationObj.getRoleId());
                }
            }
        }
    }

    /**
     * Registered in onCreateView for the same action the fragment broadcasts with the list
     * command, and unregistered in onDestroy.
     */
    public static class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra("notification_event") + "n";
        }
    }

}
