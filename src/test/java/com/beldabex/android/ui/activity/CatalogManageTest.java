/*
 * Walks the catalog management screens as an agent. It creates a catalog, a category and an item
 * in turn, then edits, clones and deletes a catalog, and finally edits an item's icon and its
 * child item. Before each test, aPhotoToPick copies a PNG resource into the app cache, maps the
 * png extension and grants camera and storage permissions so the photo-picker path can run.
 * pickIcon then answers the picker's activity result with that file. Screens are opened with
 * bundle extras and driven through their views, and outcomes are checked in the store's
 * scmCatalogs, scmCategories and scmItems collections.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.EditChildItemsDialogView;
import com.beldabex.android.ui.views.dialogviews.SCMOptionsDialogView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 4: manage the catalog, from the catalog screen opened in management mode as a caller of the
 * ui module would open it.
 */
public class CatalogManageTest extends CatalogScreens {

    private File icon;

    @Before
    public void aPhotoToPick() throws Exception {
        // The icon is copied fresh for each test, and REPLACE_EXISTING lets a later test overwrite
        // the copy left in the cache by an earlier one.
        icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        try (InputStream in = CatalogManageTest.class.getResourceAsStream("/files/logo.png")) {
            Files.copy(in, icon.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Robolectric's MimeTypeMap starts with no mappings, so png is registered for the screens
        // to resolve the picked file's type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // Granting these permissions up front lets the picker start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the view that opens the photo picker and hands the picked file back. */
    private void pickIcon(Activity screen, int trigger) {
        screen.findViewById(trigger).performClick();
        // The trigger must start the picker for a result with request code 233; the result is then
        // fed back to the same screen.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(233, picker.requestCode);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(icon.getPath());
        // The picked path goes back in a string list under SELECTED_PHOTOS, as a single entry.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        // the edit screen uploads at once, with the screen untouchable until the upload ends
        waitUntil("the screen touchable", () -> (screen.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static JsonObject named(String collection, String name) {
        // Returns the stored record with this exact name, or null when there is none.
        return server().findOne(collection, "name", name);
    }

    @Test
    public void createACatalogWithItsIconThenACategoryThenAnItem() {
        signedIn(AGENT, AGENT_PASSWORD);
        // The extra value create_service_catalog opens the list with its management controls, such
        // as the create button used below.
        ServiceCatalogListActivity catalogs = open(ServiceCatalogListActivity.class,
                bundle("requested_service_request_view", "create_service_catalog"));
        RecyclerView catalogList = catalogs.findViewById(R.id.service_catalog_list_activity_recycler_view);
        waitUntil("the catalogs", () -> count(catalogList) > 0);

        catalogs.findViewById(R.id.service_catalog_list_activity_create_catalog_img_view).performClick();
        CreateServiceCatalogActivity newCatalog = next(catalogs);
        waitUntil("the catalog form", () -> newCatalog.findViewById(R.id.create_service_catalog_activity_overall_layout).isShown());
        // An empty form is refused on the name before anything else is checked.
        newCatalog.findViewById(R.id.create_service_catalog_activity_submit_button).performClick();
        assertEquals("please enter the name of catalog", alert());
        pickIcon(newCatalog, R.id.create_service_catalog_activity_edit_icon_img_view);
        type(newCatalog, R.id.create_service_catalog_activity_subject_edit_txt, "Workplace");
        type(newCatalog, R.id.create_service_catalog_activity_short_desc_edit_txt, "Desks and rooms");
        type(newCatalog, R.id.create_service_catalog_activity_desc_edit_txt, "Everything for your desk.");
        newCatalog.findViewById(R.id.create_service_catalog_activity_submit_button).performClick();
        waitUntil("the catalog created", () -> "Service Catalog Created Successfully".equals(alert()));
        // The positive button dismisses the success alert, and back returns to the list, which
        // reloads.
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        back(newCatalog);
        JsonObject workplace = named("scmCatalogs", "Workplace");
        // The upload's stored icon name starts with "catalog-", which shows the picked photo was
        // saved for this catalog.
        assertTrue(workplace.get("icon").getAsString().startsWith("catalog-"));

        // the new catalog opens its categories in management mode
        waitUntil("the list reloaded", () -> count(catalogList) > 0);
        SearchView search = catalogs.findViewById(R.id.service_catalog_list_activity_search_view);
        // A submitted search narrows the reloaded list to the new catalog alone.
        search.setQuery("workplace", true);
        waitUntil("the new catalog listed", () -> count(catalogList) == 1);
        tapRow(catalogList, R.id.service_catalog_list_item_subject_txt_view, "Workplace");
        ServiceCategoryListActivity categories = next(catalogs);
        waitUntil("the empty category list", () -> categories.findViewById(R.id.service_category_list_activity_create_category_img_view).isShown());
        categories.findViewById(R.id.service_category_list_activity_create_category_img_view).performClick();
        CreateServiceCategoryActivity newCategory = next(categories);
        waitUntil("the category form", () -> newCategory.findViewById(R.id.create_service_category_activity_overall_layout).isShown());
        newCategory.findViewById(R.id.create_service_category_activity_submit_button).performClick();
        assertEquals("please enter the name of category", alert());
        type(newCategory, R.id.create_service_category_activity_subject_edit_txt, "Desks");
        type(newCategory, R.id.create_service_category_activity_short_desc_edit_txt, "Desks");
        type(newCategory, R.id.create_service_category_activity_desc_edit_txt, "Desks and chairs.");
        newCategory.findViewById(R.id.create_service_category_activity_submit_button).performClick();
        waitUntil("the category created", () -> alert() != null && alert().startsWith("Service Category Created"));
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        back(newCategory);
        RecyclerView categoryList = categories.findViewById(R.id.service_category_list_activity_recycler_view);
        waitUntil("the new category listed", () -> count(categoryList) == 1);
        // The category is linked to the catalog it was created from.
        assertEquals(workplace.get("id").getAsInt(), named("scmCategories", "Desks").get("catalogId").getAsInt());

        tapRow(categoryList, R.id.service_category_list_item_subject_txt_view, "Desks");
        ServiceItemsListActivity items = next(categories);
        waitUntil("the empty item list", () -> items.findViewById(R.id.service_items_list_activity_create_items_img_view).isShown());
        items.findViewById(R.id.service_items_list_activity_create_items_img_view).performClick();
        CreateServiceItemsActivity newItem = next(items);
        waitUntil("the item form", () -> newItem.findViewById(R.id.create_service_items_activity_submit_button).isShown());
        // Item checks run in order: name first, then subject, then a cost that must parse as a
        // number.
        newItem.findViewById(R.id.create_service_items_activity_submit_button).performClick();
        assertEquals("please enter the name of item", alert());
        type(newItem, R.id.create_service_items_activity_name_edit_txt, "Standing desk");
        newItem.findViewById(R.id.create_service_items_activity_submit_button).performClick();
        assertEquals("please enter the subject of item", alert());
        type(newItem, R.id.create_service_items_activity_subject_edit_txt, "Standing desk request");
        type(newItem, R.id.create_service_items_activity_short_desc_edit_txt, "A desk to stand at");
        type(newItem, R.id.create_service_items_activity_desc_edit_txt, "Electric standing desk.");
        type(newItem, R.id.create_service_items_activity_cost_edit_txt, "four fifty");
        newItem.findViewById(R.id.create_service_items_activity_submit_button).performClick();
        assertEquals("please enter a valid cost", alert());
        type(newItem, R.id.create_service_items_activity_cost_edit_txt, "450");
        ((CheckBox) newItem.findViewById(R.id.create_service_items_activity_active_check_box)).setChecked(true);
        newItem.findViewById(R.id.create_service_items_activity_submit_button).performClick();
        waitUntil("the item created", () -> "Service Item Created Successfully".equals(alert()));
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        back(newItem);
        RecyclerView itemList = items.findViewById(R.id.service_items_list_activity_recyler_view);
        waitUntil("the new item listed", () -> count(itemList) == 1);
        JsonObject desk = named("scmItems", "Standing desk");
        assertEquals(named("scmCategories", "Desks").get("id").getAsInt(), desk.get("categoryId").getAsInt());
        // The typed "450" is stored as the number 450.
        assertEquals(450.0, desk.get("cost").getAsDouble(), 0);
        assertTrue(desk.get("published").getAsBoolean());
    }

    /** A catalog of this test's own, found through the search of the management list. */
    private ServiceCatalogListActivity manage(String name) {
        // Opens the list in management mode and searches by name; the wait for exactly one row
        // lets callers act on row 0.
        ServiceCatalogListActivity catalogs = open(ServiceCatalogListActivity.class,
                bundle("requested_service_request_view", "create_service_catalog"));
        RecyclerView list = catalogs.findViewById(R.id.service_catalog_list_activity_recycler_view);
        waitUntil("the catalogs", () -> count(list) > 0);
        ((SearchView) catalogs.findViewById(R.id.service_catalog_list_activity_search_view)).setQuery(name, true);
        waitUntil("the catalog " + name, () -> count(list) == 1);
        return catalogs;
    }

    /**
     * Opens the more menu of the list's first row and taps the given option in the dialog shown
     * under tag ServiceCatalogListActvt; idle lets the screen or alert the option starts come up.
     */
    private static void option(ServiceCatalogListActivity catalogs, int option) {
        RecyclerView list = catalogs.findViewById(R.id.service_catalog_list_activity_recycler_view);
        row(list, 0).findViewById(R.id.service_catalog_list_item_more_img_view).performClick();
        SCMOptionsDialogView options = shown(catalogs.getSupportFragmentManager(), "ServiceCatalogListActvt");
        options.getView().findViewById(option).performClick();
        idle();
    }

    /**
     * Inserts a catalog straight into the store with the given icon; the edit test passes an empty
     * one, and the edit screen then asks for an icon before saving.
     */
    private static JsonObject catalog(String name, String icon) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("shortDescription", name);
        c.addProperty("description", name);
        c.addProperty("icon", icon);
        c.addProperty("active", true);
        c.addProperty("visibleTo", 1);
        return server().insert("scmCatalogs", "id", c);
    }

    @Test
    public void editCloneAndDeleteACatalog() {
        signedIn(AGENT, AGENT_PASSWORD);
        int id = catalog("Meeting rooms", "").get("id").getAsInt();
        ServiceCatalogListActivity catalogs = manage("meeting");

        option(catalogs, R.id.scm_options_dialog_view_scm_edit_txt_view);
        EditServiceDetailsActivity edit = next(catalogs);
        waitUntil("the catalog loaded", () -> edit.findViewById(R.id.edit_service_details_activity_submit_button).isShown());
        // Edit checks run in order: an empty name first, then a missing icon, so each message is
        // seen after the previous field is fixed.
        type(edit, R.id.edit_service_details_activity_name_edit_txt, "");
        edit.findViewById(R.id.edit_service_details_activity_submit_button).performClick();
        assertEquals("Please fill the catalog name field", alert());
        type(edit, R.id.edit_service_details_activity_name_edit_txt, "Meeting rooms and desks");
        edit.findViewById(R.id.edit_service_details_activity_submit_button).performClick();
        assertEquals("Please choose a icon", alert());
        pickIcon(edit, R.id.edit_service_details_activity_edit_icon_img_view);
        edit.findViewById(R.id.edit_service_details_activity_submit_button).performClick();
        waitUntil("the update", () -> edit.isFinishing());
        // A saved edit finishes the screen with result code 5025.
        assertEquals(5025, shadowOf(edit).getResultCode());
        back(edit);
        JsonObject updated = server().findOne("scmCatalogs", "id", id);
        assertEquals("Meeting rooms and desks", updated.get("name").getAsString());
        assertTrue(updated.get("icon").getAsString().startsWith("catalog-"));

        // a clone is a new catalog; the original stays
        RecyclerView list = catalogs.findViewById(R.id.service_catalog_list_activity_recycler_view);
        waitUntil("the list reloaded", () -> count(list) == 1);
        option(catalogs, R.id.scm_options_dialog_view_scm_clone_txt_view);
        EditServiceDetailsActivity clone = next(catalogs);
        waitUntil("the catalog loaded", () -> clone.findViewById(R.id.edit_service_details_activity_submit_button).isShown());
        // a clone offers no delete: it would delete the catalog being copied
        assertEquals(View.GONE, clone.findViewById(R.id.edit_service_details_activity_delete_img_view).getVisibility());
        type(clone, R.id.edit_service_details_activity_name_edit_txt, "Meeting rooms (copy)");
        clone.findViewById(R.id.edit_service_details_activity_submit_button).performClick();
        waitUntil("the clone", () -> clone.isFinishing());
        back(clone);
        JsonObject copy = named("scmCatalogs", "Meeting rooms (copy)");
        // The clone gets a new id and the edited icon, while the source keeps its new name.
        assertTrue(copy.get("id").getAsInt() != id);
        assertEquals(updated.get("icon"), copy.get("icon"));
        assertEquals("Meeting rooms and desks", server().findOne("scmCatalogs", "id", id).get("name").getAsString());

        // delete, after the confirmation
        waitUntil("the list reloaded", () -> count(list) == 2);
        ((SearchView) catalogs.findViewById(R.id.service_catalog_list_activity_search_view)).setQuery("rooms and desks", true);
        waitUntil("the catalog", () -> count(list) == 1);
        option(catalogs, R.id.scm_options_dialog_view_scm_delete_txt_view);
        assertEquals("Are you sure you want delete this catalog ?", alert());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // The catalog is gone from the store once the confirmed delete has been answered.
        waitUntil("the catalog deleted", () -> server().findOne("scmCatalogs", "id", id) == null);
    }

    @Test
    public void anItemsIconAndItsChildItems() {
        signedIn(AGENT, AGENT_PASSWORD);
        // A plain item in category 2, used as the desk's child, with an empty icon and no custom
        // columns or children.
        JsonObject chair = new JsonObject();
        chair.addProperty("name", "Chair mat");
        chair.addProperty("subject", "Chair mat request");
        chair.addProperty("shortDescription", "Protects the floor");
        chair.addProperty("description", "A mat under the chair.");
        chair.addProperty("categoryId", 2);
        chair.addProperty("published", true);
        chair.addProperty("visibleTo", 1);
        chair.addProperty("icon", "");
        chair.add("customColumns", new JsonArray());
        chair.add("childItems", new JsonArray());
        int matId = server().insert("scmItems", "id", chair).get("id").getAsInt();
        // deepCopy gives the desk its own childItems array, so adding the child below does not
        // touch the chair object's array.
        JsonObject desk = chair.deepCopy();
        desk.addProperty("name", "Corner desk");
        desk.addProperty("subject", "Corner desk request");
        desk.addProperty("icon", "");
        JsonObject child = new JsonObject();
        // The child entry points at the mat by itemId and is marked mandatory.
        child.addProperty("itemId", matId);
        child.addProperty("name", "Chair mat");
        child.addProperty("mandatory", true);
        desk.getAsJsonArray("childItems").add(child);
        int deskId = server().insert("scmItems", "id", desk).get("id").getAsInt();

        // Opened directly with extras that select the item edit view for the desk.
        EditServiceDetailsActivity edit = open(EditServiceDetailsActivity.class, bundle("EditServiceId", deskId,
                "REQUESTED_SCM_TYPE", "SERVICE_ITEM_VIEW", "REQUESTED_VIEW_TYPE", "EDIT_SCM_OPTION"));
        waitUntil("the item loaded", () -> edit.findViewById(R.id.edit_service_details_activity_submit_button).isShown());
        pickIcon(edit, R.id.edit_service_details_activity_edit_icon_img_view);
        edit.findViewById(R.id.edit_service_details_activity_submit_button).performClick();
        waitUntil("the update", () -> edit.isFinishing());
        // The item's stored icon name starts with "item-" after the upload and save.
        assertTrue(server().findOne("scmItems", "id", deskId).get("icon").getAsString().startsWith("item-"));

        // the child item: edited, then deleted
        EditServiceDetailsActivity again = open(EditServiceDetailsActivity.class, bundle("EditServiceId", deskId,
                "REQUESTED_SCM_TYPE", "SERVICE_ITEM_VIEW", "REQUESTED_VIEW_TYPE", "EDIT_SCM_OPTION"));
        // The child rows are searched from the window's decor view of a fresh edit screen, and the
        // wait below requires the row to have its click listener before tapping it.
        View root = again.getWindow().getDecorView();
        waitUntil("the child item", () -> find(root, R.id.request_item_child_view_subject_txt_view, "Chair mat") != null
                && find(root, R.id.request_item_child_view_subject_txt_view, "Chair mat").hasOnClickListeners());
        // A mandatory child is shown ticked and disabled, so it cannot be left out.
        CheckBox included = root.findViewById(R.id.request_item_child_view_check_box_view);
        assertTrue(included.isChecked());
        assertFalse(included.isEnabled());
        find(root, R.id.request_item_child_view_subject_txt_view, "Chair mat").performClick();
        EditChildItemsDialogView childDialog = shown(again.getSupportFragmentManager(), "edit_child_items_dialog_view");
        waitUntil("the child item loaded", () -> childDialog.getView().findViewById(R.id.edit_child_items_dialog_view_item_details_view).isShown());
        EditText cost = childDialog.getView().findViewById(R.id.edit_child_items_dialog_view_cost_edit_txt);
        // "." does not parse as a cost and is refused; an empty cost is then accepted on the next
        // submit.
        cost.setText(".");
        childDialog.getView().findViewById(R.id.edit_child_items_dialog_view_submit_img_view).performClick();
        assertEquals("Please enter a valid cost", alert());
        cost.setText("");
        ((EditText) childDialog.getView().findViewById(R.id.edit_child_items_dialog_view_subject_edit_txt)).setText("Chair mat XL");
        childDialog.getView().findViewById(R.id.edit_child_items_dialog_view_submit_img_view).performClick();
        // The edited subject is saved as the child item's stored name.
        waitUntil("the child item updated", () -> "Chair mat XL".equals(server().findOne("scmItems", "id", matId).get("name").getAsString()));

        find(root, R.id.request_item_child_view_subject_txt_view, "Chair mat").performClick();
        EditChildItemsDialogView deleting = shown(again.getSupportFragmentManager(), "edit_child_items_dialog_view");
        waitUntil("the child item loaded", () -> deleting.getView().findViewById(R.id.edit_child_items_dialog_view_item_details_view).isShown());
        deleting.getView().findViewById(R.id.edit_child_items_dialog_view_delete_img_view).performClick();
        // Deleting from the child dialog removes the mat from the store. The edit screen sets
        // result 5001, and the desk remains with an empty childItems list.
        waitUntil("the child item deleted", () -> server().findOne("scmItems", "id", matId) == null);
        assertEquals(5001, shadowOf(again).getResultCode());
        List<JsonObject> left = server().find("scmItems", o -> o.get("id").getAsInt() == deskId);
        assertEquals(1, left.size());
        assertEquals(0, left.get(0).getAsJsonArray("childItems").size());
    }
}
