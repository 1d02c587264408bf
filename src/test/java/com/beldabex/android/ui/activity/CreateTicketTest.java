/*
 * Exercises CreateTicketActivity end to end against the stub server. Each test signs in, opens the
 * form from the tickets tab, fills fields through their real views, submits, and reads the stored
 * ticket back from the server's store by its subject. Several tests first seed the store with
 * extra products, countries or CC clients. These check paged, searchable pick lists: a search that
 * is typed, shortened or scrolled while a page loads must still end with only the searched rows.
 * The static helpers are reused by ChildTicketTest, and loaded must be called before filling,
 * because the option lists load after the form appears.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.dialogviews.CcClientsDialogView;
import com.beldabex.android.ui.views.dialogviews.NestedFieldsOpntsDialogView;
import com.galdavio.android.ui.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import harness.AppTest;
import harness.Lists;
import harness.ServerTest;
import stubserver.Tickets;

/** Creating a ticket from the tickets tab's "+" (CreateTicketActivity). */
public class CreateTicketTest extends AppTest {

    @Rule
    public final TestRule realSpinners = TicketForms.realSpinners();

    /** The form the tickets tab's "+" and then its ticket button open. */
    private CreateTicketActivity createFrom(MainActivity home) {
        // The floating + reveals the create buttons, and the ticket button among them starts the
        // create screen that next hands back.
        home.findViewById(R.id.tickets_list_create_tkt_floating_btn).performClick();
        home.findViewById(R.id.tickets_list_ticket_floating_btn).performClick();
        return next(home);
    }

    @Test
    public void aClientCreatesATicketThatShowsInTheirList() {
        MainActivity home = home(CLIENT, CLIENT_PASSWORD);
        CreateTicketActivity create = createFrom(home);
        DynamicFieldView form = loaded(create);

        this.<EditText>field(form, "Subject", R.id.custom_edittext).setText("Printer jams on tray 2");
        this.<EditText>field(form, "Description", R.id.custom_edittext).setText("Every second page\njams");
        pick(field(form, "Priority", R.id.custom_spinner), "High");
        pick(field(form, "Impact", R.id.custom_spinner), "Department");
        // Only Subject, Description, Priority and Impact are filled;
        // anEmptyRequiredFieldOrABadEmailIsNamedAndNothingIsSent shows these are the ones a
        // client's form requires.
        create.findViewById(R.id.submit_ticket).performClick();

        // The dialog appears only after the server answers, so both its existence and isShowing
        // are polled.
        waitUntil("the success dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ticket Successfully created", shadowOf(done).getMessage().toString());
        JsonObject ticket = TicketForms.ticket("Printer jams on tray 2");
        assertNotNull(ticket);
        // A typed newline is stored as an HTML line break, so the two-line description is saved as
        // one string with <br /> between the lines.
        assertEquals("Every second page<br />jams", ticket.get("description").getAsString());
        assertEquals(3, ticket.get("priorityId").getAsInt());
        // A client's form has no Requester pick here, yet the ticket still gets clientId 2, the
        // same id an agent's Requester pick gives in
        // eachPickRefreshesTheListsBelowItAndGoesWithTheTicket.
        assertEquals(2, ticket.get("clientId").getAsInt());
        assertEquals("Department", TicketForms.custom(ticket, 1003));

        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog sets result code 5001 on the create screen before back returns to
        // home, whose list is then expected to show the new subject.
        assertEquals(5001, shadowOf(create).getResultCode());
        back(create);
        // shows requires the text to be on a shown view, so the wait ends only once the row is
        // displayed, not merely loaded.
        waitUntil("the new ticket in the list", () -> shows(home.getWindow().getDecorView(), "Printer jams on tray 2"));
    }

    @Test
    public void aClientWhoseFormHoldsTheRequesterFieldCreatesATicket() {
        // Edits the server's stored forms before the client opens the screen: each agent-form
        // field with field_type_id 108 is deep-copied into the user form, so the two arrays never
        // share one JsonObject.
        JsonObject forms = ServerTest.server().store().object("ticketForms");
        for (JsonElement field : forms.getAsJsonArray("agent")) {
            if (field.getAsJsonObject().get("field_type_id").getAsInt() == 108) forms.getAsJsonArray("user").add(field.deepCopy());
        }
        // The added field is left untouched, and the ticket still goes out with clientId 2.
        assertEquals(2, clientSubmits("Monitor stays dark", "No signal").get("clientId").getAsInt());
    }

