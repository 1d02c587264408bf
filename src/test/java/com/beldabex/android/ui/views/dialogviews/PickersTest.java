/*
 * Exercises two dialog fragments in a bare FragmentActivity. The first is the SLA resolution
 * picker, which shows a due instant in the signed-in profile's timezone offset and hands the
 * chosen instant back, in epoch milliseconds, to a callback. The second is the dropdown option
 * picker, whose rows depend on the title and type number it is built with. Dialogs are shown
 * through show, which idles so their views exist, and rows are read by binding view holders
 * directly. The timezone test changes the default zone and the profile offset and restores both in
 * finally, so other tests keep the original values.
 */
package com.beldabex.android.ui.views.dialogviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import harness.AppTest;

/** The SLA resolution date/time picker and the generic option picker, as the screens use them. */
public class PickersTest extends AppTest {

    /**
     * Builds a new host activity on every call, so each dialog can get its own activity.
     */
    private FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Shows the dialog under the tag "picker" and idles so the fragment transaction runs; without
     * this, getView would still be null when the caller reads it.
     */
    private static <T extends DialogFragment> T show(FragmentActivity host, T dialog) {
        dialog.show(host.getSupportFragmentManager(), "picker");
        idle();
        return dialog;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theResolutionTimeIsShownAndSentInTheProfilesZone() {
        signedIn(AGENT, AGENT_PASSWORD);
        TimeZone device = TimeZone.getDefault();
        // Saved as the boxed Long the getter returns and passed back unchanged in finally.
        Long offset = BeldabexCore.getUserProfile().getTimezoneOfset();
        try {
            // With the device zone at UTC, any shift in the shown times can only come from the
            // profile offset.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // the agent works at UTC+05:30
            BeldabexCore.getUserProfile().setTimezoneOfset(19800L);
            // 11:00 UTC in milliseconds. Adding the 19800-second offset (5 h 30 min) gives a wall
            // clock of 16:30 on the same day, which the 12-hour format shows as 04:30 PM.
            long due = LocalDateTime.of(2031, 3, 15, 11, 0).toEpochSecond(ZoneOffset.UTC) * 1000;
            List<Long> sent = new ArrayList<>();
            SlaResolutionDialogView picker = show(host(), new SlaResolutionDialogView(due, sent::add));
            View view = picker.getView();
            assertEquals("15-03-2031", text(view, R.id.sla_resolution_dialog_resolution_date_txt_view));
            assertEquals("04:30 PM", text(view, R.id.sla_resolution_dialog_resolution_time_txt_view));

            view.findViewById(R.id.sla_resolution_dialog_resolution_date_txt_view).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The minimum date is the due instant moved by the offset, i.e. 16:30 wall clock on
            // the due day written as UTC milliseconds, so no earlier day can be chosen.
            assertEquals("no day before the due one", LocalDateTime.of(2031, 3, 15, 16, 30).toEpochSecond(ZoneOffset.UTC) * 1000,
                    date.getDatePicker().getMinDate());
            // Picking the next day and confirming opens the time dialog. That is why, after idle,
            // the latest dialog is a TimePickerDialog.
            date.updateDate(2031, Calendar.MARCH, 16);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(9, 15);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("16-03-2031", text(view, R.id.sla_resolution_dialog_resolution_date_txt_view));
            assertEquals("09:15 AM", text(view, R.id.sla_resolution_dialog_resolution_time_txt_view));
            view.findViewById(R.id.sla_resolution_dialog_resolution_update_txt_view).performClick();
            // The value sent back converts the wall clock back to UTC: 09:15 minus 5 h 30 min is
            // 03:45 UTC on the picked day, in milliseconds.
            assertEquals(LocalDateTime.of(2031, 3, 16, 3, 45).toEpochSecond(ZoneOffset.UTC) * 1000, (long) sent.get(0));

            // A second picker shares the same callback list. Cancel must not call the callback, so
            // the size stays 1, and the dialog must be removed.
            SlaResolutionDialogView cancelled = show(host(), new SlaResolutionDialogView(due, sent::add));
            cancelled.getView().findViewById(R.id.sla_resolution_dialog_resolution_cancel_txt_view).performClick();
            idle();
            assertEquals(1, sent.size());
            assertFalse(cancelled.isAdded());

            // a device in summer time still shows the profile's wall clock
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
            long summerDue = LocalDateTime.of(2031, 7, 15, 11, 0).toEpochSecond(ZoneOffset.UTC) * 1000;
            View summer = show(host(), new SlaResolutionDialogView(summerDue, sent::add)).getView();
            assertEquals("15-07-2031", text(summer, R.id.sla_resolution_dialog_resolution_date_txt_view));
            assertEquals("04:30 PM", text(summer, R.id.sla_resolution_dialog_resolution_time_txt_view));
        } finally {
            TimeZone.setDefault(device);
            BeldabexCore.getUserProfile().setTimezoneOfset(offset);
        }
    }

    @Test
    public void theOptionPickerListsEachTypesOptionsAndReportsTheOneTapped() {
        signedIn(AGENT, AGENT_PASSWORD);
        FragmentActivity host = host();
        List<String> picked = new ArrayList<>();
        // Records each callback as value=id in call order, so the final string checks both how
        // many callbacks came and their order.
        com.beldabex.android.ui.interfaces.SelectedItemsListener listener = (value, id) -> picked.add(value + "=" + id);

        // The number of day rows must equal the day count of the current month on the test's
        // clock, which is 28 to 31.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), rows(show(host, new DropDownOptionsDialogView(listener, "Choose Days", 881, null, false))).size());
        // range turns a list into "first..last" and adds " with gaps" if entries are missing, so
        // these lines check both the bounds and completeness.
        assertEquals("01..12", range(rows(show(host, new DropDownOptionsDialogView(listener, "Choose Hours", 880, null, false)))));
        assertEquals("00..59", range(rows(show(host, new DropDownOptionsDialogView(listener, "Choose Minutes", 879, null, false)))));
        assertEquals("[AM, PM]", rows(show(host, new DropDownOptionsDialogView(listener, "Choose Time Type", 878, null, false))).toString());
        assertEquals("[Users, Teams, Companies]", rows(show(host, new DropDownOptionsDialogView(listener, "Choose Schedule Frequency", 877, null, false))).toString());
        assertEquals("[Year, Month, Week, Day, Hour]", rows(show(host, new DropDownOptionsDialogView(listener, "Choose Type", 51, null, false))).toString());
        // Unlike the fixed lists above, the report-send types arrive asynchronously, so the test
        // polls until four rows bind.
        DropDownOptionsDialogView types = show(host, new DropDownOptionsDialogView(listener, "Choose Report Send", 882, null, false));
        waitUntil("the schedule types", () -> rows(types).size() == 4);
        assertEquals("Choose Report Send", text(types.getView(), R.id.dropdown_dialog_title_txt_view));
        assertEquals("[Monthly, Weekly, Daily, Advanced]", rows(types).toString());

        // Tapping Daily reports it with id 3 and dismisses the picker.
        tap(types, "Daily");
        assertEquals("[Daily=3]", picked.toString());
        assertFalse("the picker closed", types.isAdded());
        // the currency picker reports the title, the others the shown value
        DropDownOptionsDialogView currencies = show(host, new DropDownOptionsDialogView(listener, "Choose Currency", 984, null, false));
        // The row is shown as "INR (₹)" but reported as "INR", also with id 3.
        tap(currencies, "INR (₹)");
        assertEquals("[Daily=3, INR=3]", picked.toString());
    }

    /**
     * Counts 0 while the adapter is not set, so a picker whose data has not arrived gives an empty
     * list that waitUntil can poll.
     */
    private static List<String> rows(DropDownOptionsDialogView picker) {
        RecyclerView list = picker.getView().findViewById(R.id.dropdown_dialog_recyler_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()); i++) {
            shown.add(text(bound(list, i), R.id.custom_dropdown_items_data_txt_view));
        }
        return shown;
    }

