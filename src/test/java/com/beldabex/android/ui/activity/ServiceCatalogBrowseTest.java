/*
 * Drives the service catalog screens against the test server as a signed-in agent. Each test opens
 * the catalog, category or item list with the bundle the tickets tab sends, waits on the list, and
 * checks its rows against names read straight from the server's collections. Seeding with desks
 * must come before signing in and opening, so the first request already sees the added records.
 * The filter tests go from the items screen into ServiceItemsFilterDialogView and its drop-down,
 * with pick doing the waiting and tapping in that drop-down.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.dialogviews.ServiceItemsFilterDialogView;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import harness.ServerTest;

/** Job 1: browse catalogs, categories and items as the tickets tab "+" opens the catalog. */
public class ServiceCatalogBrowseTest extends CatalogScreens {

    /**
     * Also used for the rows of the filter's catalog drop-down, which show catalog names in this
     * same view id.
     */
    private static final int CATALOG_NAME = R.id.service_catalog_list_item_subject_txt_view;

    /** The names the server lists for a browse query, in the screen's ascending order. */
    private static List<String> names(String collection, Predicate<JsonObject> shown) {
        // Builds the expected list from the server's data rather than a fixed list, so changes to
        // the fixture records do not break the assertions.
        List<String> names = new ArrayList<>();
        for (JsonObject o : server().find(collection, shown)) names.add(o.get("name").getAsString());
        // Case-insensitive, so "access", "Hardware", "Training" sort in that order instead of
        // capitals first.
        names.sort(String.CASE_INSENSITIVE_ORDER);
        return names;
    }

    @Test
    public void catalogsPageSortAndSearch() {
        signedIn(AGENT, AGENT_PASSWORD);
        // Only active catalogs are expected; this list gives both the expected count and the first
        // and last names in ascending order.
        List<String> active = names("scmCatalogs", o -> o.get("active").getAsBoolean());
        ServiceCatalogListActivity catalogs = open(ServiceCatalogListActivity.class,
                bundle("requested_service_request_view", "create_service_request"));
        RecyclerView list = catalogs.findViewById(R.id.service_catalog_list_activity_recycler_view);
        waitUntil("the first page", () -> count(list) > 0);
        // The first answer is one page of ten rows, even though there are more active catalogs
        // than that.
        assertEquals(10, count(list));
        assertEquals(active.get(0), text(row(list, 0), CATALOG_NAME));
        // Checks that the fixture's "Printing" is not active, so a screen that listed it would
        // overshoot the count checked below.
        assertFalse(active.contains("Printing"));

        // Each poll reads the last row, as scrolling to the end would, and the wait ends only when
        // the count equals the number of active catalogs.
        waitUntil("every page", () -> row(list, count(list) - 1) != null && count(list) == active.size());
        assertEquals(active.get(active.size() - 1), text(row(list, active.size() - 1), CATALOG_NAME));

        catalogs.findViewById(R.id.service_catalog_list_activity_sort_img_view).performClick();
        waitUntil("every page sorted the other way", () -> count(list) > 0 && row(list, count(list) - 1) != null
                && count(list) == active.size());
        // With the order reversed, the last name of the ascending list must now be in row 0.
        assertEquals(active.get(active.size() - 1), text(row(list, 0), CATALOG_NAME));

        SearchView search = catalogs.findViewById(R.id.service_catalog_list_activity_search_view);
        search.setQuery("a", true);
        // A one-character query is refused with a toast, not sent to the server.
        assertEquals("please enter at least 2 characters", ShadowToast.getTextOfLatestToast());
        search.setQuery("hardw", true);
        // The lower-case "hardw" has to match the single catalog "Hardware".
        waitUntil("the search result", () -> count(list) == 1);
        assertEquals("Hardware", text(row(list, 0), CATALOG_NAME));
    }

    @Test
    public void typingQuicklyShowsOnlyTheLastQuerysCatalogs() {
        signedIn(AGENT, AGENT_PASSWORD);
        ServiceCatalogListActivity catalogs = open(ServiceCatalogListActivity.class,
                bundle("requested_service_request_view", "create_service_request"));
        RecyclerView list = catalogs.findViewById(R.id.service_catalog_list_activity_recycler_view);
        View progress = catalogs.findViewById(R.id.service_catalog_list_activity_progress_bar);
        // Also waits for 300 ms with no server traffic, so a late first-page answer cannot arrive
        // after the searches and overwrite them.
        waitUntil("the first page", () -> count(list) > 0 && ServerTest.server().quietFor(300));

        // "tra" (Training, Travel) and then "trav" (Travel) typed within the 200 ms delay
        SearchView search = catalogs.findViewById(R.id.service_catalog_list_activity_search_view);
        // Passing false changes the text without submitting, so both queries go through the
        // screen's typing delay and not through a submit.
        search.setQuery("tra", false);
        search.setQuery("trav", false);
        // Moves the main looper clock past the delay so the pending search runs.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitUntil("both answers", () -> ServerTest.server().quietFor(300) && progress.getVisibility() != View.VISIBLE);
        // The "tra" answer would also list Training; a single Travel row shows that an answer for
        // an older query is not displayed.
        assertEquals(1, count(list));
        assertEquals("Travel", text(row(list, 0), CATALOG_NAME));
    }

