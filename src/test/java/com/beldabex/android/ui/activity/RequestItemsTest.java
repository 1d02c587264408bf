/*
 * Tests the items of a service request opened from the ticket menu: changing an item's stage,
 * custom fields and quantity, clearing a field, deleting, the quantity and required-field checks,
 * and adding an item through the service catalog. Each test signs in as the agent and seeds a
 * request with two items straight into the server store with laptopRequest(). It then opens the
 * items screen and opens an item's details dialog by tapping its row by name. Results are checked
 * on the list and in the stored items, which itemsOf() reads back in store order.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.dialogviews.RequestItemDetailsDialogView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Tickets;

/** Job 3: the items of a service request, from the ticket menu. */
public class RequestItemsTest extends CatalogScreens {

    /**
     * Text view matched against an item's name when its row is tapped.
     */
    private static final int ITEM_NAME = R.id.request_items_list_item_subject_txt_view;

    /** A service request for a laptop (Purpose "Old one broke") with a black laptop bag. */
    private static int laptopRequest() {
        // Ticket type 2 with client and creator 2; item 1 is the parent holding field 201, and
        // item 2 is an added item holding field 203. Returns the new ticket id.
        JsonObject record = new JsonObject();
        record.addProperty("subject", "Laptop request");
        record.addProperty("ticketType", 2);
        record.addProperty("clientId", 2);
        record.addProperty("createdById", 2);
        int id = Tickets.insert(server(), record).get(Tickets.ID).getAsInt();
        JsonObject purpose = new JsonObject();
        purpose.addProperty("201", "Old one broke");
        server().insert("requestItems", "id", item(id, 1, true, purpose));
        JsonObject colour = new JsonObject();
        colour.addProperty("203", "Black");
        server().insert("requestItems", "id", item(id, 2, false, colour));
        return id;
    }

    /**
     * Every seeded item starts at stage 1 with quantity 1, and values becomes its customFields
     * object as given.
     */
    private static JsonObject item(int ticketId, int itemId, boolean parent, JsonObject values) {
        JsonObject r = new JsonObject();
        r.addProperty("ticketId", ticketId);
        r.addProperty("itemId", itemId);
        r.addProperty("parent", parent);
        r.addProperty("stage", 1);
        r.addProperty("quantity", 1);
        r.add("customFields", values);
        return r;
    }

    /**
     * Tests read index 0 as the parent item and index 1 as the added one, the order laptopRequest
     * inserts them.
     */
    private static List<JsonObject> itemsOf(int ticketId) {
        return server().find("requestItems", r -> r.get("ticketId").getAsInt() == ticketId);
    }

    /** The items screen as the ticket menu opens it for an agent. */
    private RequestItemsListActivity openItems(int ticketId) {
        // roleId 2 and ticket_id, given as a string, are the extras the screen is opened with; the
        // list is awaited until it has rows.
        RequestItemsListActivity screen = open(RequestItemsListActivity.class, bundle("roleId", 2, "ticket_id", "" + ticketId));
        RecyclerView list = screen.findViewById(R.id.request_items_list_activity_recycler_view);
        waitUntil("the request items", () -> count(list) > 0);
        return screen;
    }

