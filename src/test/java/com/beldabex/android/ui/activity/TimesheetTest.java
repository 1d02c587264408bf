/*
 * Exercises the ticket timesheet screens, both the list and the create form, against records and
 * forms held in the stub server's store. ticketWithRecords seeds a ticket with records whose
 * minutes make the shown totals easy to work out, and menuBundle supplies the extras the screens
 * open with, including the role that decides what they allow. The list tests cover paging, the
 * billable filter, swipe delete and role limits. The create tests pick a form through chosenForm,
 * fill it with the shared screen helpers and submit it, then read the saved record back from the
 * store to check the sent times and custom values.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.CustomOptionsDialogView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import harness.AppTest;
import harness.ServerTest;
import stubserver.Store;
import stubserver.Tickets;

/** A ticket's timesheet (ticket menu → Timesheet): total, filter, pages, swipe delete, and a new record. */
public class TimesheetTest extends AppTest {

    /**
     * Every helper and test reads and seeds through the running stub server's store, so seeded
     * data and screen actions meet in one place.
     */
    private static Store store() {
        return ServerTest.server().store();
    }

    /** A new ticket of the agent's with records of 10, 20 ... minutes; every third is non-billable. */
    private static int ticketWithRecords(int records) {
        // The ticket is written straight into the store, and the id it returns links every record
        // below to this ticket.
        JsonObject record = new JsonObject();
        record.addProperty("subject", "Timesheet ticket");
        record.addProperty("clientId", 2);
        record.addProperty("createdById", 2);
        record.addProperty("techId", 1);
        record.addProperty("teamId", 1);
        int ticketId = Tickets.insert(store(), record).get(Tickets.ID).getAsInt();
        // Record i starts i hours after a fixed base and ends i*600 seconds later, which matches
        // its i*10 minutes. For example, record 3 runs 30 minutes and is non-billable because 3 %
        // 3 == 0. With 12 records the minutes add up to 10*(1+...+12) = 780, shown as 13:00.
        for (int i = 1; i <= records; i++) {
            JsonObject time = new JsonObject();
            time.addProperty("reference_id", ticketId);
            time.addProperty("form_id", 1);
            time.addProperty("team", 1);
            time.addProperty("agent", 1);
            time.addProperty("start_at", 1717200000L + i * 3600);
            time.addProperty("end_at", 1717200000L + i * 3600 + i * 600);
            time.addProperty("time_in_mins", i * 10);
            time.addProperty("is_billable", i % 3 != 0);
            time.addProperty("note", "Record " + i);
            time.add("custom", new JsonObject());
            // created_at equals end_at, so a later record is also the newer one.
            time.addProperty("created_at", 1717200000L + i * 3600 + i * 600);
            time.addProperty("created_by", 1);
            store().insert("timesheetRecords", "id", time);
        }
        return ticketId;
    }

    /** The bundle the ticket menu sends for Timesheet. */
    private static Bundle menuBundle(int ticketId, int roleId) {
        Bundle bundle = new Bundle();
        bundle.putString("teamName", "Service Desk");
        bundle.putString("agentName", "Alex Agent");
        bundle.putInt("agentId", 1);
        bundle.putInt("teamId", 1);
        // The ticket id is sent as a string while the other ids are ints.
        bundle.putString("ticket_id", "" + ticketId);
        // The tests vary only roleId: 2 is used for the agent, 1 for a user, and 9 for a role the
        // screens refuse.
        bundle.putInt("roleId", roleId);
        return bundle;
    }

    /**
     * Works on any root, such as a list row, a form or a dialog window.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Chooses an option of the timesheet type chooser. */
    private static void chooseType(TimesheetListActivity list, String option) {
        // The type chooser must already be showing; the option row is found by its text and
        // clicked, then idle() lets the list react.
        CustomOptionsDialogView chooser = ScheduleScreens.shown(list, CustomOptionsDialogView.class);
        RecyclerView rows = chooser.getView().findViewById(R.id.dialog_view_custom_options_recyclr_view);
        ScheduleScreens.rowText(rows, R.id.custom_options_items_data_txt_view, option).performClick();
        idle();
    }