    @Test
    public void aSearchShortenedToTwoCharactersLoadsItsNextPagesForTheSearchShown() {
        // Seeds 26 catalogs copied from catalog 1 before signing in, so the screen's first request
        // already includes them.
        desks("scmCatalogs", server().findOne("scmCatalogs", "id", 1));
        signedIn(AGENT, AGENT_PASSWORD);
        ServiceCatalogListActivity catalogs = open(ServiceCatalogListActivity.class,
                bundle("requested_service_request_view", "create_service_request"));
        shortenTheSearchAndScroll(catalogs.findViewById(R.id.service_catalog_list_activity_search_view),
                catalogs.findViewById(R.id.service_catalog_list_activity_recycler_view),
                catalogs.findViewById(R.id.service_catalog_list_activity_progress_bar), CATALOG_NAME);
    }

    @Test
    public void aCategorySearchShortenedToTwoCharactersLoadsItsNextPagesForTheSearchShown() {
        // The copies keep catalogId 1 from the template, so they appear under the Hardware catalog
        // opened below.
        desks("scmCategories", server().findOne("scmCategories", "catalogId", 1));
        signedIn(AGENT, AGENT_PASSWORD);
        ServiceCategoryListActivity categories = open(ServiceCategoryListActivity.class, bundle("SRCatalogId", 1,
                "SRCatalogName", "Hardware", "requested_service_request_view", "create_service_request"));
        shortenTheSearchAndScroll(categories.findViewById(R.id.service_category_list_activity_search_view),
                categories.findViewById(R.id.service_category_list_activity_recycler_view),
                categories.findViewById(R.id.service_category_list_activity_progress_bar),
                R.id.service_category_list_item_subject_txt_view);
    }

    @Test
    public void anItemSearchShortenedToTwoCharactersLoadsItsNextPagesForTheSearchShown() {
        // The copies keep categoryId 2, so they appear as items of the Peripherals category opened
        // below.
        desks("scmItems", server().findOne("scmItems", "categoryId", 2));
        signedIn(AGENT, AGENT_PASSWORD);
        ServiceItemsListActivity items = open(ServiceItemsListActivity.class, bundle("requested_service_request_view", "create_service_request",
                "SRCatalogId", 1, "SRCatalogName", "Hardware", "SRCategoryId", 2, "SRCategoryName", "Peripherals"));
        shortenTheSearchAndScroll(items.findViewById(R.id.service_items_list_activity_search_view),
                items.findViewById(R.id.service_items_list_activity_recyler_view),
                items.findViewById(R.id.service_items_list_activity_progress_bar), R.id.service_items_list_item_subject_txt_view);
    }

    @Test
    public void aCatalogPickSearchShortenedToThreeCharactersLoadsItsNextPagesForTheSearchShown() {
        desks("scmCatalogs", server().findOne("scmCatalogs", "id", 1));
        signedIn(AGENT, AGENT_PASSWORD);
        ServiceItemsListActivity items = open(ServiceItemsListActivity.class, bundle("requested_service_request_view", "create_service_request",
                "SRCatalogId", 1, "SRCatalogName", "Hardware", "SRCategoryId", 2, "SRCategoryName", "Peripherals"));
        items.findViewById(R.id.service_items_list_activity_filter_img_view).performClick();
        // The filter and its drop-down are looked up by fragment tag; the drop-down belongs to the
        // filter's child fragment manager, not to the activity's.
        ServiceItemsFilterDialogView filter = shown(items.getSupportFragmentManager(), "serviceItemsFilterDialogView");
        filter.getView().findViewById(R.id.service_items_filter_view_catalog_data_txt_view).performClick();
        View dropDown = shown(filter.getChildFragmentManager(), "ReqstItemsFilterDialogV").getView();
        RecyclerView options = dropDown.findViewById(R.id.dropdown_dialog_recyler_view);
        View progress = dropDown.findViewById(R.id.dropdown_dialog_progressbar);
        waitUntil("the catalogs", () -> count(options) > 0 && ServerTest.server().quietFor(300));

        // "Desk" finds the desks; "Des" reloads nothing
        EditText search = dropDown.findViewById(R.id.dropdown_dialog_search_edit_txt_view);
        search.setText("Desk");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // "Desk" narrows to the 25 desks; the wait ends once the drop-down has rows and its
        // progress bar is hidden.
        waitUntil("the desks", () -> count(options) > 0 && progress.getVisibility() != View.VISIBLE);
        search.setText("Des");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // After the reload-free shortening to "Des", reading the last row on each poll keeps
        // asking for more pages until no more requests arrive.
        waitUntil("every page", () -> row(options, count(options) - 1) != null && progress.getVisibility() != View.VISIBLE
                && ServerTest.server().quietFor(300));
        // 25 rows means every page came from the "Desk"/"Des" search; 26 would show that "Device
        // loan" had slipped in.
        assertEquals(25, count(options));
        assertEquals("Desk 25", text(row(options, 24), CATALOG_NAME));
    }