    private static RequestItemDetailsDialogView details(RequestItemsListActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.request_items_list_activity_recycler_view);
        tapRow(list, ITEM_NAME, name);
        // Tapping the named row shows the details dialog, looked up by its fragment tag.
        return shown(screen.getSupportFragmentManager(), "request_items_details_dialog_view");
    }

    private static void submit(RequestItemDetailsDialogView dialog) {
        dialog.getView().findViewById(R.id.request_item_details_dialog_view_submit_img_view).performClick();
    }

    @Test
    public void changeStageFieldsAndQuantityThenDelete() {
        signedIn(AGENT, AGENT_PASSWORD);
        int ticket = laptopRequest();
        RequestItemsListActivity screen = openItems(ticket);
        RecyclerView list = screen.findViewById(R.id.request_items_list_activity_recycler_view);
        assertEquals(2, count(list));

        RequestItemDetailsDialogView bag = details(screen, "Laptop bag");
        // Stage 1 is displayed as Requested.
        assertEquals("Requested", text(bag.getView(), R.id.request_item_details_dialog_view_spinner_data_txt_view));
        bag.getView().findViewById(R.id.request_item_details_dialog_view_spinner_data_txt_view).performClick();
        // The stage dropdown is a child fragment of the details dialog, not of the screen.
        DropDownOptionsDialogView stages = shown(bag.getChildFragmentManager(), "RequestItemDetailsView");
        RecyclerView options = stages.getView().findViewById(R.id.dropdown_dialog_recyler_view);
        waitUntil("the stages", () -> count(options) > 0);
        tapRow(options, R.id.custom_dropdown_items_data_txt_view, "Fulfilled");
        // The Colour field is the one stored under key 203, as the check below shows.
        fill(bag.getView(), "Colour", "Red");
        ((EditText) bag.getView().findViewById(R.id.request_item_details_dialog_view_quantity_edit_txt_view)).setText("3");
        submit(bag);
        waitUntil("the update", () -> "Request Item Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Both the dialog closing and the list being rebuilt are awaited before the store is read.
        waitUntil("the reloaded list", () -> !bag.isAdded() && count(list) == 2);
        JsonObject stored = itemsOf(ticket).get(1);
        // Picking Fulfilled stores stage 3, saved together with quantity 3 and the new colour.
        assertEquals(3, stored.get("stage").getAsInt());
        assertEquals(3, stored.get("quantity").getAsInt());
        assertEquals("Red", stored.getAsJsonObject("customFields").get("203").getAsString());

        // the stored colour shows again, and clearing it clears it on the server
        RequestItemDetailsDialogView again = details(screen, "Laptop bag");
        assertEquals("Fulfilled", text(again.getView(), R.id.request_item_details_dialog_view_spinner_data_txt_view));
        assertEquals("Red", field(again.getView(), "Colour").getText().toString());
        // An emptied field is removed from customFields rather than stored as an empty string.
        fill(again.getView(), "Colour", "");
        submit(again);
        waitUntil("the reloaded list", () -> !again.isAdded() && count(list) == 2);
        assertFalse(itemsOf(ticket).get(1).getAsJsonObject("customFields").has("203"));

        // the requested item itself cannot be deleted, an added one can
        RequestItemDetailsDialogView laptop = details(screen, "Laptop");
        // The parent item's delete icon is not shown, so the requested item itself cannot be
        // removed.
        assertFalse(laptop.getView().findViewById(R.id.request_item_details_dialog_view_delete_img_view).isShown());
        // The dialog is dismissed and idle() run before the next details dialog is opened.
        laptop.dismiss();
        idle();
        RequestItemDetailsDialogView last = details(screen, "Laptop bag");
        last.getView().findViewById(R.id.request_item_details_dialog_view_delete_img_view).performClick();
        assertEquals("Are you sure you want delete this request item ?", alert());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // Deletion must show both in the store and on the list, leaving only the parent item.
        waitUntil("the item deleted", () -> itemsOf(ticket).size() == 1 && count(list) == 1);
    }

    @Test
    public void aValueTypedIntoAColumnStoredEmptyIsSaved() {
        signedIn(AGENT, AGENT_PASSWORD);
        int ticket = laptopRequest();
        // The bag's colour is seeded as an empty string here instead of Black.
        itemsOf(ticket).get(1).getAsJsonObject("customFields").addProperty("203", "");
        RequestItemsListActivity screen = openItems(ticket);

        RequestItemDetailsDialogView bag = details(screen, "Laptop bag");
        fill(bag.getView(), "Colour", "Red");
        submit(bag);
        waitUntil("the update", () -> "Request Item Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Red", itemsOf(ticket).get(1).getAsJsonObject("customFields").get("203").getAsString());
    }

    @Test
    public void quantityAndRequiredFieldsAreChecked() {
        signedIn(AGENT, AGENT_PASSWORD);
        int ticket = laptopRequest();
        RequestItemsListActivity screen = openItems(ticket);

        RequestItemDetailsDialogView laptop = details(screen, "Laptop");
        ((EditText) laptop.getView().findViewById(R.id.request_item_details_dialog_view_quantity_edit_txt_view)).setText("");
        submit(laptop);
        // With Purpose still filled, the empty quantity is what gets reported.
        assertEquals("please enter a quantity", alert());
        fill(laptop.getView(), "Purpose", "");
        submit(laptop);
        // Quantity is still empty, yet the empty Purpose is reported, so the required-field check
        // runs before the quantity check.
        assertEquals("Purpose field value is required", alert());
        // After both refused submits the stored purpose is still the seeded one.
        assertEquals("Old one broke", itemsOf(ticket).get(0).getAsJsonObject("customFields").get("201").getAsString());
    }

    @Test
    public void anAgentAddsAnItemThroughTheCatalog() {
        signedIn(AGENT, AGENT_PASSWORD);
        int ticket = laptopRequest();
        RequestItemsListActivity screen = openItems(ticket);
        RecyclerView list = screen.findViewById(R.id.request_items_list_activity_recycler_view);

        // Adding goes catalog, category, item, then the request form, each screen taken with
        // next() from the one before.
        screen.findViewById(R.id.request_items_list_activity_add_items_img_view).performClick();
        ServiceCatalogListActivity catalogs = next(screen);
        RecyclerView catalogList = catalogs.findViewById(R.id.service_catalog_list_activity_recycler_view);
        waitUntil("the catalogs", () -> count(catalogList) > 0);
        tapRow(catalogList, R.id.service_catalog_list_item_subject_txt_view, "Hardware");
        ServiceCategoryListActivity categories = next(catalogs);
        RecyclerView categoryList = categories.findViewById(R.id.service_category_list_activity_recycler_view);
        waitUntil("the categories", () -> count(categoryList) > 0);
        tapRow(categoryList, R.id.service_category_list_item_subject_txt_view, "Peripherals");
        ServiceItemsListActivity items = next(categories);
        RecyclerView itemList = items.findViewById(R.id.service_items_list_activity_recyler_view);
        waitUntil("the items", () -> count(itemList) > 0);
        tapRow(itemList, R.id.service_items_list_item_subject_txt_view, "Mouse");
        CreateServiceRequestActivity request = next(items);
        // The form is ready once its subject shows the picked item's request title.
        waitUntil("the item's form", () -> text(request.getWindow().getDecorView(),
                R.id.create_service_request_activity_item_subject_txt_view).equals("Mouse request"));
        request.findViewById(R.id.create_service_request_activity_submit_button).performClick();
        waitUntil("the confirmation", () -> "Service Request Created Successfully".equals(alert()));
        tapAlert(DialogInterface.BUTTON_POSITIVE);

        // Backing out through all four screens returns to the items list, which must then show
        // three rows.
        back(request);
        back(items);
        back(categories);
        back(catalogs);
        waitUntil("the added item listed", () -> count(list) == 3);
        // The new item is stored third for the ticket, and the test expects itemId 4 for the
        // picked Mouse.
        assertEquals(4, itemsOf(ticket).get(2).get("itemId").getAsInt());
    }
}