    @Test
    public void aClientCreatesATicketWhenThePlanHasNoCcs() {
        // Turns ccFollowEnabled off in the stored plan; the test passes only if submitted still
        // finds the ticket, so the form must submit without CCs.
        ServerTest.server().store().object("plans").addProperty("ccFollowEnabled", false);
        clientSubmits("Headset crackles", "Left ear only");
    }

    /** A client's ticket with the fields the form requires, submitted; the server's copy. */
    private JsonObject clientSubmits(String subject, String description) {
        // Goes through home, createFrom and loaded in that order, because submitted fills a form
        // whose lists are already loaded.
        CreateTicketActivity create = createFrom(home(CLIENT, CLIENT_PASSWORD));
        return submitted(create, loaded(create), subject, description);
    }

    /** The form's required fields filled (Low, Single user) and submitted; the server's copy. */
    private JsonObject submitted(CreateTicketActivity create, DynamicFieldView form, String subject, String description) {
        this.<EditText>field(form, "Subject", R.id.custom_edittext).setText(subject);
        this.<EditText>field(form, "Description", R.id.custom_edittext).setText(description);
        pick(field(form, "Priority", R.id.custom_spinner), "Low");
        pick(field(form, "Impact", R.id.custom_spinner), "Single user");
        create.findViewById(R.id.submit_ticket).performClick();
        // The ticket is polled by subject until stored; the lookup runs again on return because
        // the lambda's result is not kept.
        waitUntil("the new ticket", () -> TicketForms.ticket(subject) != null);
        return TicketForms.ticket(subject);
    }

    @Test
    public void eachPickRefreshesTheListsBelowItAndGoesWithTheTicket() {
        CreateTicketActivity create = createFrom(home(AGENT, AGENT_PASSWORD));
        DynamicFieldView form = loaded(create);
        DynamicSpinner company = field(form, "Company", R.id.custom_spinner);
        // Three entries before any branch is chosen; after the branch the count drops to two, with
        // Example Ltd at index 1.
        waitUntil("the companies", () -> company.getAdapter().getCount() == 3);

        // Branch is chosen through its search dialog, as a user would, and that pick must narrow
        // Company below it.
        search(create, field(form, "Branch", R.id.custom_spinner), "head", "Head office");
        // spinnersLoaded is checked as well, because a count can match while another dependent
        // list is still reloading.
        waitUntil("the companies of the branch", () -> company.getAdapter().getCount() == 2 && spinnersLoaded(form));
        assertEquals("Example Ltd", company.getAdapter().getItem(1));
        pick(company, "Example Ltd");
        DynamicSpinner requester = field(form, "Requester", R.id.custom_spinner);
        waitUntil("the accounts of the company", () -> requester.getAdapter().getCount() == 3 && spinnersLoaded(form));
        pick(requester, "Casey Client - client@example.com");
        DynamicSpinner category = field(form, "Asset category", R.id.custom_spinner);
        waitUntil("the asset categories", () -> category.getAdapter().getCount() == 3 && spinnersLoaded(form));
        pick(category, "Laptops");
        DynamicSpinner model = field(form, "Asset model", R.id.custom_spinner);
        waitUntil("the laptop models", () -> model.getAdapter().getCount() == 3 && spinnersLoaded(form));
        pick(model, "ThinkBook 16");
        DynamicSpinner asset = field(form, "Asset", R.id.custom_spinner);
        // The asset list must hold the travel laptop and drop the asset of the other model;
        // checking both proves the ThinkBook 16 filter applied, not just that a list arrived.
        waitUntil("the assets of that model", () -> spinnersLoaded(form) && has(asset, "Casey's travel laptop") && !has(asset, "Casey's laptop"));
        pick(asset, "Casey's travel laptop");

        this.<EditText>field(form, "Subject", R.id.custom_edittext).setText("Travel laptop battery");
        this.<EditText>field(form, "Description", R.id.custom_edittext).setText("Drains in an hour");
        pick(field(form, "Priority", R.id.custom_spinner), "Low");
        pick(field(form, "Impact", R.id.custom_spinner), "Single user");
        create.findViewById(R.id.submit_ticket).performClick();

        waitUntil("the new ticket", () -> TicketForms.ticket("Travel laptop battery") != null);
        JsonObject ticket = TicketForms.ticket("Travel laptop battery");
        // The stored ids follow the chain of picks: Requester gives clientId 2, the agent is
        // createdById 1, the asset is itemId 2 and the company is companyId 1.
        assertEquals(2, ticket.get("clientId").getAsInt());
        assertEquals(1, ticket.get("createdById").getAsInt());
        assertEquals(2, ticket.get("itemId").getAsInt());
        assertEquals(1, ticket.get("companyId").getAsInt());
    }