    /**
     * Example: "01".."12" has 12 rows and 12 - 1 + 1 = 12, so there is no suffix. A list missing
     * one value is shorter than its numeric span and gets " with gaps". The first and last rows
     * must parse as integers.
     */
    private static String range(List<String> rows) {
        return rows.get(0) + ".." + rows.get(rows.size() - 1) + (rows.size() == Integer.parseInt(rows.get(rows.size() - 1)) - Integer.parseInt(rows.get(0)) + 1 ? "" : " with gaps");
    }

    /**
     * Binds the rows in order and clicks the text view of the first row whose text matches. idle
     * then lets the listener and the dismissal run. If no row matches, an AssertionError naming
     * the option fails the test.
     */
    private static void tap(DropDownOptionsDialogView picker, String option) {
        RecyclerView list = picker.getView().findViewById(R.id.dropdown_dialog_recyler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bound(list, i);
            if (option.equals(text(row, R.id.custom_dropdown_items_data_txt_view))) {
                row.findViewById(R.id.custom_dropdown_items_data_txt_view).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /**
     * Creates a holder of the position's view type and binds it off screen, so text and click
     * handlers exist for any position whether or not the RecyclerView laid it out. Each call makes
     * a new holder. Raw types are used because the adapter's holder type is not known here.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
