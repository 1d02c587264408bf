/*
 * Drives the service request screens through Robolectric against the stub server, then reads back
 * the tickets and request items the server stored. A test reaches the request form in one of two
 * ways: walkTo taps through the catalog, category and item lists, or the test opens
 * CreateServiceRequestActivity directly with an SRItemId in the bundle. Some tests first change
 * the stub server's item data, such as custom columns or ticket fields, so that the form is built
 * with it. Each child item's row loads on its own, so childLoaded must succeed before openChild
 * taps the row. newest() and itemsOf() pick the stored results.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.ChildRequestItemDialogView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Tickets;

/** Job 2: request a catalog item, signed in or from the login screen. */
public class ServiceRequestTest extends CatalogScreens {

    /**
     * Id of the text view that shows a child item's name; rows are found by matching this text.
     */
    private static final int CHILD_NAME = R.id.request_item_child_view_subject_txt_view;

    /**
     * walkTo sets categories and items so a test can later back out through them and check that
     * each one finishes; they stay null in tests that open the request screen directly.
     */
    private ServiceCategoryListActivity categories;
    private ServiceItemsListActivity items;

    /** Walks catalog, category and item as a user taps them; returns the request screen. */
    private CreateServiceRequestActivity walkTo(ServiceCatalogListActivity catalogs, String catalog, String category, String item) {
        RecyclerView catalogList = catalogs.findViewById(R.id.service_catalog_list_activity_recycler_view);
        // Each list loads from the server after its screen starts, so the code waits for rows
        // before tapping; a tap made any earlier would find no row to match.
        waitUntil("the catalogs", () -> count(catalogList) > 0);
        tapRow(catalogList, R.id.service_catalog_list_item_subject_txt_view, catalog);
        categories = next(catalogs);
        RecyclerView categoryList = categories.findViewById(R.id.service_category_list_activity_recycler_view);
        waitUntil("the categories", () -> count(categoryList) > 0);
        tapRow(categoryList, R.id.service_category_list_item_subject_txt_view, category);
        items = next(categories);
        RecyclerView itemList = items.findViewById(R.id.service_items_list_activity_recyler_view);
        waitUntil("the items", () -> count(itemList) > 0);
        tapRow(itemList, R.id.service_items_list_item_subject_txt_view, item);
        CreateServiceRequestActivity request = next(items);
        // The form counts as ready once its subject reads the item name plus " request", for
        // example "Laptop" gives "Laptop request". This also confirms that the tapped item is the
        // one that opened.
        waitUntil("the item's form", () -> text(request.getWindow().getDecorView(),
                R.id.create_service_request_activity_item_subject_txt_view).equals(item + " request"));
        return request;
    }

    private static View screen(CreateServiceRequestActivity request) {
        // The decor view covers the whole window, so lookups also reach fields inside the dynamic
        // form.
        return request.getWindow().getDecorView();
    }

    /** Waits until a child item's row has loaded its item (it fetches it on its own). */
    private static void childLoaded(CreateServiceRequestActivity request, String name) {
        // Waits both for the named row and for its click listener; the listener is taken as the
        // sign that the row's own fetch has finished, so the later click has a handler to run.
        waitUntil("the child item " + name, () -> find(screen(request), CHILD_NAME, name) != null
                && find(screen(request), CHILD_NAME, name).hasOnClickListeners());
    }

    /** Opens a child item's dialog from its row once the row has loaded. */
    private static ChildRequestItemDialogView openChild(CreateServiceRequestActivity request, String name) {
        childLoaded(request, name);
        find(screen(request), CHILD_NAME, name).performClick();
        // Returns the dialog found under the fragment tag "child_request_item_dialog_view", the
        // same tag other tests check is gone once a child has been added.
        return shown(request.getSupportFragmentManager(), "child_request_item_dialog_view");
    }

    private static List<JsonObject> itemsOf(JsonObject ticket) {
        // Matches request items to the ticket by comparing ticketId with the ticket's id as ints.
        // Tests index the result and expect the parent item at 0 and its child after it.
        return server().find("requestItems", r -> r.get("ticketId").getAsInt() == ticket.get(Tickets.ID).getAsInt());
    }

    private static JsonObject newest() {
        // Keeps the ticket with the highest id, so ids 3, 7 and 5 give 7; it returns null if the
        // server holds no tickets. The tests rely on each new ticket getting a higher id than the
        // ones already stored.
        JsonObject last = null;
        for (JsonObject t : Tickets.all(server())) {
            if (last == null || t.get(Tickets.ID).getAsInt() > last.get(Tickets.ID).getAsInt()) last = t;
        }
        return last;
    }

