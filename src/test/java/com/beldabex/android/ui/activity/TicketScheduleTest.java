/*
 * Drives the ticket schedule screens through Robolectric against the stub server, always signed in
 * as the agent. Each test checks both the widgets and the schedule JSON that the server ends up
 * storing. The list, create and edit screens are opened through ScheduleScreens helpers and filled
 * through ScheduleScreens and TicketForms. A test then waits for the success alert and reads the
 * stored record back from store(). The two edit round-trip tests compare whole records before and
 * after a save through kept(). Several tests sort the list newest first, so that a schedule they
 * just inserted or created sits in row 0.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.IntentPickFragment;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.dialogviews.ChildRequestItemDialogView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import harness.AppTest;
import harness.ServerTest;
import stubserver.Store;

/** Ticket schedules: the list reached from the tickets tab menu, create, edit and delete. */
public class TicketScheduleTest extends AppTest {

    /**
     * The stub server's store is read and seeded directly. Tests can then set up schedules and
     * check what a save wrote, without going through the screens.
     */
    private static Store store() {
        return ServerTest.server().store();
    }

    /**
     * Returns the subject text of the list row at the given position. Waits use it to tell which
     * schedule is on top.
     */
    private static String subject(RecyclerView rows, int position) {
        return ((TextView) ScheduleScreens.row(rows, position).findViewById(R.id.ticket_schedule_item_ticket_sub_txt_view)).getText().toString();
    }

    @Test
    public void theListPagesTenAtATimeSortsAndOpensAScheduleForEditing() {
        signedIn(AGENT, AGENT_PASSWORD);
        // Relies on the store's own order: before sorting, the first stored entry is expected at
        // the top of the list; after the sort, the last one is, as the newest.
        List<JsonObject> stored = store().list("ticketSchedules");
        JsonObject newest = stored.get(stored.size() - 1);
        TicketScheduleListActivity list = ScheduleScreens.open(TicketScheduleListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.ticket_schedule_list_activity_recycler_view);

        waitUntil("the first page", () -> ScheduleScreens.count(rows) > 0);
        assertEquals(10, ScheduleScreens.count(rows));
        assertEquals(stored.get(0).get("name").getAsString(), subject(rows, 0));
        // A page holds ten rows, and scrolling to the end fetches the next page. The wait
        // therefore expects min(size, 20) rows: with 13 stored schedules it waits for 13, with 25
        // it waits for 20.
        ScheduleScreens.scrollToEnd(rows);
        waitUntil("the second page", () -> ScheduleScreens.count(rows) == Math.min(stored.size(), 20));

        // The sort icon flips the order and reloads from the first page. The count drops back to
        // 10, with the newest schedule on top.
        list.findViewById(R.id.ticket_schedule_list_activity_sort_img_view).performClick();
        waitUntil("the newest first", () -> ScheduleScreens.count(rows) == 10
                && subject(rows, 0).equals(newest.get("name").getAsString()));

        // Tapping a row's subject starts the edit screen for a result with request code 1119. The
        // schedule id travels in the bundle under ticket_schedule_id.
        ScheduleScreens.row(rows, 0).findViewById(R.id.ticket_schedule_item_ticket_sub_txt_view).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(EditTicketScheduleActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1119, edit.requestCode);
        assertEquals(newest.get("id").getAsInt(), edit.intent.getBundleExtra("bundle").getInt("ticket_schedule_id"));
    }

