/*
 * Shows a time picker dialog whose minute wheel moves in five-minute steps. The wheel holds step
 * indexes rather than minutes. The constructor divides the start minute by the interval,
 * onAttachedToWindow relabels the internal minute picker, and onClick and updateTime convert
 * between index and minute while mMinuteStepped is true. If the internal minute picker cannot be
 * reached, the wheel is turned back to plain minutes and the flag is cleared, so those conversions
 * stop.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CustomTimePickerDialog extends TimePickerDialog {

    private static final String TAG = "CustomTimePickerDialog";
    /**
     * Minute step. With 5 there are 60 / 5 = 12 steps, indexes 0 to 11, labelled "00" to "55".
     */
    private static final int TIME_PICKER_INTERVAL = 5;

    /**
     * Set when the dialog attaches, either by id lookup or by the view-tree search. It stays null
     * before that, and onClick skips the listener while it is null.
     */
    private TimePicker mTimePicker;
    /**
     * Kept here because the superclass is given a null listener, so onClick is the only place the
     * chosen time is reported.
     */
    private final OnTimeSetListener mTimeSetListener;
    /**
     * True while the minute wheel holds step indexes. It is cleared once, when the fallback turns
     * the wheel back to real minutes.
     */
    private boolean mMinuteStepped = true;

    public CustomTimePickerDialog(Context context,
                                  OnTimeSetListener listener, int hourOfDay, int minute,
                                  boolean is24HourView, String titleName) {
        // The platform picker starts at the step index, so minute 37 becomes 37 / 5 = 7, shown
        // later as "35". Minutes between steps round down.
        super(context, 1, null, hourOfDay, minute / TIME_PICKER_INTERVAL,
                is24HourView);
        Log.i(TAG, "CustomTimePickerDialog: hoursOfDay >> " + hourOfDay + " , minutes >> " + minute);
        setTitle("Choose " + titleName);
        mTimeSetListener = listener;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Limit the internal minute picker to steps of TIME_PICKER_INTERVAL minutes
        try {
            // The picker and its minute wheel are found through the platform's internal resource
            // ids by reflection; on a lookup failure the wheel falls back to plain minutes.
            Class<?> classForID = Class.forName("com.android.internal.R$id");
            Field timePickerField = classForID.getField("timePicker");
            mTimePicker = this.findViewById(timePickerField.getInt(null));

            Field fields = classForID.getField("minute");
            NumberPicker minutePicker = mTimePicker
                    .findViewById(fields.getInt(null));
            minutePicker.setMinValue(0);
            // For an interval of 5 the range is 0 to 11, one value per step.
            minutePicker.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
            List<String> displayedValues = new ArrayList<>();
            // One label per step: index 0 is "00", index 1 is "05", and index 11 is "55".
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }

            minutePicker.setDisplayedValues(displayedValues
                    .toArray(new String[displayedValues.size()]));
        } catch (Exception e) {
            e.printStackTrace();
            // The picker may already be set if the failure came at the minute lookup. Otherwise
            // the decor view is searched for it.
            if (mTimePicker == null) {
                mTimePicker = findTimePicker(getWindow().getDecorView());
            }
            // Turns the stored index into a real minute, such as 7 into 35, and does so only once
            // because the flag is then cleared. Later reads and writes then use plain minutes.
            if (mMinuteStepped && mTimePicker != null) {
                mTimePicker.setCurrentMinute(mTimePicker.getCurrentMinute() * TIME_PICKER_INTERVAL);
                mMinuteStepped = false;
            }
        }

    }

    /**
     * Depth-first search of the view tree that returns the first TimePicker met, or null if there
     * is none.
     */
    private static TimePicker findTimePicker(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TimePicker found = findTimePicker(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                cancel();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // While stepped, the index is multiplied back, so index 7 is reported as minute
                // 35.
                if (mTimeSetListener != null && mTimePicker != null) {
                    mTimeSetListener.onTimeSet(mTimePicker,
                            mTimePicker.getCurrentHour(), mTimePicker
                                    .getCurrentMinute() * (mMinuteStepped ? TIME_PICKER_INTERVAL : 1));
                }
                break;
        }
    }

    @Override
    public void updateTime(int hourOfDay, int minuteOfHour) {
        Log.i(TAG, "updateTime: hoursOfDay >> " + hourOfDay + " , minuteOfHour >> " + minuteOfHour);
        mTimePicker.setCurrentHour(hourOfDay);
        // While stepped, 35 selects index 7, and 37 also lands on 7 because the division rounds
        // down.
        mTimePicker.setCurrentMinute(minuteOfHour / (mMinuteStepped ? TIME_PICKER_INTERVAL : 1));
    }
}