    @Test
    public void anAgentRequestsALaptopWithTheMandatoryDockingStation() {
        // Column 210 is a required "agree" field with a single choice. It is required for both
        // agents and users, so the agent must tick it before the child can be added.
        JsonObject terms = JsonParser.parseString("{\"id\": 210, \"description\": \"Dock terms\", \"agentLabel\": \"Dock terms\","
                + " \"userLabel\": \"Dock terms\", \"agentRequired\": true, \"userRequired\": true, \"inputType\": \"agree\","
                + " \"choices\": [{\"id\": 1, \"value\": \"<p>I return the dock when I leave.</p>\"}]}").getAsJsonObject();
        // Added to item 3, the docking station, before sign-in and opening, so the item's columns
        // already include it when the form fetches them.
        server().findOne("scmItems", "id", 3).getAsJsonArray("customColumns").add(terms);
        signedIn(AGENT, AGENT_PASSWORD);
        ServiceCatalogListActivity catalogs = open(ServiceCatalogListActivity.class,
                bundle("requested_service_request_view", "create_service_request"));
        CreateServiceRequestActivity request = walkTo(catalogs, "Hardware", "Laptops", "Laptop");

        fill(screen(request), "Quantity", "2");
        fill(screen(request), "Purpose", "New joiner");
        ChildRequestItemDialogView docking = openChild(request, "Docking station");
        fill(docking.getView(), "Desk number", "4-12");
        View addChild = docking.getView().findViewById(R.id.child_request_item_dialog_view_submit_img_view);
        // First add attempt before the box is ticked; the refusal message uses the column's label.
        addChild.performClick();
        assertEquals("Dock terms field value is required", alert());
        docking.getView().findViewById(R.id.agree_field_check_box_view).performClick();
        addChild.performClick();
        // Lets the dismissal go through before the code checks that the dialog fragment is gone.
        idle();
        assertNull(request.getSupportFragmentManager().findFragmentByTag("child_request_item_dialog_view"));
        request.findViewById(R.id.create_service_request_activity_submit_button).performClick();
        waitUntil("the confirmation", () -> "Service Request Created Successfully".equals(alert()));
        // Confirms the success alert; only after this does the request screen carry result code
        // 5001.
        tapAlert(DialogInterface.BUTTON_POSITIVE);

        assertEquals(5001, shadowOf(request).getResultCode());
        // Backing out of each screen in turn shows that every list finishes, and that the 5001
        // result travels up to the catalog screen.
        back(request);
        assertTrue(items.isFinishing());
        back(items);
        assertTrue(categories.isFinishing());
        back(categories);
        assertTrue(catalogs.isFinishing());
        assertEquals(5001, shadowOf(catalogs).getResultCode());

        JsonObject ticket = newest();
        // The stored ticket has type 2 and belongs to client 1, and its subject is the item's form
        // subject.
        assertEquals(2, ticket.get("ticketType").getAsInt());
        assertEquals("Laptop request", ticket.get("subject").getAsString());
        assertEquals(1, ticket.get("clientId").getAsInt());
        List<JsonObject> requested = itemsOf(ticket);
        assertEquals(2, requested.size());
        assertEquals(1, requested.get(0).get("itemId").getAsInt());
        assertEquals(2, requested.get(0).get("quantity").getAsInt());
        // Custom field values are keyed by column id as a string: 201 holds Purpose, 204 holds
        // Desk number, and 210 holds the agree box, stored as the text "true".
        assertEquals("New joiner", requested.get(0).getAsJsonObject("customFields").get("201").getAsString());
        assertEquals(3, requested.get(1).get("itemId").getAsInt());
        assertEquals("4-12", requested.get(1).getAsJsonObject("customFields").get("204").getAsString());
        assertEquals("true", requested.get(1).getAsJsonObject("customFields").get("210").getAsString());
    }

