/*
 * Checks the timesheet tab against records written straight into the test server's store: paging
 * in pages of 20, the total hours, a non-billable filter, and the filter's location search. Most
 * tests send a user action while an answer is still pending, such as a scroll, a filter submit or
 * a second search. They then check that only the latest request's rows show and that the screen
 * survives. `addRecord` makes half-hour records an hour apart. `nonBillableFilter`,
 * `timesheetTab`, `locationsOfTheFilter` and `scrollTo` are the shared steps.
 */
package com.beldabex.android.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.CustomMultiOptnSpinnerView;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.dialogviews.FilterTimesheetDialogView;
import com.beldabex.android.ui.views.dialogviews.MultiSelectOptnDialogView;
import com.galdavio.android.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import harness.AppTest;
import harness.Lists;
import harness.ServerTest;
import stubserver.Store;
import stubserver.Tickets;

/** The timesheet tab: the user's time records, paged and filtered. */
public class GlobalTimesheetTest extends AppTest {

    @Test
    public void theAgentsRecordsArePagedAndFilteredByBillable() {
        Store store = ServerTest.server().store();
        List<Integer> added = new ArrayList<>();
        long now = Tickets.now();
        // 25 records of the agent in the last days, every third one non-billable (9 of them)
        for (int i = 0; i < 25; i++) {
            // i % 3 == 0 marks records 0, 3, ..., 24 as non-billable, 9 of the 25. Their ids are
            // kept for removal in the finally block.
            added.add(addRecord(store, now, i, i % 3 != 0).get("id").getAsInt());
        }
        // a colleague's record on one of the agent's tickets: not one of "My Records"
        JsonObject other = store.findOne("timesheetRecords", "id", added.get(0)).deepCopy();
        other.addProperty("reference_id", 1);
        other.addProperty("agent", 4);
        other.addProperty("created_by", 4);
        other.addProperty("is_billable", false);
        other.addProperty("work_on", now - 600);
        other.addProperty("start_at", now - 1200);
        other.addProperty("end_at", now - 600);
        other.addProperty("created_at", now - 600);
        added.add(store.insert("timesheetRecords", "id", other).get("id").getAsInt());
        try {
            GlobalTimesheetFragment tab = timesheetTab();
            RecyclerView list = tab.getView().findViewById(R.id.fragment_global_timesheet_recycler_view);
            waitUntil("the first page", () -> Lists.count(list) == 20);
            // 25 records of 30 minutes make 750 minutes, shown as 12:30. The total therefore
            // covers all records, not only the 20 shown, and leaves out the colleague's record.
            assertEquals("12:30 Hrs", Lists.text(tab.getView(), R.id.fragment_global_timesheet_overall_time_txt_view));
            // Reaching the end asks for the second page, which holds the last 5 records.
            Lists.scrollToEnd(list);
            waitUntil("the second page", () -> Lists.count(list) == 25);

            nonBillableFilter(tab).getDialog().findViewById(R.id.dialog_view_filter_timesheet_submit_filter).performClick();
            idle();
            waitUntil("the non-billable records", () -> Lists.count(list) == 9);
            // 9 non-billable records of 30 minutes make 270 minutes, shown as 4:30.
            assertEquals("4:30 Hrs", Lists.text(tab.getView(), R.id.fragment_global_timesheet_overall_time_txt_view));
        } finally {
            for (int id : added) {
                store.remove("timesheetRecords", "id", id);
            }
        }
    }

    @Test
    public void scrollingAgainWhileAPageLoadsAsksForNoFurtherPage() {
        Store store = ServerTest.server().store();
        long now = Tickets.now();
        // 45 records of the agent: pages 0-20, 20-40 and 40-45
        for (int i = 0; i < 45; i++) {
            addRecord(store, now, i, true);
        }
        GlobalTimesheetFragment tab = timesheetTab();
        RecyclerView list = tab.getView().findViewById(R.id.fragment_global_timesheet_recycler_view);
        View progress = tab.getView().findViewById(R.id.fragment_global_timesheet_progress_bar);
        waitUntil("the first page", () -> Lists.count(list) == 20);

        // to the end, back to the top and to the end again while the second page is on its way
        scrollTo(list, 19);
        scrollTo(list, 0);
        scrollTo(list, 19);
        // Waits until the server has been quiet and the progress bar is hidden, so any extra page
        // request would already have been answered.
        waitUntil("the answers", () -> ServerTest.server().quietFor(300) && progress.getVisibility() != View.VISIBLE);
        // 40 rows are exactly two pages; a third page request would have made 45.
        assertEquals(40, Lists.count(list));
    }

