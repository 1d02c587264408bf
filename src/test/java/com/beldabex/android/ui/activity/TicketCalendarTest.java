/*
 * Exercises a ticket's calendar screens against the stub server: listing, expanding and deleting
 * events, logging in to a calendar provider through the login web view, and creating events with
 * start/end validation. ticketWithEvents seeds a ticket and its events straight into the shared
 * store, and menuBundle builds the extras the list and create screens are opened with. Each test
 * then drives the UI and checks both what is shown and what the store holds afterwards. The
 * helpers at the end pick dates, format stored seconds in UTC, and read a chooser row's login
 * mark.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.CalendarListDialogView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import harness.AppTest;
import harness.ServerTest;
import stubserver.Store;
import stubserver.Tickets;

/** A ticket's calendar events (ticket menu → Calendar): list, delete, calendar login, create. */
public class TicketCalendarTest extends AppTest {

    /**
     * Every test reads and writes the same stub server store, which is where seeded tickets,
     * events, calendars and connections live.
     */
    private static Store store() {
        return ServerTest.server().store();
    }

    /** A new ticket of the agent's, with its own calendar events. */
    private static int ticketWithEvents(String subject, int type, String... events) {
        // The ticket is written straight into the store rather than created through the app, with
        // fixed client, creator, tech and team ids.
        JsonObject record = new JsonObject();
        record.addProperty("subject", subject);
        record.addProperty("clientId", 2);
        record.addProperty("createdById", 2);
        record.addProperty("techId", 1);
        record.addProperty("teamId", 1);
        int ticketId = Tickets.insert(store(), record).get(Tickets.ID).getAsInt();
        // Each event lasts 1800 seconds (30 minutes), and the next one starts 86400 seconds (one
        // day) later. With two names, the second starts at start + 86400 and ends at start +
        // 88200. Passing no names gives a ticket with no events.
        long start = 1893488400L;
        for (String name : events) {
            JsonObject event = new JsonObject();
            event.addProperty("name", name);
            event.addProperty("description", name + " for " + subject);
            event.addProperty("ticketId", ticketId);
            event.addProperty("type", type);
            event.addProperty("startAt", start);
            event.addProperty("endAt", start + 1800);
            // Two comma-separated addresses; the list test expects one chip for each.
            event.addProperty("emails", "agent@example.com,client@example.com");
            event.addProperty("createdAt", 1700000000L);
            event.addProperty("createdBy", 1);
            // type ties the event to a calendar. Type 1 is what the tests list under "Google
            // Calendar".
            store().insert("calendarEvents", "id", event);
            start += 86400;
        }
        return ticketId;
    }

    /** The bundle the ticket menu sends for Calendar. */
    private static Bundle menuBundle(int ticketId) {
        // The client email given here is what the create form later puts in the CC field.
        Bundle bundle = new Bundle();
        bundle.putInt("ticket_id", ticketId);
        bundle.putString("client_email_id", "client@example.com");
        bundle.putInt("roleId", 2);
        bundle.putBoolean("originated", false);
        return bundle;
    }

    /**
     * Reads the name text of the row at the given adapter position.
     */
    private static String name(RecyclerView rows, int position) {
        return ((TextView) ScheduleScreens.row(rows, position).findViewById(R.id.ticket_calendar_list_items_name_txt_view)).getText().toString();
    }

