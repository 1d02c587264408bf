/*
 * A compound form field that lets the user pick a start date and time, an end date and time, and a
 * duration, each section driven by a list of ticket-field configs. initialiseValues stores the
 * config list and calls initialiseViews, which inflates the layout, seeds default times, shows
 * only the sections whose field ids appear, and wires the click listeners. A date tap opens a
 * DatePickerDialog that stores a "dd-MM-yyyy" string and then opens a time picker. The picked time
 * passes through setTimeFieldValues into initialiseCalendarTime, which rebuilds the timestamp,
 * checks the start/end order and rewrites the duration. The date strings, the two pairs of
 * millisecond fields, the validity flags and the duration text are shared state that the
 * TimerDateFieldListener getters and setters read and write, and the setters touch views that
 * exist only once initialiseValues has run.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.TimerDateFieldListener;
import com.beldabex.android.ui.util.CommonUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The getters and setters below expose the picked values through TimerDateFieldListener; the view
 * only shows content after initialiseValues is called.
 */
public class CustomTimerDateField extends LinearLayout implements TimerDateFieldListener {

    private static final String TAG = "CustomTimerDateField";

    /**
     * Section containers; each stays as set in the inflated layout until initialiseViews switches
     * it VISIBLE or GONE according to the configs.
     */
    private LinearLayout primaryDataLayout, secondaryDataLayout, timerDataLayout;
    /**
     * The primary pair shows the start date and time and the secondary pair shows the end date and
     * time; each of these four is also a tap target for its picker.
     */
    private DynamicTextView primaryDateTxtView, primaryTimeTxtView, secondaryDateTxtView, secondaryTimeTxtView, timerDataTxtView;
    private TextView primaryLabelTxtView, primaryErrorTxtView, secondaryLabelTxtView, secondaryErrorTxtView, timerLabelTxtView, timerContentTxtView;
    /**
     * Editable duration input, shown only when neither start nor end is required; otherwise
     * timerDataTxtView shows the computed duration.
     */
    private DynamicEditText timerEditText;

    private Activity activity;
    /**
     * Picker seed values, overwritten each time a dialog opens; mMonth is zero-based as Calendar
     * returns it.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private boolean isTimerRequired = false, isStartAtRequired = false, isEndAtRequired = false;
    /**
     * Replaced by initialiseValues and may become null there; initialiseViews checks for null and
     * empty before using it.
     */
    private List<SubmitTicketConfig> submitTicketConfigList = new ArrayList<>();
    /**
     * Date strings in "dd-MM-yyyy" form, the layout initialiseCalendarTime splits on "-"; empty
     * until seeded or picked.
     */
    private String startAtDate = "", endAtDate = "";
    /**
     * Validity flags start true and change only after a time pick; isCalendarRequest turns on when
     * field 803 or 804 is present and removes the date picker's min/max bounds.
     */
    private boolean isStartAtValidField = true, isEndAtValidField = true, isStartAtEnabled = false, isEndAtEnabled = false, isCalendarRequest = false;
    private SubmitTicketConfig startAtTicketConfig, endAtTicketConfig, timeInMinsTicketConfig;
    /**
     * Two forms of each moment: the *InMilliSeconds values are passed through
     * CommonUtils.getCurrentTimeToUTCMilliSec and are what the getters hand out, while the
     * *MilliSeconds values are the ones formatted into the text views, used to seed the pickers
     * and compared for order.
     */
    private Long startAtInMilliSeconds = null, endAtInMilliSeconds = null, endAtMilliSeconds = null, startAtMilliSeconds = null;
    /**
     * Duration text as produced by CommonUtils.getHoursAndMinutes, or "00:10" by default; returned
     * by getTimeInMinutes when start or end is required.
     */
    private String timeInMinsValue = "";
    private static final DecimalFormat FORMATTER = new DecimalFormat("00");
    private static final int INTERVAL = 5;

    /**
     * None of the constructors builds child views; the layout is inflated later by initialiseViews
     * through initialiseValues.
     */
    public CustomTimerDateField(Context context) {
        super(context);
        Log.i(TAG, "CustomTimerDateField #1: constructor method called..");
    }