    /** Adds copies of template named Desk 01 to Desk 25, which "des" finds, and Device loan, which "de" finds too. */
    private static void desks(String collection, JsonObject template) {
        // Inserts 26 copies: numbers 1 to 25 become desks and 26 becomes "Device loan".
        for (int i = 1; i <= 26; i++) {
            JsonObject desk = template.deepCopy();
            // Zero padding keeps the case-insensitive order numeric: "Desk 09" sorts before "Desk
            // 10", so Desk 25 ends up last, at index 24.
            desk.addProperty("name", i <= 25 ? String.format("Desk %02d", i) : "Device loan");
            desk.addProperty("shortDescription", "");
            desk.addProperty("description", "");
            server().insert(collection, "id", desk);
        }
    }

    /** Searches "des", shortens the search to "de" (which reloads nothing) and scrolls to the end: the desks alone are listed. */
    private static void shortenTheSearchAndScroll(SearchView search, RecyclerView list, View progress, int nameId) {
        waitUntil("the first page", () -> count(list) > 0 && ServerTest.server().quietFor(300));
        // "des" matches the 25 desks but not "Device loan"; at ten a page they come in three pages
        // of 10, 10 and 5.
        search.setQuery("des", false);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitUntil("the desks", () -> count(list) > 0 && progress.getVisibility() != View.VISIBLE);
        // Shortening to "de" does not reload, so the pages loaded when scrolling must still belong
        // to the "des" search on screen.
        search.setQuery("de", false);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitUntil("every page", () -> row(list, count(list) - 1) != null && progress.getVisibility() != View.VISIBLE
                && ServerTest.server().quietFor(300));
        // A next page fetched for "de" would add "Device loan" and give 26 rows.
        assertEquals(25, count(list));
        assertEquals("Desk 25", text(row(list, 24), nameId));
    }

