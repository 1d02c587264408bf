/*
 * Edits a five-part cron schedule (minute, hour, day of month, month, day of week) as five lists
 * of numeric options, one per field. After initialiseCronFields inflates the layout into the
 * parent's container, tapping a field stores its id in currentFieldId and opens a multi-select
 * dialog. The dialog's answer arrives in setSpinnerOptionsList, which replaces that field's list
 * and redraws one chip that sums it up as ranges, with weekdays and months shown as three-letter
 * names. getValue turns the lists back into a cron string, writing "*" for an empty list, and
 * setValue parses single values, a-b ranges and /steps back into the lists. A type selector hides
 * rows from month down to hours and resets every field, and each reset of minutes puts back a
 * single 00 option.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.dialogviews.MultiSelectOptnDialogView;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own click listener for every field view and as the listener handed to each dialog it
 * opens, so dialog results come back into this instance and its shared field state.
 */
public class CustomCronView extends LinearLayout implements DynamicField, View.OnClickListener, MultiOptnSpinnerListener, SelectedItemsListener {

    private static final String TAG = "CustomCronView";

    /**
     * Used only to show the dialogs; it is null until initialiseCronFields runs.
     */
    private FragmentManager fragmentManager;

    /**
     * Used to inflate the layout and to tint the arrow drawables.
     */
    private Activity activity;

    /**
     * Searched for the container that receives the inflated layout, so it must hold a view with id
     * custom_cron_field_view_custom_cron_view.
     */
    private View parentView;

    /**
     * Row layouts that setSelectedItemsValue shows or hides by schedule type; colonLayout is
     * hidden together with the hours row.
     */
    private LinearLayout monthOptnLayout, dateOptnLayout, weekDaysOptnLayout, hoursOptnLayout, minutesOptnLayout, colonLayout;

    /**
     * Callers clear each group before every redraw, so a group holds one summary chip at most.
     */
    private ChipGroup monthChipGroup, dateChipGroup, weekDaysChipGroup, hoursChipGroup, minutesChipGroup;

    /**
     * The DataTxtView views are placeholders shown while a field has no chip; minutesLabelTxtView
     * reads "At" only for type 5.
     */
    private TextView minutesLabelTxtView, monthDataTxtView, dateDataTxtView, weekDaysDataTxtView, hoursDataTxtView, minutesDataTxtView, optionTypeTxtView;

    /**
     * The arrow, text and chip-group views of a field all open the same dialog; each per-field
     * clear icon resets its own field, and clearImgView resets all of them.
     */
    private ImageView clearImgView, monthImgView, dateImgView, weekDaysImgView, hoursImgView, minutesImgView, monthClearImgView,
            dateClearImgView, weekDaysClearImgView, hoursClearImgView, minutesClearImgView, optionTypeImgView;

    /**
     * Shown during the 500 ms delay before a full reset.
     */
    private ProgressBar progressBar;

    /**
     * Keys that route parsed values through getFieldBounds and generateCronFieldOption.
     */
    private static final String FIELD_MONTH = "MONTH", FIELD_DATE = "DATE", FIELD_WEEKDAYS = "WEEKDAYS", FIELD_HOURS = "HOURS", FIELD_MINUTES = "MINUTES";

    /**
     * currentFieldId tells which field a dialog result belongs to: 45 month, 46 weekdays, 47 date,
     * 48 hours, 49 minutes. It starts at -1 and becomes 49 during setup, because
     * initialiseMinutesFields sets it. optionTypeId holds the type picked in the type selector, 1
     * to 5.
     */
    private int currentFieldId = -1, optionTypeId = 0;

    /**
     * Compared by text in setSelectedItemsValue, so that picking the current type again does
     * nothing; initialiseViews sets it to "Year" straight away.
     */
    private String optionTypeValue = "Value";

    /**
     * One list per cron field, where each option's id is the cron number. getValue reads only
     * these lists, and every chip is drawn from them.
     */
    private List<CustomOptions> monthOptionsList = new ArrayList<>(), dateOptionsList = new ArrayList<>(), weekDaysOptionsList = new ArrayList<>(),
            hoursOptionsList = new ArrayList<>(), minutesOptionsList = new ArrayList<>();

    /**
     * No constructor builds any views. initialiseCronFields must run before any other method,
     * since every view field stays null until then and setValue, onClick and the field setters all
     * use them.
     */
    public CustomCronView(Context context) {
        super(context);
        Log.i(TAG, "CustomCronView #1: constructor method..");
    }