    /** The swipe handler the list attached, or null when rows cannot be swiped. */
    private static ItemTouchHelper.Callback swipe(RecyclerView rows) throws Exception {
        // An attached ItemTouchHelper sits among the list's item decorations, so finding one there
        // shows that swiping was enabled.
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback is kept in a private field of ItemTouchHelper, so it is read by
                // reflection; the test then calls onSwiped directly instead of simulating a drag.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (ItemTouchHelper.Callback) callback.get(rows.getItemDecorationAt(i));
            }
        }
        return null;
    }

    @Test
    public void theTimesheetShowsItsTotalFiltersPagesAndDeletesASwipedRecord() throws Exception {
        signedIn(AGENT, AGENT_PASSWORD);
        int ticketId = ticketWithRecords(12);
        TimesheetListActivity list = ScheduleScreens.open(TimesheetListActivity.class, menuBundle(ticketId, 2));
        RecyclerView rows = list.findViewById(R.id.timesheet_activity_recyler_view);
        // Twelve records load as a first page of ten, and scrolling to the end fetches the other
        // two.
        waitUntil("the first page", () -> ScheduleScreens.count(rows) == 10);
        // The total covers all twelve records, 780 minutes, even while only ten rows are loaded.
        assertEquals("13:00 Hrs", text(list, R.id.timesheet_activity_overall_time_txt_view));
        // Newest first: record 12 has the latest created_at.
        assertEquals("Record 12", text(ScheduleScreens.bound(rows, 0), R.id.timesheet_list_items_content_txt_view));
        ScheduleScreens.scrollToEnd(rows);
        waitUntil("the second page", () -> ScheduleScreens.count(rows) == 12);

        list.findViewById(R.id.timesheet_activity_dropdown_data_txt_view).performClick();
        // The non-billable records are 3, 6, 9 and 12, so four rows totalling 30+60+90+120 = 300
        // minutes, shown as 05:00.
        chooseType(list, "Non-Billable");
        waitUntil("the non-billable records", () -> ScheduleScreens.count(rows) == 4 && "05:00 Hrs".equals(text(list, R.id.timesheet_activity_overall_time_txt_view)));
        for (int i = 0; i < 4; i++) {
            assertEquals("Non-Billable", text(ScheduleScreens.bound(rows, i), R.id.timesheet_list_items_type_txt_view));
        }

        // Binds the first row so it has a view holder to pass to onSwiped.
        ScheduleScreens.row(rows, 0);
        // A left swipe only asks for confirmation; nothing is deleted until the positive button is
        // clicked.
        swipe(rows).onSwiped(rows.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want delete this timesheet record ?", text(confirm.getWindow().getDecorView(), android.R.id.message));
        ((androidx.appcompat.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the first filtered row, record 12 with 120 minutes, leaves three rows and 180
        // minutes, 03:00, once the list reloads.
        waitUntil("the records reloaded", () -> "Timesheet Record Details Deleted Successfully".equals(ScheduleScreens.alert())
                && ScheduleScreens.count(rows) == 3 && "03:00 Hrs".equals(text(list, R.id.timesheet_activity_overall_time_txt_view)));
        // Only one of the twelve stored records is gone.
        assertEquals(11, store().find("timesheetRecords", r -> r.get("reference_id").getAsInt() == ticketId).size());
    }

    @Test
    public void whatEachRoleMaySeeAndDoOnTheTimesheet() throws Exception {
        signedIn(AGENT, AGENT_PASSWORD);
        // Three records: 1 and 2 are billable (10 and 20 minutes), and 3 is non-billable.
        int ticketId = ticketWithRecords(3);
        TimesheetListActivity agent = ScheduleScreens.open(TimesheetListActivity.class, menuBundle(ticketId, 2));
        RecyclerView agentRows = agent.findViewById(R.id.timesheet_activity_recyler_view);
        waitUntil("the agent's records", () -> ScheduleScreens.count(agentRows) == 3);
        assertTrue(agent.findViewById(R.id.timesheet_activity_add_timesheet_img_view).isShown());
        // Role 2 sees the add button and gets a swipe handler.
        assertNotNull(swipe(agentRows));

        // The same ticket under role 1 still lists the records, but hides the add button and
        // attaches no swipe handler.
        TimesheetListActivity user = ScheduleScreens.open(TimesheetListActivity.class, menuBundle(ticketId, 1));
        RecyclerView userRows = user.findViewById(R.id.timesheet_activity_recyler_view);
        waitUntil("the user's records", () -> ScheduleScreens.count(userRows) == 3);
        assertEquals(View.GONE, user.findViewById(R.id.timesheet_activity_add_timesheet_img_view).getVisibility());
        assertNull(swipe(userRows));
        user.findViewById(R.id.timesheet_activity_dropdown_data_txt_view).performClick();
        // The filter still works for role 1: the two billable records total 30 minutes, shown as
        // 00:30.
        chooseType(user, "Billable");
        waitUntil("the billable records", () -> ScheduleScreens.count(userRows) == 2
                && "00:30 Hrs".equals(text(user, R.id.timesheet_activity_overall_time_txt_view)));

        // Role 9 loads no rows and explains why in the empty-state text.
        TimesheetListActivity unknown = ScheduleScreens.open(TimesheetListActivity.class, menuBundle(ticketId, 9));
        idle();
        assertEquals("Unauthorized Access! Please check login credentials and try again!",
                text(unknown, R.id.timesheet_activity_empty_txt_view));
        assertEquals(0, ScheduleScreens.count(unknown.findViewById(R.id.timesheet_activity_recyler_view)));

        // The create screen also refuses role 1 and hides its form chooser.
        CreateTimesheetActivity create = ScheduleScreens.open(CreateTimesheetActivity.class, menuBundle(ticketId, 1));
        assertEquals("Unauthorised role in this operation", text(create, R.id.create_timesheet_activity_empty_txt_view));
        assertEquals(View.GONE, create.findViewById(R.id.create_timesheet_activity_dropdown_layout).getVisibility());
    }
    @Test
    public void anAgentLogsTimeOnTheTicketWithAFormAndItShowsInTheTimesheet() {
        signedIn(AGENT, AGENT_PASSWORD);
        // One existing 10-minute record, so the later total shows the new record's time added to
        // it.
        int ticketId = ticketWithRecords(1);
        TimesheetListActivity list = ScheduleScreens.open(TimesheetListActivity.class, menuBundle(ticketId, 2));
        RecyclerView rows = list.findViewById(R.id.timesheet_activity_recyler_view);
        waitUntil("the record", () -> ScheduleScreens.count(rows) == 1);
        list.findViewById(R.id.timesheet_activity_add_timesheet_img_view).performClick();
        CreateTimesheetActivity create = next(list);
        // chosenForm returns once the "Note *" label is present; the asterisk marks a required
        // field.
        View form = chosenForm(create, "Standard timesheet", "Note *");
        // The team and agent names come from the bundle extras and appear pre-filled in the form.
        assertNotNull("the team comes from the ticket", ScheduleScreens.withText(form, 0, "Service Desk"));
        assertNotNull("the agent comes from the ticket", ScheduleScreens.withText(form, 0, "Alex Agent"));

        java.util.Calendar today = java.util.Calendar.getInstance();
        int year = today.get(java.util.Calendar.YEAR), month = today.get(java.util.Calendar.MONTH), day = today.get(java.util.Calendar.DAY_OF_MONTH);
        // A start of 00:15 and an end of 01:45 today give 90 minutes, which the timer field shows
        // as 01:30.
        ScheduleScreens.pickDateTime(form, R.id.custom_timer_date_field_primary_date_txt_view, year, month, day, 0, 15);
        ScheduleScreens.pickDateTime(form, R.id.custom_timer_date_field_secondary_date_txt_view, year, month, day, 1, 45);
        assertEquals("01:30", text(form, R.id.custom_timer_date_field_timer_data_txt_view));
        ScheduleScreens.select(TicketForms.field(form, "Work type", R.id.custom_spinner), "On site");
        View submit = create.findViewById(R.id.create_timesheet_activity_submit_btn);
        // With the note still empty, submitting stops at the required check.
        submit.performClick();
        assertEquals("Note  is Required", ScheduleScreens.alert());
        ScheduleScreens.fill(form, "Note", "Replaced the fuser unit");
        // A malformed e-mail is caught by a separate validity check once the required fields are
        // filled.
        ScheduleScreens.fill(form, "Contact e-mail", "not-an-email");
        submit.performClick();
        assertEquals("Contact e-mail  is Invalid", ScheduleScreens.alert());
        ScheduleScreens.fill(form, "Contact e-mail", "client@example.com");
        submit.performClick();

        // A valid submit closes the screen, shows a toast and sets result code 5001.
        waitUntil("the create screen to close", create::isFinishing);
        assertEquals("Timesheet Created Successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(5001, org.robolectric.Shadows.shadowOf(create).getResultCode());
        // The saved record is found by ticket and note, then checked field by field: the form,
        // team and agent ids, the 90 minutes, an end exactly 90*60 seconds after the start, and
        // billable.
        JsonObject record = store().find("timesheetRecords", r -> r.get("reference_id").getAsInt() == ticketId
                && r.get("note").getAsString().equals("Replaced the fuser unit")).get(0);
        assertEquals(1, record.get("form_id").getAsInt());
        assertEquals(1, record.get("team").getAsInt());
        assertEquals(1, record.get("agent").getAsInt());
        assertEquals(90, record.get("time_in_mins").getAsInt());
        assertEquals(90 * 60, record.get("end_at").getAsLong() - record.get("start_at").getAsLong());
        assertTrue(record.get("is_billable").getAsBoolean());
        // Custom values are compared through sorted, so the string does not depend on the key
        // order the app wrote.
        assertEquals("{\"work_type\":\"On site\",\"contact_email\":\"client@example.com\"}", sorted(record.getAsJsonObject("custom")));

        // Going back reloads the list: the new record comes first, and the total is 10 + 90 = 100
        // minutes, shown as 01:40.
        back(create);
        waitUntil("the new record in the timesheet", () -> ScheduleScreens.count(rows) == 2
                && "Replaced the fuser unit".equals(text(ScheduleScreens.bound(rows, 0), R.id.timesheet_list_items_content_txt_view)));
        assertEquals("01:40 Hrs", text(list, R.id.timesheet_activity_overall_time_txt_view));
    }

    @Test
    public void aLoggedDurationMustBeHoursAndMinutesAndSetsTheEnd() {
        signedIn(AGENT, AGENT_PASSWORD);
        // No seeded records, so the first stored record found later is the one this form creates.
        int ticketId = ticketWithRecords(0);
        CreateTimesheetActivity create = ScheduleScreens.open(CreateTimesheetActivity.class, menuBundle(ticketId, 2));
        View form = chosenForm(create, "Quick time log", "Time spent *");
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1); // before the default end (now) at any hour
        ScheduleScreens.pickDateTime(form, R.id.custom_timer_date_field_primary_date_txt_view, yesterday.get(java.util.Calendar.YEAR),
                yesterday.get(java.util.Calendar.MONTH), yesterday.get(java.util.Calendar.DAY_OF_MONTH), 0, 20);
        ScheduleScreens.fill(form, "Note", "Phone support");
        TextView duration = form.findViewById(R.id.custom_timer_date_field_timer_edit_text);
        View submit = create.findViewById(R.id.create_timesheet_activity_submit_btn);

        // "1 30" and "1.30" are both rejected as invalid; only hours and minutes split by a colon
        // pass.
        duration.setText("1 30");
        submit.performClick();
        assertEquals("Time spent  is Invalid", ScheduleScreens.alert());
        duration.setText("1.30");
        submit.performClick();
        assertEquals("Time spent  is Invalid", ScheduleScreens.alert());
        // A zero duration counts as empty and hits the required check, and nothing has been stored
        // so far.
        duration.setText("0:00");
        submit.performClick();
        assertEquals("Time spent  is Required", ScheduleScreens.alert());
        assertTrue(store().find("timesheetRecords", r -> r.get("reference_id").getAsInt() == ticketId).isEmpty());

        // 1:30 is stored as 90 minutes and sets the end to the start plus that time.
        duration.setText("1:30");
        submit.performClick();
        waitUntil("the create screen to close", create::isFinishing);
        JsonObject record = store().find("timesheetRecords", r -> r.get("reference_id").getAsInt() == ticketId).get(0);
        assertEquals(90, record.get("time_in_mins").getAsInt());
        assertEquals("the end is the start plus the time spent", 90 * 60, record.get("end_at").getAsLong() - record.get("start_at").getAsLong());
        // This form's record is stored as not billable, unlike the one from the standard form.
        assertEquals(false, record.get("is_billable").getAsBoolean());
    }

    @Test
    public void aFormWithStartAndEndButNoDurationSendsTheTimeBetweenThem() {
        signedIn(AGENT, AGENT_PASSWORD);
        // Builds the new form from a deep copy of "Standard timesheet", so the stored original
        // stays unchanged.
        JsonObject shift = store().findOne("forms", "name", "Standard timesheet").deepCopy();
        shift.addProperty("name", "Shift log");
        com.google.gson.JsonArray fields = shift.getAsJsonArray("form_fields");
        // Walks the fields backwards so that removing one does not shift the indexes still to be
        // visited; this drops the time_in_mins field.
        for (int i = fields.size() - 1; i >= 0; i--) {
            if (fields.get(i).getAsJsonObject().get("name").getAsString().equals("time_in_mins")) fields.remove(i);
        }
        // Stored as another form that the create screen can offer by name.
        store().insert("forms", "id", shift);
        int ticketId = ticketWithRecords(0);
        CreateTimesheetActivity create = ScheduleScreens.open(CreateTimesheetActivity.class, menuBundle(ticketId, 2));
        View form = chosenForm(create, "Shift log", "Note *");
        java.util.Calendar today = java.util.Calendar.getInstance();
        int year = today.get(java.util.Calendar.YEAR), month = today.get(java.util.Calendar.MONTH), day = today.get(java.util.Calendar.DAY_OF_MONTH);
        // The same 00:15 to 01:45 times as before; with no duration field, the minutes can only
        // come from the gap between them.
        ScheduleScreens.pickDateTime(form, R.id.custom_timer_date_field_primary_date_txt_view, year, month, day, 0, 15);
        ScheduleScreens.pickDateTime(form, R.id.custom_timer_date_field_secondary_date_txt_view, year, month, day, 1, 45);
        ScheduleScreens.select(TicketForms.field(form, "Work type", R.id.custom_spinner), "On site");
        ScheduleScreens.fill(form, "Note", "Night shift");
        create.findViewById(R.id.create_timesheet_activity_submit_btn).performClick();

        waitUntil("the create screen to close", create::isFinishing);
        JsonObject record = store().find("timesheetRecords", r -> r.get("reference_id").getAsInt() == ticketId).get(0);
        // The record still gets 90 minutes, worked out as end minus start.
        assertEquals(90 * 60, record.get("end_at").getAsLong() - record.get("start_at").getAsLong());
        assertEquals(90, record.get("time_in_mins").getAsInt());
    }

    /** A JSON object's keys in a fixed order (work_type, then the rest), as text. */
    private static String sorted(JsonObject custom) {
        // Rebuilds the object with work_type first and the other keys after it in their existing
        // order, giving one fixed string to compare.
        JsonObject out = new JsonObject();
        out.add("work_type", custom.get("work_type"));
        for (String key : custom.keySet()) {
            if (!key.equals("work_type")) out.add(key, custom.get(key));
        }
        return out.toString();
    }

    /** Picks the named form on the create screen and waits until its field with the given label shows. */
    private static View chosenForm(CreateTimesheetActivity create, String name, String label) {
        // Opens the form chooser and picks a form by name; the field container fills later, so the
        // label is waited for before returning.
        create.findViewById(R.id.create_timesheet_activity_dropdown_data_txt_view).performClick();
        ScheduleScreens.choose(create, name);
        View form = create.findViewById(R.id.create_timesheet_activity_dynamic_field_view);
        waitUntil("the form's fields", () -> ScheduleScreens.withText(form, 0, label) != null);
        return form;
    }
}