    @Test
    public void aConfirmedDeleteRemovesTheScheduleAndReloadsTheList() {
        signedIn(AGENT, AGENT_PASSWORD);
        // A deep copy of an existing schedule gives a complete record to insert without changing
        // the stored original. insert assigns the id, which is read back here.
        JsonObject schedule = store().list("ticketSchedules").get(0).deepCopy();
        schedule.addProperty("name", "Schedule to delete");
        int id = store().insert("ticketSchedules", "id", schedule).get("id").getAsInt();
        TicketScheduleListActivity list = ScheduleScreens.open(TicketScheduleListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.ticket_schedule_list_activity_recycler_view);
        waitUntil("the first page", () -> ScheduleScreens.count(rows) > 0);
        // Sorted newest first, the inserted schedule becomes row 0, so its delete icon is the one
        // tapped below.
        list.findViewById(R.id.ticket_schedule_list_activity_sort_img_view).performClick();
        waitUntil("the new schedule on top", () -> ScheduleScreens.count(rows) > 0 && subject(rows, 0).equals("Schedule to delete"));

        ScheduleScreens.row(rows, 0).findViewById(R.id.ticket_schedule_item_delete_img_view).performClick();
        assertEquals("Are you sure you want delete this ticket schedule ?", ScheduleScreens.alert());
        ScheduleScreens.confirm();

        // A different top row shows that the list reloaded after the confirmed delete. The store
        // then no longer finds the id.
        waitUntil("the list reloaded", () -> ScheduleScreens.count(rows) > 0 && !subject(rows, 0).equals("Schedule to delete"));
        assertNull(store().findOne("ticketSchedules", "id", id));
        assertEquals("Ticket schedule deleted successfully ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAgentSchedulesAWeeklyIncidentWithAnAttachment() throws Exception {
        signedIn(AGENT, AGENT_PASSWORD);
        // Waits until the core holds file limits before the cached copy is cleared. The form wait
        // below then also needs supported_file_type_set back in the preferences.
        waitUntil("the file limits", () -> !BeldabexCore.isFilePropertiesNull());
        // none cached on this device: the screen fetches them itself
        SharedPreferences limits = RuntimeEnvironment.getApplication().getSharedPreferences("file_properties", Context.MODE_PRIVATE);
        limits.edit().clear().commit();
        TicketScheduleListActivity list = ScheduleScreens.open(TicketScheduleListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.ticket_schedule_list_activity_recycler_view);
        waitUntil("the first page", () -> ScheduleScreens.count(rows) > 0);
        // Sorting newest first here is what lets the last wait of this test find the new schedule
        // in row 0 after coming back.
        list.findViewById(R.id.ticket_schedule_list_activity_sort_img_view).performClick();
        // The create button reveals the ticket kinds. The incident button starts the create screen
        // that is picked up by next(list).
        list.findViewById(R.id.ticket_schedule_list_create_tkt_floating_btn).performClick();
        list.findViewById(R.id.ticket_schedule_list_incident_floating_btn).performClick();
        CreateTicketScheduleActivity create = next(list);
        DynamicFieldView form = create.findViewById(R.id.create_ticket_schedule_create_tkt_dynamicView);
        waitUntil("the form", () -> form.getChildCount() > 0 && ScheduleScreens.loaded(form)
                && limits.getStringSet("supported_file_type_set", null) != null);

        // Submitting the untouched form stops at the first check, the empty schedule name.
        create.findViewById(R.id.create_ticket_schedule_submit_button).performClick();
        assertEquals("Schedule name is required, now its empty", ScheduleScreens.alert());

        ((EditText) create.findViewById(R.id.create_ticket_schedule_name_edit_txt)).setText("Weekly printer check");
        ((EditText) create.findViewById(R.id.create_ticket_schedule_desc_edit_txt)).setText("Checks the printers twice a week");
        create.findViewById(R.id.create_ticket_schedule_type_dropdown_data_txt_view).performClick();
        ScheduleScreens.choose(create, "Weekly");
        // Weekly shows the day picker. Monday and Friday are stored as days [2,6], a numbering in
        // which Monday is 2.
        create.findViewById(R.id.create_ticket_schedule_weekly_option_data_txt_view).performClick();
        ScheduleScreens.tick(create, "Monday", "Friday");
        create.findViewById(R.id.create_ticket_schedule_hours_dropdown_data_txt_view).performClick();
        ScheduleScreens.choose(create, "09");
        create.findViewById(R.id.create_ticket_schedule_mins_dropdown_data_txt_view).performClick();
        ScheduleScreens.choose(create, "30");
        // 09, 30 and PM are stored as hours 21 and minutes 30, since 9 plus 12 for PM gives 21.
        create.findViewById(R.id.create_ticket_schedule_time_type_dropdown_data_txt_view).performClick();
        ScheduleScreens.choose(create, "PM");
        // January 15 of next year always lies after the day the test runs. It is stored as that
        // year followed by -01-15T00:00:00.000Z.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        create.findViewById(R.id.create_ticket_schedule_until_data_txt_view).performClick();
        ScheduleScreens.pickDate(year, Calendar.JANUARY, 15);
        // Teams with Service Desk ticked is stored as options id 2 with value [1] and
        // create_for_items false.
        create.findViewById(R.id.create_ticket_schedule_option_type_dropdown_data_txt_view).performClick();
        ScheduleScreens.choose(create, "Teams");
        create.findViewById(R.id.create_ticket_schedule_option_data_txt_view).performClick();
        ScheduleScreens.tick(create, "Service Desk");
        TicketForms.<EditText>field(form, "Subject", R.id.custom_edittext).setText("Printer check");
        // The line break in the description is stored as <br />, and the High priority is stored
        // as 3.
        TicketForms.<EditText>field(form, "Description", R.id.custom_edittext).setText("Check toner\nand paper");
        ScheduleScreens.select(TicketForms.field(form, "Priority", R.id.custom_spinner), "High");
        create.findViewById(R.id.create_ticket_schedule_submit_button).performClick();
        // With Impact still unset, the submit stops on it. Once chosen, it is stored as a custom
        // entry for column 1003.
        assertEquals("Impact  is Required", ScheduleScreens.alert());
        ScheduleScreens.select(TicketForms.field(form, "Impact", R.id.custom_spinner), "Department");

        // Camera and storage permissions are granted before the attachment icon is tapped. The
        // gallery option of the IntentPickFragment then receives the picked file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        create.findViewById(R.id.create_ticket_schedule_add_attachment_img_view).performClick();
        ScheduleScreens.shown(create, IntentPickFragment.class).getView()
                .findViewById(R.id.intent_pick_fragment_gallery_layout).performClick();
        ScheduleScreens.pick(create, ScheduleScreens.file(create, "/files/logo.png", "printer.png"));
        LinearLayout attachments = create.findViewById(R.id.create_ticket_schedule_attachments_container_layout);
        // One child view in the attachments container marks the upload as done. The stored ticket
        // then carries one attachmentId.
        waitUntil("the upload", () -> attachments.getChildCount() == 1);

        create.findViewById(R.id.create_ticket_schedule_submit_button).performClick();
        waitUntil("the success dialog", () -> "Ticket schedule created successfully".equals(ScheduleScreens.alert()));
        JsonObject stored = store().find("ticketSchedules", s -> s.get("name").getAsString().equals("Weekly printer check")).get(0);
        JsonObject data = stored.getAsJsonObject("data");
        // ticketType is 1 for this incident schedule, while the item request tests below expect 2.
        // Schedule type 2 stands for the Weekly choice made above.
        assertEquals(1, data.get("ticketType").getAsInt());
        JsonObject ticket = data.getAsJsonObject("ticketData");
        assertEquals("Printer check", ticket.get("subject").getAsString());
        assertEquals("Check toner<br />and paper", ticket.get("description").getAsString());
        assertEquals(3, ticket.get("priority").getAsInt());
        assertEquals(1, ticket.getAsJsonArray("attachmentId").size());
        assertEquals("[{\"columnId\":1003,\"value\":\"Department\"}]", custom(ticket, 1003));
        JsonObject schedule = data.getAsJsonObject("scheduleData");
        assertEquals(2, schedule.get("type").getAsInt());
        assertEquals("[2,6]", schedule.get("day").toString());
        assertEquals(21, schedule.get("hours").getAsInt());
        assertEquals(30, schedule.get("minutes").getAsInt());
        assertEquals(year + "-01-15T00:00:00.000Z", schedule.get("schedule_until_in_gmt").getAsString());
        assertEquals("{\"id\":2,\"value\":[1],\"create_for_items\":false}", data.get("options").toString());

        // Confirming the success alert leaves the screen with result 5001. Going back lands on the
        // list, which was sorted newest first earlier.
        ScheduleScreens.confirm();
        assertEquals(5001, shadowOf(create).getResultCode());
        back(create);
        waitUntil("the new schedule on top", () -> ScheduleScreens.count(rows) > 0 && subject(rows, 0).equals("Weekly printer check"));
    }

    @Test
    public void anAgentSchedulesALaptopRequestWithItsDockingStation() {
        signedIn(AGENT, AGENT_PASSWORD);
        TicketScheduleListActivity list = ScheduleScreens.open(TicketScheduleListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.ticket_schedule_list_activity_recycler_view);
        waitUntil("the first page", () -> ScheduleScreens.count(rows) > 0);
        list.findViewById(R.id.ticket_schedule_list_create_tkt_floating_btn).performClick();
        list.findViewById(R.id.ticket_schedule_list_service_request_floating_btn).performClick();
        // The service request button leads to the item list. Tapping the Laptop row starts the
        // create screen for that item.
        ServiceItemsListActivity items = next(list);
        RecyclerView itemRows = items.findViewById(R.id.service_items_list_activity_recyler_view);
        waitUntil("the items", () -> ScheduleScreens.rowText(itemRows, R.id.service_items_list_item_subject_txt_view, "Laptop") != null);
        ScheduleScreens.rowText(itemRows, R.id.service_items_list_item_subject_txt_view, "Laptop").performClick();
        CreateTicketScheduleActivity create = next(items);
        View screen = create.getWindow().getDecorView();
        // The wait needs both the Docking station child row and its click listener, since that row
        // is tapped further down.
        waitUntil("the item's form", () -> ScheduleScreens.withText(screen, R.id.request_item_child_view_subject_txt_view, "Docking station") != null
                && ScheduleScreens.withText(screen, R.id.request_item_child_view_subject_txt_view, "Docking station").hasOnClickListeners());
        assertEquals("Laptop request", ((TextView) create.findViewById(R.id.create_ticket_schedule_item_subject_txt_view)).getText().toString());

        // Quantity is stored as the request's quantity 2, and Purpose as a custom entry for column
        // 201.
        ScheduleScreens.fill(create.findViewById(R.id.create_ticket_schedule_item_dynamic_view), "Quantity", "2");
        ScheduleScreens.fill(create.findViewById(R.id.create_ticket_schedule_item_dynamic_view), "Purpose", "New joiner");
        // The child item gets its own dialog and fields, and its required label ends in an
        // asterisk. The desk number typed there is stored in childItems[0] for item 3.
        ScheduleScreens.withText(screen, R.id.request_item_child_view_subject_txt_view, "Docking station").performClick();
        ChildRequestItemDialogView docking = ScheduleScreens.shown(create, ChildRequestItemDialogView.class);
        waitUntil("the docking station's fields", () -> ScheduleScreens.withText(docking.getView(), 0, "Desk number *") != null);
        ScheduleScreens.fill(docking.getView(), "Desk number", "4-12");
        docking.getView().findViewById(R.id.child_request_item_dialog_view_submit_img_view).performClick();
        idle();
        ((EditText) create.findViewById(R.id.create_ticket_schedule_name_edit_txt)).setText("Monthly laptop for new joiners");
        ((EditText) create.findViewById(R.id.create_ticket_schedule_desc_edit_txt)).setText("One laptop each month");
        // The type dropdown is left at its default, which shows the date dropdown. Day 05 is
        // stored as schedule type 1 with day [5].
        create.findViewById(R.id.create_ticket_schedule_date_dropdown_data_txt_view).performClick();
        ScheduleScreens.choose(create, "05");
        create.findViewById(R.id.create_ticket_schedule_until_data_txt_view).performClick();
        ScheduleScreens.pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JUNE, 30);
        // With the option type left unchosen, ticking Casey Client is stored as options id 1 with
        // value [2].
        create.findViewById(R.id.create_ticket_schedule_option_data_txt_view).performClick();
        ScheduleScreens.tick(create, "Casey Client");
        create.findViewById(R.id.create_ticket_schedule_submit_button).performClick();

        waitUntil("the success dialog", () -> "Ticket schedule created successfully".equals(ScheduleScreens.alert()));
        JsonObject data = store().find("ticketSchedules", s -> s.get("name").getAsString().equals("Monthly laptop for new joiners"))
                .get(0).getAsJsonObject("data");
        assertEquals(2, data.get("ticketType").getAsInt());
        JsonObject request = data.getAsJsonObject("ticketData");
        assertEquals(1, request.get("itemId").getAsInt());
        assertEquals(2, request.get("quantity").getAsInt());
        assertEquals(1, request.get("userId").getAsInt());
        assertEquals("[{\"columnId\":201,\"value\":\"New joiner\"}]", request.get("custom").toString());
        JsonObject child = request.getAsJsonArray("childItems").get(0).getAsJsonObject();
        assertEquals(1, request.getAsJsonArray("childItems").size());
        assertEquals(3, child.get("itemId").getAsInt());
        assertTrue(child.toString(), child.toString().contains("\"value\":\"4-12\""));
        JsonObject schedule = data.getAsJsonObject("scheduleData");
        assertEquals(1, schedule.get("type").getAsInt());
        assertEquals("[5]", schedule.get("day").toString());
        assertEquals("{\"id\":1,\"value\":[2]}", data.get("options").toString());

        // Result 5001 is checked on the item list, because that is the screen the create screen
        // was started from.
        ScheduleScreens.confirm();
        back(create);
        assertEquals(5001, shadowOf(items).getResultCode());
    }

