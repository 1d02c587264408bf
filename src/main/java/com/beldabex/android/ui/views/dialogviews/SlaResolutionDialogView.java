/*
 * A dialog that lets the user pick a resolution date and time and, on Update, passes a millisecond
 * value to a SlaResolutionTimeListener. It keeps two values: slaResolutionTime is the moment shown
 * in the views and used to preset the pickers, and slaResolutionInTimeMS is the value handed to
 * the listener. initialiseViews fills both, either from the constructor argument or from the
 * current time, and only then attaches the click handlers. Picking a date writes dd-MM-yyyy text
 * into slaResolutionDate and opens the time picker. The time picker's callback joins that text
 * with the chosen hour and minute and recomputes both values.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.interfaces.SlaResolutionTimeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SlaResolutionDialogView extends DialogFragment {

    private static final String TAG ="SlaResolutionDialogView";

    // Values used to preset the date and time pickers
    private int mYear, mMonth, mDay,mHour,mMinute;
    /**
     * Holds the text of the date view in the form dd-MM-yyyy. The time callback splits it on '-'
     * and reads day, month and year in that order, so the format and separator must not change.
     */
    private String slaResolutionDate ="";

    // Selected date and time in milliseconds, as shown in the views
    private Long slaResolutionTime = null;

    // Updating slaResolution date and time in MS
    private Long slaResolutionInTimeMS = null;


    private View rootView;
    private TextView slaDateTxtView;
    private ImageView slaDateImgView;
    private TextView slaTimeTxtView;
    private TextView updateTxtView;
    private TextView cancelTxtView;
    private SlaResolutionTimeListener slaResolutionTimeListener;


    /**
     * Used by the fragment manager when it re-creates the dialog: it starts from the current time
     * and, with no listener, Update only closes it.
     */
    public SlaResolutionDialogView() {
    }

    /**
     * A null slaResolutionInTimeMS means no existing value, and the view then starts from the
     * current time.
     */
    public SlaResolutionDialogView(Long slaResolutionInTimeMS, SlaResolutionTimeListener slaResolutionTimeListener) {
        Log.i(TAG, "SlaResolutionDialogView: slaResolutionMS >> "+ slaResolutionInTimeMS);

        // Stored as given. Update passes it back unchanged unless a time is picked in the time
        // dialog.
        this.slaResolutionInTimeMS = slaResolutionInTimeMS;

        this.slaResolutionTimeListener = slaResolutionTimeListener;

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_view_sla_resolution, container, false);


        // rootView must already be assigned, because initialiseViews finds every child view
        // through it.
        initialiseViews();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.setCancelable(true);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The width is the screen width divided by 1.2, about 83%. On a 1080 px wide display
            // that gives 900 px, and the height wraps the content.
            int width = (int) (CommonUtils.getDisplayMetrics(getActivity()).widthPixels / 1.2);
            dialog.getWindow().setLayout(width, height);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.grey_outline_rounded_bg_white));
            wlp.gravity = Gravity.CENTER;
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
        }
    }

    private void onUpdateClicked(View view)
    {
        // We are not changing the value of slaResolutionInTimeMS we are using this velue we will update this
        //value whenever we set the time
        if (slaResolutionTimeListener != null)
            slaResolutionTimeListener.setSlaResolutionTime(slaResolutionInTimeMS);
        dismiss();
    }

    private void onCancelClicked(View view)
    {
        dismiss();
    }

    private void onDateTextClicked(View view)
    {
        fetchDateDialog();
    }

    /**
     * The date icon and the date text open the same picker.
     */
    private void onDateImageClicked(View view)
    {
        fetchDateDialog();
    }
    private void onTimeTextClicked(View view)
    {
        fetchTimeDialog();
    }


    private void fetchDateDialog()
    {
        // slaResolutionTime is never null here, because initialiseViews sets it in both of its
        // branches before any click listener is attached.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(slaResolutionTime));


        mYear = c.get(Calendar.YEAR);
        // Calendar months start at 0, which is what DatePickerDialog expects. The +1 is applied
        // only when the chosen date is formatted.
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        Log.i("SlaResolutionDialogView", "onDateSet: date >> "+dayOfMonth+" , month >> "+monthOfYear + " +1 , year >> "+year);

                        // The picker reports January as 0, so the value is shifted to 1-based for
                        // the text. March arrives as 2 and is written as 03.
                        monthOfYear = monthOfYear + 1;

                        String date = dayOfMonth+"";
                        String month = monthOfYear+"";
                        String yr = year+"";

                        // Each part is padded to keep a fixed width. 5 March 2025 becomes
                        // 05-03-2025. Only single-digit years get a leading zero.
                        if(dayOfMonth < 10)
                            date = "0"+dayOfMonth;
                        if(monthOfYear < 10)
                            month = "0"+monthOfYear;
                        if(year < 10)
                            yr = "0"+year;
                        // Display Selected date in text box
                        slaDateTxtView.setText(date + "-" + month + "-" + yr);
                        slaResolutionDate =  slaDateTxtView.getText().toString();
                        // Choosing a date goes straight to the time picker. slaResolutionInTimeMS
                        // is updated only in the time callback, so closing that picker changes the
                        // date text but not the value sent on Update.
                        fetchTimeDialog();
                    }
                }, mYear, mMonth, mDay);

        // With an existing value, the earliest selectable day is the day of the shown time, and
        // after a pick that is the last picked moment. Without one, it is now minus one second, so
        // today stays selectable.
        if(slaResolutionInTimeMS != null){
            datePickerDialog.getDatePicker().setMinDate(slaResolutionTime);
        }else{
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }


        datePickerDialog.show();

    }


    /**
     * Presets the picker to the hour and minute of slaResolutionTime. The final false argument at
     * the constructor call selects a 12-hour clock.
     */
    private void fetchTimeDialog()
    {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(slaResolutionTime));

        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        Log.i(TAG, "fetchTimeDialog: @1 mHours >> "+mHour+" , mMinutes >> "+mMinute);


        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hours,
                                          int minute) {

                        Log.i(TAG, "onTimeSet: hours >> "+hours+" , minute >> "+minute);

                       // Starts from the current time. Year, month, day, hour, minute and second
                       // are then overwritten, but the current milliseconds carry over into dt.
                       Calendar calendar = Calendar.getInstance();

                            Log.i(TAG, "onTimeSet: endAt date is not null : endAt >> "+slaResolutionDate);

                                // Assumes dd-MM-yyyy text. Other text makes the split or
                                // Integer.parseInt fail.
                                String[] dates = slaResolutionDate.split("-");

                                Log.i(TAG, "onTimeSet: dates length >> "+dates.length);

                                int day, month, year;

                                day = Integer.parseInt(dates[0]);
                                month = Integer.parseInt(dates[1]);
                                year = Integer.parseInt(dates[2]);

                                Log.i(TAG, "onTimeSet: endAt date >> "+day+" , month >> "+month+" , year >> "+year);

                                // The month is made 0-based again. "05-03-2025" with 14:30 gives 5
                                // March 2025, 14:30:00 in the device's zone.
                                calendar.set(year, (month - 1), day, hours, minute, 0);

                                Date date = new Date(calendar.getTimeInMillis());

                            // No locale is passed, so the default one is used. 14:30 shows as
                            // 02:30 PM.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");

                            slaTimeTxtView.setText(dateFormat.format(date.getTime()));

                            SimpleDateFormat formatter = new SimpleDateFormat("dd MM yyyy , hh:mm a", Locale.getDefault());

                            Date dt = new Date(calendar.getTimeInMillis());

                            Log.i(TAG, "onTimeSet: sla time >> "+dt.getTime());

                            // Gives text such as "05 03 2025 , 02:30 PM" for the device-local
                            // moment in dt.
                            String date_time = formatter.format(dt);

                            Log.i(TAG, "onTimeSet: date and time >> "+date_time);

                            // Reads the local wall-clock text as UTC, then shifts by the profile offset
                            SimpleDateFormat formatter2 = new SimpleDateFormat("dd MM yyyy , hh:mm a",Locale.getDefault());
                            formatter2.setTimeZone(TimeZone.getTimeZone("UTC"));

                            try {

                                // The profile offset is in seconds and is converted to
                                // milliseconds. An offset of 19800 s becomes 19,800,000 ms.
                                long offSetTime = TimeUnit.SECONDS.toMillis(BeldabexCore.getUserProfile().getTimezoneOfset());
                                Log.i(TAG, "onTimeSet: offSetTime >> " + offSetTime);

                                Date date2 = formatter2.parse(date_time);

                                 // The chosen wall-clock time is treated as a time in the
                                 // profile's zone. "05 03 2025 , 02:30 PM" read as UTC is 14:30
                                 // UTC. Subtracting 5 h 30 m gives 09:00 UTC, and the device's own
                                 // zone has no effect.
                                 slaResolutionInTimeMS = date2.getTime() - offSetTime;

                                Log.i(TAG, "onTimeSet: sla time @1 >> "+slaResolutionInTimeMS);
                                Log.i(TAG, "onTimeSet: calendar value @1 >> "+CommonUtils.getDateAndTimeFromSeconds(slaResolutionInTimeMS /1000));




                            } catch (ParseException e) {
                                // If parsing fails, slaResolutionInTimeMS keeps its earlier value.
                                // The time text and slaResolutionTime below are still updated.
                                e.printStackTrace();
                            }


                                 // Saves the device-local moment with its leftover milliseconds.
                                 // The next date or time picker opens at this moment, and the date
                                 // picker uses its day as the minimum.
                                 slaResolutionTime = dt.getTime();

                        }
                }, mHour, mMinute, false);
        timePickerDialog.show();

    }

    private void initialiseViews()
    {
        Log.i(TAG, "initialiseViews: sla resolution dialog view called..");

        slaDateTxtView = rootView.findViewById(R.id.sla_resolution_dialog_resolution_date_txt_view);
        slaDateImgView = rootView.findViewById(R.id.sla_resolution_dialog_resolution_img_view);
        slaTimeTxtView = rootView.findViewById(R.id.sla_resolution_dialog_resolution_time_txt_view);
        updateTxtView =  rootView.findViewById(R.id.sla_resolution_dialog_resolution_update_txt_view);
        cancelTxtView = rootView.findViewById(R.id.sla_resolution_dialog_resolution_cancel_txt_view);


         // The stored UTC millis go to getLocaleTime as seconds, and then the device's offset at
         // that time, daylight saving included, is subtracted to get the display value.
         if(slaResolutionInTimeMS != null){
            Log.i(TAG, "initialiseViews: sla resolution time value is not null..");

             slaResolutionTime = CommonUtils.getLocaleTime(slaResolutionInTimeMS / 1000);

             int offsetFromUtc = java.util.TimeZone.getDefault().getOffset(slaResolutionTime);

             slaResolutionTime = slaResolutionTime - offsetFromUtc;


            Date dt = new Date(slaResolutionTime);

             SimpleDateFormat formatter3 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

            // Uses the same dd-MM-yyyy pattern that the time callback splits.
            slaDateTxtView.setText(formatter3.format(dt.getTime()));

            slaResolutionDate =  slaDateTxtView.getText().toString();


            formatter3 = new SimpleDateFormat("hh:mm a",Locale.getDefault());

            slaTimeTxtView.setText(formatter3.format(dt.getTime()));

        }else{
             Log.i(TAG, "initialiseViews: sla resolution time value is null..");

            // This date is for the view, but using profile timezone
             Date dt = new Date(CommonUtils.convertProfileTimezone(new Date().getTime() / 1000));

             // Fills slaResolutionInTimeMS so that pressing Update without picking anything still
             // sends a value, namely the one from getCurrentTimeToUTCMilliSec for the profile-zone
             // time now.
             slaResolutionInTimeMS = CommonUtils.getCurrentTimeToUTCMilliSec(dt.getTime());

             slaResolutionTime = dt.getTime();

             // Formatted from slaResolutionTime, the same source as the time text, so the date and
             // time views agree.
             slaResolutionDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(slaResolutionTime);

             slaDateTxtView.setText(slaResolutionDate);

            SimpleDateFormat formatter3 = new SimpleDateFormat("hh:mm a",Locale.getDefault());

            slaTimeTxtView.setText(formatter3.format(slaResolutionTime));

        }

        // The listeners are attached only after both values are set, so the pickers never read an
        // unset slaResolutionTime.
        updateTxtView.setOnClickListener(this::onUpdateClicked);
        cancelTxtView.setOnClickListener(this::onCancelClicked);
        slaDateTxtView.setOnClickListener(this::onDateTextClicked);
        slaDateImgView.setOnClickListener(this::onDateImageClicked);
        slaTimeTxtView.setOnClickListener(this::onTimeTextClicked);



    }

    /**
     * Formats the instant as UTC wall-clock text, then parses that text in the device's default
     * zone. The result is the input shifted back by the device offset. At UTC+2, 12:00 local
     * (10:00 UTC) becomes text "10:00", which is parsed as 10:00 local, or 08:00 UTC. Milliseconds
     * are dropped by the second-level pattern. On any exception the input is returned unchanged.
     */
    public static long localToUTC(long date) {

        long utcInMilliseconds=date;

        try {
            SimpleDateFormat inDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            Date myDate = new Date(date);
            inDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String toUtcFormat = inDateFormat.format(myDate);
            System.out.println("Local Millis * " + date + "  ---UTC time  " + toUtcFormat);

            SimpleDateFormat outDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            myDate = outDateFormat.parse(toUtcFormat);
            System.out.println("UTC Millis * " + myDate.getTime() + " ------  "+ outDateFormat.format(myDate));

            utcInMilliseconds = myDate.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return utcInMilliseconds;
    }

    /**
     * Adds the device's offset at utcTime, including daylight saving, then normalises the value
     * through android.text.format.Time. At UTC+1 the input moves forward by 3,600,000 ms. On any
     * exception the input is returned unchanged.
     */
    public static long  utcToLocal(long utcTime) {

        long localTimeMilli = utcTime;

        try {
            Time myTime = new Time();
            long gmtOffset = TimeZone.getDefault().getOffset(utcTime);
            myTime.set(utcTime+gmtOffset);
            // Passing true makes toMillis ignore the daylight-saving flag stored in the Time
            // object.
            localTimeMilli = myTime.toMillis(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return localTimeMilli;
    }


}