    @Test
    public void aTicketsEventsAreListedExpandedAndDeleted() {
        signedIn(AGENT, AGENT_PASSWORD);
        int ticketId = ticketWithEvents("Calendar events", 1, "On-site visit", "Follow-up call");
        TicketCalendarListActivity list = ScheduleScreens.open(TicketCalendarListActivity.class, menuBundle(ticketId));
        RecyclerView rows = list.findViewById(R.id.ticket_calendar_list_activity_recycler_view);
        waitUntil("the events", () -> ScheduleScreens.count(rows) == 2);
        // With no calendar chosen, the list starts on "Google Calendar", and the seeded events,
        // which have type 1, appear under it.
        assertEquals("Google Calendar", ((TextView) list.findViewById(R.id.ticket_calendar_list_activity_dropdown_data_txt_view)).getText().toString());
        assertEquals("On-site visit", name(rows, 0));

        View row = ScheduleScreens.row(rows, 0);
        RecyclerView times = row.findViewById(R.id.ticket_calendar_list_items_additional_info_recycler_view);
        // The time rows stay hidden until the row's additional-info label is clicked.
        assertEquals(View.GONE, times.getVisibility());
        row.findViewById(R.id.ticket_calendar_list_items_additional_info_txt_view).performClick();
        assertEquals(View.VISIBLE, times.getVisibility());
        // Expanding shows two time rows, one of them labelled "Start At".
        assertEquals(2, ScheduleScreens.count(times));
        assertNotNull(ScheduleScreens.rowText(times, R.id.additional_options_items_label_txt_view, "Start At"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ticket_calendar_list_items_emails_layout).getVisibility());
        assertEquals(2, ((android.view.ViewGroup) row.findViewById(R.id.ticket_calendar_list_items_emails_chip_group)).getChildCount());

        // Deleting first asks for confirmation; only confirm() sends the delete, after which the
        // list reloads from the server.
        row.findViewById(R.id.ticket_calendar_list_items_delete_img_view).performClick();
        assertEquals("Are you sure you want delete this ticket calendar ?", ScheduleScreens.alert());
        ScheduleScreens.confirm();
        waitUntil("the list reloaded", () -> ScheduleScreens.count(rows) == 1 && name(rows, 0).equals("Follow-up call"));
        assertEquals("Ticket calendar deleted successfully", ShadowToast.getTextOfLatestToast());
        // The store, not just the list, keeps only the one remaining event for this ticket.
        assertEquals(1, store().find("calendarEvents", e -> e.get("ticketId").getAsInt() == ticketId).size());
    }
    @Test
    public void aCalendarNotYetConnectedLogsInAtItsProviderAndThenShowsItsEvents() {
        signedIn(AGENT, AGENT_PASSWORD);
        JsonObject calendar = new JsonObject();
        calendar.addProperty("name", "Team Calendar");
        calendar.addProperty("authorizeUrl", "https://accounts.team-calendar.example/authorize");
        // The new calendar's store id is used as the event type, so its events are hidden while
        // the list shows Google Calendar.
        int type = store().insert("calendars", "id", calendar).get("id").getAsInt();
        int ticketId = ticketWithEvents("Calendar login", type, "Planning session");
        TicketCalendarListActivity list = ScheduleScreens.open(TicketCalendarListActivity.class, menuBundle(ticketId));
        TextView empty = list.findViewById(R.id.ticket_calendar_list_activity_empty_txt_view);
        waitUntil("the Google events", () -> empty.isShown() && "There are not ticket calendar available".contentEquals(empty.getText()));

        list.findViewById(R.id.ticket_calendar_list_activity_dropdown_data_txt_view).performClick();
        CalendarListDialogView chooser = ScheduleScreens.shown(list, CalendarListDialogView.class);
        RecyclerView calendars = chooser.getView().findViewById(R.id.calendar_list_dialog_view_recycler_view);
        waitUntil("the calendars", () -> ScheduleScreens.rowText(calendars, R.id.calendar_list_items_title_txt_view, "Team Calendar") != null);
        // Google Calendar has no login mark, while the newly added calendar shows one because no
        // connection exists for it yet.
        assertEquals(View.GONE, loginMark(calendars, "Google Calendar"));
        assertEquals(View.VISIBLE, loginMark(calendars, "Team Calendar"));
        // Choosing an unconnected calendar starts CalendarLoginActivity rather than loading its
        // events.
        ScheduleScreens.rowText(calendars, R.id.calendar_list_items_title_txt_view, "Team Calendar").performClick();
        idle();
        CalendarLoginActivity login = next(list);

        WebView page = login.findViewById(R.id.calendar_login_activity_web_view);
        waitUntil("the provider's page", () -> shadowOf(page).getLastLoadedUrl() != null);
        Uri provider = Uri.parse(shadowOf(page).getLastLoadedUrl());
        // The web view loads the calendar's authorizeUrl, so its host matches the one stored
        // above.
        assertEquals("accounts.team-calendar.example", provider.getHost());
        // the provider's own consent step names the code it will grant, but carries none yet
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl() + "&response_type=code");
        // the provider's page sends the browser back with the code granted
        String back = provider.getQueryParameter("redirect_uri") + "?code=granted-code-1&state=" + provider.getQueryParameter("state");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back);
        waitUntil("the login to end", login::isFinishing);
        // The login screen finishes with result code 1106 and stores one connection for user 1 and
        // this calendar type.
        assertEquals(1106, shadowOf(login).getResultCode());
        assertEquals("Calendar logged in successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store().find("calendarConnections", c -> c.get("userId").getAsInt() == 1 && c.get("type").getAsInt() == type).size());

        // meanwhile a Google event was added: the list reloads after the login
        JsonObject added = store().find("calendarEvents", e -> e.get("ticketId").getAsInt() == ticketId).get(0).deepCopy();
        added.addProperty("type", 1);
        added.addProperty("name", "Added meanwhile");
        store().insert("calendarEvents", "id", added);
        // Going back from the login screen makes the list fetch again, and it still shows Google
        // Calendar, now with the added event.
        back(login);
        RecyclerView rows = list.findViewById(R.id.ticket_calendar_list_activity_recycler_view);
        waitUntil("the list reloaded", () -> ScheduleScreens.count(rows) == 1 && name(rows, 0).equals("Added meanwhile"));
        list.findViewById(R.id.ticket_calendar_list_activity_dropdown_data_txt_view).performClick();
        CalendarListDialogView again = ScheduleScreens.shown(list, CalendarListDialogView.class);
        RecyclerView reloaded = again.getView().findViewById(R.id.calendar_list_dialog_view_recycler_view);
        waitUntil("the calendars", () -> ScheduleScreens.rowText(reloaded, R.id.calendar_list_items_title_txt_view, "Team Calendar") != null);
        // Now that the connection exists, the chooser drops the login mark and selecting the
        // calendar shows its events directly.
        assertEquals(View.GONE, loginMark(reloaded, "Team Calendar"));
        ScheduleScreens.rowText(reloaded, R.id.calendar_list_items_title_txt_view, "Team Calendar").performClick();
        waitUntil("the Team Calendar events", () -> ScheduleScreens.count(rows) == 1 && name(rows, 0).equals("Planning session"));
        assertEquals("Team Calendar", ((TextView) list.findViewById(R.id.ticket_calendar_list_activity_dropdown_data_txt_view)).getText().toString());
    }

    @Test
    public void anEventCreatedOnTheTicketShowsInItsList() {
        signedIn(AGENT, AGENT_PASSWORD);
        // The ticket starts with no events, so the list shows its empty text.
        int ticketId = ticketWithEvents("Calendar create", 1);
        TicketCalendarListActivity list = ScheduleScreens.open(TicketCalendarListActivity.class, menuBundle(ticketId));
        TextView empty = list.findViewById(R.id.ticket_calendar_list_activity_empty_txt_view);
        waitUntil("no events yet", () -> empty.isShown());
        list.findViewById(R.id.ticket_calendar_list_activity_create_img_view).performClick();
        CreateCalendarActivity create = next(list);
        View form = create.findViewById(R.id.create_calendar_activity_create_calendar_field_view);
        waitUntil("the form", form::isShown);
        assertEquals("Google Calendar", ((TextView) create.findViewById(R.id.create_calendar_activity_dropdown_data_txt_view)).getText().toString());
        // withText looks for the requester's address from menuBundle inside the form's CC field.
        assertNotNull("the CC field holds the requester", ScheduleScreens.withText(form, 0, "client@example.com"));

        // Submitting with an empty name is refused with an alert before anything is stored.
        create.findViewById(R.id.create_calendar_activity_submit_button).performClick();
        assertEquals("Name field is empty , please fill the details", ScheduleScreens.alert());
        ((TextView) create.findViewById(R.id.create_calendar_activity_name_edit_txt)).setText("Site survey");
        ((TextView) create.findViewById(R.id.create_calendar_activity_desc_edit_txt)).setText("Survey the second floor");
        // The dates are set in the year after the current one, and the expected start string below
        // is built from the same year.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        // Start 09:00 and end 09:45 give a stored difference of 45 × 60 = 2700 seconds.
        pickTime(form, R.id.custom_timer_date_field_primary_date_txt_view, year, 9, 0);
        pickTime(form, R.id.custom_timer_date_field_secondary_date_txt_view, year, 9, 45);
        create.findViewById(R.id.create_calendar_activity_submit_button).performClick();

        waitUntil("the success dialog", () -> "Calendar created successfully".equals(ScheduleScreens.alert()));
        // This is the only event the ticket has, since it was seeded with none.
        JsonObject event = store().find("calendarEvents", e -> e.get("ticketId").getAsInt() == ticketId).get(0);
        assertEquals("Site survey", event.get("name").getAsString());
        assertEquals("Survey the second floor", event.get("description").getAsString());
        assertEquals(1, event.get("type").getAsInt());
        // The stored emails are just the CC address, and the type is 1, taken from the Google
        // Calendar default.
        assertEquals("client@example.com", event.get("emails").getAsString());
        assertEquals(45 * 60, event.get("endAt").getAsLong() - event.get("startAt").getAsLong());
        // The 09:00 picked on 15 March comes back as 09:00 when the stored seconds are formatted
        // in UTC.
        assertEquals(year + "-03-15 09:00", utc(event.get("startAt").getAsLong()));
        ScheduleScreens.confirm();
        // Confirming the success alert finishes the create screen with result code 5001.
        assertEquals(5001, shadowOf(create).getResultCode());
        back(create);
        RecyclerView rows = list.findViewById(R.id.ticket_calendar_list_activity_recycler_view);
        // Going back to the list makes it reload and show the new event.
        waitUntil("the new event", () -> ScheduleScreens.count(rows) == 1 && name(rows, 0).equals("Site survey"));
    }

    @Test
    public void anEventMustEndAtLeastAMinuteAfterItStarts() {
        signedIn(AGENT, AGENT_PASSWORD);
        int ticketId = ticketWithEvents("Calendar times", 1);
        Bundle bundle = menuBundle(ticketId);
        bundle.putInt("calendar_type_id", 1);
        bundle.putString("calendar_type_name", "Google Calendar");
        // Opening the create screen directly needs the calendar type id and name in the bundle,
        // which the list screen would otherwise supply.
        CreateCalendarActivity create = ScheduleScreens.open(CreateCalendarActivity.class, bundle);
        View form = create.findViewById(R.id.create_calendar_activity_create_calendar_field_view);
        waitUntil("the form", form::isShown);
        ((TextView) create.findViewById(R.id.create_calendar_activity_name_edit_txt)).setText("Backwards");
        ((TextView) create.findViewById(R.id.create_calendar_activity_desc_edit_txt)).setText("Ends before it starts");
        TextView startError = form.findViewById(R.id.custom_timer_date_field_primary_error_txt_view);
        TextView endError = form.findViewById(R.id.custom_timer_date_field_secondary_error_txt_view);
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;

        // Picking a start of 10:00 on its own already shows the start-after-end error.
        pickTime(form, R.id.custom_timer_date_field_primary_date_txt_view, year, 10, 0);
        assertEquals("* Start At time should be less than End At time", startError.getText().toString());
        // An end of 09:00, before the start, shows the end error, and submitting is refused with
        // an alert.
        pickTime(form, R.id.custom_timer_date_field_secondary_date_txt_view, year, 9, 0);
        assertEquals("* End At time should be greater than Start At time", endError.getText().toString());
        create.findViewById(R.id.create_calendar_activity_submit_button).performClick();
        assertEquals("Start At or End At date and time value is not valid", ScheduleScreens.alert());
        // An end equal to the start is still refused, because at least one minute between them is
        // required.
        pickTime(form, R.id.custom_timer_date_field_secondary_date_txt_view, year, 10, 0);
        assertEquals("* End At time is equal to Start At time minimum 1 minutes difference required", endError.getText().toString());
        // With 10:00 to 10:30, both errors are hidden and the timer field shows the 30-minute span
        // as "00:30".
        pickTime(form, R.id.custom_timer_date_field_secondary_date_txt_view, year, 10, 30);
        assertFalse(startError.isShown() || endError.isShown());
        assertEquals("00:30", ((TextView) form.findViewById(R.id.custom_timer_date_field_timer_data_txt_view)).getText().toString());
        // None of the refused submissions stored an event.
        assertTrue(store().find("calendarEvents", e -> e.get("ticketId").getAsInt() == ticketId).isEmpty());
    }

    /** Picks 15 March of a year and a time in the timer field's date and time pickers. */
    static void pickTime(View form, int dateView, int year, int hour, int minute) {
        ScheduleScreens.pickDateTime(form, dateView, year, java.util.Calendar.MARCH, 15, hour, minute);
    }

    /**
     * Takes epoch seconds. Because the zone is fixed to UTC and the locale to US, the result does
     * not depend on the machine's settings.
     */
    private static String utc(long seconds) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // The seconds are multiplied by 1000 because Date takes milliseconds, so 60 seconds
        // becomes 60000 ms, which formats as 1970-01-01 00:01.
        return format.format(new java.util.Date(seconds * 1000));
    }

    /** Whether a calendar row of the chooser shows its login mark. */
    private static int loginMark(RecyclerView calendars, String name) {
        // Rows are checked in adapter order, and the first row whose title matches gives the
        // result.
        for (int i = 0; i < ScheduleScreens.count(calendars); i++) {
            View row = ScheduleScreens.bound(calendars, i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.calendar_list_items_title_txt_view)).getText())) {
                // The result is the login layout's visibility: View.VISIBLE while the calendar
                // still needs a login, View.GONE once it is connected.
                return row.findViewById(R.id.calendar_list_items_logged_view_layout).getVisibility();
            }
        }
        // A name with no row fails the test instead of returning a visibility.
        throw new AssertionError("no calendar " + name);
    }
}