    @Test
    public void anAdvancedScheduleSendsTheCronBuiltInTheCronView() {
        signedIn(AGENT, AGENT_PASSWORD);
        // Opens the create screen directly for item 4 as a request, with the same bundle keys the
        // item list passes. The list and the item picker are skipped.
        Bundle bundle = new Bundle();
        bundle.putInt("SRItemId", 4);
        bundle.putString("requested_service_request_view", "create_ticket_schedule");
        bundle.putInt("ticketType", 2);
        CreateTicketScheduleActivity create = ScheduleScreens.open(CreateTicketScheduleActivity.class, bundle);
        TextView item = create.findViewById(R.id.create_ticket_schedule_item_subject_txt_view);
        waitUntil("the item's form", () -> "Mouse request".contentEquals(item.getText()));
        ((EditText) create.findViewById(R.id.create_ticket_schedule_name_edit_txt)).setText("Mouse for the help desk");
        ((EditText) create.findViewById(R.id.create_ticket_schedule_desc_edit_txt)).setText("Workdays at half past nine");
        create.findViewById(R.id.create_ticket_schedule_type_dropdown_data_txt_view).performClick();
        ScheduleScreens.choose(create, "Advanced");

        View cron = create.findViewById(R.id.custom_cron_field_view_custom_cron_view);
        cron.findViewById(R.id.custom_cron_view_options_type_data_txt_view).performClick();
        // Choosing Week in the cron view hides its month and date sections.
        ScheduleScreens.choose(create, "Week");
        assertEquals(View.GONE, cron.findViewById(R.id.custom_cron_view_month_layout).getVisibility());
        assertEquals(View.GONE, cron.findViewById(R.id.custom_cron_view_date_layout).getVisibility());
        cron.findViewById(R.id.custom_cron_view_weekdays_data_txt_view).performClick();
        ScheduleScreens.tick(create, "Monday", "Tuesday", "Wednesday", "Thursday", "Friday");
        cron.findViewById(R.id.custom_cron_view_hours_data_txt_view).performClick();
        ScheduleScreens.tick(create, "09");
        cron.findViewById(R.id.custom_cron_view_minutes_data_chip_group).performClick();
        ScheduleScreens.tick(create, "00", "30");
        // chip() reads only the first chip of a group. Five weekdays ticked show as the single
        // range MON-FRI.
        assertEquals("MON-FRI", chip(cron, R.id.custom_cron_view_weekdays_data_chip_group));
        assertEquals("9", chip(cron, R.id.custom_cron_view_hours_data_chip_group));
        assertEquals("30", chip(cron, R.id.custom_cron_view_minutes_data_chip_group));

        create.findViewById(R.id.create_ticket_schedule_until_data_txt_view).performClick();
        ScheduleScreens.pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.MARCH, 1);
        create.findViewById(R.id.create_ticket_schedule_option_data_txt_view).performClick();
        ScheduleScreens.tick(create, "Casey Client");
        create.findViewById(R.id.create_ticket_schedule_submit_button).performClick();