    @Test
    public void scrollingWhileANewFilterLoadsKeepsTheScreen() {
        Store store = ServerTest.server().store();
        long now = Tickets.now();
        for (int i = 0; i < 25; i++) {
            addRecord(store, now, i, i % 3 != 0);
        }
        GlobalTimesheetFragment tab = timesheetTab();
        RecyclerView list = tab.getView().findViewById(R.id.fragment_global_timesheet_recycler_view);
        waitUntil("the first page", () -> Lists.count(list) == 20);
        // Lays the list out so the scroll below moves real rows.
        Lists.layout(list);

        // the list still shows while the non-billable records are on their way: the user scrolls it
        nonBillableFilter(tab).getDialog().findViewById(R.id.dialog_view_filter_timesheet_submit_filter).performClick();
        // Scrolls far past the 20 rows while the filtered answer is pending. The test fails if
        // this throws or if the list does not end with the 9 non-billable rows.
        list.scrollBy(0, 3000);
        waitUntil("the non-billable records", () -> Lists.count(list) == 9);
    }

    @Test
    public void scrollingWhileTheFilterIsRemovedKeepsTheScreen() {
        Store store = ServerTest.server().store();
        long now = Tickets.now();
        // 25 records, 20 of them non-billable: a screen and more either way
        for (int i = 0; i < 25; i++) {
            // Only i = 0, 5, 10, 15 and 20 are billable. That leaves 20 non-billable records, or
            // 600 minutes, shown as 10:00.
            addRecord(store, now, i, i % 5 == 0);
        }
        GlobalTimesheetFragment tab = timesheetTab();
        TextView total = tab.getView().findViewById(R.id.fragment_global_timesheet_overall_time_txt_view);
        RecyclerView list = tab.getView().findViewById(R.id.fragment_global_timesheet_recycler_view);
        waitUntil("the first page", () -> Lists.count(list) == 20);
        nonBillableFilter(tab).getDialog().findViewById(R.id.dialog_view_filter_timesheet_submit_filter).performClick();
        // Waits on the total rather than the row count, because both the filtered and unfiltered
        // lists fill a page of 20.
        waitUntil("the non-billable records", () -> total.getText().toString().equals("10:00 Hrs"));
        Lists.layout(list);

        // the filtered rows still show while all records are on their way: the user scrolls them
        tab.getView().findViewById(R.id.fragment_global_timesheet_remove_filter_txt_view).performClick();
        list.scrollBy(0, 3000);
        // 12:30 is again all 25 records, so the removed filter's answer has replaced the filtered
        // rows.
        waitUntil("all records", () -> total.getText().toString().equals("12:30 Hrs"));
    }

    @Test
    public void aFilterAppliedWhileAPageLoadsShowsOnlyTheFilteredRecords() {
        Store store = ServerTest.server().store();
        long now = Tickets.now();
        for (int i = 0; i < 25; i++) {
            addRecord(store, now, i, i % 3 != 0);
        }
        GlobalTimesheetFragment tab = timesheetTab();
        RecyclerView list = tab.getView().findViewById(R.id.fragment_global_timesheet_recycler_view);
        View progress = tab.getView().findViewById(R.id.fragment_global_timesheet_progress_bar);
        waitUntil("the first page", () -> Lists.count(list) == 20);
        FilterTimesheetDialogView filter = nonBillableFilter(tab);

        // the second page is asked for, and the filter submitted before it comes
        scrollTo(list, 19);
        filter.getDialog().findViewById(R.id.dialog_view_filter_timesheet_submit_filter).performClick();
        waitUntil("both answers", () -> ServerTest.server().quietFor(300) && progress.getVisibility() != View.VISIBLE);
        assertEquals(9, Lists.count(list));
    }

    /** Opens the filter and chooses non-billable records, not yet submitted. */
    private FilterTimesheetDialogView nonBillableFilter(GlobalTimesheetFragment tab) {
        tab.getView().findViewById(R.id.fragment_global_timesheet_filter_img_view).performClick();
        idle();
        FilterTimesheetDialogView filter = Lists.dialog(tab.getChildFragmentManager(), FilterTimesheetDialogView.class);
        filter.getDialog().findViewById(R.id.dialog_view_filter_timesheet_billable_drpdwn_data_txt_view).performClick();
        idle();
        DropDownOptionsDialogView options = Lists.dialog(filter.getChildFragmentManager(), DropDownOptionsDialogView.class);
        RecyclerView choices = options.getDialog().findViewById(R.id.dropdown_dialog_recyler_view);
        waitUntil("the billable choices", () -> Lists.count(choices) == 3);
        Lists.row(choices, 2).findViewById(R.id.custom_dropdown_items_data_txt_view).performClick();
        idle();
        return filter;
    }

