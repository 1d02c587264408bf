/*
 * Shows a bottom sheet dialog that lists calendars and lets the user pick one. Once the view is
 * built, and the ticket id, role id and listener were all given, it runs a chain of three
 * asynchronous steps. First it gets the feature details, from the BeldabexCore cache or the
 * network. Then it fetches the calendar list, and then each calendar's login status, which is
 * merged into the calendar objects before they reach the inner adapter. Any onFailed callback
 * other than code 497 shows the retry view, whose reload button restarts the chain from the
 * feature step. Tapping a row either hands the calendar to the listener or opens the login screen,
 * and the dialog then closes.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CalendarDetails;
import com.beldabex.android.core.model.CalendarStatusDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.CalendarLoginActivity;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarListDialogView extends DialogFragment {

    private static final String TAG = "CalendarListDialogView";

    /**
     * Receives the chosen calendar's name and id. It is null after the no-argument constructor,
     * which stops initialiseViews from loading anything.
     */
    private SelectedItemsListener selectedItemsListener;

    /**
     * rootView is the inflated layout that every view lookup runs against. retryView is shown
     * after a failed request and holds the reload button.
     */
    private View rootView, retryView;

    private TextView titleTxtView, emptyTxtView;

    private ImageView closeImgView;

    private ProgressBar progressBar;

    private RecyclerView recyclerView;

    /**
     * Set in fetchFeatureDetails from the cache or the network. Its calendar entry decides whether
     * the calendar list is fetched at all.
     */
    private FeaturesDetails featuresDetails;

    /**
     * Needed, along with roleId and the listener, before anything loads. It is passed on to
     * CalendarLoginActivity in its launch bundle.
     */
    private Integer ticketId = null;

    private Integer roleId = null;

    /**
     * Passed through unchanged to CalendarLoginActivity under the key "originated". It does not
     * change anything in this dialog.
     */
    private boolean isOriginated = false;

    /**
     * Created in initialiseViews with an empty list, and filled only after the status step has
     * merged the login flags.
     */
    private CalendarListAdapter calendarListAdapter;

    /**
     * Used by the fragment manager when it recreates the dialog. The values stay null, so
     * initialiseViews shows the error message instead of loading.
     */
    public CalendarListDialogView() {
        super();
    }

    /**
     * The values are kept only in fields, not in the fragment's arguments, so they are not carried
     * over when the fragment manager recreates the dialog.
     */
    public CalendarListDialogView(SelectedItemsListener selectedItemsListener, Integer ticketId, Integer roleId, boolean isOriginated) {
        Log.i(TAG, "CalendarListDialogView: #1 constructor method called..");
        this.selectedItemsListener = selectedItemsListener;
        this.ticketId = ticketId;
        this.roleId = roleId;
        this.isOriginated = isOriginated;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must exist before initialiseViews runs, because that method looks up every
        // child view in rootView and may start loading straight away.
        rootView = inflater.inflate(R.layout.dialog_view_calendar_list, container, false);
        Log.i(TAG, "onCreateView: calendar list dialog view called..");
        initialiseViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        double heightPixels;
        if (dialog != null) {
            dialog.setCancelable(true);
            heightPixels = CommonUtils.getDisplayMetrics(getActivity()).heightPixels;
            // The height is the screen height divided by 1.9 and cast down to int. On a 2000-pixel
            // screen that gives 1052 pixels (2000 / 1.9 = 1052.6), a little over half the screen,
            // while the width fills it.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightPixels / 1.9));
            Window window = dialog.getWindow();
            // The gravity, soft input mode and dim flag set on these attributes take effect only
            // once setAttributes hands them back to the window below.
            WindowManager.LayoutParams windowParams = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.top_lft_rht_outline_rounded_bg_white));
            windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            windowParams.gravity = Gravity.BOTTOM;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    /**
     * Restarts the whole chain from the feature step rather than retrying only the request that
     * failed. fetchFeatureDetails first hides the retry, empty and list views.
     */
    private void onReloadClick(View view) {
        fetchFeatureDetails();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Second step, reached only when the calendar feature is enabled. A non-empty list goes on to
     * fetchCalendarStatusList. A null or empty result is handled like a failure and shows the
     * retry view.
     */
    private void fetchCalendarList() {

        Log.i(TAG, "fetchCalendarList: method called..");
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getCalendarService().fetchCalendarList(getActivity(),
                new Callback<List<CalendarDetails>>() {
                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        // Code 497 sets that code as the host activity's result and closes the
                        // dialog instead of offering a retry. The same check appears in each
                        // onFailed callback of the chain.
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.i(TAG, "onFailed: fetch calendar list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                            recyclerView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<CalendarDetails>> result) {
                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null && result.data.size() > 0) {
                            Log.i(TAG, "onSuccess: fetch calendar list is not null : size >> " + result.data.size());
                            fetchCalendarStatusList(result.data);
                        } else {
                            Log.i(TAG, "onSuccess: fetch calendar list failed , connection timeout..");
                            recyclerView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Third step: fetches the login statuses and merges them into the given calendar objects,
     * which are changed in place before they are handed to the adapter.
     */
    private void fetchCalendarStatusList(List<CalendarDetails> calendarDetailsList) {

        Log.i(TAG, "fetchCalendarStatusList: method called..");
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getCalendarService().fetchCalendarStatusList(getActivity(),
                new Callback<List<CalendarStatusDetails>>() {
                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.i(TAG, "onFailed: fetch calendar status list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                            recyclerView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<CalendarStatusDetails>> result) {
                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null && result.data.size() > 0) {
                            Log.i(TAG, "onSuccess: fetch calendar status list is not null : size >> " + result.data.size());
                            // Every calendar from the input list is added. The status data only
                            // sets its logged flag.
                            List<CalendarDetails> filteredCalendarList = new ArrayList<>();
                            for (CalendarDetails details : calendarDetailsList) {
                                // Reset first, so a calendar with no matching status entry shows
                                // as not logged in.
                                details.setLogged(false);
                                for (CalendarStatusDetails statusDetails : result.data) {
                                    // A status matches when its type equals the calendar id, and
                                    // the first match wins. Example: calendar id 3, with statuses
                                    // of types 1 and 3, takes the flag of the type-3 entry.
                                    // Calendar id 5, with no type-5 entry, stays false.
                                    if (details.getId().equals(statusDetails.getType())) {
                                        details.setLogged(statusDetails.isStatus());
                                        break;
                                    }
                                }
                                filteredCalendarList.add(details);
                            }
                            if (filteredCalendarList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                Log.i(TAG, "onSuccess: filtered calender list is not null : size >> " + filteredCalendarList.size());
                                // Replaces the adapter's list and redraws every row.
                                calendarListAdapter.setCalendarListAdapterData(filteredCalendarList);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyTxtView.setText("There are no calendars available..");
                                emptyTxtView.setVisibility(View.VISIBLE);
                                Log.i(TAG, "onSuccess: filtered calendar list is null");
                            }
                        } else {
                            Log.i(TAG, "onSuccess: fetch calendar status list failed , connection timeout..");
                            recyclerView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * First step of the chain. Uses the feature details cached in BeldabexCore when present;
     * otherwise fetches them and stores them there. Continues to the calendar list only when the
     * calendar feature exists and is enabled.
     */
    private void fetchFeatureDetails() {

        // All result views are hidden first, so a reload starts blank. After that, only the
        // progress bar or this run's outcome becomes visible.
        emptyTxtView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        if (BeldabexCore.isFeatureDetailsNull()) {
            Log.i(TAG, "fetchFeatureDetails: feature details is null in #BeldabexCore..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(
                    false,
                    getActivity(),
                    new Callback<FeaturesDetails>() {
                        @Override
                        public void onFailed(BeldabexException exception) {
                            progressBar.setVisibility(View.GONE);
                            if (exception.getErrorCode() == 497) {
                                getActivity().setResult(exception.getErrorCode());
                                dismiss();
                            } else {
                                Log.e(TAG, "onFailed: fetch feature details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                                recyclerView.setVisibility(View.GONE);
                                retryView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onSuccess(Result<FeaturesDetails> result) {
                            progressBar.setVisibility(View.GONE);
                            if (result != null && result.data != null) {
                                Log.i(TAG, "onSuccess: feature details is not null..");
                                // Cached in BeldabexCore so later calls take the branch that skips
                                // the network request.
                                BeldabexCore.setFeaturesDetails(result.data);
                                featuresDetails = result.data;
                                // A missing calendar entry and a disabled one both end with the
                                // generic error message and no retry view.
                                if ((featuresDetails.getCalendarDetails() != null) && (featuresDetails.getCalendarDetails().isEnabled())) {
                                    Log.i(TAG, "fetchFeatureDetails: calender feature is enabled..");
                                    fetchCalendarList();
                                } else {
                                    Log.i(TAG, "fetchFeatureDetails: calender feature is not enabled / null..");
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText(getString(R.string.error_msg));
                                }
                            } else {
                                // A success callback without data shows a message but leaves the
                                // retry view hidden.
                                Log.i(TAG, "onSuccess: feature details null , server not response..");
                                recyclerView.setVisibility(View.GONE);
                                emptyTxtView.setVisibility(View.VISIBLE);
                                emptyTxtView.setText("Something went wrong , try again");
                            }
                        }
                    });
        } else {
            Log.i(TAG, "fetchFeatureDetails: feature details is not null in #BeldabexCore..");
            // Reads the cached details without a network call, so fetchCalendarList can start at
            // once.
            featuresDetails = BeldabexCore.getFeaturesDetails();
            if (featuresDetails != null && (featuresDetails.getCalendarDetails() != null) && (featuresDetails.getCalendarDetails().isEnabled())) {
                Log.i(TAG, "fetchFeatureDetails: calender feature is enabled..");
                fetchCalendarList();
            } else {
                Log.i(TAG, "fetchFeatureDetails: calender feature is not enabled / null..");
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText(getString(R.string.error_msg));
            }
        }
    }

    /**
     * Looks up the views, sets the title font, and attaches an empty adapter and the click
     * handlers before deciding whether to load. Loading needs the ticket id, role id and listener
     * all present. Otherwise only the generic error message is shown.
     */
    private void initialiseViews() {

        retryView = rootView.findViewById(R.id.calendar_list_dialog_view_retry_view);

        titleTxtView = rootView.findViewById(R.id.calendar_list_dialog_view_title_txt_view);

        emptyTxtView = rootView.findViewById(R.id.calendar_list_dialog_view_empty_txt_view);

        progressBar = rootView.findViewById(R.id.calendar_list_dialog_view_progress_bar);

        recyclerView = rootView.findViewById(R.id.calendar_list_dialog_view_recycler_view);

        closeImgView = rootView.findViewById(R.id.calendar_list_dialog_view_close_img_view);

        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.lexendexa_regular);
        titleTxtView.setTypeface(typeface);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        calendarListAdapter = new CalendarListAdapter();
        recyclerView.setAdapter(calendarListAdapter);

        // The reload button is looked up inside the retry view, not in rootView.
        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> onReloadClick(view));

        closeImgView.setOnClickListener(view -> onCloseClick(view));

        if ((ticketId != null) && (roleId != null) && (selectedItemsListener != null)) {
            Log.i(TAG, "initialiseViews: required value is not null : ticketId >> " + ticketId + " , roleId >> " + roleId + " , originated >> " + isOriginated);
            fetchFeatureDetails();
        } else {
            recyclerView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.error_msg));
        }
    }


    /**
     * Lists the calendars and shows a login prompt on those that are not logged in. Each clickable
     * part of a row leads to the same action.
     */
    private class CalendarListAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty, so getItemCount returns 0 until setCalendarListAdapterData supplies the
         * merged list.
         */
        private List<CalendarDetails> calendarDetailsList = new ArrayList<>();

        private void onTitleClick(CalendarDetails calendarDetails, View view) {
            showSelectedOptionView(calendarDetails);
        }

        private void onLoggedImgClick(CalendarDetails calendarDetails, View view) {
            showSelectedOptionView(calendarDetails);
        }

        private void onLoggedLayoutClick(CalendarDetails calendarDetails, View view) {
            showSelectedOptionView(calendarDetails);
        }

        private void onLoggedTextClick(CalendarDetails calendarDetails, View view) {
            showSelectedOptionView(calendarDetails);
        }

        /**
         * A logged-in calendar goes straight back to the listener. Otherwise the login screen
         * opens with the ticket id, role id, calendar id and name, and the originated flag.
         */
        private void showSelectedOptionView(CalendarDetails calendarDetails) {
            if (calendarDetails.isLogged()) {
                selectedItemsListener.setSelectedItemsValue(calendarDetails.getName(), calendarDetails.getId());
            } else {
                Bundle bundle = new Bundle();
                // putInt unboxes ticketId and roleId. They are non-null here because rows only
                // exist after loading, and initialiseViews starts loading only when both are set.
                bundle.putInt("ticket_id", ticketId);
                bundle.putInt("roleId", roleId);
                bundle.putInt("calendar_type_id", calendarDetails.getId());
                bundle.putString("calendar_type_name", calendarDetails.getName());
                bundle.putBoolean("originated", isOriginated);
                Intent intent = new Intent(getActivity(), CalendarLoginActivity.class);
                intent.putExtra("bundle", bundle);
                // Started from the host screen, which gets the login's result (request code
                // 4018) after this dialog has closed.
                getActivity().startActivityForResult(intent, 4018);
            }
            // Runs after both branches, so one tap always ends the dialog.
            dismiss();
        }

        @Override
        public int getItemCount() {
            if (calendarDetailsList != null && calendarDetailsList.size() > 0)
                return calendarDetailsList.size();
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CalendarListViewHolder viewHolder = (CalendarListViewHolder) holder;
            CalendarDetails calendarDetails = calendarDetailsList.get(position);
            viewHolder.titleTxtView.setText(calendarDetails.getName());
            // The login prompt layout is hidden for logged-in calendars and shown for the rest.
            // The same flag decides in showSelectedOptionView whether a tap selects or logs in.
            int visibility = calendarDetails.isLogged() ? View.GONE : View.VISIBLE;
            viewHolder.loggedInLayout.setVisibility(visibility);
            // Listeners are set on every bind, so a recycled row acts on the calendar it now shows
            // and not the one it showed before.
            viewHolder.titleTxtView.setOnClickListener(view -> onTitleClick(calendarDetails, view));
            viewHolder.loggedInImgView.setOnClickListener(view -> onLoggedImgClick(calendarDetails, view));
            viewHolder.loggedInLayout.setOnClickListener(view -> onLoggedLayoutClick(calendarDetails, view));
            viewHolder.loggedInTxtView.setOnClickListener(view -> onLoggedTextClick(calendarDetails, view));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CalendarListViewHolder(parent);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setCalendarListAdapterData(List<CalendarDetails> calendarList) {
            // The list is stored by reference, not copied, and every row is then redrawn.
            this.calendarDetailsList = calendarList;
            notifyDataSetChanged();
        }

        /**
         * Holds the row's title, login prompt text, image and the layout that wraps the prompt,
         * each looked up once when the row is inflated.
         */
        private class CalendarListViewHolder extends RecyclerView.ViewHolder {

            private TextView titleTxtView, loggedInTxtView;

            private ImageView loggedInImgView;

            private LinearLayout loggedInLayout;

            public CalendarListViewHolder(@NonNull ViewGroup parent) {

                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_list_items_layout, parent , false));

                titleTxtView = itemView.findViewById(R.id.calendar_list_items_title_txt_view);

                loggedInTxtView = itemView.findViewById(R.id.calendar_list_items_logged_txt_view);

                loggedInImgView = itemView.findViewById(R.id.calendar_list_items_logged_img_view);

                loggedInLayout = itemView.findViewById(R.id.calendar_list_items_logged_view_layout);
            }
        }
    }
}