    @Test
    public void categoriesThenItemsThenTheFilter() {
        signedIn(AGENT, AGENT_PASSWORD);
        ServiceCatalogListActivity catalogs = open(ServiceCatalogListActivity.class,
                bundle("requested_service_request_view", "create_service_request"));
        RecyclerView catalogList = catalogs.findViewById(R.id.service_catalog_list_activity_recycler_view);
        waitUntil("the catalogs", () -> count(catalogList) > 0);
        tapRow(catalogList, CATALOG_NAME, "Hardware");

        ServiceCategoryListActivity categories = next(catalogs);
        RecyclerView categoryList = categories.findViewById(R.id.service_category_list_activity_recycler_view);
        waitUntil("the categories", () -> count(categoryList) > 0);
        // the inactive "Old devices" is not offered
        assertEquals(names("scmCategories", o -> o.get("catalogId").getAsInt() == 1 && o.get("active").getAsBoolean()).size(),
                count(categoryList));
        tapRow(categoryList, R.id.service_category_list_item_subject_txt_view, "Peripherals");

        ServiceItemsListActivity items = next(categories);
        // Expects published items of category 2; a record with no "deleted" field counts as not
        // deleted.
        List<String> peripherals = names("scmItems", o -> o.get("categoryId").getAsInt() == 2
                && o.get("published").getAsBoolean() && !(o.has("deleted") && o.get("deleted").getAsBoolean()));
        RecyclerView itemList = items.findViewById(R.id.service_items_list_activity_recyler_view);
        waitUntil("the items", () -> count(itemList) > 0);
        assertEquals(10, count(itemList));
        waitUntil("every page of items", () -> row(itemList, count(itemList) - 1) != null && count(itemList) == peripherals.size());
        assertEquals(peripherals.get(peripherals.size() - 1), text(row(itemList, peripherals.size() - 1),
                R.id.service_items_list_item_subject_txt_view));
        // Confirms the fixture's "Printer toner" is left out by those rules, so the full count
        // also tests that it is excluded.
        assertFalse(peripherals.contains("Printer toner"));
        // This icon is expected to be visible on the items screen reached through the catalog and
        // category.
        assertTrue(items.findViewById(R.id.service_items_list_activity_global_search_img_view).isShown());

        // the filter: another catalog, then one of its categories
        items.findViewById(R.id.service_items_list_activity_filter_img_view).performClick();
        ServiceItemsFilterDialogView filter = shown(items.getSupportFragmentManager(), "serviceItemsFilterDialogView");
        filter.getView().findViewById(R.id.service_items_filter_view_catalog_data_txt_view).performClick();
        pick(filter, R.id.service_catalog_list_item_subject_txt_view, "Software");
        filter.getView().findViewById(R.id.service_items_filter_view_category_data_txt_view).performClick();
        pick(filter, R.id.service_category_list_item_subject_txt_view, "Licences");
        filter.getView().findViewById(R.id.service_items_filter_view_submit_img_view).performClick();
        // Software with Licences matches exactly one item.
        waitUntil("the filtered items", () -> count(itemList) == 1);
        assertEquals("Office suite licence", text(row(itemList, 0), R.id.service_items_list_item_subject_txt_view));

        // cleared, the filter asks for a catalog, then for a category
        items.findViewById(R.id.service_items_list_activity_filter_clear_txt_view).performClick();
        // Clearing the filter brings back a first page of ten items from every category.
        waitUntil("the items of every category", () -> count(itemList) == 10);
        items.findViewById(R.id.service_items_list_activity_filter_img_view).performClick();
        ServiceItemsFilterDialogView empty = shown(items.getSupportFragmentManager(), "serviceItemsFilterDialogView");
        // Submitting with nothing chosen must stop at the catalog check first.
        empty.getView().findViewById(R.id.service_items_filter_view_submit_img_view).performClick();
        assertEquals("Please select a catalog option", alert());
        empty.getView().findViewById(R.id.service_items_filter_view_catalog_data_txt_view).performClick();
        pick(empty, R.id.service_catalog_list_item_subject_txt_view, "Hardware");
        empty.getView().findViewById(R.id.service_items_filter_view_submit_img_view).performClick();
        // Once a catalog is chosen, the next missing choice reported is the category.
        assertEquals("Please select a category option", alert());
    }

    @Test
    public void anotherCatalogInTheFilterAsksForItsCategoryAgain() {
        signedIn(AGENT, AGENT_PASSWORD);
        ServiceItemsListActivity items = open(ServiceItemsListActivity.class, bundle("requested_service_request_view", "create_service_request",
                "SRCatalogId", 1, "SRCatalogName", "Hardware", "SRCategoryId", 2, "SRCategoryName", "Peripherals"));
        RecyclerView itemList = items.findViewById(R.id.service_items_list_activity_recyler_view);
        waitUntil("the items", () -> count(itemList) > 0);

        items.findViewById(R.id.service_items_list_activity_filter_img_view).performClick();
        ServiceItemsFilterDialogView filter = shown(items.getSupportFragmentManager(), "serviceItemsFilterDialogView");
        filter.getView().findViewById(R.id.service_items_filter_view_catalog_data_txt_view).performClick();
        pick(filter, R.id.service_catalog_list_item_subject_txt_view, "Software");
        filter.getView().findViewById(R.id.service_items_filter_view_submit_img_view).performClick();
        // The screen was opened with category 2 of Hardware, yet after switching to Software the
        // filter asks for a category again, so the earlier category does not carry over.
        assertEquals("Please select a category option", alert());
    }

    /** Picks a row of the drop-down the filter opened. */
    private static void pick(ServiceItemsFilterDialogView filter, int textId, String text) {
        // Found by the same tag for catalog and category drop-downs, so this works for either one
        // the filter last opened.
        DropDownOptionsDialogView dropDown = shown(filter.getChildFragmentManager(), "ReqstItemsFilterDialogV");
        RecyclerView options = dropDown.getView().findViewById(R.id.dropdown_dialog_recyler_view);
        // Waits for the drop-down's options to load before tapping, since they arrive from the
        // server.
        waitUntil("the options", () -> count(options) > 0);
        tapRow(options, textId, text);
    }
}
