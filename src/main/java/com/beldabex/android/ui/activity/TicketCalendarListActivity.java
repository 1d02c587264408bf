/*
 * Shows the ticket calendar entries of one ticket for a single selected calendar type, one page at
 * a time, and lets the user open a calendar list dialog, create an entry or delete one. Startup
 * reads the ticket and role ids from the intent. It then runs a chain of asynchronous calls:
 * feature details, cached in BeldabexCore, then the calendar list and its status list to pick a
 * logged calendar when no type is chosen yet, then pages of ticket calendar entries. The activity
 * and its adapter share one list object that pages are appended to, while page, count and
 * isLoadingData control further loads from the scroll listener. Each full reload resets those
 * values and clears the list before fetching again, and result code 497 from any service call is
 * passed on with setResult before the activity finishes.
 */
package com.beldabex.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CalendarDetails;
import com.beldabex.android.core.model.CalendarStatusDetails;
import com.beldabex.android.core.model.DeleteTicketCalendar;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.TicketCalendarList;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.CalendarListDialogView;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description this class is used to show the list of ticket calendar details
 */
public class TicketCalendarListActivity extends AppCompatActivity 
        implements SelectedItemsListener {

    private static final String TAG = "TicketCalendarListActvt";
    /**
     * Reference to this activity, used as the Context for service calls, dialogs, drawables and
     * inflation, and reachable from the anonymous listeners and the inner adapter classes.
     */
    private TicketCalendarListActivity activity = this;

    private Toolbar toolbar;
    private TextView emptyTxtView;
    private View retryView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ImageView createImgView;
    /**
     * The one adapter of the main list, created once in initialiseViews; it starts with its own
     * empty list and shares calendarDetailsList only after the first successful page.
     */
    private TicketCalendarListAdapter calendarListAdapter;
    private RelativeLayout overAllLayout;
    private ImageView dropDownImgView;
    private TextView dropDownDataTxtView;
    private LinearLayout dropDownLayout;
    /**
     * Feature flags for this screen, taken either from the BeldabexCore cache or from the network;
     * its calendar details decide whether the dropdown and list are shown at all.
     */
    private FeaturesDetails featuresDetails;

    /* Defining activity result launcher */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Entries of every page loaded so far, in load order. After the first successful page the
     * adapter holds this same list object, so clearing it here also empties what the adapter
     * reads.
     */
    private List<TicketCalendarList.TicketCalendarDetails> calendarDetailsList = new ArrayList<>();

    /**
     * Ticket and role ids come from the intent bundle in isBundleValueNull; both must be positive,
     * or the screen shows the loading error instead of fetching anything.
     */
    private Integer ticketId = null;
    private Integer roleId = null;
    private boolean originated = false;
    private String clientEmailId = "";
    /**
     * Selected calendar type, where 0 means none is chosen yet, which makes fetchFeatureDetails
     * look up the logged calendar first. It is set by fetchCalendarStatusList or
     * setSelectedItemsValue and is sent both to the create screen and to every ticket calendar
     * request.
     */
    private Integer calendarTypeId = 0;
    private String calendarTypeName = "";
    /**
     * One-based page of the ticket calendar request; each page holds 10 entries, the page size
     * passed in fetchTicketCalendarList.
     */
    private Integer page = 1;
    /**
     * Number of entries covered by the pages already loaded, page times 10, recomputed each time
     * the last row becomes visible.
     */
    private int pageCount = 0;
    /**
     * Total entry count reported by the last successful page; while it is 0 the scroll listener
     * requests no further page.
     */
    private Integer count = 0;
    /**
     * Sort order passed unchanged with every ticket calendar request.
     */
    private String sort = "ASC";
    /**
     * Guard for the scroll listener. It starts true so no page is requested before the first one
     * arrives, is set true before each request and is cleared only by a successful page with a
     * positive count, so after a failed request scrolling requests nothing until a reset path
     * runs.
     */
    private boolean isLoadingData = true;

    /**
     * @param savedInstanceState - instance state of the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_calendar_list);

        Log.i(TAG, "onCreate: ticket calendar list activity called..");

        // Views, listeners and the first fetch are all set up in initialiseViews, so it must run
        // after setContentView has inflated the layout.
        initialiseViews();
    }

    /**
     * @description this method is used to initialise components & listeners
     */
    private void initialiseViews() {

        // Each lookup assumes activity_ticket_calendar_list holds these ids; the retry view also
        // contains the reload_button wired at the end of this method.
        toolbar = (Toolbar) findViewById(R.id.ticket_calendar_list_activity_toolbar);
        emptyTxtView = (TextView) findViewById(R.id.ticket_calendar_list_activity_empty_txt_view);
        retryView = findViewById(R.id.ticket_calendar_list_activity_retry_view);
        progressBar = (ProgressBar) findViewById(R.id.ticket_calendar_list_activity_progress_bar);
        recyclerView = (RecyclerView) findViewById(R.id.ticket_calendar_list_activity_recycler_view);
        createImgView = (ImageView) findViewById(R.id.ticket_calendar_list_activity_create_img_view);
        overAllLayout = (RelativeLayout) findViewById(R.id.ticket_calendar_list_activity_overAll_layout);
        dropDownImgView = (ImageView) findViewById(R.id.ticket_calendar_list_activity_dropdown_arrow_img_view);
        dropDownDataTxtView = (TextView) findViewById(R.id.ticket_calendar_list_activity_dropdown_data_txt_view);
        dropDownLayout = (LinearLayout) findViewById(R.id.ticket_calendar_list_activity_dropdown_layout);

        toolbar.setTitle("Ticket Calendars");
        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(activity,
                R.drawable.ic_back_grey, R.color.toolbar_nvctn_icon_color));
        // Toolbar navigation goes through onBackPressed, so it sets the same result code as the
        // system back key.
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));

        // Tapping the selected calendar name or its arrow opens the same calendar list dialog,
        // built with this activity and its ticket id, role id and origin flag.
        dropDownDataTxtView.setOnClickListener(view -> openCalendarListDialog(view));
        dropDownImgView.setOnClickListener(view -> openCalendarListDialogFromArrow(view));

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        calendarListAdapter = new TicketCalendarListAdapter();
        recyclerView.setAdapter(calendarListAdapter);

        // initialising activity result launcher to update content if data changed
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {

                        Log.i(TAG, "onActivityResult: ticket calendar result code >> " + result.getResultCode());

                        // Result code 497 from the launched screen is forwarded unchanged as this
                        // activity's result, and the screen closes.
                        if (result.getResultCode() == 497){
                            setResult(result.getResultCode());
                            finish();
                        }else{
                            // Codes 5001 and the calendar-login success code both trigger a full
                            // reload: paging state is reset and the list emptied before
                            // fetchFeatureDetails, which goes straight to the ticket list when a
                            // calendar type is already chosen. Any other code, a cancel included,
                            // leaves the list as it is.
                            if (result.getResultCode() == 5001 || result.getResultCode() == CommonCodes.RESULTCODE_LOGIN_CALENDAR_SUCCESSFULLY) {
                                Log.i(TAG, "onActivityResult: ticket calendar list refresh needed..");

                                isLoadingData = true;
                                page = 1;
                                count = 0;
                                if (calendarDetailsList != null && calendarDetailsList.size() > 0) {
                                    calendarDetailsList.clear();
                                }

                                fetchFeatureDetails();
                            }
                        }

                    }
                });

        createImgView.setOnClickListener(view -> openCreateCalendar(view));

        // checking bundle value is null or not
        if (isBundleValueNull()){
            Log.i(TAG, "initialiseViews: bundle value is null in ticket calendar list activity..");

            // Without a usable bundle nothing is fetched; the list area and dropdown are hidden
            // and only the loading error text is shown.
            overAllLayout.setVisibility(View.GONE);
            dropDownLayout.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.loading_error));
        }else{
            Log.i(TAG, "initialiseViews: bundle value is not null..");

            fetchFeatureDetails();
        }

        // Infinite scroll: when the last row shows, the next page is requested only if no request
        // is in flight, a total is known and the pages loaded so far cover fewer entries than that
        // total.
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                if (!isLoadingData){

                    Log.i(TAG, "onLastItemVisible: is loading data is not called..");

                    if(count>0){
                        // isLoadingData is set before the page check, so repeated end-of-list
                        // callbacks cannot start a second request. When the last page is already
                        // loaded it stays true, and the listener does nothing more until a reload
                        // resets it.
                        isLoadingData = true;
                        // Example with a total of 25: on page 1 pageCount is 10, below 25, so page
                        // 2 is fetched; on page 2 it is 20, so page 3 is fetched; on page 3 it is
                        // 30, not below 25, so loading stops with all 25 entries shown.
                        pageCount=(page*10);
                        Log.i(TAG, "onLastItemVisible: totalCount is greater then '0' :  totalCount >> "
                                +String.valueOf(count)+" , pageCount >> "+pageCount
                                +" , page >> "+String.valueOf(page));

                        if(pageCount<count){
                            Log.i(TAG, "onLastItemVisible: pageCount is less then total count..");
                            page += 1;
                            fetchTicketCalendarList();
                        }else{
                            Log.i(TAG, "onLastItemVisible: pageCount is greater then total count..");
                        }
                    }else{
                        Log.i(TAG, "onLastItemVisible: totalCount is less then '0'");
                    }
                }else{
                    Log.i(TAG, "onLastItemVisible: is loading data is called..");
                }
            }
        });

        // retry button click listener
        View retryButton = retryView.findViewById(R.id.reload_button);
        // The reload button inside the retry view starts the same full reload as a successful
        // calendar login, through onRetryClick.
        retryButton.setOnClickListener(view -> onRetryClick(view));

    }

    /**
     * @description this method is used to remove values in list & fetch feature details
     * @param view - view element
     */
    private void onRetryClick(View view) {
        // Retry is a full reload: the retry view is hidden and page, count and the loading flag
        // reset before the feature details are fetched again, the same sequence the launcher
        // callback and a successful delete use.
        retryView.setVisibility(View.GONE);

        page = 1;
        count = 0;
        isLoadingData = true;
        // Clearing keeps the same list object, which the adapter may already share, instead of
        // creating a new one.
        if (calendarDetailsList != null && calendarDetailsList.size() > 0) {
            calendarDetailsList.clear();
        }

        fetchFeatureDetails();
    }

    /**
     * @description this method is used to open the create calendar activity
     * @param view - view element
     */
    private void openCreateCalendar(View view) {

        // Passes the current ticket, calendar type, client email, role and origin flag to the
        // create screen and launches it through the registered launcher, so its result code
        // reaches the callback in initialiseViews. putInt unboxes ticketId and roleId, so this
        // depends on isBundleValueNull having set them.
        Intent intent = new Intent(activity,
                CreateCalendarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ticket_id",ticketId);
        bundle.putInt("calendar_type_id",calendarTypeId);
        bundle.putString("calendar_type_name",calendarTypeName);
        bundle.putString("client_email_id",clientEmailId);
        bundle.putInt("roleId",roleId);
        bundle.putBoolean("originated",originated);

        intent.putExtra("bundle",bundle);
        activityResultLauncher.launch(intent);
    }

    /**
     * @description this method is used to open the calendar list dialog
     * @param view - view element
     */
    private void openCalendarListDialogFromArrow(View view) {

        // A new dialog is created on every tap; it gets this activity, which also implements
        // SelectedItemsListener through setSelectedItemsValue.
        CalendarListDialogView calendarListDialogView = new CalendarListDialogView(
                activity,ticketId,roleId,originated);
        calendarListDialogView.show(getSupportFragmentManager(),TAG);
    }

    /**
     * @description this method is used to open the calendar list dialog
     * @param view - view element
     */
    private void openCalendarListDialog(View view) {

        // Same dialog and arguments as the arrow handler, reached from the text of the selected
        // calendar.
        CalendarListDialogView calendarListDialogView = new CalendarListDialogView(
                activity,ticketId,roleId,originated);
        calendarListDialogView.show(getSupportFragmentManager(),TAG);
    }

    /**
     * @description this method is used to fetch calendar list & then its status list
     */
    private void fetchCalendarList(){
        Log.i(TAG, "fetchCalendarList: method called..");

        // First step of choosing a calendar type; only a non-empty calendar list moves on to
        // fetchCalendarStatusList, which shows its own progress bar.
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getCalendarService().fetchCalendarList(activity,
                new Callback<List<CalendarDetails>>() {
                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        // Code 497 ends the screen with that code; any other failure hides the
                        // list and shows the retry view.
                        if (exception.getErrorCode() == 497){
                            setResult(exception.getErrorCode());
                            finish();
                        }else {
                            Log.i(TAG, "onFailed: fetch calendar list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());

                            recyclerView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<CalendarDetails>> result) {
                        progressBar.setVisibility(View.GONE);

                        // A null result, null data and an empty list all take the retry branch
                        // below, the same as a failed request.
                        if (result != null && result.data != null && result.data.size() > 0) {

                            Log.i(TAG, "onSuccess: fetch calendar list is not null : size >> "+result.data.size());

                            fetchCalendarStatusList(result.data);
                        }else{
                            Log.i(TAG, "onSuccess: fetch calendar list failed , connection timeout..");
                            recyclerView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * @param calendarDetailsList - calendar details
     * @description this method is used to fetch calendar status list
     *
     */
    private void fetchCalendarStatusList(List<CalendarDetails> calendarDetailsList) {
        Log.i(TAG, "fetchCalendarStatusList: method called..");

        // Second step of choosing a calendar type; the parameter name hides the activity's list
        // field, so inside this method calendarDetailsList is the list of CalendarDetails passed
        // in.
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getCalendarService().fetchCalendarStatusList(activity,
                new Callback<List<CalendarStatusDetails>>() {
                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        // As in the other callbacks, 497 is forwarded as the result; other
                        // failures offer retry.
                        if (exception.getErrorCode() == 497){
                            setResult(exception.getErrorCode());
                            finish();
                        }else {
                            Log.i(TAG, "onFailed: fetch calendar status list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());

                            recyclerView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<CalendarStatusDetails>> result) {
                        progressBar.setVisibility(View.GONE);

                        if (result != null && result.data != null && result.data.size() > 0) {

                            Log.i(TAG, "onSuccess: fetch calendar status list is not null : size >> "+result.data.size());

                            // Picks the first calendar, in list order, whose id matches the type
                            // of a status entry with a true status. Example: calendars 3 and 5
                            // with a single status entry of type 5 set true: calendar 3 is marked
                            // not logged, calendar 5 is marked logged and becomes the selected
                            // type. Calendars after the match are not visited, so their logged
                            // flag keeps its old value.
                            boolean isCalendarLogged = false;
                            for (CalendarDetails details : calendarDetailsList){
                                details.setLogged(false);
                                for (CalendarStatusDetails statusDetails : result.data){
                                    // equals compares the two ids as objects, so the match depends
                                    // on both being equal boxed values rather than on reference
                                    // identity.
                                    if (details.getId().equals(statusDetails.getType()) && statusDetails.isStatus()){
                                        details.setLogged(true);
                                        calendarTypeName = details.getName();
                                        calendarTypeId = details.getId();
                                        dropDownDataTxtView.setText(calendarTypeName);
                                        isCalendarLogged = true;
                                        break;
                                    }
                                }

                                // The outer break stops the scan at the first match, so at most
                                // one calendar is marked logged in a single pass.
                                if (isCalendarLogged){
                                    break;
                                }
                            }

                            // If no calendar is logged, calendarTypeId keeps its previous value;
                            // with the initial 0 nothing more is fetched and only the dropdown
                            // stays visible.
                            if (calendarTypeId != null && calendarTypeId >  0){
                                fetchTicketCalendarList();
                            }

                        }else{
                            Log.i(TAG, "onSuccess: fetch calendar status list failed , connection timeout..");
                            recyclerView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }

                    }
                });

    }

    /**
     * @description this method is used to fetch feature details
     */
    private void fetchFeatureDetails() {
        // Each call first hides the empty text, list area, dropdown and retry view, so each branch
        // below shows only what its own outcome needs.
        emptyTxtView.setVisibility(View.GONE);
        overAllLayout.setVisibility(View.GONE);
        dropDownLayout.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);

        // Feature details are cached in BeldabexCore. The network call is made only when the cache
        // is empty, and a successful result fills the cache for later screens.
        if (BeldabexCore.isFeatureDetailsNull()) {
            Log.i(TAG, "fetchFeatureDetails: feature details is null in #BeldabexCore..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(
                    false,activity, new Callback<FeaturesDetails>() {

                        @Override
                        public void onFailed(BeldabexException exception) {
                            progressBar.setVisibility(View.GONE);
                            // 497 ends the screen with that code; other failures show only the
                            // retry view, since the dropdown and list were hidden above.
                            if (exception.getErrorCode() == 497){
                                setResult(exception.getErrorCode());
                                finish();
                            }else {
                                Log.e(TAG, "onFailed: fetch feature details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());

                                retryView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onSuccess(Result<FeaturesDetails> result) {
                            progressBar.setVisibility(View.GONE);

                            if (result != null && result.data != null) {

                                Log.i(TAG, "onSuccess: feature details is not null..");
                                // The result is stored in BeldabexCore as well as in
                                // featuresDetails, and the calendar check that follows is the same
                                // one the cached branch makes.
                                BeldabexCore.setFeaturesDetails(result.data);
                                featuresDetails = result.data;

                                // Only an enabled calendar feature shows the dropdown; a chosen
                                // calendar type skips the calendar lookup and loads the ticket
                                // list directly, while 0 starts from the calendar list.
                                if (featuresDetails.getCalendarDetails() != null &&
                                        featuresDetails.getCalendarDetails().isEnabled()){

                                    dropDownLayout.setVisibility(View.VISIBLE);
                                    overAllLayout.setVisibility(View.GONE);

                                    if (calendarTypeId != null && calendarTypeId > 0){
                                        fetchTicketCalendarList();
                                    }else{
                                        fetchCalendarList();
                                    }

                                }else{

                                    Log.e(TAG, "onSuccess: calendar feature is not enabled / null");

                                    overAllLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("Calendar feature is not enabled");
                                }

                            } else {

                                // A success without data shows a generic error text, not the retry
                                // view, so no reload button is offered in this case.
                                Log.i(TAG, "onSuccess: feature details null , server not response..");

                                emptyTxtView.setVisibility(View.VISIBLE);
                                emptyTxtView.setText("Something went wrong , try again");
                            }
                        }
                    });
        } else {
            Log.i(TAG, "fetchFeatureDetails: feature details is not null in #BeldabexCore..");

            // Cached branch; the enabled check and the choice between the ticket list and the
            // calendar lookup mirror the network branch.
            featuresDetails = BeldabexCore.getFeaturesDetails();

            if (featuresDetails.getCalendarDetails() != null &&
                featuresDetails.getCalendarDetails().isEnabled()){

                dropDownLayout.setVisibility(View.VISIBLE);
                overAllLayout.setVisibility(View.GONE);

                if (calendarTypeId != null && calendarTypeId > 0){
                    fetchTicketCalendarList();
                }else{
                    fetchCalendarList();
                }

            }else{

                Log.e(TAG, "onSuccess: calendar feature is not enabled / null");

                overAllLayout.setVisibility(View.GONE);
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Calendar feature is not enabled");
            }
        }
    }

    /**
     * @description this method is used to fetch ticket calendar list
     */
    private void fetchTicketCalendarList() {
        // Requests one page of 10 entries for the current calendar type, ticket, page and sort
        // order. Pages are appended to calendarDetailsList, so a caller wanting a fresh list must
        // clear it and set page to 1 first, as every reload path does.
        Log.i(TAG, "fetchTicketCalendarList: method called..");

        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getCalendarService().fetchTicketCalendarList(activity,
                calendarTypeId, ticketId, page, 10, sort,
                new Callback<TicketCalendarList>() {
                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        // 497 ends the screen; other failures hide the list area and show retry,
                        // and isLoadingData stays true so scrolling cannot fetch until a reset.
                        if (exception.getErrorCode() == 497){
                            setResult(exception.getErrorCode());
                            finish();
                        }else {
                            Log.e(TAG, "onFailed: fetch ticket calendar list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());

                            overAllLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(Result<TicketCalendarList> result) {
                        progressBar.setVisibility(View.GONE);

                        // The list area is shown for any successful response, empty or not; the
                        // else branch below covers a response without entries.
                        overAllLayout.setVisibility(View.VISIBLE);

                        if (result != null && result.data != null &&
                                result.data.getCount() > 0) {

                            recyclerView.setVisibility(View.VISIBLE);

                            Log.i(TAG, "onSuccess: ticket calendar list is not null : size >> "
                                    + result.data.getCount());

                            // count is the server's total across all pages, not the size of this
                            // page, and is what the scroll listener compares against page times
                            // 10.
                            count = result.data.getCount();
                            isLoadingData = false;

                            // The new page is appended to the shared list and the list is handed
                            // to the adapter again, which redraws every loaded row; after the
                            // first call the adapter already holds this same object.
                            calendarDetailsList.addAll(result.data.getCalendarDetailsList());
                            calendarListAdapter.setAdapterDataList(calendarDetailsList);

                        } else {
                            Log.i(TAG, "onSuccess: ticket calendar list is null , connection timeout");

                            // Any success with a zero count hides the list and shows the empty
                            // text, on a later page as well as on the first.
                            recyclerView.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are not ticket calendar available");

                        }
                    }
                });

    }

    /**
     * @param view - view element
     * @description this method is used to handle the toolbar navigation click
     */
    private void onBackClick(View view) {

        // Goes through the overridden onBackPressed below, which sets the result code before
        // finishing.
        onBackPressed();
    }

    /**
     * @return {@link Boolean} = returns true if the bundle value is null or its ids are not valid else false
     */
    private boolean isBundleValueNull() {
        // Besides the check, this reads the bundle into the fields. Missing ids default to 0, so a
        // bundle without ticket_id or roleId counts as invalid. Example: ticket_id 12 with roleId
        // 0 returns true, so the error text is shown; both positive returns false and loading
        // starts. A missing bundle also returns true.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");

        if (bundle != null) {

            Log.i(TAG, "isBundleValueNull: bundle value is null in ticket calendar list activity..");

            ticketId = bundle.getInt("ticket_id", 0);
            clientEmailId = bundle.getString("client_email_id", "");
            roleId = bundle.getInt("roleId", 0);
            originated = bundle.getBoolean("originated", false);

            Log.i(TAG, "isBundleValueNull: ticketId >> " + ticketId
                    + " , roleId >> " + roleId + " , originated >> " + originated
                    + " , clientEmailId >> "+clientEmailId);

            return ticketId <= 0 || roleId <= 0 ;

        } else {
            return true;
        }

    }

    /**
     * @description this method is used to set the back result & close the activity
     */
    @Override
    public void onBackPressed() {

        // Result code 4417 is set on every back navigation, from the toolbar or the system key,
        // before the activity finishes.
        setResult(4417);
        finish();
    }

    /**
     * The calendar login opened from the calendar list dialog (request 4018) answers here; its
     * results are handled as the launcher's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 497 closes the screen with that code, and a successful calendar login reloads through
        // onRetryClick; other codes for this request, 5001 included, are ignored.
        if (requestCode == 4018 && resultCode == 497) {
            setResult(resultCode);
            finish();
        } else if (requestCode == 4018 && resultCode == CommonCodes.RESULTCODE_LOGIN_CALENDAR_SUCCESSFULLY) {
            onRetryClick(retryView);
        }
    }

    /**
     * @param selectedItemValue - selected item name
     * @param selectedItemId - selected item id
     */
    @Override
    public void setSelectedItemsValue(String selectedItemValue, Integer selectedItemId) {

        Log.i(TAG, "setSelectedItemsValue: ticket calendar list activity : selectedItemValue >> " + selectedItemValue
                + " , selectedItemId >> " + selectedItemId
                + " , calendarTypeId >> " + calendarTypeId
                + " , calendarTypeName >> " + calendarTypeName);

        // Only a different calendar type triggers work; choosing the current type again changes
        // nothing. A new type resets paging and clears the list, then loads its first page
        // directly without checking feature details again.
        if (!this.calendarTypeId.equals(selectedItemId)) {
            this.calendarTypeId = selectedItemId;
            this.calendarTypeName = selectedItemValue;

            // The shown name changes at once, before the first page of the new type arrives.
            dropDownDataTxtView.setText(selectedItemValue);

            page = 1;
            count = 0;
            isLoadingData = true;
            if (calendarDetailsList != null && calendarDetailsList.size() > 0) {
                calendarDetailsList.clear();
            }

            fetchTicketCalendarList();
        }
    }

    /**
     * @description this class is used to show the list of ticket calendar items in the activity
     */
    private class TicketCalendarListAdapter extends RecyclerView.Adapter {

        /**
         * Starts as the adapter's own empty list; setAdapterDataList replaces it with the
         * activity's list, after which both names refer to one object.
         */
        private List<TicketCalendarList.TicketCalendarDetails> calendarDetailsList = new ArrayList<>();

        /**
         * @param viewGroup - view group
         * @param position - view type
         * @return {@link RecyclerView.ViewHolder} returns the ticket calendar view holder
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // viewType is not used; every row uses the same holder and layout.
            return new TicketCalendarListViewHolder(viewGroup);
        }

        /**
         * @description this method is used to display the values to corresponding views
         * @param viewHolder - ticket calendar view holder
         * @param position - position value
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            // Rows are recycled, so every bind first resets the expanded flag, arrow, nested list,
            // emails row and chips before filling them for this entry.
            TicketCalendarListViewHolder holder = (TicketCalendarListViewHolder) viewHolder;
            TicketCalendarList.TicketCalendarDetails calendarDetails = calendarDetailsList.get(position);

            holder.nameTxtView.setText(calendarDetails.getName());
            holder.descTxtView.setText(calendarDetails.getDescription());

            // A new flag per bind holds the expanded state; both click listeners below share it,
            // and it is an AtomicBoolean because lambdas can only capture effectively final
            // variables.
            AtomicBoolean isVisible = new AtomicBoolean(false);
            holder.hoverImgView.setImageResource(R.drawable.ic_keyboard_arrow_down);
            holder.recyclerView.setVisibility(View.GONE);
            holder.emailsLayout.setVisibility(View.GONE);
            holder.chipGroup.removeAllViews();

            // The extra info block is shown only when a start time exists and the end time is
            // positive; otherwise the block is hidden.
            if (calendarDetails.getStartAt() != null && calendarDetails.getEndAt() > 0) {

                holder.overAllLayout.setVisibility(View.VISIBLE);

                // The two options, with ids 1 and 2, are the rows of the nested list; they are
                // built on every bind, but the nested adapter receives them only when the row is
                // expanded.
                List<FieldOption> fieldOptionList = new ArrayList<>();
                fieldOptionList.add(new FieldOption(1, CommonUtils.getFormattedDateWithTimeFromSeconds(calendarDetails.getStartAt()), "Start At"));
                fieldOptionList.add(new FieldOption(2, CommonUtils.getFormattedDateWithTimeFromSeconds((calendarDetails.getEndAt())), "End At"));

                // Chips are filled here even while the row is collapsed; the emails row that holds
                // them becomes visible only on expand.
                if (calendarDetails.getEmails() != null && !CommonUtils.checkIsEmpty(calendarDetails.getEmails())) {
                    Log.i(TAG, "onBindViewHolder: calendar emails list is not null..");

                    // Emails are stored as one comma-separated string, and each part becomes one
                    // read-only chip without trimming, so a string with two comma-separated parts
                    // gives two chips.
                    String[] emails = calendarDetails.getEmails().split(",");
                    holder.chipGroup.removeAllViews();

                    if (emails != null && emails.length > 0) {
                        Log.i(TAG, "onBindViewHolder: split emails list is not null : size >> " + emails.length);

                        for (String email : emails) {
                            holder.chipGroup.addView(addChipView(email));
                        }
                    }
                }


                // The text and the arrow toggle the same flag, so either one collapses what the
                // other expanded.
                holder.hoverTxtView.setOnClickListener(view -> toggleAdditionalInfo(isVisible, calendarDetails,
                        holder, fieldOptionList, view));
                holder.hoverImgView.setOnClickListener(view -> toggleAdditionalInfoByImage(isVisible, holder,
                        calendarDetails,  fieldOptionList,  view));

            } else {

                Log.i(TAG, "onBindViewHolder: custom options is null..");
                holder.overAllLayout.setVisibility(View.GONE);
            }

            // The delete icon is wired on every row, whether or not the info block is shown.
            holder.deleteImgView.setOnClickListener(view -> onDeleteClick(calendarDetails, view));

        }

        /**
         * @param calendarDetails - ticket calendar details
         * @param view - view element
         * @description this method is used to show the delete confirmation for the ticket calendar
         */
        private void onDeleteClick(TicketCalendarList.TicketCalendarDetails calendarDetails, View view) {

            // The entry is removed only after the user confirms in displayDialog.
            displayDialog(calendarDetails.getId());
        }

        /**
         * @param emailId - user email id
         * @return {@link View} - returns emails view
         * @description this method is used to show emails to user from list
         */
        private View addChipView(String emailId){

            Log.i(TAG, "addChipView: emailId >> "+emailId);

            // Inflated without a parent; the ChipGroup attaches it in onBindViewHolder. The close
            // icon is hidden so chips cannot be removed from this screen.
            View assigneeView = LayoutInflater.from(activity)
                    .inflate(R.layout.custom_choices_layout_view,
                            null, false);
            TextView assigneeTxtView = (TextView)
                    assigneeView.findViewById(R.id.custom_choices_label_txt_view);
            ImageView removeImageView = (ImageView)
                    assigneeView.findViewById(R.id.custom_choices_close_img_view);

            assigneeTxtView.setText(emailId);
            removeImageView.setVisibility(View.GONE);

            return assigneeView;
        }

        /**
         * @param isVisible - visibility status of additional info
         * @param calendarDetails - ticket calendar details
         * @param holder - ticket calendar data view holder
         * @param fieldOptionList - additional options list
         * @param view - view element
         * @description this method is used to expand or collapse the additional info
         */
        private static void toggleAdditionalInfo(AtomicBoolean isVisible,
                                                 TicketCalendarList.TicketCalendarDetails calendarDetails,
                                                 TicketCalendarListViewHolder holder,
                                                 List<FieldOption> fieldOptionList,
                                                 View view) {
            // Flips the shared flag and shows or hides the nested options list and the emails row
            // while swapping the arrow icon; the nested adapter gets the options each time the row
            // is expanded.
            if (isVisible.get()) {
                isVisible.set(false);

                // The emails row is toggled only when the item has emails, so it stays hidden
                // for items without any.
                if (calendarDetails.getEmails() != null && !CommonUtils.checkIsEmpty(calendarDetails.getEmails()))
                    holder.emailsLayout.setVisibility(View.GONE);

                holder.hoverImgView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                holder.recyclerView.setVisibility(View.GONE);
            } else {
                isVisible.set(true);

                holder.hoverImgView.setImageResource(R.drawable.ic_keyboard_arrow_up);

                if (calendarDetails.getEmails() != null && !CommonUtils.checkIsEmpty(calendarDetails.getEmails()))
                    holder.emailsLayout.setVisibility(View.VISIBLE);

                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.additionalOptionsAdapter.setFieldOptionList(fieldOptionList);
            }
        }

        /**
         * @param isVisible - visibility status of additional info
         * @param holder - ticket calendar data view holder
         * @param calendarDetails - ticket calendar details
         * @param fieldOptionList - additional options list
         * @param view - view element
         * @description this method is used to expand or collapse the additional info by image
         */
        private static void toggleAdditionalInfoByImage(AtomicBoolean isVisible,
                                                        TicketCalendarListViewHolder holder,
                                                        TicketCalendarList.TicketCalendarDetails calendarDetails,
                                                        List<FieldOption> fieldOptionList,
                                                        View view) {
            // Same result as toggleAdditionalInfo, with its arguments in a different order; it is
            // attached to the arrow icon.
            if (isVisible.get()){
                isVisible.set(false);

                holder.hoverImgView.setImageResource(R.drawable.ic_keyboard_arrow_down);

                if (calendarDetails.getEmails() != null && !CommonUtils.checkIsEmpty(calendarDetails.getEmails()))
                    holder.emailsLayout.setVisibility(View.GONE);

                holder.recyclerView.setVisibility(View.GONE);
            }else{
                isVisible.set(true);

                holder.hoverImgView.setImageResource(R.drawable.ic_keyboard_arrow_up);

                holder.recyclerView.setVisibility(View.VISIBLE);

                if (calendarDetails.getEmails() != null && !CommonUtils.checkIsEmpty(calendarDetails.getEmails()))
                    holder.emailsLayout.setVisibility(View.VISIBLE);

                holder.additionalOptionsAdapter.setFieldOptionList(fieldOptionList);
            }
        }

        /**
         * @description this method is used to create the dialog for ticket calendar delete
         * @param id - ticket calendar id
         */
        private void displayDialog(Integer id) {
            // Cancelable confirmation: No or a tap outside only close it, while Yes closes it and
            // calls deleteTicketCalendar with the row's id.
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage("Are you sure you want delete this ticket calendar ?");
            alert.setCancelable(true);
            alert.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            deleteTicketCalendar(id);
                        }
                    });
            alert.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            alert.create().show();
        }

        /**
         * @param id - ticket calendar id
         * @description this method is used to delete the ticket calendar
         */
        private void deleteTicketCalendar(Integer id) {
            Log.i(TAG, "deleteTicketCalendar: id >> "+id);

            // Touch is disabled during the request and enabled again in both callbacks, before the
            // 497 check, so the screen is unlocked on every outcome.
            CommonUtils.disableTouch(activity);
            progressBar.setVisibility(View.VISIBLE);

            DeleteTicketCalendar deleteTicketCalendar = new DeleteTicketCalendar();
            deleteTicketCalendar.setId(id);
            BeldabexCore.getInstance().getCalendarService().deleteTicketEvent(activity,
                    deleteTicketCalendar, new Callback<ResponseMessage>() {
                        @Override
                        public void onFailed(BeldabexException exception) {
                            progressBar.setVisibility(View.GONE);
                            CommonUtils.enableTouch(activity);

                            // 497 ends the screen; other failures show an error dialog with the
                            // exception message and leave the list as it is.
                            if (exception.getErrorCode() == 497){
                                setResult(exception.getErrorCode());
                                finish();
                            }else {
                                Log.e(TAG, "onFailed: delete ticket calendar failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());

                                CommonUtils.displayDialog("Delete ticket calendar failed "+exception.getMessage(), activity);
                            }
                        }

                        @Override
                        public void onSuccess(Result<ResponseMessage> result) {
                            progressBar.setVisibility(View.GONE);
                            CommonUtils.enableTouch(activity);

                            // Success requires a non-empty message in the response; a missing one
                            // is reported with the same kind of failure dialog.
                            if (result != null && result.data != null &&
                                    !CommonUtils.checkIsEmpty(result.data.getMessage())) {

                                Log.i(TAG, "onSuccess: ticket calendar deleted successfully..");

                                CommonUtils.showToast("Ticket calendar deleted successfully",activity);

                                // calendarDetailsList here is the adapter's field, which after
                                // setAdapterDataList is the activity's list, so the clear empties
                                // the shared list before fetchFeatureDetails reloads from page 1.
                                isLoadingData = true;
                                page = 1;
                                count = 0;
                                if (calendarDetailsList != null && calendarDetailsList.size() > 0) {
                                    calendarDetailsList.clear();
                                }

                                fetchFeatureDetails();
                            }else{

                                Log.i(TAG, "onSuccess: delete ticket calendar failed , connection timeout..");

                                CommonUtils.displayDialog("Delete ticket calendar failed , connection timeout", activity);
                            }
                        }
                    });
        }

        /**
         * @param calendarDetailsList - list of ticket calendar details
         * @description this method is used to set the original content details
         */
        @SuppressLint("NotifyDataSetChanged")
        private void setAdapterDataList(List<TicketCalendarList.TicketCalendarDetails> calendarDetailsList) {
            // Keeps the reference rather than a copy, so later appends in fetchTicketCalendarList
            // appear once the adapter is notified again.
            this.calendarDetailsList = calendarDetailsList;
            notifyDataSetChanged();

        }

        /**
         * @return {@link Integer} - returns list size
         */
        @Override
        public int getItemCount() {
            // A null or empty list both give 0 rows.
            if (calendarDetailsList != null && calendarDetailsList.size() > 0) {
                return calendarDetailsList.size();
            } else {
                return 0;
            }
        }

        /**
         * @description this class is used to show the ticket calendar data
         */
        private class TicketCalendarListViewHolder extends RecyclerView.ViewHolder {

            /**
             * Holds the views of one row; each holder owns its own nested options list and
             * adapter, created once in the constructor and refilled on expand.
             */
            private final TextView nameTxtView;
            private final TextView descTxtView;
            private ImageView deleteImgView;
            private LinearLayout overAllLayout;
            private TextView hoverTxtView;
            private ImageView hoverImgView;
            private RecyclerView recyclerView;
            private ChipGroup chipGroup;
            private LinearLayout emailsLayout;
            private AdditionalOptionsAdapter additionalOptionsAdapter;

            /**
             * @param viewGroup - view group
             * @description constructor to initialise ticket calendar list view holder
             */
            public TicketCalendarListViewHolder(ViewGroup viewGroup) {
                // Inflated against the parent for layout parameters but not attached, since
                // RecyclerView attaches rows itself.
                super(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.ticket_calendar_list_items_layout,
                                viewGroup, false));

                nameTxtView = (TextView) itemView.findViewById(R.id.ticket_calendar_list_items_name_txt_view);
                descTxtView = (TextView) itemView.findViewById(R.id.ticket_calendar_list_items_desc_txt_view);
                deleteImgView = (ImageView) itemView.findViewById(R.id.ticket_calendar_list_items_delete_img_view);
                overAllLayout = (LinearLayout) itemView.findViewById(R.id.ticket_calendar_list_items_additional_info_layout);
                hoverTxtView = (TextView) itemView.findViewById(R.id.ticket_calendar_list_items_additional_info_txt_view);
                hoverImgView = (ImageView) itemView.findViewById(R.id.ticket_calendar_list_items_additional_info_img_view);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.ticket_calendar_list_items_additional_info_recycler_view);
                chipGroup = (ChipGroup) itemView.findViewById(R.id.ticket_calendar_list_items_emails_chip_group);
                emailsLayout = (LinearLayout) itemView.findViewById(R.id.ticket_calendar_list_items_emails_layout);

                // The nested list gets its layout manager, animator and adapter once per holder,
                // not once per bind.
                recyclerView.setLayoutManager(new LinearLayoutManager(viewGroup.getContext()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                additionalOptionsAdapter = new AdditionalOptionsAdapter();
                recyclerView.setAdapter(additionalOptionsAdapter);

            }
        }

        /**
         * @description this class is used to show additional options details
         */
        public class AdditionalOptionsAdapter extends RecyclerView.Adapter{

            /**
             * Empty until setFieldOptionList runs on expand, so a row never expanded has no nested
             * rows.
             */
            private List<FieldOption> fieldOptionList = new ArrayList<>();

            /**
             * @param parent - view group
             * @param viewType - view type
             * @return {@link RecyclerView.ViewHolder} returns additional options view holder
             */
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AdditionalOptionsViewHolder(parent);
            }

            /**
             * @description this method is used to display the additional options details
             * @param holder - additional options view holder
             * @param position - position value
             */
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                AdditionalOptionsViewHolder optionsViewHolder = (AdditionalOptionsViewHolder) holder;

                FieldOption fieldOption = fieldOptionList.get(position);

                // Underscores in the title are shown as spaces, so a title such as End_At reads
                // End At.
                optionsViewHolder.labelTxtView.setText(fieldOption.getOptionTitle().replace("_"," "));
                optionsViewHolder.dataTxtView.setText(fieldOption.getOptionValue());

            }

            /**
             * @return {@link Integer} returns list size
             */
            @Override
            public int getItemCount() {
                if (fieldOptionList != null && fieldOptionList.size() > 0) {
                    return fieldOptionList.size();
                } else {
                    return 0;
                }
            }

            /**
             * @param fieldOptionList - additional options list
             * @description this method is used to set the values to adapter
             */
            @SuppressLint("NotifyDataSetChanged")
            public void setFieldOptionList(List<FieldOption> fieldOptionList){
                // Same reference handling as setAdapterDataList: the list is kept, not copied, and
                // every nested row is redrawn.
                this.fieldOptionList = fieldOptionList;
                notifyDataSetChanged();
            }

            /**
             * @description this class is used to show the additional options data
             */
            public class AdditionalOptionsViewHolder extends RecyclerView.ViewHolder{

                private TextView labelTxtView;
                private TextView dataTxtView;

                /**
                 * @param parent - view group
                 * @description constructor to initialise additional options view holder
                 */
                public AdditionalOptionsViewHolder(ViewGroup parent) {
                    // Inflated against the parent without attaching, like the outer row holder.
                    super(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.additional_options_items_layout,
                                    parent, false));

                    labelTxtView = (TextView) itemView.findViewById(R.id.additional_options_items_label_txt_view);
                    dataTxtView = (TextView) itemView.findViewById(R.id.additional_options_items_data_txt_view);
                }
            }
        }

    }
}
