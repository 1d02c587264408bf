/*
 * Tests the catalog screens under Robolectric as a signed-in agent. Each screen is opened with a
 * "bundle" extra built by the shared helpers. The tests then check what the screen shows and which
 * bundle it hands to the activity it starts next. Two tests tap a named row and read the started
 * intent. The third passes bundles that lack a key the mode needs and expects the loading-error
 * text in the screen's empty view.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The modes the catalog screens hand on to each other, and the bundles they refuse. */
public class CatalogRoutingTest extends CatalogScreens {

    @Test
    public void aScheduleOpensTheItemsOfEveryCategoryAndPicksOneForTheSchedule() {
        signedIn(AGENT, AGENT_PASSWORD);
        // Only ticketType 2 and the schedule mode are passed; no category id is given, unlike the
        // category screen's bundle in the next test.
        ServiceItemsListActivity items = open(ServiceItemsListActivity.class,
                bundle("ticketType", 2, "requested_service_request_view", "create_ticket_schedule"));
        RecyclerView list = items.findViewById(R.id.service_items_list_activity_recyler_view);
        waitUntil("the items", () -> count(list) > 0);
        // In the schedule mode the items screen keeps both the search field and the global search
        // icon hidden.
        assertFalse(items.findViewById(R.id.service_items_list_activity_search_view).isShown());
        assertFalse(items.findViewById(R.id.service_items_list_activity_global_search_img_view).isShown());
        // tapRow lays out each row in turn and clicks the subject view of the first row whose text
        // is exactly "Laptop". It then idles the looper so the start request is recorded.
        tapRow(list, R.id.service_items_list_item_subject_txt_view, "Laptop");

        // The intent the items screen asked to start carries the picked item's id (1 for "Laptop"
        // here) and the same ticketType 2 that came in.
        Intent started = shadowOf(items).getNextStartedActivity();
        assertEquals(CreateTicketScheduleActivity.class.getName(), started.getComponent().getClassName());
        Bundle handed = started.getBundleExtra("bundle");
        assertEquals(1, handed.getInt("SRItemId"));
        assertEquals(2, handed.getInt("ticketType"));
    }

    @Test
    public void managementModesFollowFromCatalogToItems() {
        signedIn(AGENT, AGENT_PASSWORD);
        ServiceCategoryListActivity categories = open(ServiceCategoryListActivity.class, bundle("SRCatalogId", 1,
                "SRCatalogName", "Hardware", "requested_service_request_view", "create_service_category"));
        RecyclerView list = categories.findViewById(R.id.service_category_list_activity_recycler_view);
        waitUntil("the categories", () -> count(list) > 0);
        // managed: inactive categories too, with their options
        assertEquals(3, count(list));
        // Row 0's more-options icon is visible in this mode.
        assertTrue(row(list, 0).findViewById(R.id.service_category_list_item_more_img_view).isShown());
        tapRow(list, R.id.service_category_list_item_subject_txt_view, "Laptops");
        // The category mode create_service_category is turned into create_service_item for the
        // items screen, along with the tapped category's id.
        Bundle handed = shadowOf(categories).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals("create_service_item", handed.getString("requested_service_request_view"));
        assertEquals(1, handed.getInt("SRCategoryId"));
    }

    @Test
    public void incompleteBundlesShowTheLoadingError() {
        signedIn(AGENT, AGENT_PASSWORD);
        // a child request needs its subject, an added item its ticket, a request its item
        String error = categoriesError(bundle("SRCatalogId", 1, "SRCatalogName", "Hardware",
                "requested_service_request_view", "create_child_service_request", "ticket_id", "2"));
        // The child-request mode gets a ticket_id but no subject, so the category screen puts the
        // loading_error string in its empty view instead of listing categories.
        assertEquals(loadingError(), error);
        // The add-item mode with no ticket id fails the same way on the catalog screen.
        ServiceCatalogListActivity noMode = open(ServiceCatalogListActivity.class,
                bundle("requested_service_request_view", "add_service_request_item"));
        assertEquals(loadingError(),
                ((TextView) noMode.findViewById(R.id.service_catalog_list_activity_empty_txt_view)).getText().toString());
        // The request mode with no item id fails the same way on the create screen.
        CreateServiceRequestActivity noItem = open(CreateServiceRequestActivity.class,
                bundle("requested_service_request_view", "create_service_request"));
        assertEquals(loadingError(),
                ((TextView) noItem.findViewById(R.id.create_service_request_activity_empty_txt_view)).getText().toString());
    }

    /**
     * Opens the category screen with the given bundle and returns whatever text its empty view
     * holds.
     */
    private static String categoriesError(Bundle bundle) {
        ServiceCategoryListActivity categories = open(ServiceCategoryListActivity.class, bundle);
        return ((TextView) categories.findViewById(R.id.service_category_list_activity_empty_txt_view)).getText().toString();
    }

    /**
     * The expected text is read from the string resource, so the assertions follow that resource
     * rather than a literal.
     */
    private static String loadingError() {
        return RuntimeEnvironment.getApplication().getString(R.string.loading_error);
    }
}