    @Test
    public void requiredFieldsQuantityAndChildItemsAreChecked() {
        signedIn(AGENT, AGENT_PASSWORD);
        // The ticket count taken here lets the last assertion prove that none of the refused
        // submits created a ticket.
        int tickets = Tickets.all(server()).size();
        CreateServiceRequestActivity request = open(CreateServiceRequestActivity.class,
                bundle("SRItemId", 1, "requested_service_request_view", "create_service_request"));
        waitUntil("the item's form", () -> text(screen(request),
                R.id.create_service_request_activity_item_subject_txt_view).equals("Laptop request"));
        View submit = request.findViewById(R.id.create_service_request_activity_submit_button);

        fill(screen(request), "Quantity", "1");
        submit.performClick();
        // The form checks Purpose on submit before it looks at child items.
        assertEquals("Purpose  is Required", alert());

        fill(screen(request), "Purpose", "Replacement");
        openChild(request, "Laptop bag");
        ChildRequestItemDialogView bag = shown(request.getSupportFragmentManager(), "child_request_item_dialog_view");
        ((EditText) bag.getView().findViewById(R.id.child_request_item_dialog_view_quantity_edit_txt_view)).setText("");
        bag.getView().findViewById(R.id.child_request_item_dialog_view_submit_img_view).performClick();
        assertEquals("please enter a quantity", alert());
        // The dialog is closed and the looper idled so that the next openChild finds a fresh
        // dialog rather than this one.
        bag.dismiss();
        idle();

        childLoaded(request, "Docking station");
        // Submitting the parent checks each mandatory child's required fields, so the message
        // names both the child and its missing field.
        submit.performClick();
        assertEquals("please fill Docking station additional item Desk number field value is required", alert());
        ChildRequestItemDialogView docking = openChild(request, "Docking station");
        docking.getView().findViewById(R.id.child_request_item_dialog_view_submit_img_view).performClick();
        assertEquals("Desk number field value is required", alert());
        assertEquals(tickets, Tickets.all(server()).size());
    }

    @Test
    public void aChildItemQuantityTooLargeForAWholeNumberIsRefused() {
        signedIn(AGENT, AGENT_PASSWORD);
        CreateServiceRequestActivity request = open(CreateServiceRequestActivity.class,
                bundle("SRItemId", 1, "requested_service_request_view", "create_service_request"));
        ChildRequestItemDialogView bag = openChild(request, "Laptop bag");
        fill(bag.getView(), "Colour", "Black");
        ((EditText) bag.getView().findViewById(R.id.child_request_item_dialog_view_quantity_edit_txt_view)).setText("3000000000");
        bag.getView().findViewById(R.id.child_request_item_dialog_view_submit_img_view).performClick();
        assertEquals("please enter a valid quantity", alert());
        idle();
        // After the refusal the dialog stays open, so the user can correct the quantity.
        assertNotNull(request.getSupportFragmentManager().findFragmentByTag("child_request_item_dialog_view"));
    }

    @Test
    public void aChildItemColumnOfATypeTheDialogDoesNotDrawIsLeftOut() {
        // Column 211 has an input type of nested_field and is not required for anyone. It is added
        // to item 2, the laptop bag, so that the dialog meets a type it does not draw.
        JsonObject room = JsonParser.parseString("{\"id\": 211, \"description\": \"Room\", \"agentLabel\": \"Room\","
                + " \"userLabel\": \"Room\", \"agentRequired\": false, \"userRequired\": false, \"inputType\": \"nested_field\"}").getAsJsonObject();
        server().findOne("scmItems", "id", 2).getAsJsonArray("customColumns").add(room);
        signedIn(AGENT, AGENT_PASSWORD);
        CreateServiceRequestActivity request = open(CreateServiceRequestActivity.class,
                bundle("SRItemId", 1, "requested_service_request_view", "create_service_request"));
        ChildRequestItemDialogView bag = openChild(request, "Laptop bag");
        fill(bag.getView(), "Colour", "Black");
        bag.getView().findViewById(R.id.child_request_item_dialog_view_submit_img_view).performClick();
        idle();
        // The add succeeds and the dialog closes, which shows that the undrawn optional column
        // does not block the child.
        assertNull(request.getSupportFragmentManager().findFragmentByTag("child_request_item_dialog_view"));
    }

    @Test
    public void aDropdownADateAndARequiredCheckboxAreReadByTheirType() {
        signedIn(AGENT, AGENT_PASSWORD);
        CreateServiceRequestActivity request = open(CreateServiceRequestActivity.class,
                bundle("SRItemId", 16, "requested_service_request_view", "create_service_request"));
        waitUntil("the item's form", () -> text(screen(request),
                R.id.create_service_request_activity_item_subject_txt_view).equals("Guest account request"));
        View form = request.findViewById(R.id.create_service_request_activity_item_dynamic_view);
        View submit = request.findViewById(R.id.create_service_request_activity_submit_button);
        View policy = TicketForms.field(form, "Usage policy accepted", R.id.customCheckbox);

        // First tick of the policy box. The later clicks untick it and then tick it again, so each
        // required check is hit on its own.
        policy.performClick();
        TicketForms.field(form, "Valid until", R.id.tv_for_custom).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, 5, 30);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        submit.performClick();
        // The date is set and the policy ticked, so only the empty dropdown is refused.
        assertEquals("Access level  is Required", alert());

