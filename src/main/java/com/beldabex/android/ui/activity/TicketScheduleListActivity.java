/*
 * Shows a paged, sortable list of ticket schedules and lets the user open, delete or create them.
 * onCreate binds the views, then fetchFeaturesDetails reads the feature flags, either cached in
 * BeldabexCore or fetched. The flags decide whether the service-request create option is shown and
 * whether fetchTicketScheduleList runs. Pages of 10 are appended to one list, which the inner
 * adapter holds by reference, and the scroll listener asks for the next page while the paging
 * fields allow it. Sort changes, retries, deletes and a 5001 result all reset paging and restart
 * from the features step, while a 497 code closes the screen and passes the code back through
 * setResult.
 */
package com.beldabex.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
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
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.TicketScheduleDetails;
import com.beldabex.android.core.model.TicketScheduleList;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.util.ViewAnimation;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TicketScheduleListActivity extends AppCompatActivity {

    private static final String TAG = TicketScheduleListActivity.class.getSimpleName();

    /**
     * Explicit reference to this activity, used as the Context and Activity argument inside the
     * adapter, dialog builders and service callbacks, where a bare this would name the inner
     * object instead.
     */
    private TicketScheduleListActivity activity = TicketScheduleListActivity.this;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView emptyTxtView, incidentLabelTxtView, scmLabelTxtView;
    private View retryView;
    private ProgressBar progressBar;
    private ImageView sortImgView;
    private FloatingActionButton incidentFAButton, scmFAButton, createFAButton;
    private RelativeLayout floatingBtnBgLayout;
    private LinearLayout scmOptionLayout, floatingBtnContainerLayout;

    private TicketScheduleListAdapter scheduleListAdapter;
    /**
     * Holds every loaded page in order. fetchTicketScheduleList appends to it, and the adapter is
     * given this same list object, so clearing it here also empties what the adapter reads.
     */
    private List<TicketScheduleDetails> scheduleDetailsList = new ArrayList<>();
    private FeaturesDetails featuresDetails;

    /**
     * page is the 1-based page number requested next, with 10 items per page. totalCount is the
     * server's total across all pages. pageCount is the number of items that come before the
     * current page, worked out in the scroll listener.
     */
    private int page = 1, pageCount = 0, totalCount = 0;
    /**
     * Sort order string sent to the list service; toggleSortOrder switches it between ASC and
     * DESC.
     */
    private String sort = "ASC";
    /**
     * isInitialLoad makes initialiseViews start the first fetch. isLoadingData stops the scroll
     * listener from asking for another page until a page with results arrives. isRotate records
     * whether the create menu is open and takes the value returned by ViewAnimation.rotateFab.
     */
    private boolean isInitialLoad = true, isLoadingData = true, isRotate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_schedule_list);
        Log.i(TAG, "onCreate: ticket schedule list activity called..");
        // The layout must be set first, because the callbacks started by initialiseViews use the
        // progress bar, retry view and empty view.
        initialiseViews();
    }

    /**
     * Adapter with a single row type. Each row shows an icon for the ticket type, the schedule
     * name and an HTML summary of when the schedule runs. Its click targets open the edit screen
     * or the delete dialog.
     */
    private class TicketScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty and is replaced by the activity's list in setAdapterResultData.
         */
        private List<TicketScheduleDetails> scheduleDetailsList = new ArrayList<>();
        /**
         * True while the create menu overlay is open; row taps for edit and delete are ignored in
         * that state.
         */
        private boolean isFloatingBtnShown = false;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only one view type exists, so viewType is not read.
            return new TicketScheduleListViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TicketScheduleDetails scheduleDetails = scheduleDetailsList.get(position);
            TicketScheduleListViewHolder viewHolder = (TicketScheduleListViewHolder) holder;

            // Picks the row icon from the ticket type: an incident icon, a service request icon,
            // or a generic schedule icon for any other type, all tinted grey.
            if (scheduleDetails.getTicketData().getTicketType().equals(Constants.TICKET_TYPE_INCIDENT)) {
                viewHolder.iconImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity,
                        R.drawable.ic_ticket_outline, R.color.grey));
            } else if (scheduleDetails.getTicketData().getTicketType().equals(Constants.TICKET_TYPE_SERVICE_REQUEST)) {
                viewHolder.iconImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity,
                        R.drawable.ic_pricetags_outline, R.color.grey));
            } else {
                viewHolder.iconImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity,
                        R.drawable.ic_schedule_outline, R.color.grey));
            }

            viewHolder.tktSubjectTxtView.setText(scheduleDetails.getName());

            // frequency stays empty for a type outside 1 to 4. The summary then reads just
            // "Scheduled " with nothing after it, since none of the branches below add text for
            // such a type.
            String frequency = "";

            // schedule types: 1 monthly, 2 weekly, 3 daily, 4 advanced
            if (scheduleDetails.getTicketData().getScheduleData().getType().equals(1)) {
                frequency = "<b>Monthly</b>";
            } else if (scheduleDetails.getTicketData().getScheduleData().getType().equals(2)) {
                frequency = "<b>Weekly</b>";
            } else if (scheduleDetails.getTicketData().getScheduleData().getType().equals(3)) {
                frequency = "<b>Daily</b>";
            } else if (scheduleDetails.getTicketData().getScheduleData().getType().equals(4)) {
                frequency = "<b>Advanced</b>";
            }

            // Stays empty when the until value is missing or fails to parse, so the summary then
            // ends in "Until ".
            String scheduleUntil = "";

            // Two formatters are built on every bind. Parsing expects the timestamp with
            // milliseconds and a literal Z.
            if (!CommonUtils.checkIsEmpty(scheduleDetails.getTicketData().getScheduleData().getScheduleUntilInGMT())) {
                // The input is read as GMT, but displayFormat uses the device zone. The shown day is
                // therefore local and can differ from the GMT day near midnight.
                SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

                // Set the time zone of the parsed date to GMT
                gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                try {
                    Date untilDate = gmtFormat.parse(scheduleDetails.getTicketData().getScheduleData().getScheduleUntilInGMT());
                    // Wrapped in bold tags because the summary is rendered with Html.fromHtml.
                    scheduleUntil = "<b>" + displayFormat.format(untilDate) + "</b>";
                } catch (ParseException e) {
                    // A bad date only prints the trace, and the row still renders without an end
                    // date.
                    e.printStackTrace();
                }
            }

            String ticketInfo = "";

            // Advanced schedules show only the frequency and the end date. The other types also
            // show a time of day built from hours and minutes.
            if (scheduleDetails.getTicketData().getScheduleData().getType().equals(4)) {
                // for advanced schedule tickets
                ticketInfo = "Scheduled With " + frequency + " Schedule Frequency Until " + scheduleUntil;
                viewHolder.scheduleNameTxtView.setText(Html.fromHtml(ticketInfo));
            } else {
                // for mon/week/day schedule tickets
                String minutesText = "";
                // Defaults to 0 so the AM/PM total below still works when the schedule has hours
                // but no minutes.
                Integer minutes = 0;

                if (scheduleDetails.getTicketData().getScheduleData().getMinutes() != null) {
                    // Pads single-digit minutes to two digits, so 5 becomes "05", while 30 stays
                    // "30".
                    minutesText = (scheduleDetails.getTicketData().getScheduleData().getMinutes() < 10 ? "0" : "") + scheduleDetails.getTicketData().getScheduleData().getMinutes();
                    minutesText = "<b>" + minutesText + "</b>";
                    minutes = scheduleDetails.getTicketData().getScheduleData().getMinutes();
                }

                String hoursText = "";
                String meridiem = "";

                if (scheduleDetails.getTicketData().getScheduleData().getHours() != null) {
                    // Converts the hour of day to minutes, so it can be added to the minute value
                    // for the AM/PM test.
                    int hoursInMinutes = (scheduleDetails.getTicketData().getScheduleData().getHours().intValue() * 60);

                    Log.i(TAG, "onBindViewHolder: hours in mins >> " + hoursInMinutes);

                    int totalMinutes = hoursInMinutes + minutes;

                    Log.i(TAG, "onBindViewHolder: hours in mins with minutes >> " + totalMinutes + " , mins >> " + minutes);

                    // Only totals from 720 (12:00) through 1439 (23:59) count as PM. Every other total,
                    // including 0 for midnight, gives AM. Example: 14 h 30 m is 840 + 30 = 870, so
                    // PM.
                    if (totalMinutes > 719 && totalMinutes < 1440) {
                        meridiem = "<b>PM</b>";
                    } else {
                        meridiem = "<b>AM</b>";
                    }

                    // Converts the 24-hour value to 12-hour form: 13 to 23 drop by 12, 12 stays
                    // 12, and 0 becomes 12 below. Example: hours 14 and minutes 5 give a total of
                    // 845, so PM, and the text "02:05 PM".
                    Integer hours = scheduleDetails.getTicketData().getScheduleData().getHours();

                    if (scheduleDetails.getTicketData().getScheduleData().getHours() > 12) {
                        hours -= 12;
                    }

                    // Midnight shows as 12 rather than 0; the zero padding then turns 9 into "09".
                    hours = (hours != 0) ? hours : 12;
                    hoursText = "<b>" + (hours < 10 ? "0" : "") + hours + "</b>";
                }

                // When hours is null, hoursText and meridiem stay empty, so only the colon and the
                // minutes remain in the time.
                String time = hoursText + ":" + minutesText + " " + meridiem;
                ticketInfo = "Scheduled " + frequency;

                if (scheduleDetails.getTicketData().getScheduleData().getType().equals(1)) {
                    // Monthly schedules show only the first entry of the days list. The list must
                    // hold at least one entry, or get(0) throws.
                    ticketInfo += " On <b>" + scheduleDetails.getTicketData().getScheduleData().getDaysList().get(0) + "</b> At " + time + " Until " + scheduleUntil;
                } else if (scheduleDetails.getTicketData().getScheduleData().getType().equals(2)) {
                    // Weekly and daily summaries use the same wording; only the frequency word
                    // differs.
                    ticketInfo += " At " + time + " Until " + scheduleUntil;
                } else if (scheduleDetails.getTicketData().getScheduleData().getType().equals(3)) {
                    ticketInfo += " At " + time + " Until " + scheduleUntil;
                }
            }

            // Renders the built summary for every schedule type, turning the bold tags into styled
            // text.
            viewHolder.scheduleNameTxtView.setText(Html.fromHtml(ticketInfo));

            // Listeners are set again on every bind because row views are recycled. Each lambda
            // captures the item for this position, so a recycled row never acts on its old item.
            viewHolder.scheduleNameTxtView.setOnClickListener(view -> onScheduleNameClicked(scheduleDetails, view));

            viewHolder.tktSubjectTxtView.setOnClickListener(view -> onSubjectClicked(scheduleDetails, view));

            viewHolder.ticketIdTxtView.setOnClickListener(view -> onTicketIdClicked(scheduleDetails, view));

            viewHolder.deleteScheduleImgView.setOnClickListener(view -> onDeleteClicked(scheduleDetails, view));
        }

        /**
         * The schedule name, the subject and the ticket id all lead to the same edit screen
         * through showEditTicketSchedule.
         */
        private void onScheduleNameClicked(TicketScheduleDetails ticketScheduleDetails, View view) {
            // show edit ticket schedule view
            showEditTicketSchedule(ticketScheduleDetails);
        }

        private void onSubjectClicked(TicketScheduleDetails ticketScheduleDetails, View view) {
            // show edit ticket schedule view
            showEditTicketSchedule(ticketScheduleDetails);
        }

        private void onTicketIdClicked(TicketScheduleDetails ticketScheduleDetails, View view) {
            // show edit ticket schedule view
            showEditTicketSchedule(ticketScheduleDetails);
        }

        /**
         * Ignored while the create menu is open, in the same way as the edit taps.
         */
        private void onDeleteClicked(TicketScheduleDetails ticketScheduleDetails, View view) {
            // show delete ticket schedule popup
            if (!isFloatingBtnShown) {
                displayDialog(ticketScheduleDetails);
            }
        }

        /**
         * Asks for confirmation before deleting. Only the Yes button calls
         * deleteTicketScheduleDetails. No, or the back key on this cancelable dialog, just
         * dismisses it.
         */
        private void displayDialog(TicketScheduleDetails ticketScheduleDetails) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Are you sure you want delete this ticket schedule ?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The dialog is closed before the network call starts, so the progress bar is
                    // not hidden behind it.
                    dialogInterface.cancel();
                    deleteTicketScheduleDetails(ticketScheduleDetails);
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                }
            });

            builder.create().show();
        }

        /**
         * Passes only the schedule id, in a nested bundle under the key "bundle".
         */
        private void showEditTicketSchedule(TicketScheduleDetails ticketScheduleDetails) {
            if (!isFloatingBtnShown) {
                Intent intent = new Intent(activity, EditTicketScheduleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ticket_schedule_id", ticketScheduleDetails.getId());
                intent.putExtra("bundle", bundle);
                // Started with request code 1119. onActivityResult here acts on result codes only
                // and never reads the request code.
                startActivityFromChild(activity, intent, 1119);
            }
        }

        /**
         * Shows the progress bar and blocks touches for the length of the call. Both callbacks
         * undo this before doing anything else, so the screen is never left locked.
         */
        public void deleteTicketScheduleDetails(TicketScheduleDetails scheduleDetails) {
            progressBar.setVisibility(View.VISIBLE);
            CommonUtils.disableTouch(activity);
            BeldabexCore.getInstance().getTicketScheduleService().deleteTicketSchedule(activity, scheduleDetails, new Callback<ResponseMessage>() {
                @Override
                public void onSuccess(Result<ResponseMessage> result) {
                    progressBar.setVisibility(View.GONE);
                    CommonUtils.enableTouch(activity);
                    // Success needs a non-empty message in the response. A null result, null data
                    // or an empty message is reported as a connection timeout.
                    if (result != null && result.data != null && !CommonUtils.checkIsEmpty(result.data.getMessage())) {
                        // The direct onActivityResult call with 5001 reuses the refresh path. It
                        // reloads from page 1, so the deleted row drops out of the list; the
                        // request code 1117 passed with it is not read.
                        CommonUtils.showToast("Ticket schedule deleted successfully ", activity);
                        // set activity resultcode to refresh
                        onActivityResult(1117, 5001, null);
                    } else {
                        CommonUtils.displayDialog("Delete ticket schedule failed , connection timeout", activity);
                    }
                }

                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    CommonUtils.enableTouch(activity);
                    // 497 is handed back to the caller and closes this screen, as in the other
                    // service callbacks.
                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: delete ticket schedule details failed : msg " + e.getMessage() + " , code >> " + e.getErrorCode());
                        CommonUtils.displayDialog("Delete ticket schedule failed " + e.getMessage(), activity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null or empty.
            if (scheduleDetailsList != null && scheduleDetailsList.size() > 0) {
                return scheduleDetailsList.size();
            }
            return 0;
        }

        /**
         * Stores the caller's list by reference and redraws every row. Rows appended to the
         * activity list show up on the next call to this method.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setAdapterResultData(List<TicketScheduleDetails> scheduleDetailsList) {
            this.scheduleDetailsList = scheduleDetailsList;
            notifyDataSetChanged();
        }

        /**
         * Field initialisers run after the super constructor, so itemView is already the inflated
         * row when findViewById is called on it.
         */
        private class TicketScheduleListViewHolder extends RecyclerView.ViewHolder {

            private TextView ticketIdTxtView = itemView.findViewById(R.id.ticket_schedule_item_ticket_id_txt_view),
                    tktSubjectTxtView = itemView.findViewById(R.id.ticket_schedule_item_ticket_sub_txt_view),
                    scheduleNameTxtView = itemView.findViewById(R.id.ticket_schedule_item_schedule_name_txt_view);

            private ImageView deleteScheduleImgView = itemView.findViewById(R.id.ticket_schedule_item_delete_img_view),
                    iconImgView = itemView.findViewById(R.id.ticket_schedule_item_icon_img_view);

            public TicketScheduleListViewHolder(@NonNull ViewGroup parent) {
                // Inflated with attachToRoot false because RecyclerView attaches the row itself.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_schedule_items_layout, parent, false));
            }
        }

        /**
         * Called by the activity each time the create menu opens or closes, to block or allow row
         * taps.
         */
        public void setFloatingBtnShown(boolean isFloatingBtnShown) {
            this.isFloatingBtnShown = isFloatingBtnShown;
        }
    }

    /**
     * Toolbar back arrow; finishes without setting a result.
     */
    private void closeActivity(View view) {
        finish();
    }

    /**
     * Runs when the dimmed background is tapped. toggleFloatingMenu makes that background visible
     * only while opening the menu. This flips isRotate back, clears the dimming, lets row taps
     * through again and animates the option buttons and labels out.
     */
    private void hideFloatingMenu(View view) {
        isRotate = ViewAnimation.rotateFab(createFAButton, !isRotate);
        floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        floatingBtnBgLayout.setAlpha(0F);
        scheduleListAdapter.setFloatingBtnShown(false);
        floatingBtnBgLayout.setVisibility(View.GONE);
        ViewAnimation.showOut(incidentFAButton);
        ViewAnimation.showOut(incidentLabelTxtView);
        ViewAnimation.showOut(scmFAButton);
        ViewAnimation.showOut(scmLabelTxtView);
    }

    /**
     * Opens or closes the create menu, based on the state returned by rotateFab. When open, the
     * options animate in, the background dims to 55% opacity and row taps are blocked through the
     * adapter. When closed, those steps are reversed.
     */
    private void toggleFloatingMenu(View view) {
        isRotate = ViewAnimation.rotateFab(view, !isRotate);
        if (isRotate) {
            ViewAnimation.showIn(incidentFAButton);
            ViewAnimation.showIn(incidentLabelTxtView);
            ViewAnimation.showIn(scmFAButton);
            ViewAnimation.showIn(scmLabelTxtView);
            floatingBtnBgLayout.setVisibility(View.VISIBLE);
            floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.floading_btn_bg));
            scheduleListAdapter.setFloatingBtnShown(true);
            floatingBtnBgLayout.setAlpha(0.55F);
        } else {
            floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            floatingBtnBgLayout.setAlpha(0F);
            floatingBtnBgLayout.setVisibility(View.GONE);
            scheduleListAdapter.setFloatingBtnShown(false);
            ViewAnimation.showOut(incidentFAButton);
            ViewAnimation.showOut(incidentLabelTxtView);
            ViewAnimation.showOut(scmFAButton);
            ViewAnimation.showOut(scmLabelTxtView);
        }
    }

    /**
     * The incident button and its label both open the incident create screen.
     */
    private void onIncidentIconClicked(View view) {
        Log.i(TAG, "initializeViews: create anonymous ticket icon clicked..");
        showIncidentCreateSchedule();
    }

    private void onIncidentLabelClicked(View view) {
        Log.i(TAG, "initializeViews: create anonymous ticket icon clicked..");
        showIncidentCreateSchedule();
    }

    /**
     * The service-request label and button both open the service item picker.
     */
    private void onScmLabelClicked(View view) {
        Log.i(TAG, "initializeViews: create service request icon clicked..");
        showSCMCreateSchedule();
    }

    /**
     * Hides the retry view, empty view, create menu and list before deciding what to show. Each
     * outcome below, except a 497 finish, makes the list, the empty text or the retry view visible
     * again.
     */
    private void fetchFeaturesDetails() {
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        floatingBtnContainerLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // Features already held by BeldabexCore are reused. Otherwise they are fetched and stored
        // there at setFeaturesDetails.
        if (BeldabexCore.isFeatureDetailsNull()) {
            Log.i(TAG, "fetchFeaturesDetails: method called..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: service catalog list features details not null..");
                        BeldabexCore.setFeaturesDetails(result.data);
                        featuresDetails = result.data;
                        // The service-request option is shown only when that feature exists and is
                        // enabled, and only then are its views prepared for animation.
                        if (featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
                            ViewAnimation.init(scmFAButton);
                            ViewAnimation.init(scmLabelTxtView);
                            scmOptionLayout.setVisibility(View.VISIBLE);
                        } else {
                            scmOptionLayout.setVisibility(View.GONE);
                        }
                        // The list loads only when the ticket schedule feature is enabled.
                        // Otherwise the empty view explains that it is off.
                        if (featuresDetails.getTicketScheduleFeature() != null && featuresDetails.getTicketScheduleFeature().isEnabled()) {
                            // fetch ticket schedule details
                            fetchTicketScheduleList();
                        } else {
                            Log.i(TAG, "onSuccess: ticket schedule feature not enabled or null..");
                            recyclerView.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Ticket Schedule is Disabled (or) Ticket Schedule Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                        }
                    } else {
                        Log.i(TAG, "onSuccess: service catalog list features details fetch failed , connection timeout");
                        // A null result or null data from the features call is treated like a
                        // failure and offers a retry.
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: service catalog list feature details fetch failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            Log.i(TAG, "fetchFeaturesDetails: service catalog list : beldabex features details is not null..");
            // Cached path: the same decisions as the network success branch, with no request and
            // no progress bar.
            featuresDetails = BeldabexCore.getFeaturesDetails();
            if (featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
                ViewAnimation.init(scmFAButton);
                ViewAnimation.init(scmLabelTxtView);
                scmOptionLayout.setVisibility(View.VISIBLE);
            } else {
                scmOptionLayout.setVisibility(View.GONE);
            }
            if (featuresDetails.getTicketScheduleFeature() != null && featuresDetails.getTicketScheduleFeature().isEnabled()) {
                // fetch ticket schedule details
                fetchTicketScheduleList();
            } else {
                Log.i(TAG, "onSuccess: ticket schedule feature not enabled or null..");
                recyclerView.setVisibility(View.GONE);
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Ticket Schedule is Disabled (or) Ticket Schedule Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
            }
        }
    }

    /**
     * Requests the page number held in page, with 10 items, in the current sort order.
     */
    private void fetchTicketScheduleList() {
        Log.i(TAG, "fetchTicketScheduleList: page >> " + page + " : isLoadingData >> " + isLoadingData);
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketScheduleService().fetchTicketScheduleList(activity, page, 10, sort, new Callback<TicketScheduleList>() {
            @Override
            public void onSuccess(Result<TicketScheduleList> result) {
                progressBar.setVisibility(View.GONE);
                // The create menu becomes available once any list response arrives, even an empty
                // one.
                floatingBtnContainerLayout.setVisibility(View.VISIBLE);
                // A count above zero means there are results. The page is appended to the shared
                // list and the adapter is redrawn. isLoadingData is cleared only here, so
                // scrolling can fetch again only after a successful, non-empty page.
                if (result.data != null && result.data.getCount() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    isInitialLoad = false;
                    isLoadingData = false;
                    totalCount = result.data.getCount();
                    Log.i(TAG, "onSuccess: total count of ticket schedule >> " + totalCount);
                    scheduleDetailsList.addAll(result.data.getTicketScheduleDetailsList());
                    scheduleListAdapter.setAdapterResultData(scheduleDetailsList);
                } else {
                    Log.i(TAG, "onSuccess: ticket schedule list is null , connection timeout..");
                    recyclerView.setVisibility(View.GONE);
                    emptyTxtView.setVisibility(View.VISIBLE);
                    emptyTxtView.setText("There are no ticket schedules available..");
                }
            }

            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                if (e.getErrorCode() == 497) {
                    setResult(e.getErrorCode());
                    finish();
                } else {
                    // Other failures show the retry view and hide the list and the create menu.
                    // isLoadingData stays true, so scrolling cannot ask for another page until a
                    // reload.
                    Log.e(TAG, "onFailed: fetch ticket schedule list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                    retryView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    floatingBtnContainerLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void onScmIconClicked(View view) {
        Log.i(TAG, "initializeViews: create service request icon clicked..");
        showSCMCreateSchedule();
    }

    /**
     * Switches the order and its icon, then restarts from page 1, because the rows already loaded
     * were sorted the other way.
     */
    private void toggleSortOrder(View view) {
        if (sort.equals("ASC")) {
            sort = "DESC";
            sortImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_sort_ascending, R.color.toolbar_nvctn_icon_color));
        } else {
            sort = "ASC";
            sortImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_sort_descending, R.color.toolbar_nvctn_icon_color));
        }
        initialiseValues();
    }

    /**
     * Retry starts over from the features step, with the loaded rows and paging fields cleared.
     */
    private void onReloadClicked(View view) {
        initialiseValues();
    }

    /**
     * Resets to the first page and empties the list before refetching, so the new load does not
     * append to old rows.
     */
    private void initialiseValues() {
        if (scheduleDetailsList != null && scheduleDetailsList.size() > 0) {
            scheduleDetailsList.clear();
        }
        isInitialLoad = true;
        isLoadingData = true;
        page = 1;
        totalCount = 0;
        pageCount = 0;
        fetchFeaturesDetails();
    }

    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        toolbar = findViewById(R.id.ticket_schedule_list_activity_tool_bar);
        recyclerView = findViewById(R.id.ticket_schedule_list_activity_recycler_view);
        emptyTxtView = findViewById(R.id.ticket_schedule_list_activity_empty_txt_view);
        retryView = findViewById(R.id.ticket_schedule_list_activity_retry_view);
        progressBar = findViewById(R.id.ticket_schedule_list_activity_progress_bar);
        sortImgView = findViewById(R.id.ticket_schedule_list_activity_sort_img_view);
        incidentFAButton = findViewById(R.id.ticket_schedule_list_incident_floating_btn);
        incidentLabelTxtView = findViewById(R.id.ticket_schedule_list_incident_floating_btn_txt_view);
        scmFAButton = findViewById(R.id.ticket_schedule_list_service_request_floating_btn);
        scmLabelTxtView = findViewById(R.id.ticket_schedule_list_service_request_floating_btn_txt_view);
        scmOptionLayout = findViewById(R.id.ticket_schedule_list_service_request_floating_btn_layout);
        createFAButton = findViewById(R.id.ticket_schedule_list_create_tkt_floating_btn);
        floatingBtnBgLayout = findViewById(R.id.ticket_schedule_list_floating_btn_bg_layout);
        floatingBtnContainerLayout = findViewById(R.id.ticket_schedule_list_floating_btn_container);
        // Tints the add icon with the primary colour; SRC_IN keeps the icon's shape and replaces
        // its colours.
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.add_file);
        drawable.setColorFilter(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN);
        createFAButton.setImageDrawable(drawable);

        // Vertical list with default item animations. The adapter is created once here and reused
        // for every load.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        scheduleListAdapter = new TicketScheduleListAdapter();
        recyclerView.setAdapter(scheduleListAdapter);

        toolbar.setTitle("Schedule Tickets");
        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_back_grey, R.color.beldabex_colorPrimary));

        toolbar.setNavigationOnClickListener(this::closeActivity);

        // Only the incident option is prepared here. The service-request option is prepared when
        // its feature is found enabled.
        ViewAnimation.init(incidentLabelTxtView);
        ViewAnimation.init(incidentFAButton);

        floatingBtnBgLayout.setOnClickListener(view -> hideFloatingMenu(view));

        createFAButton.setOnClickListener(view -> toggleFloatingMenu(view));

        incidentFAButton.setOnClickListener(view -> onIncidentIconClicked(view));

        incidentLabelTxtView.setOnClickListener(view -> onIncidentLabelClicked(view));

        scmLabelTxtView.setOnClickListener(view -> onScmLabelClicked(view));

        scmFAButton.setOnClickListener(view -> onScmIconClicked(view));

        sortImgView.setOnClickListener(view -> toggleSortOrder(view));

        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                // on last item reached
                if (!isLoadingData && totalCount > 0) {
                    // Example with totalCount 25. Page 2 gives 10 items already loaded, and 10 <
                    // 25, so it fetches; page 3 gives 20 and fetches again. Page 4 gives 30, which
                    // is not below 25, so nothing is requested.
                    page += 1;
                    // number of items already loaded before the new page
                    pageCount = (page - 1) * 10;
                    // isLoadingData is set before the request, so further scroll events do nothing
                    // until this page arrives.
                    if (pageCount < totalCount) {
                        isLoadingData = true;
                        isInitialLoad = false;
                        fetchTicketScheduleList();
                    }
                }
            }
        });

        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> onReloadClicked(view));

        // isInitialLoad is true on a new instance, so the first fetch starts as soon as the views
        // are ready.
        if (isInitialLoad) {
            // load features details
            fetchFeaturesDetails();
        }
    }

    /**
     * Closes the menu the same way hideFloatingMenu does, then opens the create screen for an
     * incident schedule with request code 1117.
     */
    private void showIncidentCreateSchedule() {
        Log.i(TAG, "showIncidentCreateSchedule: method called..");
        isRotate = ViewAnimation.rotateFab(createFAButton, !isRotate);
        ViewAnimation.showOut(incidentFAButton);
        ViewAnimation.showOut(incidentLabelTxtView);
        ViewAnimation.showOut(scmFAButton);
        ViewAnimation.showOut(scmLabelTxtView);
        floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        floatingBtnBgLayout.setAlpha(0F);
        floatingBtnBgLayout.setVisibility(View.GONE);
        scheduleListAdapter.setFloatingBtnShown(false);
        Intent intent = new Intent(activity, CreateTicketScheduleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ticketType", Constants.TICKET_TYPE_INCIDENT);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 1117);
    }

    /**
     * Closes the menu the same way, then opens the service item list with ticketType set to
     * service request and requested_service_request_view set to create_ticket_schedule.
     */
    private void showSCMCreateSchedule() {
        Log.i(TAG, "showSCMCreateSchedule: method called..");
        isRotate = ViewAnimation.rotateFab(createFAButton, !isRotate);
        ViewAnimation.showOut(incidentFAButton);
        ViewAnimation.showOut(incidentLabelTxtView);
        ViewAnimation.showOut(scmFAButton);
        ViewAnimation.showOut(scmLabelTxtView);
        floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        floatingBtnBgLayout.setAlpha(0F);
        floatingBtnBgLayout.setVisibility(View.GONE);
        scheduleListAdapter.setFloatingBtnShown(false);

        Intent intent = new Intent(activity, ServiceItemsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ticketType", Constants.TICKET_TYPE_SERVICE_REQUEST);
        bundle.putString("requested_service_request_view", "create_ticket_schedule");
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 1117);
    }

    /**
     * Decides only by resultCode. A 5001 also comes from a successful delete, through a direct
     * call to this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: ticket schedule list : resultCode >> " + resultCode + " , requestCode >> " + requestCode);
        // 497 (session expired) from the create screens closes this screen too.
        if (resultCode == 497) {
            setResult(resultCode);
            finish();
        }
        // 5001 clears the loaded rows and paging fields and reloads through the features step, the
        // same reset as initialiseValues.
        if (resultCode == 5001) {
            Log.i(TAG, "onActivityResult: ticket schedule list refresh needed");
            if (scheduleDetailsList != null && scheduleDetailsList.size() > 0) {
                scheduleDetailsList.clear();
            }
            page = 1;
            pageCount = 0;
            totalCount = 0;
            isInitialLoad = true;
            isLoadingData = true;
            fetchFeaturesDetails();
        }
    }
}