    @Test
    public void aNewProductDropsTheModelPickedForTheOldOne() {
        CreateTicketActivity create = createFrom(home(CLIENT, CLIENT_PASSWORD));
        DynamicFieldView form = loaded(create);
        this.<EditText>field(form, "Subject", R.id.custom_edittext).setText("Scanner or laptop");
        this.<EditText>field(form, "Description", R.id.custom_edittext).setText("Not sure yet");
        pick(field(form, "Priority", R.id.custom_spinner), "High");
        pick(field(form, "Impact", R.id.custom_spinner), "Department");
        // The first pick sets the top level; the new lower level then shows the placeholder, so
        // the model is picked there. The third call taps the row now showing Laptop and changes it
        // to Printer.
        nested(form, "--- Select Option ---", "Laptop");
        nested(form, "--- Select Option ---", "ThinkBook 14");
        nested(form, "Laptop", "Printer");

        create.findViewById(R.id.submit_ticket).performClick();
        waitUntil("the new ticket", () -> TicketForms.ticket("Scanner or laptop") != null);
        JsonObject ticket = TicketForms.ticket("Scanner or laptop");
        assertEquals("Printer", TicketForms.custom(ticket, 1009));
        // Changing the product clears model field 1010 rather than sending a laptop model with a
        // printer.
        assertEquals(null, TicketForms.custom(ticket, 1010));
    }