    /** Stores the agent's i-th record, an hour before the one before it. */
    private static JsonObject addRecord(Store store, long now, int i, boolean billable) {
        JsonObject r = new JsonObject();
        r.addProperty("reference_id", 1 + i % 5);
        r.addProperty("form_id", 1);
        r.addProperty("team", 1);
        r.addProperty("agent", 1);
        r.addProperty("start_at", now - i * 3600 - 1800);
        r.addProperty("end_at", now - i * 3600);
        r.addProperty("work_on", now - i * 3600 - 1800);
        r.addProperty("time_in_mins", 30);
        r.addProperty("is_billable", billable);
        r.addProperty("note", "record " + i);
        r.add("custom", new JsonObject());
        r.addProperty("created_at", now - i * 3600);
        r.addProperty("created_by", 1);
        return store.insert("timesheetRecords", "id", r);
    }

    /** Scrolls the list to a row as a user would, answers still on their way left waiting. */
    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The agent's timesheet tab, opened from the home screen's footer. */
    private GlobalTimesheetFragment timesheetTab() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);
        home.findViewById(com.galdavio.android.R.id.sdk_timesheet).performClick();
        idle();
        return (GlobalTimesheetFragment) home.getSupportFragmentManager().findFragmentByTag("globalTimesheetFragment");
    }

    /** The multi-select field under root whose label shows this text, or null. */
    private static CustomMultiOptnSpinnerView multiSelect(View root, String label) {
        if (root instanceof CustomMultiOptnSpinnerView
                && label.equals(Lists.text(root, R.id.custom_multi_optn_spinner_label_txt_view))) {
            return (CustomMultiOptnSpinnerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CustomMultiOptnSpinnerView found = multiSelect(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the filter's location list. */
    private MultiSelectOptnDialogView locationsOfTheFilter(GlobalTimesheetFragment tab) {
        tab.getView().findViewById(R.id.fragment_global_timesheet_filter_img_view).performClick();
        idle();
        FilterTimesheetDialogView filter = Lists.dialog(tab.getChildFragmentManager(), FilterTimesheetDialogView.class);
        // The field is found by its label in the dialog window's views, as there is no id to look
        // it up by; a missing label would give null here.
        multiSelect(filter.getDialog().getWindow().getDecorView(), "Choose Location")
                .findViewById(R.id.custom_multi_optn_spinner_data_txt_view).performClick();
        idle();
        return Lists.dialog(filter.getChildFragmentManager(), MultiSelectOptnDialogView.class);
    }

    @Test
    public void aNewLocationSearchDropsTheAnswerOfTheSearchBeforeIt() {
        GlobalTimesheetFragment tab = timesheetTab();
        MultiSelectOptnDialogView locations = locationsOfTheFilter(tab);
        RecyclerView rows = locations.getView().findViewById(R.id.dialog_view_multi_select_optn_recyler_view);
        // The store starts with two locations.
        waitUntil("the locations", () -> Lists.count(rows) == 2);

        // a second search while the first one's answer is still on its way
        EditText search = locations.getView().findViewById(R.id.dialog_view_multi_select_optn_search_edit_txt_view);
        search.setText("Head");
        // Each search action sends a request, and the second is sent before the first is answered.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.setText("Branch");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View progress = locations.getView().findViewById(R.id.dialog_view_multi_select_optn_progressbar);
        waitUntil("both answers", () -> ServerTest.server().quietFor(300) && progress.getVisibility() != View.VISIBLE);
        // Only the "Branch" result shows, so the "Head" answer was dropped even if it arrived
        // last.
        assertEquals(1, Lists.count(rows));
        assertEquals("Branch north", ((TextView) Lists.row(rows, 0).findViewById(R.id.location_data_dialog_items_data_txt_view)).getText().toString());
    }

    @Test
    public void scrollingTheLocationsWhileASearchLoadsShowsTheSearchsLocations() {
        // Sites 10 to 21 add 12 locations, 14 with the two already stored.
        for (int i = 10; i < 22; i++) {
            JsonObject site = new JsonObject();
            site.addProperty("location", "Site " + i);
            ServerTest.server().store().insert("locations", "id", site);
        }
        GlobalTimesheetFragment tab = timesheetTab();
        MultiSelectOptnDialogView locations = locationsOfTheFilter(tab);
        RecyclerView rows = locations.getView().findViewById(R.id.dialog_view_multi_select_optn_recyler_view);
        waitUntil("the locations", () -> Lists.count(rows) == 14);

        // a search is run and the list scrolled before its answer
        EditText search = locations.getView().findViewById(R.id.dialog_view_multi_select_optn_search_edit_txt_view);
        search.setText("Head");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The scroll comes before the search's answer, and the list must still end with only the
        // search's row.
        rows.scrollBy(0, 300);
        waitUntil("the search's locations", () -> Lists.count(rows) == 1);
        assertEquals("Head office", ((TextView) Lists.row(rows, 0).findViewById(R.id.location_data_dialog_items_data_txt_view)).getText().toString());
    }
}