        waitUntil("the success dialog", () -> "Ticket schedule created successfully".equals(ScheduleScreens.alert()));
        JsonObject schedule = store().find("ticketSchedules", s -> s.get("name").getAsString().equals("Mouse for the help desk"))
                .get(0).getAsJsonObject("data").getAsJsonObject("scheduleData");
        // Advanced is stored as type 4, with the cron string built in the view: minute 30, hour 9,
        // weekdays 1-5.
        assertEquals(4, schedule.get("type").getAsInt());
        assertEquals("30 9 * * 1-5", schedule.get("cron_string").getAsString());
    }

    @Test
    public void editingAScheduleLoadsItIntoTheFormAndSendsTheUpdate() {
        signedIn(AGENT, AGENT_PASSWORD);
        // A hand-written Advanced schedule. Its cron hour field uses the step form 1-5/2, its
        // options point at Teams with create_for_items true, and its description holds <br />.
        JsonObject schedule = JsonParser.parseString("{\"name\":\"Nightly index rebuild\",\"description\":\"Rebuilds the search index\","
                + "\"createdAt\":1700000000,\"updatedAt\":1700000000,\"createdBy\":1,\"data\":{\"ticketType\":1,"
                + "\"ticketData\":{\"subject\":\"Rebuild the index\",\"description\":\"Run the<br />rebuild\",\"priority\":3,"
                + "\"custom\":[{\"columnId\":1003,\"value\":\"Department\"}],\"attachmentId\":[],\"contentType\":\"text/html\"},"
                + "\"scheduleData\":{\"type\":4,\"hours\":0,\"minutes\":0,\"schedule_time\":\"0:0\",\"day\":[1],"
                + "\"schedule_until_in_gmt\":\"2031-03-01T00:00:00.000Z\",\"cron_string\":\"0 1-5/2 * * 1-5\"},"
                + "\"options\":{\"id\":2,\"value\":[1],\"create_for_items\":true}}}").getAsJsonObject();
        int id = store().insert("ticketSchedules", "id", schedule).get("id").getAsInt();
        Bundle bundle = new Bundle();
        bundle.putInt("ticket_schedule_id", id);
        EditTicketScheduleActivity edit = ScheduleScreens.open(EditTicketScheduleActivity.class, bundle);
        DynamicFieldView form = edit.findViewById(R.id.create_ticket_schedule_create_tkt_dynamicView);
        // Besides the loaded form, the wait needs the Service Desk option chip before any field is
        // read.
        waitUntil("the schedule in the form", () -> form.getChildCount() > 0 && ScheduleScreens.loaded(form)
                && "Service Desk".equals(chip(edit.getWindow().getDecorView(), R.id.create_ticket_schedule_option_data_chip_group)));

        assertEquals("Nightly index rebuild", text(edit, R.id.create_ticket_schedule_name_edit_txt));
        assertEquals("Advanced", text(edit, R.id.create_ticket_schedule_type_dropdown_data_txt_view));
        View cron = edit.findViewById(R.id.custom_cron_field_view_custom_cron_view);
        // The hour step form 1-5/2 is shown as the hours 1,3,5, and after the save it is sent back
        // as 0 1,3,5 * * 1-5.
        assertEquals("1,3,5", chip(cron, R.id.custom_cron_view_hours_data_chip_group));
        assertEquals("MON-FRI", chip(cron, R.id.custom_cron_view_weekdays_data_chip_group));
        // The GMT until date 2031-03-01 is shown as day-month-year, 01-03-2031. It is stored back
        // unchanged.
        assertEquals("01-03-2031", text(edit, R.id.create_ticket_schedule_until_data_txt_view));
        assertEquals("Teams", text(edit, R.id.create_ticket_schedule_option_type_dropdown_data_txt_view));
        assertTrue(((CheckBox) edit.findViewById(R.id.create_ticket_schedule_create_item_check_box_view)).isChecked());
        // The stored <br /> comes back as a line break in the form, and priority 3 shows as High.
        assertEquals("Run the\nrebuild", TicketForms.<EditText>field(form, "Description", R.id.custom_edittext).getText().toString());
        assertEquals("High", TicketForms.<DynamicSpinner>field(form, "Priority", R.id.custom_spinner).getValue());
        assertEquals("Department", TicketForms.<DynamicSpinner>field(form, "Impact", R.id.custom_spinner).getValue());

        ((EditText) edit.findViewById(R.id.create_ticket_schedule_name_edit_txt)).setText("Nightly index rebuild, weekdays");
        edit.findViewById(R.id.create_ticket_schedule_submit_button).performClick();
        waitUntil("the update dialog", () -> "Ticket schedule updated successfully".equals(ScheduleScreens.alert()));
        JsonObject stored = store().findOne("ticketSchedules", "id", id);
        assertEquals("Nightly index rebuild, weekdays", stored.get("name").getAsString());
        JsonObject data = stored.getAsJsonObject("data");
        assertEquals("0 1,3,5 * * 1-5", data.getAsJsonObject("scheduleData").get("cron_string").getAsString());
        assertEquals("2031-03-01T00:00:00.000Z", data.getAsJsonObject("scheduleData").get("schedule_until_in_gmt").getAsString());
        assertEquals("Rebuild the index", data.getAsJsonObject("ticketData").get("subject").getAsString());
        assertEquals(3, data.getAsJsonObject("ticketData").get("priority").getAsInt());
        // Only the name is changed, so every other field the form loaded has to come back in the
        // update exactly as stored.
        assertEquals("{\"id\":2,\"value\":[1],\"create_for_items\":true}", data.get("options").toString());
        ScheduleScreens.confirm();
        assertEquals(5001, shadowOf(edit).getResultCode());
    }

    @Test
    public void anIncidentScheduleSavedUnchangedKeepsItsRequesterAssetAndAttachment() {
        signedIn(AGENT, AGENT_PASSWORD);
        // The expected record is the seeded schedule passed through kept(). Comparisons then
        // ignore its update time and the order of its custom values.
        JsonObject seeded = kept(store().findOne("ticketSchedules", "name", "Monthly printer service"));
        // The first pass saves without changes. The second pass changes the subject and updates
        // the expected record to match, starting from what the first save left in the store.
        for (String subject : new String[]{null, "Printer service, second floor"}) {
            EditTicketScheduleActivity edit = openFromTheList("Monthly printer service");
            DynamicFieldView form = edit.findViewById(R.id.create_ticket_schedule_create_tkt_dynamicView);
            LinearLayout attachments = edit.findViewById(R.id.create_ticket_schedule_attachments_container_layout);
            // The wait covers the requester, the asset and the option chip, and also requires the
            // stub server's quietFor(300) check to pass before the form is read and saved.
            waitUntil("the schedule in the form", () -> form.getChildCount() > 0 && ScheduleScreens.loaded(form)
                    && "Casey Client - client@example.com".equals(TicketForms.<DynamicSpinner>field(form, "Requester", R.id.custom_spinner).getValue())
                    && "Casey's laptop".equals(TicketForms.<DynamicSpinner>field(form, "Asset", R.id.custom_spinner).getValue())
                    && "Service Desk".equals(chip(edit.getWindow().getDecorView(), R.id.create_ticket_schedule_option_data_chip_group))
                    && ServerTest.server().quietFor(300));
            // The seeded schedule's stored attachment is shown as one row in the container.
            assertEquals(1, attachments.getChildCount());
            if (subject != null) {
                TicketForms.<EditText>field(form, "Subject", R.id.custom_edittext).setText(subject);
                seeded.getAsJsonObject("data").getAsJsonObject("ticketData").addProperty("subject", subject);
            }
            savedAs(edit, seeded);
        }
    }

    @Test
    public void aRequestScheduleSavedUnchangedKeepsItsChildItemsValues() {
        signedIn(AGENT, AGENT_PASSWORD);
        // Same two-pass round trip as the incident test. Here the changed value is the docking
        // station's desk number inside the child items.
        JsonObject seeded = kept(store().findOne("ticketSchedules", "name", "Laptops for spring joiners"));
        for (String desk : new String[]{null, "5-01"}) {
            EditTicketScheduleActivity edit = openFromTheList("Laptops for spring joiners");
            View screen = edit.getWindow().getDecorView();
            // The wait needs the Docking station row with its click listener, and at least one
            // option chip.
            waitUntil("the schedule in the form", () -> ScheduleScreens.withText(screen, R.id.request_item_child_view_subject_txt_view, "Docking station") != null
                    && ScheduleScreens.withText(screen, R.id.request_item_child_view_subject_txt_view, "Docking station").hasOnClickListeners()
                    && chip(screen, R.id.create_ticket_schedule_option_data_chip_group) != null);
            if (desk != null) {
                ScheduleScreens.withText(screen, R.id.request_item_child_view_subject_txt_view, "Docking station").performClick();
                ChildRequestItemDialogView docking = ScheduleScreens.shown(edit, ChildRequestItemDialogView.class);
                // The dialog first shows the stored desk number 4-12.
                waitUntil("the docking station's fields", () -> ScheduleScreens.withText(docking.getView(), 0, "4-12") != null);
                ScheduleScreens.fill(docking.getView(), "Desk number", desk);
                docking.getView().findViewById(R.id.child_request_item_dialog_view_submit_img_view).performClick();
                idle();
                // The expected record gets the new desk number in the first custom entry of the
                // first child item, where the save is asserted to put it.
                seeded.getAsJsonObject("data").getAsJsonObject("ticketData").getAsJsonArray("childItems").get(0).getAsJsonObject()
                        .getAsJsonArray("custom").get(0).getAsJsonObject().addProperty("value", desk);
            }
            savedAs(edit, seeded);
        }
    }

    @Test
    public void theScheduleFieldsAreCheckedInTurnAndEachTypeShowsItsFields() {
        signedIn(AGENT, AGENT_PASSWORD);
        // The count is taken up front, so the end of the checks can show that no refused submit
        // stored a schedule.
        int stored = store().list("ticketSchedules").size();
        Bundle bundle = new Bundle();
        bundle.putInt("SRItemId", 4);
        bundle.putString("requested_service_request_view", "create_ticket_schedule");
        bundle.putInt("ticketType", 2);
        CreateTicketScheduleActivity create = ScheduleScreens.open(CreateTicketScheduleActivity.class, bundle);
        TextView item = create.findViewById(R.id.create_ticket_schedule_item_subject_txt_view);
        waitUntil("the item's form", () -> "Mouse request".contentEquals(item.getText()));
        View submit = create.findViewById(R.id.create_ticket_schedule_submit_button);

        // Each submit reports only the first empty field, in the order name, description, until
        // date, user options. Filling that field moves the message on to the next one.
        submit.performClick();
        assertEquals("Schedule name is required, now its empty", ScheduleScreens.alert());
        ((EditText) create.findViewById(R.id.create_ticket_schedule_name_edit_txt)).setText("Checked schedule");
        submit.performClick();
        assertEquals("Schedule description is required, now its empty", ScheduleScreens.alert());
        ((EditText) create.findViewById(R.id.create_ticket_schedule_desc_edit_txt)).setText("Checked in turn");
        submit.performClick();
        assertEquals("Schedule Until is required, now its empty", ScheduleScreens.alert());
        create.findViewById(R.id.create_ticket_schedule_until_data_txt_view).performClick();
        ScheduleScreens.pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.MAY, 2);
        submit.performClick();
        assertEquals("User options is required, now its empty", ScheduleScreens.alert());
        create.findViewById(R.id.create_ticket_schedule_option_type_dropdown_data_txt_view).performClick();
        // Switching the option type to Companies renames both the option label and the next
        // required message.
        ScheduleScreens.choose(create, "Companies");
        assertEquals("Choose Companies *", text(create, R.id.create_ticket_schedule_option_label_txt_view));
        submit.performClick();
        assertEquals("Companies options is required, now its empty", ScheduleScreens.alert());
        assertEquals(stored, store().list("ticketSchedules").size());

        View date = create.findViewById(R.id.create_ticket_schedule_date_dropdown_data_txt_view);
        View days = create.findViewById(R.id.create_ticket_schedule_weekly_option_layout);
        View times = create.findViewById(R.id.create_ticket_schedule_duration_dropdown_layout);
        View advanced = create.findViewById(R.id.create_ticket_schedule_advance_optn_layout);
        // isShown also needs every ancestor to be visible, so these checks see which sections each
        // type reveals. The default type shows the same set as Monthly.
        assertTrue(date.isShown() && !days.isShown() && times.isShown() && !advanced.isShown());
        create.findViewById(R.id.create_ticket_schedule_type_dropdown_data_txt_view).performClick();
        ScheduleScreens.choose(create, "Weekly");
        assertTrue(!date.isShown() && days.isShown() && times.isShown() && !advanced.isShown());
        create.findViewById(R.id.create_ticket_schedule_type_dropdown_data_txt_view).performClick();
        ScheduleScreens.choose(create, "Daily");
        assertTrue(!date.isShown() && !days.isShown() && times.isShown() && !advanced.isShown());
        create.findViewById(R.id.create_ticket_schedule_type_dropdown_data_txt_view).performClick();
        ScheduleScreens.choose(create, "Advanced");
        // Advanced hides the weekday and time sections and shows the advanced one. The date
        // dropdown is not checked for this type.
        assertTrue(!days.isShown() && !times.isShown() && advanced.isShown());
        create.findViewById(R.id.create_ticket_schedule_type_dropdown_data_txt_view).performClick();
        ScheduleScreens.choose(create, "Monthly");
        assertTrue(date.isShown() && !days.isShown() && times.isShown() && !advanced.isShown());
    }

    @Test
    public void aSessionThatEndsOnTheCreateScreenClosesTheList() {
        signedIn(AGENT, AGENT_PASSWORD);
        TicketScheduleListActivity list = ScheduleScreens.open(TicketScheduleListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.ticket_schedule_list_activity_recycler_view);
        waitUntil("the first page", () -> ScheduleScreens.count(rows) > 0);
        // The session is ended after the list has loaded, so it is the create screen's server
        // calls that meet it.
        ServerTest.server().sessions().expireSession(BeldabexCore.getAccessToken());

        list.findViewById(R.id.ticket_schedule_list_create_tkt_floating_btn).performClick();
        list.findViewById(R.id.ticket_schedule_list_incident_floating_btn).performClick();
        CreateTicketScheduleActivity create = next(list);
        waitUntil("the create screen to close", create::isFinishing);
        // The create screen finishes with 497. Going back hands that result to the list, which
        // then finishes with the same code.
        assertEquals(497, shadowOf(create).getResultCode());
        back(create);
        assertTrue(list.isFinishing());
        assertEquals(497, shadowOf(list).getResultCode());
    }

    /** Opens a schedule for editing as a user does: the schedule list, newest first, then its row. */
    private EditTicketScheduleActivity openFromTheList(String name) {
        TicketScheduleListActivity list = ScheduleScreens.open(TicketScheduleListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.ticket_schedule_list_activity_recycler_view);
        waitUntil("the first page", () -> ScheduleScreens.count(rows) > 0);
        // The list is sorted newest first, then the wait runs until some row shows the name.
        // rowText returns null until that happens.
        list.findViewById(R.id.ticket_schedule_list_activity_sort_img_view).performClick();
        waitUntil("the schedule's row", () -> ScheduleScreens.rowText(rows, R.id.ticket_schedule_item_ticket_sub_txt_view, name) != null);
        ScheduleScreens.rowText(rows, R.id.ticket_schedule_item_ticket_sub_txt_view, name).performClick();
        return next(list);
    }

    /** A stored schedule without its update time, its custom values in column order (the form sends them in no set order). */
    /** Saves the open schedule; the store then holds {@code expected} under its id. */
    private void savedAs(EditTicketScheduleActivity edit, JsonObject expected) {
        edit.findViewById(R.id.create_ticket_schedule_submit_button).performClick();
        waitUntil("the update dialog", () -> "Ticket schedule updated successfully".equals(ScheduleScreens.alert()));
        // Both sides have gone through kept(), so a new update time or a reordered custom list
        // cannot fail the equality, while every other field, the id included, must match.
        assertEquals(expected, kept(store().findOne("ticketSchedules", "id", expected.get("id").getAsInt())));
        ScheduleScreens.confirm();
    }

    /**
     * Works on a deep copy, so the store's record is left unchanged. The custom entries are then
     * sorted by columnId: entries for 1003 and 201 become 201, 1003. This way JsonObject equality
     * does not depend on the order in which the form sent them.
     */
    private static JsonObject kept(JsonObject schedule) {
        JsonObject copy = schedule.deepCopy();
        copy.remove("updatedAt");
        JsonObject ticket = copy.getAsJsonObject("data").getAsJsonObject("ticketData");
        List<JsonElement> custom = new ArrayList<>();
        ticket.getAsJsonArray("custom").forEach(custom::add);
        custom.sort(Comparator.comparingInt(e -> e.getAsJsonObject().get("columnId").getAsInt()));
        JsonArray sorted = new JsonArray();
        custom.forEach(sorted::add);
        ticket.add("custom", sorted);
        return copy;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the one chip a field of the cron view shows. */
    private static String chip(View root, int chipGroup) {
        // Returns null when the group has no chip, which the waits treat as not loaded yet.
        android.view.ViewGroup chips = root.findViewById(chipGroup);
        return chips.getChildCount() == 0 ? null
                : ((TextView) chips.getChildAt(0).findViewById(R.id.custom_choices_label_txt_view)).getText().toString();
    }

    /** The custom entries of a stored ticket for this column, as JSON. */
    private static String custom(JsonObject ticket, int columnId) {
        // Keeps every entry for the column, in stored order. For 1003 in the incident test this
        // gives [{"columnId":1003,"value":"Department"}]; with no match it gives [].
        com.google.gson.JsonArray found = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : ticket.getAsJsonArray("custom")) {
            if (e.getAsJsonObject().get("columnId").getAsInt() == columnId) found.add(e);
        }
        return found.toString();
    }
}