    @Test
    public void aProductSearchShortenedToThreeCharactersLoadsItsNextPagesForTheSearchShown() {
        // "Monitor" finds the 25 monitors; no search would find Laptop and Printer too
        View dialog = monitorsInTheProductList();
        RecyclerView options = dialog.findViewById(R.id.nested_field_dialog_recyler_view);
        View progress = dialog.findViewById(R.id.nested_field_dialog_progressbar);
        // Besides rows, the server must be quiet for 300, so the first page's request is over
        // before the search is typed.
        waitUntil("the products", () -> Lists.count(options) > 0 && ServerTest.server().quietFor(300));

        EditText search = dialog.findViewById(R.id.nested_field_dialog_search_edti_txt_view);
        search.setText("Monitor");
        // Advances the main looper 500 ms so the search box's typing delay passes and the Monitor
        // search is sent.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitUntil("the monitors", () -> Lists.count(options) > 0 && progress.getVisibility() != View.VISIBLE);
        // Shortened to three characters, Mon starts a new search whose next pages must be fetched
        // for Mon, not for the earlier Monitor.
        search.setText("Mon");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Each poll scrolls to the end to ask for the next page; the wait ends when the progress
        // bar is hidden and the server is quiet, so no page is left.
        waitUntil("every page", () -> {
            Lists.scrollToEnd(options);
            return progress.getVisibility() != View.VISIBLE && ServerTest.server().quietFor(300);
        });
        // Measured and laid out 20000 px tall so every row is bound and
        // findViewHolderForAdapterPosition returns a holder for each position instead of null.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 20000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < Lists.count(options); i++) {
            shown.add(Lists.text(options.findViewHolderForAdapterPosition(i).itemView, R.id.nested_field_dialog_items_data_txt_view));
        }
        List<String> monitors = new ArrayList<>(List.of("--- Select Option ---"));
        for (int i = 1; i <= 25; i++) monitors.add(String.format("Monitor %02d", i));
        // Expected is the placeholder and then Monitor 01 to 25 in order, so a repeated or skipped
        // page, or an unfiltered product, fails here.
        assertEquals(monitors, shown);
    }

    @Test
    public void scrollingTheProductsWhileASearchLoadsShowsTheSearchsProducts() {
        View dialog = monitorsInTheProductList();
        RecyclerView options = dialog.findViewById(R.id.nested_field_dialog_recyler_view);
        // the placeholder and the first page of ten
        waitUntil("the products", () -> Lists.count(options) == 11);

        // a search is run and the list scrolled before its answer
        EditText search = dialog.findViewById(R.id.nested_field_dialog_search_edti_txt_view);
        search.setText("Monitor");
        // The IME search action sends the query at once instead of waiting for the typing delay.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Scrolling before the answer can ask for the next page of the list still shown; the rows
        // that end up in the list must still be the search's.
        options.scrollBy(0, 300);
        // Eleven rows: the placeholder plus a first page of ten monitors, with Monitor 01 directly
        // under the placeholder.
        waitUntil("the monitors", () -> Lists.count(options) == 11 && ServerTest.server().quietFor(300));
        assertEquals("Monitor 01", Lists.text(Lists.row(options, 1), R.id.nested_field_dialog_items_data_txt_view));
    }

    /** Adds Monitor 01 to Monitor 25 to the products and opens a client's Product list on a new ticket. */
    private View monitorsInTheProductList() {
        for (int i = 1; i <= 25; i++) {
            // Each monitor is a deep copy of stored option 61 with a new title and value, so it
            // keeps option 61's other properties, and insert keyed on option_id adds it as a new
            // option.
            JsonObject monitor = ServerTest.server().store().findOne("nestedOptions", "option_id", 61).deepCopy();
            monitor.addProperty("option_title", String.format("Monitor %02d", i));
            monitor.addProperty("option_value", String.format("Monitor %02d", i));
            ServerTest.server().store().insert("nestedOptions", "option_id", monitor);
        }
        CreateTicketActivity create = createFrom(home(CLIENT, CLIENT_PASSWORD));
        // Tapping the Product row's placeholder opens the NestedFieldsOpntsDialogView, whose view
        // is returned for the caller to drive.
        TicketForms.tap(TicketForms.row(loaded(create), "Product"), "--- Select Option ---");
        idle();
        return Lists.dialog(create.getSupportFragmentManager(), NestedFieldsOpntsDialogView.class).getView();
    }

    /** In the Product field, taps the row showing shown and picks option from its list. */
    private static void nested(DynamicFieldView form, String shown, String option) {
        TicketForms.tap(TicketForms.row(form, "Product"), shown);
        // Waits for a dialog that contains the option, because the options load after the dialog
        // opens.
        waitUntil("the options", () -> ShadowDialog.getLatestDialog() != null
                && TicketForms.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option) != null);
        TicketForms.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
        idle();
    }

    @Test
    public void everyKindOfFieldIsFilledThroughItsViewAndStored() {
        CreateTicketActivity create = createFrom(home(CLIENT, CLIENT_PASSWORD));
        DynamicFieldView form = loaded(create);
        this.<EditText>field(form, "Subject", R.id.custom_edittext).setText("Docking station flickers");
        this.<EditText>field(form, "Description", R.id.custom_edittext).setText("External screen flickers");
        pick(field(form, "Priority", R.id.custom_spinner), "Medium");
        pick(field(form, "Category", R.id.custom_spinner), "Hardware");
        this.<EditText>field(form, "Employee ID", R.id.custom_edittext).setText("E-1042");
        this.<EditText>field(form, "Steps to reproduce", R.id.custom_edittext).setText("Dock\nWait");
        pick(field(form, "Impact", R.id.custom_spinner), "Whole company");
        TicketForms.tap(TicketForms.row(form, "Working from"), "Home");
        // Clicked rather than set, so the view's own listener records the value; it is stored as
        // the string true.
        field(form, "Remote access allowed", R.id.customCheckbox).performClick();
        this.<EditText>field(form, "Alternate email", R.id.custom_edittext).setText("casey.home@example.com");
        field(form, "Terms", R.id.agree_field_check_box_view).performClick();

        field(form, "Needed by", R.id.tv_for_custom).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 0 is stored as 01, because DatePicker months start at zero.
        date.updateDate(2025, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        TicketForms.tap(TicketForms.row(form, "Product"), "--- Select Option ---");
        waitUntil("the products", () -> TicketForms.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Laptop") != null);
        TicketForms.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Laptop");
        idle();
        // Both levels are picked from the placeholder row, because after Laptop the row's new
        // lower level shows the placeholder again.
        TicketForms.tap(TicketForms.row(form, "Product"), "--- Select Option ---");
        waitUntil("the laptop models", () -> TicketForms.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ThinkBook 14") != null);
        TicketForms.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ThinkBook 14");
        idle();

        // The CC input is the row's first TextInputEditText; the done action commits the typed
        // address, which is stored as a one-item ccEmails array.
        EditText cc = TicketForms.first(TicketForms.row(form, "CC"), com.google.android.material.textfield.TextInputEditText.class);
        cc.setText("dana@example.com");
        cc.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();

        EditText pincode = create.findViewById(R.id.custom_location_pincode_edit_txt);
        pincode.setText("560064");
        // The pincode search lists places for the code; picking one sets village and state_name,
        // which the stored ticket carries along with pincode.
        create.findViewById(R.id.custom_location_search_pincode_img_view).performClick();
        waitUntil("the places of the pincode", () -> ShadowDialog.getLatestDialog() != null
                && TicketForms.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Jakkur") != null);
        TicketForms.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Jakkur");
        idle();

        create.findViewById(R.id.submit_ticket).performClick();
        waitUntil("the new ticket", () -> TicketForms.ticket("Docking station flickers") != null);
        JsonObject ticket = TicketForms.ticket("Docking station flickers");
        assertEquals(1, ticket.get("categoryId").getAsInt());
        assertEquals("E-1042", TicketForms.custom(ticket, 1001));
        assertEquals("Dock<br />Wait", TicketForms.custom(ticket, 1002));
        assertEquals("Whole company", TicketForms.custom(ticket, 1003));
        assertEquals("Home", TicketForms.custom(ticket, 1004));
        assertEquals("true", TicketForms.custom(ticket, 1005));
        assertEquals("2025-01-15", TicketForms.custom(ticket, 1006));
        assertEquals("casey.home@example.com", TicketForms.custom(ticket, 1007));
        assertEquals("true", TicketForms.custom(ticket, 1008));
        assertEquals("Laptop", TicketForms.custom(ticket, 1009));
        assertEquals("ThinkBook 14", TicketForms.custom(ticket, 1010));
        assertEquals("[\"dana@example.com\"]", ticket.get("ccEmails").toString());
        assertEquals("560064", ticket.get("pincode").getAsString());
        assertEquals("Jakkur", ticket.get("village").getAsString());
        assertEquals("Karnataka", ticket.get("state_name").getAsString());
    }

    /** Opens the country list of a client's new ticket, with the location's custom option chosen. */
    private View clientsCountryList() {
        CreateTicketActivity create = createFrom(home(CLIENT, CLIENT_PASSWORD));
        loaded(create);
        // The custom option radio is chosen first; the country dropdown then opens a dialog
        // fragment found by the tag DynamicLocationField.
        create.findViewById(R.id.custom_location_custom_optn_radio_btn).performClick();
        create.findViewById(R.id.custom_location_country_drpdwn_data_txt_view).performClick();
        idle();
        return ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag("DynamicLocationField")).getView();
    }

    @Test
    public void scrollingTheCountriesWhileASearchLoadsShowsTheSearchsCountries() {
        // Adds Country 10 to Country 21, so the list runs past its first page of ten.
        for (int i = 10; i < 22; i++) {
            JsonObject place = new JsonObject();
            place.addProperty("country", "Country " + i);
            ServerTest.server().store().insert("locationData", "id", place);
        }
        View countries = clientsCountryList();
        RecyclerView rows = countries.findViewById(R.id.location_data_dialog_custom_recyler_view);
        // the placeholder and the first page of ten
        waitUntil("the countries", () -> Lists.count(rows) == 11);

        // the search starts after its typing delay; the list is scrolled before its answer
        ((EditText) countries.findViewById(R.id.location_data_dialog_search_edit_txt_view)).setText("Indi");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        rows.scrollBy(0, 300);
        // Two rows, the placeholder and India, prove the scroll did not append a page of the
        // unfiltered list.
        waitUntil("the search's countries", () -> Lists.count(rows) == 2);
        assertEquals("India", Lists.text(Lists.row(rows, 1), R.id.location_data_dialog_items_data_txt_view));
    }

    @Test
    public void aCountrySearchShortenedToThreeCharactersLoadsItsNextPagesForTheSearchShown() {
        // "Zone" finds Zone 01 to Zone 15; the whole list has the Areas before them
        for (int i = 1; i <= 35; i++) {
            JsonObject place = new JsonObject();
            // i from 1 to 20 gives Area 01 to 20, and i from 21 to 35 gives Zone 01 to 15, so
            // every zone comes after the twenty areas.
            place.addProperty("country", i <= 20 ? String.format("Area %02d", i) : String.format("Zone %02d", i - 20));
            ServerTest.server().store().insert("locationData", "id", place);
        }
        View countries = clientsCountryList();
        RecyclerView rows = countries.findViewById(R.id.location_data_dialog_custom_recyler_view);
        View progress = countries.findViewById(R.id.location_data_dialog_progressbar);
        waitUntil("the countries", () -> Lists.count(rows) == 11);

        EditText search = countries.findViewById(R.id.location_data_dialog_search_edit_txt_view);
        search.setText("Zone");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Eleven rows: the placeholder and the first ten zones.
        waitUntil("the zones", () -> Lists.count(rows) == 11 && ServerTest.server().quietFor(300));
        search.setText("Zon");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitUntil("every page", () -> {
            Lists.scrollToEnd(rows);
            return progress.getVisibility() != View.VISIBLE && ServerTest.server().quietFor(300);
        });
        // Sixteen is the placeholder plus Zone 01 to 15, and adapter position 15 must hold Zone
        // 15, the last row of the second page.
        assertEquals(16, Lists.count(rows));
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        assertEquals("Zone 15", Lists.text(rows.findViewHolderForAdapterPosition(15).itemView, R.id.location_data_dialog_items_data_txt_view));
    }

    @Test
    public void scrollingTheCcClientsWhileASearchLoadsShowsTheSearchsClients() {
        // Adds 26 clients, more than the first page of 20, all with emails containing pat.page.
        for (int i = 1; i <= 26; i++) {
            JsonObject client = new JsonObject();
            client.addProperty("clientId", 100 + i);
            client.addProperty("name", "Pat Page" + i);
            client.addProperty("email", "pat.page" + i + "@example.com");
            ServerTest.server().store().get("clients").getAsJsonArray().add(client);
        }
        // the form's CC picker asks for the clients of ticket -1 (no ticket yet); a ticket -1 without CCs answers it
        JsonObject none = new JsonObject();
        none.addProperty("subject", "No ticket yet");
        // Tickets.insert returns the stored ticket, whose id is then overwritten with -1.
        Tickets.insert(ServerTest.server().store(), none).addProperty(Tickets.ID, -1);
        CreateTicketActivity create = createFrom(home(AGENT, AGENT_PASSWORD));
        // The CC row's first ImageView opens the client picker dialog.
        TicketForms.first(TicketForms.row(loaded(create), "CC"), ImageView.class).performClick();
        idle();
        View dialog = Lists.dialog(create.getSupportFragmentManager(), CcClientsDialogView.class).getView();
        RecyclerView clients = dialog.findViewById(R.id.add_cc_followers_recyler_view);
        waitUntil("the first page of clients", () -> Lists.count(clients) == 20);

        // a search is run and the list scrolled before its answer
        EditText search = dialog.findViewById(R.id.custom_search_view);
        search.setText("pat.page");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        clients.scrollBy(0, 300);
        waitUntil("the search's clients", () -> Lists.count(clients) == 20 && ServerTest.server().quietFor(300));
        // Row 0 is a client rather than a placeholder, and the first searched email must be
        // pat.page1.
        assertEquals("pat.page1@example.com", Lists.text(Lists.row(clients, 0), R.id.add_cc_user_email));
    }

    @Test
    public void pickedFilesAreCheckedUploadedAndSentWithTheTicket() throws Exception {
        CreateTicketActivity create = createFrom(home(CLIENT, CLIENT_PASSWORD));
        DynamicFieldView form = loaded(create);
        // With camera and storage already granted, the attach icon opens the picker without a
        // permission prompt.
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup thumbnails = create.findViewById(R.id.atatchmentLayout);

        // setup.exe is refused for its type and a PDF of 11 * 1024 * 1024 bytes for its size; both
        // show a toast, and neither adds a thumbnail.
        attach(create, file(create, "setup.exe", 10));
        assertEquals("file type not supported", ShadowToast.getTextOfLatestToast());
        attach(create, file(create, "scan.pdf", 11 * 1024 * 1024));
        assertEquals("File size greater than supported size", ShadowToast.getTextOfLatestToast());
        assertEquals(0, thumbnails.getChildCount());
        attach(create, file(create, "notes.txt", 20));
        attach(create, file(create, "screen.png", 30));
        waitUntil("two thumbnails", () -> thumbnails.getChildCount() == 2);
        // Removing thumbnail 0 drops notes.txt, so only screen.png goes with the ticket.
        thumbnails.getChildAt(0).findViewById(R.id.close).performClick();
        assertEquals(1, thumbnails.getChildCount());

        JsonObject ticket = submitted(create, form, "Screenshot of the error", "See the picture");
        assertEquals(1, ticket.getAsJsonArray("attachment").size());
        assertEquals("screen.png", ticket.getAsJsonArray("attachment").get(0).getAsJsonObject().get("fileName").getAsString());
    }

    @Test
    public void theSameFileAttachedTwiceCanHaveBothThumbnailsRemoved() throws Exception {
        CreateTicketActivity create = createFrom(home(CLIENT, CLIENT_PASSWORD));
        DynamicFieldView form = loaded(create);
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup thumbnails = create.findViewById(R.id.atatchmentLayout);
        File screen = file(create, "screen.png", 30);
        attach(create, screen);
        // The same File twice gives two thumbnails, and closing index 0 twice must empty the
        // layout, so each close removes its own entry even when the files match.
        attach(create, screen);
        waitUntil("two thumbnails", () -> thumbnails.getChildCount() == 2);
        thumbnails.getChildAt(0).findViewById(R.id.close).performClick();
        thumbnails.getChildAt(0).findViewById(R.id.close).performClick();
        assertEquals(0, thumbnails.getChildCount());

        JsonObject ticket = submitted(create, form, "No picture after all", "Both removed");
        // The attachment array may be absent when nothing is attached, so absence counts as zero.
        assertEquals(0, ticket.has("attachment") ? ticket.getAsJsonArray("attachment").size() : 0);
    }

    @Test
    public void anEmptyRequiredFieldOrABadEmailIsNamedAndNothingIsSent() {
        CreateTicketActivity create = createFrom(home(CLIENT, CLIENT_PASSWORD));
        DynamicFieldView form = loaded(create);
        EditText subject = field(form, "Subject", R.id.custom_edittext);
        this.<EditText>field(form, "Description", R.id.custom_edittext).setText("Keys stick");
        pick(field(form, "Priority", R.id.custom_spinner), "Low");
        pick(field(form, "Impact", R.id.custom_spinner), "Single user");

        // The first submit has only Subject empty; each later step fixes one field and empties or
        // breaks another, so each message names exactly one field.
        assertEquals("Subject  is Required", submit(create));
        subject.setText("Keyboard keys stick");
        pick(field(form, "Impact", R.id.custom_spinner), "--- Select Option ---");
        assertEquals("Impact  is Required", submit(create));
        pick(field(form, "Impact", R.id.custom_spinner), "Single user");
        pick(field(form, "Priority", R.id.custom_spinner), "--- Select Option ---");
        assertEquals("Priority  is Required", submit(create));
        pick(field(form, "Priority", R.id.custom_spinner), "Low");
        this.<EditText>field(form, "Alternate email", R.id.custom_edittext).setText("casey at home");
        // Alternate email is left empty by the other tests, but text that is not an address is
        // named as Invalid.
        assertEquals("Alternate email  is Invalid", submit(create));
        idle();
        // The idle lets any queued request finish before checking that no ticket with the fixed
        // subject was stored.
        assertEquals(null, TicketForms.ticket("Keyboard keys stick"));
    }

    /** Taps submit and answers the message of the dialog it shows. */
    static String submit(Activity screen) {
        // Reset first so the dialog found below is the one this tap shows, not one left from an
        // earlier submit.
        ShadowAlertDialog.reset();
        // Any screen other than CreateTicketActivity is tapped through its
        // create_anyms_tkt_submit_button.
        screen.findViewById(screen instanceof CreateTicketActivity ? R.id.submit_ticket : R.id.create_anyms_tkt_submit_button).performClick();
        waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Dismissed so the next submit on the same screen starts with no dialog showing.
        dialog.dismiss();
        idle();
        return message;
    }

    /**
     * Makes a file of exactly size bytes in the activity's files dir; setLength sizes it without
     * writing content, which is enough for the type and size checks.
     */
    static File file(Activity activity, String name, int size) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /** Attach icon, the gallery row, and the gallery hands back the file. */
    static void attach(AppCompatActivity screen, File file) {
        // Any screen other than CreateTicketActivity is tapped through its
        // create_anyms_tkt_commentFile.
        screen.findViewById(screen instanceof CreateTicketActivity ? R.id.commentFile : R.id.create_anyms_tkt_commentFile).performClick();
        idle();
        // The picker found by the tag attachIntent starts the gallery for a result, which is
        // answered with RESULT_OK and the file's URI as data.
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("attachIntent");
        picker.getView().findViewById(R.id.intent_pick_fragment_gallery_layout).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** The form once its option lists have loaded (the submit button works only then). */
    static DynamicFieldView loaded(CreateTicketActivity create) {
        DynamicFieldView form = create.findViewById(R.id.dynamicView);
        // Three conditions: fields present, the screen's progress bar not visible, and no dropdown
        // still loading.
        waitUntil("the form", () -> form.getChildCount() > 0 && create.findViewById(R.id.crt_tkt_prgsbar).getVisibility() != View.VISIBLE
                && spinnersLoaded(form));
        return form;
    }

    /** No dropdown of the form shows its loading mark. */
    static boolean spinnersLoaded(View v) {
        // Walks the view tree; a single visible spnr_prgsbar anywhere makes the whole form count
        // as not loaded.
        if (v.getId() == R.id.spnr_prgsbar && v.getVisibility() == View.VISIBLE) return false;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (!spinnersLoaded(((ViewGroup) v).getChildAt(i))) return false;
            }
        }
        return true;
    }

    /** Chooses the option with this title, as the searchable list's row tap does. */
    static void pick(DynamicSpinner spinner, String title) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (title.equals(spinner.getAdapter().getItem(i))) {
                // setSelection by index skips the dialog; an unknown title fails with an
                // AssertionError naming it.
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + title);
    }

    /**
     * Exact title match over the adapter, used to check that one option is present and another is
     * gone.
     */
    static boolean has(DynamicSpinner spinner, String title) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (title.equals(spinner.getAdapter().getItem(i))) return true;
        }
        return false;
    }

    /** Chooses an option as a user does: tap the spinner, type in the search box, tap the row. */
    static void search(CreateTicketActivity screen, DynamicSpinner spinner, String query, String title) {
        // An ACTION_UP touch opens the spinner's search dialog, whose fragment is found by the tag
        // TAG.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        SearchView box = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog().findViewById(R.id.search);
        // false filters the rows without submitting the query.
        box.setQuery(query, false);
        idle();
        ListView rows = spinner.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (title.equals(rows.getAdapter().getItem(i))) {
                // performItemClick runs the list's click listener with a freshly made row view, as
                // a tap would.
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                idle();
                return;
            }
        }
        // Fails when no row carries the title under this query, naming both.
        throw new AssertionError("no row " + title + " for " + query);
    }

    static boolean shows(View v, String text) {
        // isShown is true only when the view and its ancestors are visible, so a hidden copy of
        // the text does not count.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Delegates to TicketForms.field; the explicit type argument in calls such as
     * this.<EditText>field fixes the returned view's type.
     */
    private <T extends View> T field(View form, String label, int id) {
        return TicketForms.field(form, label, id);
    }
}