    public CustomCronView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "CustomCronView #2: constructor method..");
    }

    public CustomCronView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i(TAG, "CustomCronView #3: constructor method..");
    }

    /**
     * Stores the three collaborators before initialiseViews, which needs activity to inflate and
     * parentView to find the container. Calling it a second time inflates another copy of the
     * layout and adds it to the container.
     */
    public void initialiseCronFields(Activity activity, FragmentManager fragmentManager, View parentView) {
        this.activity = activity;
        this.parentView = parentView;
        this.fragmentManager = fragmentManager;

        Log.i(TAG, "initialiseCronFields: method called..");

        initialiseViews();
    }

    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        // Inflated with attachToRoot false, so the tree does not belong to this view until it is
        // added to the container at the end.
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_cron_view, this, false);
        colonLayout = view.findViewById(R.id.custom_cron_view_hours_minutes_colon_layout);
        clearImgView = view.findViewById(R.id.custom_cron_view_clear_img_view);
        optionTypeImgView = view.findViewById(R.id.custom_cron_view_options_type_data_arrow_img_view);
        optionTypeTxtView = view.findViewById(R.id.custom_cron_view_options_type_data_txt_view);

        monthOptnLayout = view.findViewById(R.id.custom_cron_view_month_layout);
        monthDataTxtView = view.findViewById(R.id.custom_cron_view_month_data_txt_view);
        monthImgView = view.findViewById(R.id.custom_cron_view_month_data_arrow_img_view);
        monthClearImgView = view.findViewById(R.id.custom_cron_view_month_data_clear_img_view);
        monthChipGroup = view.findViewById(R.id.custom_cron_view_month_data_chip_group);

        dateOptnLayout = view.findViewById(R.id.custom_cron_view_date_layout);
        dateDataTxtView = view.findViewById(R.id.custom_cron_view_date_data_txt_view);
        dateImgView = view.findViewById(R.id.custom_cron_view_date_data_arrow_img_view);
        dateClearImgView = view.findViewById(R.id.custom_cron_view_date_data_clear_img_view);
        dateChipGroup = view.findViewById(R.id.custom_cron_view_date_data_chip_group);

        weekDaysOptnLayout = view.findViewById(R.id.custom_cron_view_weekdays_layout);
        weekDaysDataTxtView = view.findViewById(R.id.custom_cron_view_weekdays_data_txt_view);
        weekDaysImgView = view.findViewById(R.id.custom_cron_view_weekdays_data_arrow_img_view);
        weekDaysClearImgView = view.findViewById(R.id.custom_cron_view_weekdays_data_clear_img_view);
        weekDaysChipGroup = view.findViewById(R.id.custom_cron_view_weekdays_data_chip_group);

        hoursOptnLayout = view.findViewById(R.id.custom_cron_view_hours_layout);
        hoursDataTxtView = view.findViewById(R.id.custom_cron_view_hours_data_txt_view);
        hoursImgView = view.findViewById(R.id.custom_cron_view_hours_data_arrow_img_view);
        hoursClearImgView = view.findViewById(R.id.custom_cron_view_hours_data_clear_img_view);
        hoursChipGroup = view.findViewById(R.id.custom_cron_view_hours_data_chip_group);

        minutesOptnLayout = view.findViewById(R.id.custom_cron_view_minutes_layout);
        minutesLabelTxtView = view.findViewById(R.id.custom_cron_view_minutes_label_txt_view);
        minutesDataTxtView = view.findViewById(R.id.custom_cron_view_minutes_data_txt_view);
        minutesImgView = view.findViewById(R.id.custom_cron_view_minutes_data_arrow_img_view);
        minutesClearImgView = view.findViewById(R.id.custom_cron_view_minutes_data_clear_img_view);
        minutesChipGroup = view.findViewById(R.id.custom_cron_view_minutes_data_chip_group);

        progressBar = view.findViewById(R.id.custom_cron_view_progress_bar);

        // Every view registered here reaches onClick, which tells them apart by reference; a tap
        // on a chip group counts as a tap on its field.
        clearImgView.setOnClickListener(this);
        optionTypeImgView.setOnClickListener(this);
        optionTypeTxtView.setOnClickListener(this);
        monthImgView.setOnClickListener(this);
        monthChipGroup.setOnClickListener(this);
        monthDataTxtView.setOnClickListener(this);
        dateImgView.setOnClickListener(this);
        dateChipGroup.setOnClickListener(this);
        dateDataTxtView.setOnClickListener(this);
        weekDaysImgView.setOnClickListener(this);
        weekDaysChipGroup.setOnClickListener(this);
        weekDaysDataTxtView.setOnClickListener(this);
        hoursImgView.setOnClickListener(this);
        hoursChipGroup.setOnClickListener(this);
        hoursDataTxtView.setOnClickListener(this);
        minutesImgView.setOnClickListener(this);
        minutesChipGroup.setOnClickListener(this);
        minutesDataTxtView.setOnClickListener(this);

        // Starts on type 1, where all five rows show. Because optionTypeValue is set here, a later
        // pick of "Year" in the selector is ignored.
        optionTypeValue = "Year";
        optionTypeId = 1;
        optionTypeTxtView.setText(optionTypeValue);
        // Each clear icon resets only its own field; for minutes that means going back to the 00
        // default, not to empty.
        monthClearImgView.setOnClickListener(view1 -> clearMonthField(view1));
        dateClearImgView.setOnClickListener(view1 -> clearDateField(view1));
        weekDaysClearImgView.setOnClickListener(view1 -> clearWeekDaysField(view1));
        hoursClearImgView.setOnClickListener(view1 -> clearHoursField(view1));
        minutesClearImgView.setOnClickListener(view1 -> clearMinutesField(view1));

        // Draws the default 00 minutes chip before the layout is attached, and leaves
        // currentFieldId at 49.
        initialiseMinutesFields();

        // The view found under this id is typed as CustomCronView. If parentView lacks that id,
        // addView throws a NullPointerException.
        CustomCronView container = parentView.findViewById(R.id.custom_cron_field_view_custom_cron_view);
        container.addView(view);
    }

    /**
     * The clicked view is not used; clearing the field is the same as setting it up fresh.
     */
    private void clearMonthField(View view) {
        initialiseMonthFields();
    }

    /**
     * Puts the month field in its empty state: no chip, placeholder showing, empty list, which
     * getValue writes as "*".
     */
    private void initialiseMonthFields() {
        Log.i(TAG, "initialiseMonthFields: month fieldInitialing..");
        monthChipGroup.removeAllViews();
        monthChipGroup.setVisibility(View.GONE);
        monthDataTxtView.setVisibility(View.VISIBLE);
        // clear() empties the old list object itself, so anything still holding that reference,
        // such as a dialog given it in onClick, sees it empty. The fresh list then stands apart
        // from it.
        monthOptionsList.clear();
        monthOptionsList = new ArrayList<>();
    }

    private void clearDateField(View view) {
        initialiseDateFields();
    }

    /**
     * Same empty reset as initialiseMonthFields, for the day-of-month field.
     */
    private void initialiseDateFields() {
        Log.i(TAG, "initialiseDateFields: date fieldInitialing..");
        dateChipGroup.removeAllViews();
        dateChipGroup.setVisibility(View.GONE);
        dateDataTxtView.setVisibility(View.VISIBLE);
        dateOptionsList.clear();
        dateOptionsList = new ArrayList<>();
    }

    private void clearWeekDaysField(View view) {
        initialiseWeekDaysFields();
    }

    /**
     * Same empty reset, for the weekdays field.
     */
    private void initialiseWeekDaysFields() {
        Log.i(TAG, "initialiseWeekDaysFields: weekdays fieldInitialing..");
        weekDaysChipGroup.removeAllViews();
        weekDaysChipGroup.setVisibility(View.GONE);
        weekDaysDataTxtView.setVisibility(View.VISIBLE);
        weekDaysOptionsList.clear();
        weekDaysOptionsList = new ArrayList<>();
    }

    private void clearHoursField(View view) {
        initialiseHoursFields();
    }

    /**
     * Same empty reset, for the hours field.
     */
    private void initialiseHoursFields() {
        Log.i(TAG, "initialiseHoursFields: hours fieldInitialing..");
        hoursChipGroup.removeAllViews();
        hoursChipGroup.setVisibility(View.GONE);
        hoursDataTxtView.setVisibility(View.VISIBLE);
        hoursOptionsList.clear();
        hoursOptionsList = new ArrayList<>();
    }

    private void clearMinutesField(View view) {
        initialiseMinutesFields();
    }

    /**
     * Unlike the other fields, minutes resets to one option with id 0 and title "00", shown as a
     * chip, so getValue yields "0" for minutes rather than "*".
     */
    private void initialiseMinutesFields() {
        Log.i(TAG, "initialiseMinutesFields: minutes fieldInitialing..");
        minutesChipGroup.removeAllViews();
        minutesChipGroup.setVisibility(View.VISIBLE);
        minutesDataTxtView.setVisibility(View.GONE);
        minutesOptionsList.clear();
        minutesOptionsList = new ArrayList<>();
        minutesOptionsList.add(new CustomOptions("00", "00", 0, true));
        // Set so that setMinutesFieldValue tags the chip with the minutes id. It also makes
        // minutes the target of any later setSpinnerOptionsList until another field is tapped.
        currentFieldId = 49;
        setMinutesFieldValue();
    }

    /**
     * Joins the fields in standard cron order: minute, hour, day of month, month, day of week. For
     * example, minutes [0], hours [9] and weekdays [1,2,3,4,5], with the other fields empty, give
     * "0 9 * * 1-5".
     */
    @Override
    public String getValue() {

        String monthValue = getFieldsCronValue(monthOptionsList, "Month");
        String dateValue = getFieldsCronValue(dateOptionsList, "Date");
        String weekDaysValue = getFieldsCronValue(weekDaysOptionsList, "Week Days");
        String hoursValue = getFieldsCronValue(hoursOptionsList, "Hours");
        String minuteValue = getFieldsCronValue(minutesOptionsList, "Minutes");

        Log.i(TAG, "getValue: cron values >> " + minuteValue + " , hours >> " + hoursValue + " , weekDays >> " + weekDaysValue
                + " , dateValue >> " + dateValue + " , monthValue >> " + monthValue);

        String cronString = minuteValue + " " + hoursValue + " " + dateValue + " " + monthValue + " " + weekDaysValue;

        Log.i(TAG, "getValue: cron String >> " + cronString);

        return cronString;
    }

    /**
     * Compresses the option ids through sequenceNumString, in list order; runs merge into ranges
     * only when the ids ascend. Each setXFieldValue method sorts its list in place before drawing,
     * so lists filled by setValue or setSpinnerOptionsList arrive sorted. For example, ids
     * [1,2,3,7] give "1-3,7", and a null or empty list gives "*".
     */
    private String getFieldsCronValue(List<CustomOptions> optionsList, String optionLabel) {
        Log.i(TAG, "getFieldsCronValue: optionLabel >> " + optionLabel);
        String cronValue;
        if (optionsList != null && optionsList.size() > 0) {
            Log.i(TAG, "getFieldsCronValue: options list is not null : size >> " + optionsList.size());
            List<Integer> optionIdList = new ArrayList<>();
            for (CustomOptions customOptions : optionsList) {
                optionIdList.add(customOptions.getOptionId());
            }
            cronValue = sequenceNumString(optionIdList);
        } else {
            Log.i(TAG, "getFieldsCronValue: options list is null..");
            // an empty field matches every value
            cronValue = "*";
        }
        Log.i(TAG, "getFieldsCronValue: cron value >> " + cronValue);
        return cronValue;
    }

    /**
     * Always returns 0; this view gives its value only as the cron text from getValue.
     */
    @Override
    public int getIntegerValue() {
        return 0;
    }

    /**
     * Returns null rather than any of the five option lists.
     */
    @Override
    public List<CustomOptions> getSpinnerOptionsList() {
        return null;
    }

    /**
     * Parses a cron string back into the five option lists and redraws the chips. All lists are
     * emptied first because generateCronFieldOption only appends. Only input of exactly five
     * space-separated parts is parsed. Null or empty input resets every field to its default; any
     * other input leaves every list empty while the chips already on screen stay as they were.
     */
    @Override
    public void setValue(String cronValue) {
        Log.i(TAG, "setValue: cron field value >> " + cronValue);
        // Each list is emptied in place and then replaced, as in the initialise methods, so
        // references handed out earlier stop following this view.
        monthOptionsList.clear();;
        monthOptionsList = new ArrayList<>();

        hoursOptionsList.clear();
        hoursOptionsList = new ArrayList<>();

        minutesOptionsList.clear();
        minutesOptionsList = new ArrayList<>();

        weekDaysOptionsList.clear();
        weekDaysOptionsList = new ArrayList<>();

        dateOptionsList.clear();
        dateOptionsList = new ArrayList<>();

        if (!CommonUtils.checkIsEmpty(cronValue)) {
            Log.i(TAG, "setValue: cron field set value is not empty..");
            // Splits on single spaces. A doubled space gives an empty part and a count other than
            // five, so "0  9 * * *" is not parsed; split drops trailing empty parts, so trailing
            // spaces do no harm.
            String[] fieldSplitValue = cronValue.split(" ");
            Log.i(TAG, "setValue: corn field length >> " + fieldSplitValue.length);
            if (fieldSplitValue.length == 5) {

                String minutesValue = fieldSplitValue[0], hoursValue = fieldSplitValue[1],
                        dateValue = fieldSplitValue[2], monthValue = fieldSplitValue[3],
                        daysValue = fieldSplitValue[4];

                Log.i(TAG, "setValue: minutes value >> " + minutesValue + " , hours >> " + hoursValue + " , dateValue >> " + dateValue
                        + " , month >> " + monthValue + " , days >> " + daysValue);

                // All five parts are parsed into the lists before any chip is drawn. A malformed
                // part throws NumberFormatException from inside these calls and ends the method
                // with the lists partly filled.
                setCronFieldsValues(minutesValue, FIELD_MINUTES);

                setCronFieldsValues(hoursValue, FIELD_HOURS);

                setCronFieldsValues(dateValue, FIELD_DATE);

                setCronFieldsValues(monthValue, FIELD_MONTH);

                setCronFieldsValues(daysValue, FIELD_WEEKDAYS);

                // Chips are drawn for month, weekdays, date, hours and then minutes. A field whose
                // part was "*" is reset instead; for minutes that puts back the 00 default, so
                // after "* * * * *" getValue returns "0 * * * *".
                if (monthOptionsList != null && monthOptionsList.size() > 0) {
                    Log.i(TAG, "setValue: month options list is not null : size >> " + monthOptionsList.size());
                    monthChipGroup.removeAllViews();
                    setMonthFieldValues();
                } else {
                    Log.i(TAG, "setValue: month options list is null..");
                    initialiseMonthFields();
                }

                if (weekDaysOptionsList != null && weekDaysOptionsList.size() > 0) {
                    Log.i(TAG, "setValue: weekDays options list is not null : size >> " + weekDaysOptionsList.size());
                    weekDaysChipGroup.removeAllViews();
                    setWeekDaysFieldValue();
                } else {
                    Log.i(TAG, "setValue: weekDays options list is null..");
                    initialiseWeekDaysFields();
                }

                if (dateOptionsList != null && dateOptionsList.size() > 0) {
                    Log.i(TAG, "setValue: date options list is not null : size >> " + dateOptionsList.size());
                    dateChipGroup.removeAllViews();
                    setDateFieldValue();
                } else {
                    Log.i(TAG, "setValue: date options list is null..");
                    initialiseDateFields();
                }

                if (hoursOptionsList != null && hoursOptionsList.size() > 0) {
                    Log.i(TAG, "setValue: hours options list is not null : size >> " + hoursOptionsList.size());
                    hoursChipGroup.removeAllViews();
                    setHoursFieldValue();
                } else {
                    Log.i(TAG, "setValue: hours options list is null..");
                    initialiseHoursFields();
                }

                if (minutesOptionsList != null && minutesOptionsList.size() > 0) {
                    Log.i(TAG, "setValue: minutes options list is not null : size >> " + minutesOptionsList.size());
                    minutesChipGroup.removeAllViews();
                    setMinutesFieldValue();
                } else {
                    Log.i(TAG, "setValue: minutes options list is null..");
                    initialiseMinutesFields();
                }
            }
        } else {
            initialiseAllFields();
        }
    }

    /**
     * Expands one cron part into options that are appended to the named field's list. The part is
     * split on commas, and each piece is a step, a range or a single number; "*" adds nothing,
     * which leaves the list empty and so means every value. Pieces may overlap: "1-3,2" appends 1,
     * 2, 3, 2, and after sorting, sequenceNumString merges [1,2,2,3] back into "1-3".
     */
    private void setCronFieldsValues(String fieldValue, String fieldName) {
        Log.i(TAG, "setCronFieldsValues: fields value >> " + fieldValue + " , fieldName >> " + fieldName);
        // The single & evaluates both sides; fieldValue comes from split here, so it is never
        // null.
        if (!CommonUtils.checkIsEmpty(fieldValue) & !fieldValue.equals("*")) {
            Log.i(TAG, "setCronFieldsValues: passed field value is not empty..");
            String[] slashSplitArray = fieldValue.split(",");
            for (String slashSplit : slashSplitArray) {
                Log.i(TAG, "setCronFieldsValues: id value are >> " + slashSplit);
                // Step form "a-b/n", "a/n" or "*/n". A "*" before the slash stands for the field's
                // whole range, and a bare number runs to the field's highest value. For example,
                // "5-20/5" adds 5, 10, 15 and 20.
                if (slashSplit.contains("/")) {
                    Log.i(TAG, "setCronFieldsValues: value contains '/'");
                    String[] differArray = slashSplit.split("/");
                    // The step is the text after the last slash; anything there that is not a
                    // number throws NumberFormatException.
                    int differValue = Integer.parseInt(differArray[differArray.length - 1]);
                    Log.i(TAG, "setCronFieldsValues: differ value >> " + differValue);
                    int[] fieldBounds = getFieldBounds(fieldName);
                    String[] startAndEnd = differArray[0].equals("*") ? new String[]{String.valueOf(fieldBounds[0])} : differArray[0].split("-");
                    Log.i(TAG, "setCronFieldsValues: startAndEnd array length >> " + startAndEnd.length);
                    // When only a start is given, the end is the field's upper bound, so "10/20"
                    // on minutes adds 10, 30 and 50.
                    int startValue = Integer.parseInt(startAndEnd[0]),
                            endValue = startAndEnd.length > 1 ? Integer.parseInt(startAndEnd[1]) : fieldBounds[1],
                            previousValue = 0;
                    boolean isFirst = true;
                    Log.i(TAG, "setCronFieldsValues: startValue >> " + startValue + " , endValue >> " + endValue);
                    // Walks every value from start to end, keeping the start and each value that
                    // lands exactly one step past the last value kept. A step of 0 or below keeps
                    // only the start, and a start above the end keeps nothing.
                    for (int i = startValue; i <= endValue; i++) {
                        Log.i(TAG, "setCronFieldsValues: i values are >> " + i);

                        if (isFirst) {
                            isFirst = false;
                            previousValue = startValue;
                            generateCronFieldOption(fieldName, String.valueOf(i));

                        } else if ((previousValue + differValue) == i) {
                            previousValue = i;
                            generateCronFieldOption(fieldName, String.valueOf(i));
                        }
                    }
                } else if (slashSplit.contains("-")) {
                    Log.i(TAG, "setCronFieldsValues: value contains '-'");
                    String[] startAndEnd = slashSplit.split("-");
                    Log.i(TAG, "setCronFieldsValues: startAndEnd array length >> " + startAndEnd.length);
                    int startValue = Integer.parseInt(startAndEnd[0]), endValue = Integer.parseInt(startAndEnd[1]);
                    Log.i(TAG, "setCronFieldsValues: startValue >> " + startValue + " , endValue >> " + endValue);
                    for (int i = startValue; i <= endValue; i++) {
                        Log.i(TAG, "setCronFieldsValues: i values are >> " + i);
                        generateCronFieldOption(fieldName, String.valueOf(i));
                    }
                } else {
                    Log.i(TAG, "setCronFieldsValues: field value not contains any special char..");
                    // A single value is passed on as text and parsed in generateCronFieldOption,
                    // so names such as "MON" or "JAN" throw NumberFormatException.
                    generateCronFieldOption(fieldName, slashSplit);
                }
            }
        }
    }

    /**
     * Inclusive lower and upper bounds, used only by the step form; plain values and ranges are
     * taken as written. The default covers FIELD_WEEKDAYS, with 0 as Sunday to match
     * getWeekDaysList.
     */
    private int[] getFieldBounds(String fieldName) {
        switch (fieldName) {
            case FIELD_MINUTES:
                return new int[]{0, 59};
            case FIELD_HOURS:
                return new int[]{0, 23};
            case FIELD_DATE:
                return new int[]{1, 31};
            case FIELD_MONTH:
                return new int[]{1, 12};
            default:
                return new int[]{0, 6};
        }
    }

    /**
     * Appends one option to the named field's list. The title and value keep the text as written
     * while the id is parsed, so "05" gives title "05" and id 5. Chips and getValue read only the
     * id, so both show 5. A duplicate is appended again. setCronFieldsValues passes only the five
     * FIELD_ names, so the default branch is not reached from there.
     */
    private void generateCronFieldOption(String fieldName, String fieldValue) {
        Log.i(TAG, "generateCronFieldOption: fieldName >> " + fieldName + " , value >> " + fieldValue);
        switch (fieldName) {
            case FIELD_DATE:
                Log.i(TAG, "generateCronFieldOption: dates options added..");
                dateOptionsList.add(new CustomOptions(fieldValue, fieldValue, Integer.parseInt(fieldValue), true));
                break;
            case FIELD_HOURS:
                Log.i(TAG, "generateCronFieldOption: hours options added..");
                hoursOptionsList.add(new CustomOptions(fieldValue, fieldValue, Integer.parseInt(fieldValue), true));
                break;
            case FIELD_MINUTES:
                Log.i(TAG, "generateCronFieldOption: minutes options added..");
                minutesOptionsList.add(new CustomOptions(fieldValue, fieldValue, Integer.parseInt(fieldValue), true));
                break;
            case FIELD_MONTH:
                Log.i(TAG, "generateCronFieldOption: month options added..");
                monthOptionsList.add(new CustomOptions(fieldValue, fieldValue, Integer.parseInt(fieldValue), true));
                break;
            case FIELD_WEEKDAYS:
                Log.i(TAG, "generateCronFieldOption: weekdays options added..");
                weekDaysOptionsList.add(new CustomOptions(fieldValue, fieldValue, Integer.parseInt(fieldValue), true));
                break;
            default:
                Log.i(TAG, "generateCronFieldOption: un expected field..");
                break;
        }
    }

    /**
     * Dispatches on the tapped view by reference. Each field branch stores its id in
     * currentFieldId before opening the dialog, because setSpinnerOptionsList has no other way to
     * learn which field a returned list is for. Each branch also hands the field's live list to
     * the dialog.
     */
    @Override
    public void onClick(View view) {

        if (view == clearImgView) {
            Log.i(TAG, "onClick: clear view clicked..");
            progressBar.setVisibility(View.VISIBLE);
            // new Handler() binds to the calling thread's Looper, which is the main thread for a
            // click, so the reset runs on the UI thread after 500 ms. Tapping clear twice queues
            // two resets.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    initialiseAllFields();
                }
            }, 500);
        } else if (view == optionTypeImgView || view == optionTypeTxtView) {
            Log.i(TAG, "onClick: option type view clicked..");
            // Opens the type picker with this view as its listener.
            DropDownOptionsDialogView dropDownOptionsDialogView = new DropDownOptionsDialogView(this, "Choose Type", 51, null, false);
            dropDownOptionsDialogView.show(fragmentManager, TAG);
        } else if (view == monthDataTxtView || view == monthImgView || view == monthChipGroup) {
            Log.i(TAG, "onClick: month view clicked..");
            currentFieldId = 45;
            MultiSelectOptnDialogView multiSelectOptnDialogView = new MultiSelectOptnDialogView(monthOptionsList, this,
                    "Choose Months", currentFieldId, null);
            multiSelectOptnDialogView.show(fragmentManager, TAG);
        } else if (view == dateDataTxtView || view == dateImgView || view == dateChipGroup) {
            Log.i(TAG, "onClick: date view clicked..");
            currentFieldId = 47;
            MultiSelectOptnDialogView multiSelectOptnDialogView = new MultiSelectOptnDialogView(dateOptionsList, this,
                    "Choose Dates", currentFieldId, null);
            multiSelectOptnDialogView.show(fragmentManager, TAG);
        } else if (view == weekDaysDataTxtView || view == weekDaysImgView || view == weekDaysChipGroup) {
            Log.i(TAG, "onClick: weekDays view clicked..");
            currentFieldId = 46;
            MultiSelectOptnDialogView multiSelectOptnDialogView = new MultiSelectOptnDialogView(weekDaysOptionsList, this,
                    "Choose Days", currentFieldId, null);
            multiSelectOptnDialogView.show(fragmentManager, TAG);
        } else if (view == hoursDataTxtView || view == hoursImgView || view == hoursChipGroup) {
            Log.i(TAG, "onClick: hours view clicked..");
            currentFieldId = 48;
            MultiSelectOptnDialogView multiSelectOptnDialogView = new MultiSelectOptnDialogView(hoursOptionsList, this,
                    "Choose Hours", currentFieldId, null);
            multiSelectOptnDialogView.show(fragmentManager, TAG);
        } else if (view == minutesDataTxtView || view == minutesImgView || view == minutesChipGroup) {
            Log.i(TAG, "onClick: minutes view clicked..");
            currentFieldId = 49;
            MultiSelectOptnDialogView multiSelectOptnDialogView = new MultiSelectOptnDialogView(minutesOptionsList, this,
                    "Choose Minutes", currentFieldId, null);
            multiSelectOptnDialogView.show(fragmentManager, TAG);
        }
    }

    /**
     * Resets all five fields. Minutes goes last, so currentFieldId ends at 49 and the minutes
     * field shows its 00 chip.
     */
    private void initialiseAllFields() {
        Log.i(TAG, "initialiseAllFields: method called..");
        initialiseMonthFields();
        initialiseDateFields();
        initialiseWeekDaysFields();
        initialiseHoursFields();
        initialiseMinutesFields();
    }

    /**
     * Builds one chip by inflating against this view without attaching it, labelled with the
     * option title. The close icon is hidden, so its listener runs only if that icon is shown
     * again; fieldId is captured for that listener.
     */
    private View addChipView(CustomOptions customOptions, ChipGroup chipGroup, TextView txtView, int fieldId) {
        Log.i(TAG, "addChipView: chip value :name >> " + customOptions.getOptionTitle() + " , id >> " + customOptions.getOptionId()
                + " , fieldId >> " + fieldId);
        View chipView = LayoutInflater.from(getContext()).inflate(R.layout.custom_choices_layout_view, this, false);
        final TextView choiceLabelTxtView = chipView.findViewById(R.id.custom_choices_label_txt_view);
        final ImageView choicesCloseImgView = chipView.findViewById(R.id.custom_choices_close_img_view);
        choiceLabelTxtView.setText(customOptions.getOptionTitle());
        choicesCloseImgView.setVisibility(GONE);
        choicesCloseImgView.setOnClickListener(view -> removeChipOption(chipGroup, txtView, fieldId, view));
        return chipView;
    }

    /**
     * Empties the chip group, brings back the placeholder, then clears the matching list in place.
     * For 49 it re-initialises minutes, so the field returns to the 00 chip instead of staying
     * empty. An id outside 45 to 49 hides the chip but leaves every list as it was.
     */
    private void removeChipOption(ChipGroup chipGroup, TextView txtView, int selectedFieldId, View view) {
        chipGroup.removeAllViews();
        chipGroup.setVisibility(View.GONE);
        txtView.setVisibility(View.VISIBLE);
        if (selectedFieldId == 45) {
            monthOptionsList.clear();
        } else if (selectedFieldId == 47) {
            dateOptionsList.clear();
        } else if (selectedFieldId == 46) {
            weekDaysOptionsList.clear();
        } else if (selectedFieldId == 48) {
            hoursOptionsList.clear();
        } else if (selectedFieldId == 49) {
            initialiseMinutesFields();
        }
    }

    /**
     * Handles a pick from the type picker, and a pick equal to the current type text changes
     * nothing. Otherwise all rows are first shown and the arrows reset, then each higher id hides
     * one more row from the top: 2 hides month, 3 also date, 4 also weekdays, and 5 also hours and
     * the colon while labelling minutes "At". Every field is then reset, so hidden fields stay
     * empty and write "*"; with type 5, getValue gives "0 * * * *" until the minutes change.
     */
    @Override
    public void setSelectedItemsValue(String selectedItemsValue, Integer selectedItemsId) {

        Log.i(TAG, "setSelectedItemsValue: custom cron view : selectedItemsValue >> " + selectedItemsValue
                + " , selectedItemsId >> " + selectedItemsId);

        if (!optionTypeValue.equals(selectedItemsValue)) {
            Log.i(TAG, "setSelectedItemsValue: previous and current value is not equal..");
            optionTypeValue = selectedItemsValue;
            optionTypeId = selectedItemsId;
            optionTypeTxtView.setText(selectedItemsValue);
            monthOptnLayout.setVisibility(View.VISIBLE);
            dateOptnLayout.setVisibility(View.VISIBLE);
            weekDaysOptnLayout.setVisibility(View.VISIBLE);
            hoursOptnLayout.setVisibility(View.VISIBLE);
            minutesOptnLayout.setVisibility(View.VISIBLE);
            colonLayout.setVisibility(View.VISIBLE);
            minutesLabelTxtView.setText("");

            // Both arrows point down here first, so that leaving type 5 undoes its right-pointing
            // minutes arrow.
            hoursImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_keyboard_arrow_down, R.color.black_bg));
            minutesImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_keyboard_arrow_down, R.color.black_bg));

            if (selectedItemsId.equals(1)) {
                Log.i(TAG, "setSelectedItemsValue: year field initialised..");
            } else if (selectedItemsId.equals(2)) {
                Log.i(TAG, "setSelectedItemsValue: month field initialised..");
                monthOptnLayout.setVisibility(View.GONE);
            } else if (selectedItemsId.equals(3)) {
                Log.i(TAG, "setSelectedItemsValue: date field initialised..");
                monthOptnLayout.setVisibility(View.GONE);
                dateOptnLayout.setVisibility(View.GONE);
            } else if (selectedItemsId.equals(4)) {
                Log.i(TAG, "setSelectedItemsValue: weekDays field initialised..");
                monthOptnLayout.setVisibility(View.GONE);
                dateOptnLayout.setVisibility(View.GONE);
                weekDaysOptnLayout.setVisibility(View.GONE);
            } else if (selectedItemsId.equals(5)) {
                Log.i(TAG, "setSelectedItemsValue: hours field initialised..");
                monthOptnLayout.setVisibility(View.GONE);
                dateOptnLayout.setVisibility(View.GONE);
                weekDaysOptnLayout.setVisibility(View.GONE);
                hoursOptnLayout.setVisibility(View.GONE);
                colonLayout.setVisibility(View.GONE);
                minutesLabelTxtView.setText("At");
                minutesImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_keyboard_arrow_right, R.color.black_bg));
            } else {
                // An id outside 1 to 5 returns before the reset, but the type text, optionTypeId
                // and the all-visible rows set above remain.
                return;
            }
            initialiseAllFields();
        }
    }

    /**
     * Receives the list chosen in a multi-select dialog and routes it by currentFieldId. Each
     * branch swaps in a new list rather than clearing the old one, so the old list object is not
     * changed here, then copies the chosen items and redraws the chip. A null or empty result
     * shows the placeholder, except for minutes, which fall back to the 00 chip.
     */
    @Override
    public void setSpinnerOptionsList(List<CustomOptions> customOptionsList) {
        if (currentFieldId == 45) {
            Log.i(TAG, "setSpinnerOptionsList: set month options list called..");
            monthOptionsList = new ArrayList<>();
            monthChipGroup.removeAllViews();
            if (customOptionsList != null && customOptionsList.size() > 0) {
                Log.i(TAG, "setSpinnerOptionsList: set month spinner options list is not null : size >> " +
                        customOptionsList.size());
                monthOptionsList.addAll(customOptionsList);
                setMonthFieldValues();
            } else {
                Log.i(TAG, "setSpinnerOptionsList: set month spinner options list is null..");
                monthChipGroup.setVisibility(View.GONE);
                monthDataTxtView.setVisibility(View.VISIBLE);
            }
        } else if (currentFieldId == 46) {
            Log.i(TAG, "setSpinnerOptionsList: set weekDays options list called..");
            weekDaysOptionsList = new ArrayList<>();
            weekDaysChipGroup.removeAllViews();
            if (customOptionsList != null && customOptionsList.size() > 0) {
                Log.i(TAG, "setSpinnerOptionsList: set weekDays spinner options list is not null : size >> " +
                        customOptionsList.size());
                weekDaysOptionsList.addAll(customOptionsList);
                weekDaysChipGroup.removeAllViews();
                setWeekDaysFieldValue();
            } else {
                Log.i(TAG, "setSpinnerOptionsList: set weekDays spinner options list is null..");
                weekDaysChipGroup.setVisibility(View.GONE);
                weekDaysDataTxtView.setVisibility(View.VISIBLE);
            }
        } else if (currentFieldId == 47) {
            Log.i(TAG, "setSpinnerOptionsList: set date options list called..");
            dateOptionsList = new ArrayList<>();
            dateChipGroup.removeAllViews();
            if (customOptionsList != null && customOptionsList.size() > 0) {
                Log.i(TAG, "setSpinnerOptionsList: set date spinner options list is not null : size >> " +
                        customOptionsList.size());

                dateOptionsList.addAll(customOptionsList);
                setDateFieldValue();
            } else {
                Log.i(TAG, "setSpinnerOptionsList: set date spinner options list is null..");
                dateChipGroup.setVisibility(View.GONE);
                dateDataTxtView.setVisibility(View.VISIBLE);
            }
        } else if (currentFieldId == 48) {
            Log.i(TAG, "setSpinnerOptionsList: set hours options list called..");
            hoursOptionsList = new ArrayList<>();
            hoursChipGroup.removeAllViews();
            if (customOptionsList != null && customOptionsList.size() > 0) {
                Log.i(TAG, "setSpinnerOptionsList: set hours spinner options list is not null : size >> " +
                        customOptionsList.size());
                hoursOptionsList.addAll(customOptionsList);
                setHoursFieldValue();
            } else {
                Log.i(TAG, "setSpinnerOptionsList: set hours spinner options list is null..");
                hoursChipGroup.setVisibility(View.GONE);
                hoursDataTxtView.setVisibility(View.VISIBLE);
            }
        } else if (currentFieldId == 49) {
            Log.i(TAG, "setSpinnerOptionsList: set minutes options list called..");
            minutesOptionsList = new ArrayList<>();
            minutesChipGroup.removeAllViews();
            if (customOptionsList != null && customOptionsList.size() > 0) {
                Log.i(TAG, "setSpinnerOptionsList: set minutes spinner options list is not null : size >> " +
                        customOptionsList.size());
                minutesOptionsList.addAll(customOptionsList);
                setMinutesFieldValue();
            } else {
                Log.i(TAG, "setSpinnerOptionsList: set minutes spinner options list is null..");
                // The placeholder shown here is undone at once by initialiseMinutesFields, which
                // shows the 00 chip again.
                minutesChipGroup.setVisibility(View.GONE);
                minutesDataTxtView.setVisibility(View.VISIBLE);
                initialiseMinutesFields();
            }
        } else {
            // Reached only before initialiseCronFields, since every later assignment to
            // currentFieldId uses a value from 45 to 49.
            Log.e(TAG, "setSpinnerOptionsList: unExpected fieldId value is return : fieldId >> " + currentFieldId);
        }
    }

    /**
     * Sorts the minutes list in place by id, compresses the ids with sequenceNumString and adds
     * one chip with that text: [0,15,30,45] shows "0,15,30,45" and [0,1,2,3] shows "0-3". It does
     * not remove existing chips, so callers clear the group first. The chip's option id is
     * currentFieldId as it stands at the call.
     */
    private void setMinutesFieldValue() {
        Collections.sort(minutesOptionsList, new Comparator<CustomOptions>() {
            public int compare(CustomOptions arg0, CustomOptions arg1) {
                return arg0.getOptionId().compareTo(arg1.getOptionId());
            }
        });

        String listValues = "";
        List<Integer> minutesList = new ArrayList<>();
        for (CustomOptions customOptions : minutesOptionsList) {
            minutesList.add(customOptions.getOptionId());
            Log.i(TAG, "setSpinnerOptionsList: sorted values >> " + customOptions.getOptionId());
        }

        listValues = sequenceNumString(minutesList);

        CustomOptions customOptions = new CustomOptions();
        customOptions.setOptionId(currentFieldId);
        customOptions.setOptionTitle(listValues);
        customOptions.setOptionValue(listValues);

        minutesChipGroup.setVisibility(View.VISIBLE);
        minutesDataTxtView.setVisibility(View.GONE);
        minutesChipGroup.addView(addChipView(customOptions, minutesChipGroup, this.minutesDataTxtView, currentFieldId));
    }

    /**
     * Same steps as setMinutesFieldValue, for hours; [8,9,10,17] shows "8-10,17".
     */
    private void setHoursFieldValue() {
        Collections.sort(hoursOptionsList, new Comparator<CustomOptions>() {
            public int compare(CustomOptions arg0, CustomOptions arg1) {
                return arg0.getOptionId().compareTo(arg1.getOptionId());
            }
        });

        String listValues = "";
        List<Integer> hourList = new ArrayList<>();
        for (CustomOptions customOptions : hoursOptionsList) {
            hourList.add(customOptions.getOptionId());
            Log.i(TAG, "setSpinnerOptionsList: sorted values >> " + customOptions.getOptionId());
        }

        listValues = sequenceNumString(hourList);

        CustomOptions customOptions = new CustomOptions();
        customOptions.setOptionId(currentFieldId);
        customOptions.setOptionTitle(listValues);
        customOptions.setOptionValue(listValues);

        hoursChipGroup.setVisibility(View.VISIBLE);
        hoursDataTxtView.setVisibility(View.GONE);
        hoursChipGroup.addView(addChipView(customOptions, hoursChipGroup, this.hoursDataTxtView, currentFieldId));
    }

    /**
     * Same steps, for days of the month; [1,15,31] shows "1,15,31".
     */
    private void setDateFieldValue() {
        Collections.sort(dateOptionsList, new Comparator<CustomOptions>() {
            public int compare(CustomOptions arg0, CustomOptions arg1) {
                return arg0.getOptionId().compareTo(arg1.getOptionId());
            }
        });

        String listValues = "";
        List<Integer> dateList = new ArrayList<>();
        for (CustomOptions customOptions : dateOptionsList) {
            dateList.add(customOptions.getOptionId());
            Log.i(TAG, "setSpinnerOptionsList: sorted values >> " + customOptions.getOptionId());
        }

        listValues = sequenceNumString(dateList);

        CustomOptions customOptions = new CustomOptions();
        customOptions.setOptionId(currentFieldId);
        customOptions.setOptionTitle(listValues);
        customOptions.setOptionValue(listValues);

        dateChipGroup.setVisibility(View.VISIBLE);
        dateDataTxtView.setVisibility(View.GONE);
        dateChipGroup.addView(addChipView(customOptions, dateChipGroup, this.dateDataTxtView, currentFieldId));
    }

    /**
     * Like the other setters, but turns day numbers into names. The compressed text is cut down to
     * its bare numbers, and each of those numbers is then replaced in the compressed text by its
     * abbreviation. For [1,2,3,5], "1-3,5" becomes "1 3 5", and replacing 1, 3 and 5 gives
     * "MON-WED,FRI".
     */
    private void setWeekDaysFieldValue() {

        Log.i(TAG, "setWeekDaysFieldValue: method called..");

        Collections.sort(weekDaysOptionsList, new Comparator<CustomOptions>() {
            public int compare(CustomOptions arg0, CustomOptions arg1) {
                return arg0.getOptionId().compareTo(arg1.getOptionId());
            }
        });

        String listValues = "";
        List<Integer> weekDaysList = new ArrayList<>();
        for (CustomOptions customOptions : weekDaysOptionsList) {
            weekDaysList.add(customOptions.getOptionId());
            Log.i(TAG, "setSpinnerOptionsList: sorted values >> " + customOptions.getOptionId());
        }

        listValues = sequenceNumString(weekDaysList);

        Log.i(TAG, "setSpinnerOptionsList: weekDays sequence value >> " + listValues);

        // Turning separators into spaces leaves only the numbers that appear in the text; a number
        // inside a range, such as 2 in 1-3, is never looked up and needs no name.
        listValues = listValues.replaceAll("[,-]", " ");

        Log.i(TAG, "setSpinnerOptionsList: replaced weekDays value >> " + listValues);

        listValues = extractInt(listValues);

        String[] weekDaysArray = listValues.split(" ");

        // Built again because listValues now holds the spaced form, while the names must go into
        // the compressed form.
        final String replacingListValues = sequenceNumString(weekDaysList);

        listValues = replacingListValues;

        Log.i(TAG, "setSpinnerOptionsList: after replacement original weekDays value >> " + listValues);

        if (weekDaysArray.length > 0) {
            Log.i(TAG, "setSpinnerOptionsList: option Id list is not null");
            for (String weekDaysId : weekDaysArray) {
                Log.i(TAG, "setSpinnerOptionsList: weekDays id >> " + weekDaysId);
                // String.replace swaps every occurrence. Weekday ids are single digits from 0 to 6
                // and the inserted names contain no digits, so no replacement hits a name written
                // earlier. An id with no table entry maps to "", which removes that digit.
                listValues = listValues.replace("" + weekDaysId, getWeekDaysList(Integer.parseInt(weekDaysId)));
            }
        } else {
            Log.i(TAG, "setSpinnerOptionsList: option Id list is null");
        }


        Log.i(TAG, "setSpinnerOptionsList: weekDays final value >> " + listValues);

        CustomOptions customOptions = new CustomOptions();
        customOptions.setOptionId(currentFieldId);
        customOptions.setOptionTitle(listValues);
        customOptions.setOptionValue(listValues);

        weekDaysChipGroup.setVisibility(View.VISIBLE);
        weekDaysDataTxtView.setVisibility(View.GONE);
        weekDaysChipGroup.addView(addChipView(customOptions, weekDaysChipGroup, this.weekDaysDataTxtView, currentFieldId));
    }

    /**
     * Looks up a day abbreviation, 0 SUN through 6 SAT, in a table built on each call; an id
     * outside 0 to 6 gives "".
     */
    private String getWeekDaysList(int id) {
        String daysValue = "";
        List<CustomOptions> weekDaysList = new ArrayList<>();
        weekDaysList.add(new CustomOptions("Sunday", "SUN", 0, false));
        weekDaysList.add(new CustomOptions("Monday", "MON", 1, false));
        weekDaysList.add(new CustomOptions("Tuesday", "TUE", 2, false));
        weekDaysList.add(new CustomOptions("Wednesday", "WED", 3, false));
        weekDaysList.add(new CustomOptions("Thursday", "THU", 4, false));
        weekDaysList.add(new CustomOptions("Friday", "FRI", 5, false));
        weekDaysList.add(new CustomOptions("Saturday", "SAT", 6, false));

        for (CustomOptions customOptions : weekDaysList) {
            if (customOptions.getOptionId().equals(id)) {
                daysValue = customOptions.getOptionValue();
                break;
            }
        }

        Log.i(TAG, "getWeekDaysList: Id >> " + id + " , daysValue >> " + daysValue);
        return daysValue;
    }

    /**
     * Same approach as setWeekDaysFieldValue, for months 1 to 12. Ids 10 to 12 have two digits, so
     * replacing a one-digit id also rewrites digits inside them, and the later replacements map
     * what is left over.
     */
    private void setMonthFieldValues() {
        Log.i(TAG, "setMonthFieldValues: method called..");
        Collections.sort(monthOptionsList, new Comparator<CustomOptions>() {
            public int compare(CustomOptions arg0, CustomOptions arg1) {
                return arg0.getOptionId().compareTo(arg1.getOptionId());
            }
        });

        String listValues = "";
        List<Integer> monthList = new ArrayList<>();
        for (CustomOptions customOptions : monthOptionsList) {
            monthList.add(customOptions.getOptionId());
            Log.i(TAG, "setSpinnerOptionsList: sorted values >> " + customOptions.getOptionId());
        }

        listValues = sequenceNumString(monthList);

        Log.i(TAG, "setSpinnerOptionsList: month sequence value >> " + listValues);

        listValues = listValues.replaceAll("[,-]", " ");

        Log.i(TAG, "setSpinnerOptionsList: replaced month value >> " + listValues);

        listValues = extractInt(listValues);

        String[] monthArray = listValues.split(" ");

        final String replacingListValues = sequenceNumString(monthList);

        listValues = replacingListValues;

        Log.i(TAG, "setSpinnerOptionsList: after replacement original month value >> " + listValues);

        if (monthArray.length > 0) {
            Log.i(TAG, "setSpinnerOptionsList: option Id list is not null");
            for (String monthId : monthArray) {
                Log.i(TAG, "setSpinnerOptionsList: month id value >> " + monthId);
                // The ids ascend, so a one-digit id such as 1 or 2 is replaced before 10, 11 or 12
                // is reached, and those ids then find nothing. For [1,10], "1,10" becomes
                // "JAN,JAN0".
                listValues = listValues.replace(String.valueOf(monthId), getMonthList(Integer.parseInt(monthId)));
            }
        } else {
            Log.i(TAG, "setSpinnerOptionsList: option Id list is null");
        }


        Log.i(TAG, "setSpinnerOptionsList: #1 month final value >> " + listValues);

        // Maps the leftovers: [1,10] gives "JAN,JAN0", which becomes "JAN,OCT"; [1,11] gives
        // "JAN,JANJAN", which becomes "JAN,NOV"; [1,2,12] gives "JAN-FEB,JANFEB", which becomes
        // "JAN-FEB,DEC"; [2,12] gives "FEB,1FEB", which becomes "FEB,DEC"; [1,12] gives
        // "JAN,JAN2", which becomes "JAN,DEC".
        listValues = listValues.replace("JAN0", "OCT");

        listValues = listValues.replace("JANJAN", "NOV");

        listValues = listValues.replace("JANFEB", "DEC");

        listValues = listValues.replace("1FEB", "DEC");

        listValues = listValues.replace("JAN2", "DEC");

        Log.i(TAG, "setSpinnerOptionsList: #2 month final value >> " + listValues);

        CustomOptions customOptions = new CustomOptions();
        customOptions.setOptionId(currentFieldId);
        customOptions.setOptionTitle(listValues);
        customOptions.setOptionValue(listValues);

        monthChipGroup.setVisibility(View.VISIBLE);
        monthDataTxtView.setVisibility(View.GONE);
        monthChipGroup.addView(addChipView(customOptions, this.monthChipGroup, this.monthDataTxtView, currentFieldId));
    }

    /**
     * Looks up a month abbreviation, 1 JAN through 12 DEC, in the same way; an unknown id gives
     * "".
     */
    private String getMonthList(int id) {

        String monthValue = "";
        List<CustomOptions> monthList = new ArrayList<>();
        monthList.add(new CustomOptions("January", "JAN", 1, false));
        monthList.add(new CustomOptions("February", "FEB", 2, false));
        monthList.add(new CustomOptions("March", "MAR", 3, false));
        monthList.add(new CustomOptions("April", "APR", 4, false));
        monthList.add(new CustomOptions("May", "MAY", 5, false));
        monthList.add(new CustomOptions("June", "JUN", 6, false));
        monthList.add(new CustomOptions("July", "JUL", 7, false));
        monthList.add(new CustomOptions("August", "AUG", 8, false));
        monthList.add(new CustomOptions("September", "SEP", 9, false));
        monthList.add(new CustomOptions("October", "OCT", 10, false));
        monthList.add(new CustomOptions("November", "NOV", 11, false));
        monthList.add(new CustomOptions("December", "DEC", 12, false));

        for (CustomOptions customOptions : monthList) {
            if (customOptions.getOptionId().equals(id)) {
                monthValue = customOptions.getOptionValue();
                break;
            }
        }

        Log.i(TAG, "getMonthList: id >> " + id + " , month value >> " + monthValue);

        return monthValue;
    }

    /**
     * Compresses ascending integers into cron list form, merging runs of consecutive values into
     * ranges; it does not sort its input. For [0,1,2,5,7,8], the gap at 5 writes ",0-2", the gap
     * at 7 writes ",5", and the end writes ",7-8", giving "0-2,5,7-8". Duplicates merge because a
     * difference of 0 is not a gap, and an empty list returns "".
     */
    public static String sequenceNumString(List<Integer> nums) {
        StringBuilder sb = new StringBuilder();
        if (nums.size() == 0)
            return sb.toString();
        Log.i(TAG, "sequenceNums: nou 0 >> " + String.valueOf(nums.get(0)));
        int prev = nums.get(0);
        int start = nums.get(0);
        for (int num : nums) {
            if (num - prev > 1) {
                appendRange(sb, start, prev);
                start = num;
            }
            prev = num;
        }
        appendRange(sb, start, prev);
        // Every appendRange call starts with a comma, so substring(1) drops only the leading one.
        return sb.substring(1);
    }

    /**
     * Writes ",start", or ",start-end" when the run spans more than one value.
     */
    private static void appendRange(StringBuilder sb, int start, int end) {
        sb.append(",");
        sb.append(start);
        if (end != start) {
            sb.append("-");
            sb.append(end);
        }
    }

    /**
     * Keeps only the digit groups of str, separated by single spaces, so " 1  3 5" becomes "1 3
     * 5".
     */
    private String extractInt(String str) {
        // Replace all the characters except int
        str = str.replaceAll("[^\\d]", " ");

        // Remove extra spaces from the beginning
        // and the ending of the string
        str = str.trim();

        // Replace all the consecutive white
        // spaces with a single space
        str = str.replaceAll(" +", " ");

        // With no digits the result is "-1". Integer.parseInt reads it as -1, an id the lookups
        // map to "".
        return str.equals("") ? "-1" : str;
    }
}