    public CustomTimerDateField(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "CustomTimerDateField #2: constructor method called..");
    }

    public CustomTimerDateField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.i(TAG, "CustomTimerDateField #3: constructor method called..");
    }

    /**
     * Builds the whole field from submitTicketConfigList: seeds start and end, applies labels and
     * required markers per field id, chooses editable or computed duration, and attaches the
     * listeners before adding the inflated tree as a child.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        // Inflated without attaching so the views can be looked up and configured first; the tree
        // is added to this layout once, at the very end.
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.custom_timer_date_field_layout, this, false);

        primaryDataLayout = childView.findViewById(R.id.custom_timer_date_field_primary_data_layout);
        primaryDateTxtView = childView.findViewById(R.id.custom_timer_date_field_primary_date_txt_view);
        primaryTimeTxtView = childView.findViewById(R.id.custom_timer_date_field_primary_time_txt_view);
        primaryLabelTxtView = childView.findViewById(R.id.custom_timer_date_field_primary_label_txt_view);
        primaryErrorTxtView = childView.findViewById(R.id.custom_timer_date_field_primary_error_txt_view);

        secondaryDataLayout = childView.findViewById(R.id.custom_timer_date_field_secondary_data_layout);
        secondaryDateTxtView = childView.findViewById(R.id.custom_timer_date_field_secondary_date_txt_view);
        secondaryTimeTxtView = childView.findViewById(R.id.custom_timer_date_field_secondary_time_txt_view);
        secondaryLabelTxtView = childView.findViewById(R.id.custom_timer_date_field_secondary_label_txt_view);
        secondaryErrorTxtView = childView.findViewById(R.id.custom_timer_date_field_secondary_error_txt_view);

        timerDataLayout = childView.findViewById(R.id.custom_timer_date_field_timer_data_layout);
        timerContentTxtView = childView.findViewById(R.id.custom_timer_date_field_timer_content_txt_view);
        timerDataTxtView = childView.findViewById(R.id.custom_timer_date_field_timer_data_txt_view);
        timerEditText = childView.findViewById(R.id.custom_timer_date_field_timer_edit_text);
        timerLabelTxtView = childView.findViewById(R.id.custom_timer_date_field_timer_label_txt_view);

        // A null or empty list hides all three sections and skips seeding, so the date strings
        // stay empty and the millisecond fields stay null.
        if (submitTicketConfigList != null && submitTicketConfigList.size() > 0) {
            Log.i(TAG, "initialiseViews: submit ticket config list is not null : size >> " + submitTicketConfigList.size());

            // Ten-minute default duration, matching the ten-minute gap between the default start
            // and end computed below.
            timeInMinsValue = "00:10";
            timerEditText.setText("00:10");

            // current time added initially
            Date endAtCurrentDate = new Date();
            // The current time is divided down to seconds before
            // CommonUtils.convertProfileTimezone, and its result is then used as milliseconds by
            // new Date.
            Long profileEndAtCurrentDate = CommonUtils.convertProfileTimezone(endAtCurrentDate.getTime() / 1000);
            Date profileEndAtDate = new Date(profileEndAtCurrentDate);
            // endAtInMilliSeconds holds the converted form for the getters; endAtMilliSeconds
            // keeps the unconverted value for display and comparison.
            endAtInMilliSeconds = CommonUtils.getCurrentTimeToUTCMilliSec(profileEndAtDate.getTime());
            endAtMilliSeconds = profileEndAtDate.getTime();

            // This pattern is reused for the start date below, so both strings follow the layout
            // initialiseCalendarTime expects.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            endAtDate = simpleDateFormat.format(endAtMilliSeconds);
            secondaryDateTxtView.setText(endAtDate);

            // Twelve-hour clock with an AM/PM marker, for example "09:55 AM".
            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            String setEndAtTime = simpleTimeFormat.format(endAtMilliSeconds);
            secondaryTimeTxtView.setText(setEndAtTime);

            // Calendar.getInstance uses the device zone and locale, and the subtraction below
            // works on that calendar.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(endAtMilliSeconds));
            // Default start is the end minus 10 minutes. For example, an end of 10:05 AM gives a
            // start of 09:55 AM; the start date text shows the start's own day.
            calendar.add(Calendar.MINUTE, -10);
            // The same two forms as for the end: converted for the getters, raw for display and
            // comparison.
            startAtInMilliSeconds = CommonUtils.getCurrentTimeToUTCMilliSec(calendar.getTimeInMillis());
            startAtMilliSeconds = calendar.getTimeInMillis();
            startAtDate = simpleDateFormat.format(startAtMilliSeconds);
            primaryDateTxtView.setText(startAtDate);

            SimpleDateFormat startSimpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            String setAtTime = startSimpleDateFormat.format(startAtMilliSeconds);
            primaryTimeTxtView.setText(setAtTime);

            Log.i(TAG, "initialiseViews: startAt date and time >> " + CommonUtils.getDateAndTimeFromSeconds(startAtInMilliSeconds / 1000)
                    + " , \n endAt date and time >> " + CommonUtils.getDateAndTimeFromSeconds(endAtInMilliSeconds / 1000));

            // field ids: 3 startAt, 4 endAt, 5 time in minutes, 803 calendar startAt, 804 calendar endAt
            for (SubmitTicketConfig submitTicketConfig : submitTicketConfigList) {

                // Every config is inspected; when two configs map to the same section, the later
                // one overwrites labels, flags and the stored config.
                if (submitTicketConfig.getFieldId().equals(804) ||
                        submitTicketConfig.getFieldId().equals(803)) {
                    isCalendarRequest = true;
                }

                // The else-if chain lets each config land in at most one section; ids 4 and 804
                // both feed the end section.
                if (submitTicketConfig.getFieldId().equals(4) ||
                        submitTicketConfig.getFieldId().equals(804)) {
                    Log.i(TAG, "initialiseViews: endAt field added..");
                    secondaryDataLayout.setVisibility(VISIBLE);
                    // Required fields get a trailing " *" on their label; the same rule is applied
                    // to the start and duration labels.
                    secondaryLabelTxtView.setText(submitTicketConfig.getFieldRequired() ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                    isEndAtRequired = submitTicketConfig.getFieldRequired();
                    // endAtTicketConfig ends up as the list's own entry; its label is read later
                    // when building error messages.
                    endAtTicketConfig = new SubmitTicketConfig();
                    endAtTicketConfig = submitTicketConfig;
                    // isEndAtEnabled chooses between the "than end time" and "than current time"
                    // wording of the start errors.
                    isEndAtEnabled = true;
                } else if (submitTicketConfig.getFieldId().equals(3) ||
                        submitTicketConfig.getFieldId().equals(803)) {
                    Log.i(TAG, "initialiseViews: startAt field added..");

                    // For the calendar start (803) the defaults are recomputed: the start moves to
                    // a five-minute mark at least twenty minutes ahead, and the end is set thirty
                    // minutes after it, replacing the ten-minute defaults above.
                    if (submitTicketConfig.getFieldId().equals(803)) {
                        Log.i(TAG, "initialiseViews: its create ticket calendar startAt time view..");

                        // current time added initially
                        Date startAtCurrentDate = new Date();
                        Long profileStartAtCurrentDate = CommonUtils.convertProfileTimezone(startAtCurrentDate.getTime() / 1000);
                        Date profileStartAtDate = new Date(profileStartAtCurrentDate);

                        // "mm" always gives two digits, so charAt(1) below is the ones digit of
                        // the minute; for example 07 gives '7'.
                        SimpleDateFormat minutesSimpleDateFormat = new SimpleDateFormat("mm", Locale.getDefault());
                        String minutes = minutesSimpleDateFormat.format(profileStartAtDate);
                        Log.i(TAG, "initialiseViews: current minutes >> " + minutes + " , '1' value >> " + minutes.charAt(1));

                        // For example, at 10:47 the ones digit 7 gives 20 + (10 - 7) = 23, so the
                        // start becomes 11:10; at 10:40 it gives 20 and the start becomes 11:00.
                        Integer differValue = getDifferValue(minutes);
                        Calendar startAtCalendar = Calendar.getInstance();
                        startAtCalendar.setTime(new Date(profileStartAtDate.getTime()));
                        startAtCalendar.add(Calendar.MINUTE, differValue);

                        SimpleDateFormat calendarSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        String viewCurrentDate = calendarSimpleDateFormat.format(startAtCalendar.getTime().getTime());
                        primaryDateTxtView.setText(viewCurrentDate);
                        startAtDate = calendarSimpleDateFormat.format(startAtCalendar.getTime().getTime());

                        SimpleDateFormat startAtSimpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                        String setStartAtTime = startAtSimpleDateFormat.format(startAtCalendar.getTime().getTime());
                        primaryTimeTxtView.setText(setStartAtTime);
                        startAtInMilliSeconds = CommonUtils.getCurrentTimeToUTCMilliSec(startAtCalendar.getTimeInMillis());
                        startAtMilliSeconds = startAtCalendar.getTimeInMillis();

                        // endAt field
                        Calendar endAtCalendar = Calendar.getInstance();
                        SimpleDateFormat endAtCalendarSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        // The end is derived from the start just computed, so for a start of 11:10
                        // the end shows 11:40, possibly on the next day's date.
                        endAtCalendar.setTime(new Date(startAtMilliSeconds));
                        endAtCalendar.add(Calendar.MINUTE, 30);

                        endAtDate = endAtCalendarSimpleDateFormat.format(endAtCalendar.getTime().getTime());
                        secondaryDateTxtView.setText(endAtDate);

                        SimpleDateFormat endAtTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                        String endCalAtTime = endAtTimeFormat.format(endAtCalendar.getTime().getTime());
                        secondaryTimeTxtView.setText(endCalAtTime);

                        endAtInMilliSeconds = CommonUtils.getCurrentTimeToUTCMilliSec(endAtCalendar.getTimeInMillis());
                        endAtMilliSeconds = endAtCalendar.getTimeInMillis();

                        Log.i(TAG, "initialiseViews: calendar initial startAt date and time >> " + CommonUtils.getDateAndTimeFromSeconds(startAtInMilliSeconds / 1000)
                                + " , endAt date and time >> " + CommonUtils.getDateAndTimeFromSeconds(endAtInMilliSeconds / 1000));
                    }

                    // Reached for both 3 and 803; only 803 recomputes times, while both show the
                    // section and record the required flag.
                    primaryDataLayout.setVisibility(VISIBLE);
                    primaryLabelTxtView.setText(submitTicketConfig.getFieldRequired() ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                    isStartAtRequired = submitTicketConfig.getFieldRequired();
                    startAtTicketConfig = new SubmitTicketConfig();
                    startAtTicketConfig = submitTicketConfig;
                    isStartAtEnabled = true;
                } else if (submitTicketConfig.getFieldId().equals(5)) {
                    Log.i(TAG, "initialiseViews: time in minutes field added..");
                    timerDataLayout.setVisibility(VISIBLE);
                    timerLabelTxtView.setText(submitTicketConfig.getFieldRequired() ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                    timerContentTxtView.setVisibility(VISIBLE);
                    timerContentTxtView.setText(submitTicketConfig.getFieldDescription());
                    // Only the duration section gets a description; the start and end sections
                    // show just the label.
                    isTimerRequired = submitTicketConfig.getFieldRequired();
                    timeInMinsTicketConfig = new SubmitTicketConfig();
                    timeInMinsTicketConfig = submitTicketConfig;
                }
            }
            Log.i(TAG, "initialiseViews: isTimerRequired >> " + isTimerRequired + " , isStartAtRequired >> " + isStartAtRequired + " , isEndAtRequired >> " + isEndAtRequired);
            // When either start or end is required, the duration is read-only text computed from
            // the pickers; otherwise the user types it into timerEditText.
            timerEditText.setVisibility((isStartAtRequired || isEndAtRequired) ? GONE : VISIBLE);
            timerDataTxtView.setVisibility((isStartAtRequired || isEndAtRequired) ? VISIBLE : GONE);
        } else {
            Log.i(TAG, "initialiseViews: submit ticket config list is null..");

            primaryDataLayout.setVisibility(GONE);
            secondaryDataLayout.setVisibility(GONE);
            timerDataLayout.setVisibility(GONE);
        }
        // Date/time input type with a single line and a Done action; losing focus hides the
        // keyboard.
        timerEditText.setInputType(InputType.TYPE_CLASS_DATETIME);
        timerEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        timerEditText.setSingleLine(true);
        timerEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                Log.i(TAG, "onFocusChange: has Focus=> " + focus);
                if (!focus) {
                    Log.i(TAG, "onFocusChange: to hide....");
                    CommonUtils.hideKeyboard(timerEditText, getContext());
                }
            }
        });

        // Date taps open a date dialog that chains to a time dialog, while time taps open only the
        // time dialog; true always means the start side.
        primaryDateTxtView.setOnClickListener(this::onPrimaryDateClick);
        secondaryDateTxtView.setOnClickListener(this::onSecondaryDateClick);
        primaryTimeTxtView.setOnClickListener(this::onPrimaryTimeClick);
        secondaryTimeTxtView.setOnClickListener(this::onSecondaryTimeClick);

        this.addView(childView);
    }


    /**
     * The boolean passed on selects the start (true) or end (false) fields throughout the dialog
     * chain.
     */
    private void onPrimaryDateClick(View view) {
        fetchDateDialog(true);
    }

    private void onSecondaryDateClick(View view) {
        fetchDateDialog(false);
    }

    private void onPrimaryTimeClick(View view) {
        fetchTimeDialog(true);
    }

    private void onSecondaryTimeClick(View view) {
        fetchTimeDialog(false);
    }

    /**
     * Opens a date picker for the start or end, stores the chosen date string, then opens the time
     * picker for the same side.
     */
    private void fetchDateDialog(boolean isPrimaryRequest) {
        Log.i(TAG, "fetchDateDialog: isPrimaryRequest >> " + isPrimaryRequest);

        final Calendar calendar = Calendar.getInstance();
        // The picker opens on the stored start or end time when the matching *InMilliSeconds value
        // is set, otherwise on the current device time.
        if (isPrimaryRequest && startAtInMilliSeconds != null) {
            calendar.setTime(new Date(startAtMilliSeconds));
        } else if (!isPrimaryRequest && endAtInMilliSeconds != null) {
            calendar.setTime(new Date(endAtMilliSeconds));
        }
        mYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, and DatePickerDialog takes the same zero-based value, so
        // no adjustment is needed here.
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                (view, year, monthOfYear, dayOfMonth) -> {
                    Log.i(TAG, "onDateSet: date >> " + dayOfMonth + " , month >> " + monthOfYear + " +1 , year >> " + year);
                    // Display Selected date in textbox

                    int month = monthOfYear + 1;
                    String formattedDay = "" + (dayOfMonth);
                    String formattedMonth = "" + month;
                    String formattedYear = year + "";

                    if (dayOfMonth < 10) {

                        formattedDay = "0" + dayOfMonth;
                    }
                    if (month < 10) {

                        formattedMonth = "0" + month;
                    }
                    // Only years below 10 get a leading zero; ordinary four-digit years pass
                    // through unchanged.
                    if (year < 10) {

                        formattedYear = "0" + formattedYear;
                    }

                    // Only the date string and its text view change here; the millisecond fields
                    // are updated when the chained time pick completes.
                    if (isPrimaryRequest) {
                        primaryDateTxtView.setText(formattedDay + "-" + formattedMonth + "-" + formattedYear);
                        startAtDate = primaryDateTxtView.getText().toString();
                    } else {
                        secondaryDateTxtView.setText(formattedDay + "-" + formattedMonth + "-" + formattedYear);
                        endAtDate = secondaryDateTxtView.getText().toString();
                    }

                    // Chaining to the time picker makes a date change always end in
                    // initialiseCalendarTime, which recomputes the timestamp from the new date
                    // string.
                    fetchTimeDialog(isPrimaryRequest);

                }, mYear, mMonth, mDay);

        // Outside calendar mode the end date may not be before today and the start date may not be
        // after today; in calendar mode both dates are unbounded.
        if (!isCalendarRequest) {
            if (!isPrimaryRequest) {
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            } else {
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
            }
        }
        datePickerDialog.show();
    }

    /**
     * Opens a time picker seeded from the stored start or end time and passes the chosen hour and
     * minute to setTimeFieldValues.
     */
    private void fetchTimeDialog(boolean isPrimaryRequest) {
        Log.i(TAG, "fetchTimeDialog: isPrimaryRequest >> " + isPrimaryRequest);
        // Get Current Time
        final Calendar timeCalendar = Calendar.getInstance();
        if (isPrimaryRequest && startAtInMilliSeconds != null) {
            timeCalendar.setTime(new Date(startAtMilliSeconds));
        } else if (!isPrimaryRequest && endAtInMilliSeconds != null) {
            timeCalendar.setTime(new Date(endAtMilliSeconds));
        }
        mHour = timeCalendar.get(Calendar.HOUR_OF_DAY);
        mMinute = timeCalendar.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hoursOfDay, int minute) {
                        setTimeFieldValues(isPrimaryRequest, hoursOfDay, minute);
                    }
                }, mHour, mMinute, false);
        // Not cancelable and with no negative button, so the dialog closes only by confirming a
        // time, and a date pick is always followed by a time update.
        timePickerDialog.setCancelable(false);
        timePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton returns a button only after the dialog is shown, hence the show
                // listener; BUTTON_NEGATIVE is the DialogInterface constant, so it names this
                // dialog's button too.
                Button button = timePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE);
                button.setVisibility(GONE);
            }
        });
        timePickerDialog.show();
    }

    /**
     * Expects a two-digit minute string and returns 20 for a ones digit of 0 or 5, otherwise 21 to
     * 24, so adding it lands on a multiple of five; for example digit 3 gives 20 + (5 - 3) = 22.
     */
    private int getDifferValue(String minutes) {
        int differValue = 20;
        int min1Value = Integer.parseInt(String.valueOf(minutes.charAt(1)));
        if (min1Value == 0 || min1Value == 5) {
            Log.i(TAG, "differValue: current minutes is '0'");
        } else if (min1Value > 5) {
            differValue = differValue + (10 - min1Value);
            Log.i(TAG, "differValue: current minutes greater then 5 : minutes >> " + differValue);
        } else {
            differValue = differValue + (5 - min1Value);
            Log.i(TAG, "differValue: current minutes less then 5 : minutes >> " + differValue);
        }
        Log.i(TAG, "getDifferValue: current minutes >> " + differValue);
        return differValue;
    }

    /**
     * Combines the stored date string for the chosen side with the picked hour and minute,
     * validates the order against the other side, stores both millisecond forms and rewrites the
     * duration.
     */
    private void initialiseCalendarTime(boolean isPrimaryRequest, int hoursOfDay, int minute) {
        Log.i(TAG, "initialiseCalendarTime: isPrimaryRequest >> " + isPrimaryRequest + " , hours >> " + hoursOfDay + " , minute >> " + minute);
        final Calendar calendar = Calendar.getInstance();
        int day = 0, month = 0, year = 0;
        if (isPrimaryRequest) {
            // An empty date string leaves day, month and year at 0, which are passed to
            // calendar.set unchanged.
            if (CommonUtils.checkIsEmpty(startAtDate)) {
                month = 0;
                day = 0;
                year = 0;
            } else {
                Log.i(TAG, "onTimeSet: startAt date is not null : startAt >> " + startAtDate);
                // Any text that does not split into at least three numeric parts makes parseInt or
                // the array access throw here.
                String[] dates = startAtDate.split("-");
                Log.i(TAG, "initialiseCalendarTime: dates length >> " + dates.length);
                day = Integer.parseInt(dates[0]);
                month = Integer.parseInt(dates[1]) - 1;
                year = Integer.parseInt(dates[2]);
                Log.i(TAG, "initialiseCalendarTime: startAt date >> " + day + " , month >> " + month + " , year >> " + year);
            }
        } else {
            if (CommonUtils.checkIsEmpty(endAtDate)) {
                month = 0;
                day = 0;
                year = 0;
            } else {
                Log.i(TAG, "onTimeSet: endAt date is not null : endAt >> " + endAtDate);
                String[] dates = endAtDate.split("-");
                Log.i(TAG, "initialiseCalendarTime: dates length >> " + dates.length);
                day = Integer.parseInt(dates[0]);
                month = Integer.parseInt(dates[1]) - 1;
                year = Integer.parseInt(dates[2]);
                Log.i(TAG, "initialiseCalendarTime: endAt date >> " + day + " , month >> " + month + " , year >> " + year);
            }
        }
        // startAtDate and endAtDate are "dd-MM-yyyy" strings, so split("-") yields day, month and
        // year. The month is turned back to zero-based for Calendar. The picked minute starts at
        // its first second, so two picks differ by whole minutes.
        calendar.set(year, month, day, hoursOfDay, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // over all minutes calculation
        long differenceMilliSeconds = 0, overAllMinutes = 0;

        // The start branch compares against the stored end; the end branch further down mirrors it
        // against the stored start.
        if (isPrimaryRequest) {
            Log.i(TAG, "onTimeSet: startAt date and time value >> " +
                    CommonUtils.getTimeAndDateFromSeconds(calendar.getTime().getTime()));

            Date startAtCalculationDate = new Date(calendar.getTimeInMillis());

            // With no end to compare against, both errors are cleared and the start stored; the
            // early return also skips the duration update at the bottom.
            if (CommonUtils.checkIsEmpty(endAtMilliSeconds)) {
                Log.i(TAG, "onTimeSet: endAt time is value empty : startAtMillis >> " + calendar.getTimeInMillis());
                isEndAtValidField = true;
                secondaryErrorTxtView.setVisibility(GONE);
                isStartAtValidField = true;
                primaryErrorTxtView.setVisibility(GONE);
                primaryTimeTxtView.setText(CommonUtils.getTimeFromMillisInDeviceZone(calendar.getTimeInMillis()));

                startAtMilliSeconds = startAtCalculationDate.getTime();
                startAtInMilliSeconds = CommonUtils.getCurrentTimeToUTCMilliSec(calendar.getTimeInMillis());
                Log.i(TAG, "initialiseCalendarTime: format 2 >> " + CommonUtils.getDateAndTimeFromSeconds(startAtInMilliSeconds / 1000));
                return;
            } else {
                Date endAtCalculationDate = new Date(endAtMilliSeconds);
                Log.i(TAG, "onTimeSet: startAt calculation >> " + CommonUtils.getTimeAndDateFromSeconds(startAtCalculationDate.getTime()));
                Log.i(TAG, "onTimeSet: endAt calculation >> " + CommonUtils.getTimeAndDateFromSeconds(endAtCalculationDate.getTime()));
                // Strictly after is an error; equal times pass this check and are caught by the
                // zero-minute check below.
                if (startAtCalculationDate.after(endAtCalculationDate)) {
                    Log.i(TAG, "onTimeSet: startAt above endAt..");
                    isStartAtValidField = false;
                    primaryErrorTxtView.setVisibility(VISIBLE);
                    // The message names the end label when an end config exists, otherwise it
                    // speaks of the current time.
                    String errorMessage = "* " + (isEndAtEnabled ? (startAtTicketConfig.getFieldLabel() + " time should be less than " + endAtTicketConfig.getFieldLabel() + " time") : (startAtTicketConfig.getFieldLabel() + " time should be less than current time"));
                    primaryErrorTxtView.setText(errorMessage);
                } else {
                    Log.i(TAG, "onTimeSet: startAt before endAt..");
                    isEndAtValidField = true;
                    secondaryErrorTxtView.setVisibility(GONE);
                    isStartAtValidField = true;
                    primaryErrorTxtView.setVisibility(GONE);
                }
                // The text and millisecond fields take the picked time even when it is invalid, so
                // getters return it alongside isValidStartAt false.
                primaryTimeTxtView.setText(CommonUtils.getTimeFromMillisInDeviceZone(calendar.getTimeInMillis()));

                startAtMilliSeconds = startAtCalculationDate.getTime();
                startAtInMilliSeconds = CommonUtils.getCurrentTimeToUTCMilliSec(calendar.getTimeInMillis());
                Log.i(TAG, "initialiseCalendarTime: format 2 >> " + CommonUtils.getDateAndTimeFromSeconds(startAtInMilliSeconds / 1000));

                // End minus start, truncated toward zero to whole minutes; for example 10:00 to
                // 10:45 is 2,700,000 ms, giving 45.
                differenceMilliSeconds = endAtCalculationDate.getTime() - startAtCalculationDate.getTime();
                overAllMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceMilliSeconds);
                Log.i(TAG, "initialiseCalendarTime: set startAt different minutes >> " + differenceMilliSeconds + " , overAllMinutes >> " + overAllMinutes);
                // Checked only when the order test passed, so the "should be less" message is not
                // replaced by the "equal" one.
                if (isStartAtValidField) {
                    // The picked start has zero seconds, but a seeded end can carry seconds; an
                    // end of 10:05:30 against a start of 10:05 gives 30,000 ms, which truncates to
                    // 0 and is reported as equal.
                    if (overAllMinutes <= 0) {
                        isStartAtValidField = false;
                        primaryErrorTxtView.setVisibility(VISIBLE);
                        String errorMessage = "* " + (isEndAtEnabled ? (startAtTicketConfig.getFieldLabel() + " time is equal to " + endAtTicketConfig.getFieldLabel() + " time") : (startAtTicketConfig.getFieldLabel() + " time is equal to current time"));
                        errorMessage = errorMessage + " minimum 1 minutes difference required";
                        primaryErrorTxtView.setText(errorMessage);
                    }
                }
            }
        } else {
            Log.i(TAG, "onTimeSet: endAt date and time value >> " +
                    CommonUtils.getTimeAndDateFromSeconds(calendar.getTime().getTime()));

            Date endAtCalculationDate = new Date(calendar.getTimeInMillis());

            // No start to compare against: errors are cleared, the end is stored, and the return
            // skips the duration update below.
            if (CommonUtils.checkIsEmpty(startAtMilliSeconds)) {
                Log.i(TAG, "onTimeSet: startAt time is value empty : endAtMillis >> " + calendar.getTimeInMillis());
                isEndAtValidField = true;
                secondaryErrorTxtView.setVisibility(GONE);
                isStartAtValidField = true;
                primaryErrorTxtView.setVisibility(GONE);
                secondaryTimeTxtView.setText(CommonUtils.getTimeFromMillisInDeviceZone(calendar.getTime().getTime()));

                endAtMilliSeconds = endAtCalculationDate.getTime();
                endAtInMilliSeconds = CommonUtils.getCurrentTimeToUTCMilliSec(calendar.getTimeInMillis());
                Log.i(TAG, "initialiseCalendarTime: format 2>> " + CommonUtils.getDateAndTimeFromSeconds(endAtInMilliSeconds / 1000));
                return;
            } else {
                Date startAtCalculationDate = new Date(startAtMilliSeconds);
                Log.i(TAG, "onTimeSet: startAt calculation >> " + CommonUtils.getTimeAndDateFromSeconds(startAtCalculationDate.getTime()));
                Log.i(TAG, "onTimeSet: endAt calculation >> " + CommonUtils.getTimeAndDateFromSeconds(endAtCalculationDate.getTime()));
                // Strictly before is an error; an end equal to the start reaches the zero-minute
                // check below.
                if (endAtCalculationDate.before(startAtCalculationDate)) {
                    Log.i(TAG, "onTimeSet: endAt before startAt..");
                    isEndAtValidField = false;
                    secondaryErrorTxtView.setVisibility(VISIBLE);
                    String errorMessage = "* " + (isStartAtEnabled ? (endAtTicketConfig.getFieldLabel() + " time should be greater than " + startAtTicketConfig.getFieldLabel() + " time") :
                            (endAtTicketConfig.getFieldLabel() + " time should be greater than current time"));
                    secondaryErrorTxtView.setText(errorMessage);
                } else {
                    Log.i(TAG, "onTimeSet: endAt after startAt..");
                    isEndAtValidField = true;
                    secondaryErrorTxtView.setVisibility(GONE);
                    isStartAtValidField = true;
                    primaryErrorTxtView.setVisibility(GONE);
                }
                // As on the start side, the end is stored and shown even when flagged invalid.
                secondaryTimeTxtView.setText(CommonUtils.getTimeFromMillisInDeviceZone(calendar.getTimeInMillis()));

                endAtMilliSeconds = endAtCalculationDate.getTime();
                endAtInMilliSeconds = CommonUtils.getCurrentTimeToUTCMilliSec(calendar.getTimeInMillis());
                Log.i(TAG, "initialiseCalendarTime: format 2 >> " + CommonUtils.getDateAndTimeFromSeconds(endAtInMilliSeconds / 1000));
                // Same calculation as the start branch; an end of 11:40 against a start of 11:10
                // gives 30 minutes.
                differenceMilliSeconds = endAtCalculationDate.getTime() - startAtCalculationDate.getTime();
                overAllMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceMilliSeconds);
                Log.i(TAG, "initialiseCalendarTime: set startAt different minutes >> " + differenceMilliSeconds + " , overAllMinutes >> " + overAllMinutes);
                // Runs only when the order check passed, keeping the earlier "should be greater"
                // message intact.
                if (isEndAtValidField) {
                    if (overAllMinutes <= 0) {
                        isEndAtValidField = false;
                        secondaryErrorTxtView.setVisibility(VISIBLE);
                        String errorMessage = "* " + (isStartAtEnabled ? (endAtTicketConfig.getFieldLabel() + " time is equal to " + startAtTicketConfig.getFieldLabel() + " time") :
                                (endAtTicketConfig.getFieldLabel() + " time is equal to current time"));
                        errorMessage = errorMessage + " minimum 1 minutes difference required";
                        secondaryErrorTxtView.setText(errorMessage);
                    }
                }
            }
        }

        // The duration goes to both views and to timeInMinsValue; an invalid order yields a zero
        // or negative minute count passed to getHoursAndMinutes.
        timerEditText.setText(CommonUtils.getHoursAndMinutes((int) overAllMinutes));
        timerDataTxtView.setText(CommonUtils.getHoursAndMinutes((int) overAllMinutes));
        timeInMinsValue = CommonUtils.getHoursAndMinutes((int) overAllMinutes);
    }

    /**
     * In calendar-start mode (config 803) the picked minute is rounded up to the next multiple of
     * five before the timestamp is built; this applies to start and end picks alike because only
     * startAtTicketConfig is checked.
     */
    private void setTimeFieldValues(boolean isPrimaryRequest, int hoursOfDay, int minute) {
        Log.i(TAG, "setTimeFieldValues: hours >> " + hoursOfDay + " , minute >> " + minute);
        // interval calculation
        if (startAtTicketConfig != null && startAtTicketConfig.getFieldId().equals(803)) {
            // Padding to two digits makes charAt(1) the ones digit; minute 7 becomes "07", ones
            // digit 7.
            String minutesStr = String.valueOf(minute);
            if (minute < 10) {
                minutesStr = "0" + minute;
            }
            Log.i(TAG, "onTimeSet: minutes in String >> " + minutesStr);
            // 0 , 5 value based interval -> 00:20 , 00:25
            int minuteValue = 0;
            int min1Value = Integer.parseInt(String.valueOf(minutesStr.charAt(1)));
            if (min1Value == 0 || min1Value == 5) {
                Log.i(TAG, "initialiseViews: current minutes is '0' or '5'");
            } else if (min1Value > 5) {
                // For example minute 58 gives 10 - 8 = 2, so minute becomes 60, which the lenient
                // Calendar in initialiseCalendarTime rolls over to the next hour.
                minuteValue = 10 - min1Value;
                Log.i(TAG, "initialiseViews: current minutes greater then 5 : minutes >> " + minuteValue);
            } else {
                // For example minute 12 gives 5 - 2 = 3, so minute becomes 15.
                minuteValue = 5 - min1Value;
                Log.i(TAG, "initialiseViews: current minutes less then 5 : minutes >> " + minuteValue);
            }
            minute = minute + minuteValue;
            Log.i(TAG, "onTimeSet: interval minutes >> " + minute);
        }
        initialiseCalendarTime(isPrimaryRequest, hoursOfDay, minute);
    }

    /**
     * Returns the "dd-MM-yyyy" end date string, empty when nothing was seeded or picked.
     */
    @Override
    public String getEndAtDate() {
        return endAtDate;
    }

    /**
     * Returns the converted end value, null when nothing was seeded, picked or set.
     */
    @Override
    public Long getEndAtInMilliSeconds() {
        return endAtInMilliSeconds;
    }

    @Override
    public int getIntegerValue() {
        return 0;
    }

    @Override
    public String getStartAtDate() {
        return startAtDate;
    }

    /**
     * Returns the converted start value; after an invalid pick this still holds the rejected time,
     * so callers check isValidStartAt.
     */
    @Override
    public Long getStartAtInMilliSeconds() {
        return startAtInMilliSeconds;
    }

    /**
     * When start or end is required, returns the computed duration; otherwise returns the typed
     * text, or null when that text is empty.
     */
    @Override
    public String getTimeInMinutes() {
        if (isStartAtRequired || isEndAtRequired) {
            return timeInMinsValue;
        }
        if (timerEditText.getText() != null && !CommonUtils.checkIsEmpty(timerEditText.getText().toString())) {
            String timerValue = timerEditText.getText().toString();
            Log.i(TAG, "getTimerFieldValue: timer value >> " + timerValue);
            return timerValue;
        }
        return null;
    }

    /**
     * Returns the first non-empty of start date, end date and duration text, else null; after
     * seeding from a non-empty config list the start date is always set, so it wins.
     */
    @Override
    public String getValue() {
        return !CommonUtils.checkIsEmpty(startAtDate) ? startAtDate : !CommonUtils.checkIsEmpty(endAtDate) ? endAtDate
                : (!CommonUtils.checkIsEmpty(timeInMinsValue) ? timeInMinsValue : null);
    }

    /**
     * Reflects only the most recent time pick; date changes and the setters below leave it
     * unchanged.
     */
    @Override
    public boolean isValidEndAt() {
        return isEndAtValidField;
    }

    @Override
    public boolean isValidStartAt() {
        return isStartAtValidField;
    }

    /**
     * Empty input is ignored; only the date string and its text change, the millisecond fields
     * keep their earlier values.
     */
    @Override
    public void setEndAtDate(String endAtDate) {
        if (!CommonUtils.checkIsEmpty(endAtDate)) {
            Log.i(TAG, "setEndAtDate: endAt date not null : " + endAtDate);
            this.endAtDate = endAtDate;
            this.secondaryDateTxtView.setText(endAtDate);
        }
    }

    /**
     * Empty input is ignored; the given value becomes the one returned by the getter, and the
     * display value is derived by passing its seconds through CommonUtils.convertProfileTimezone,
     * as initialiseViews does.
     */
    @Override
    public void setEndAtInMilliSeconds(Long endAtInMilliSeconds) {
        if (!CommonUtils.checkIsEmpty(endAtInMilliSeconds)) {
            Log.i(TAG, "setEndAtInMilliSeconds: endAt Im MilliSeconds not null : " + endAtInMilliSeconds);
            this.endAtInMilliSeconds = endAtInMilliSeconds;
            this.endAtMilliSeconds = CommonUtils.convertProfileTimezone(endAtInMilliSeconds / 1000);
            this.secondaryTimeTxtView.setText(CommonUtils.getTimeFromMillisInProfileZone(endAtInMilliSeconds));
        }
    }

    @Override
    public void setValue(String value) {

    }

    /**
     * Same rule as setEndAtDate: empty input is ignored and the millisecond fields are untouched.
     */
    @Override
    public void setStartAtDate(String startAtDate) {
        if (!CommonUtils.checkIsEmpty(startAtDate)) {
            Log.i(TAG, "setStartAtDate: startAt date not null : " + startAtDate);
            this.startAtDate = startAtDate;
            this.primaryDateTxtView.setText(startAtDate);
        }
    }

    /**
     * Mirrors setEndAtInMilliSeconds for the start side, including the seconds conversion and the
     * profile-zone time text.
     */
    @Override
    public void setStartAtInMilliSeconds(Long startAtInMilliSeconds) {
        if (!CommonUtils.checkIsEmpty(startAtInMilliSeconds)) {
            Log.i(TAG, "setStartAtInMilliSeconds: startAt Im MilliSeconds not null : " + startAtInMilliSeconds);
            this.startAtInMilliSeconds = startAtInMilliSeconds;
            this.startAtMilliSeconds = CommonUtils.convertProfileTimezone(startAtInMilliSeconds / 1000);
            this.primaryTimeTxtView.setText(CommonUtils.getTimeFromMillisInProfileZone(startAtInMilliSeconds));
        }
    }

    /**
     * Empty input is ignored; otherwise the value goes to both duration views and to
     * timeInMinsValue, so getTimeInMinutes returns it in either mode.
     */
    @Override
    public void setTimeInMinutes(String timerValue) {
        if (!CommonUtils.checkIsEmpty(timerValue)) {
            Log.i(TAG, "setTimeInMinutes: set timeInMins not null >> " + timerValue);
            timeInMinsValue = timerValue;
            this.timerEditText.setText(timerValue);
            this.timerDataTxtView.setText(timerValue);
        }
    }
    
    /**
     * Entry point for callers: storing the list before initialiseViews runs is what lets the field
     * ids decide which sections appear.
     */
    public void initialiseValues(Activity activity, List<SubmitTicketConfig> submitTicketConfigList) {
        Log.i(TAG, "initialiseValues: method called..");
        this.activity = activity;
        this.submitTicketConfigList = submitTicketConfigList;
        initialiseViews();
    }
}