        CreateTicketTest.pick(TicketForms.field(form, "Access level", R.id.custom_spinner), "Read and write");
        // Unticks the box, which makes a required checkbox fail even though it was set before.
        policy.performClick();
        submit.performClick();
        assertEquals("Usage policy accepted  is Required", alert());

        policy.performClick();
        submit.performClick();
        waitUntil("the confirmation", () -> "Service Request Created Successfully".equals(alert()));
        // Item 16 has no children, so the parent's fields are at index 0: 207 is the dropdown, 208
        // the date, 209 the checkbox.
        JsonObject values = itemsOf(newest()).get(0).getAsJsonObject("customFields");
        assertEquals("Read and write", values.get("207").getAsString());
        // 30-06-2025 at midnight in the agent's time zone (UTC), in milliseconds
        assertEquals("1751241600000", values.get("208").getAsString());
        assertEquals("true", values.get("209").getAsString());
    }

    /** Gives the item the agent ticket form's field of this type as its ticket fields. */
    private static void ticketField(int itemId, int fieldTypeId) {
        // Copies every field of the agent ticket form whose field_type_id matches. deepCopy keeps
        // the item's entries separate from the ticket form's own JSON objects.
        com.google.gson.JsonArray fields = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement field : server().object("ticketForms").getAsJsonArray("agent")) {
            if (field.getAsJsonObject().get("field_type_id").getAsInt() == fieldTypeId) fields.add(field.deepCopy());
        }
        // JsonObject.add replaces any ticketFieldsInfo the item already had.
        server().findOne("scmItems", "id", itemId).add("ticketFieldsInfo", fields);
    }

    @Test
    public void aClientRequestsAnItemWhoseTicketFieldsHoldTheRequester() {
        // Gives item 16 the agent form's fields of type 108 before a client signs in; the test
        // passes once the submit is confirmed.
        ticketField(16, 108);
        signedIn(CLIENT, CLIENT_PASSWORD);
        CreateServiceRequestActivity request = open(CreateServiceRequestActivity.class,
                bundle("SRItemId", 16, "requested_service_request_view", "create_service_request"));
        waitUntil("the item's form", () -> text(screen(request),
                R.id.create_service_request_activity_item_subject_txt_view).equals("Guest account request"));
        View form = request.findViewById(R.id.create_service_request_activity_item_dynamic_view);
        CreateTicketTest.pick(TicketForms.field(form, "Access level", R.id.custom_spinner), "Read and write");
        TicketForms.field(form, "Usage policy accepted", R.id.customCheckbox).performClick();
        request.findViewById(R.id.create_service_request_activity_submit_button).performClick();
        waitUntil("the confirmation", () -> "Service Request Created Successfully".equals(alert()));
    }

    @Test
    public void anAnonymousRequestFromTheLoginScreen() {
        atTheLoginScreen();
        ServiceCatalogListActivity catalogs = open(ServiceCatalogListActivity.class,
                bundle("requested_service_request_view", "create_anonymous_service_request"));
        CreateServiceRequestActivity request = walkTo(catalogs, "Hardware", "Peripherals", "Mouse");
        View submit = request.findViewById(R.id.create_service_request_activity_submit_button);
        View progress = request.findViewById(R.id.create_service_request_activity_progress_bar);
        EditText captcha = request.findViewById(R.id.create_anyms_tkt_captcha_edittext);
        // The captcha is fetched when the screen opens, and the progress bar shows while that is
        // happening; the fields are filled only after both have settled.
        waitUntil("the captcha", () -> AnonymousTicketTest.lastCaptcha() != null && progress.getVisibility() != View.VISIBLE);
        fill(screen(request), "Your Name", "Robin Visitor");
        fill(screen(request), "Your Email", "robin.mouse@example.com");

        submit.performClick();
        // An empty captcha is refused before anything is sent.
        assertEquals("Please enter the captcha value", alert());
        // The current captchaId is saved so the wait below can tell when a different captcha has
        // replaced it.
        String first = AnonymousTicketTest.lastCaptcha().get("captchaId").getAsString();
        captcha.setText("wrong");
        submit.performClick();
        // A wrong answer makes the screen load a new captcha and show a toast. The wait needs the
        // id to change and the progress bar to hide before the correct text is typed.
        waitUntil("a new captcha", () -> AnonymousTicketTest.lastCaptcha() != null
                && !first.equals(AnonymousTicketTest.lastCaptcha().get("captchaId").getAsString()) && progress.getVisibility() != View.VISIBLE);
        assertEquals("Captcha value invalid", ShadowToast.getTextOfLatestToast());
        captcha.setText(AnonymousTicketTest.lastCaptcha().get("text").getAsString());
        submit.performClick();
        waitUntil("the confirmation", () -> "Service Request Created Successfully".equals(alert()));
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5001, shadowOf(request).getResultCode());

        JsonObject ticket = newest();
        assertEquals("Mouse request", ticket.get("subject").getAsString());
        // The requester is looked up by the ticket's clientId; the name and email come from the
        // form, and the requester also counts as the ticket's creator.
        JsonObject requester = server().findOne("clients", "clientId", ticket.get("clientId").getAsInt());
        assertEquals("Robin Visitor", requester.get("name").getAsString());
        assertEquals("robin.mouse@example.com", requester.get("email").getAsString());
        assertEquals(ticket.get("clientId"), ticket.get("createdById"));
        // The mouse is requested with no children, so exactly one request item is stored.
        assertEquals(1, itemsOf(ticket).size());
        assertNotNull(ticket.get("requestNo"));
        assertNull(request.getSupportFragmentManager().findFragmentByTag("child_request_item_dialog_view"));
    }

    @Test
    public void anAnonymousRequestSendsTheTicketFieldsEntered() {
        // Gives item 4 the agent form's fields of type 1, which adds the Subject field that the
        // anonymous form then shows.
        ticketField(4, 1);
        atTheLoginScreen();
        CreateServiceRequestActivity request = open(CreateServiceRequestActivity.class,
                bundle("SRItemId", 4, "requested_service_request_view", "create_anonymous_service_request"));
        View progress = request.findViewById(R.id.create_service_request_activity_progress_bar);
        waitUntil("the captcha", () -> AnonymousTicketTest.lastCaptcha() != null && progress.getVisibility() != View.VISIBLE);
        fill(screen(request), "Your Name", "Robin Visitor");
        fill(screen(request), "Your Email", "robin.mouse@example.com");
        fill(screen(request), "Subject", "Mouse for the front desk");
        ((EditText) request.findViewById(R.id.create_anyms_tkt_captcha_edittext)).setText(AnonymousTicketTest.lastCaptcha().get("text").getAsString());
        request.findViewById(R.id.create_service_request_activity_submit_button).performClick();
        waitUntil("the confirmation", () -> "Service Request Created Successfully".equals(alert()));
        // The entered subject is stored under the ticket's ticketFields, apart from the request
        // subject.
        assertEquals("Mouse for the front desk", newest().getAsJsonObject("ticketFields").get("subject").getAsString());
    }

    @Test
    public void aChildRequestIsRaisedUnderItsServiceRequest() {
        signedIn(AGENT, AGENT_PASSWORD);
        CreateServiceRequestActivity request = open(CreateServiceRequestActivity.class, bundle("SRItemId", 4,
                "requested_service_request_view", "create_child_service_request", "ticket_id", "2", "subject", "New monitor request"));
        waitUntil("the item's form", () -> text(screen(request),
                R.id.create_service_request_activity_item_subject_txt_view).equals("Mouse request"));
        request.findViewById(R.id.create_service_request_activity_submit_button).performClick();
        waitUntil("the confirmation", () -> "Service Request Created Successfully".equals(alert()));
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5001, shadowOf(request).getResultCode());
        JsonObject child = newest();
        assertEquals(2, child.get("parentId").getAsInt());
        // Tickets.children lists the tickets stored under parent 2, and the new ticket must be one
        // of them.
        assertTrue(Tickets.children(server(), 2).contains(child));
    }

    @Test
    public void anOptionalChildItemWithoutFieldsIsAddedWhenTicked() {
        signedIn(AGENT, AGENT_PASSWORD);
        CreateServiceRequestActivity request = open(CreateServiceRequestActivity.class,
                bundle("SRItemId", 6, "requested_service_request_view", "create_service_request"));
        ChildRequestItemDialogView cable = openChild(request, "Docking cable");
        // The child has no fields, so submitting its dialog right away adds it and enables its
        // row's checkbox.
        cable.getView().findViewById(R.id.child_request_item_dialog_view_submit_img_view).performClick();
        idle();
        CheckBox ticked = screen(request).findViewById(R.id.request_item_child_view_check_box_view);
        assertTrue(ticked.isEnabled());
        // Ticking the enabled box includes the child, so two request items are stored, with item
        // 13 after the parent.
        ticked.performClick();
        request.findViewById(R.id.create_service_request_activity_submit_button).performClick();
        waitUntil("the confirmation", () -> "Service Request Created Successfully".equals(alert()));
        List<JsonObject> requested = itemsOf(newest());
        assertEquals(2, requested.size());
        assertEquals(13, requested.get(1).get("itemId").getAsInt());
    }
}
