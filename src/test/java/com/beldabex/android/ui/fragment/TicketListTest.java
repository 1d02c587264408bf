/*
 * Exercises the home screen's tickets tab against the stub server's seeded tickets, mostly signed
 * in as the agent. The helpers open and opened set the fields home and tab, finding the
 * TicketListFragment by its "mytickets" tag, so each test calls one of them before touching the
 * list. waitForCount then polls until the row count matches and the progress bar is hidden. The
 * tests cover paging with an expired token, pull to refresh and opening a row, the state drawer
 * and the SLA strip, the view and type dialogs, search and the advanced filter, and the paged item
 * search in the filter's multi-select dialog.
 */
package com.beldabex.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.views.CustomMultiOptnSpinnerView;
import com.beldabex.android.ui.views.dialogviews.MultiSelectOptnDialogView;
import com.beldabex.android.ui.views.dialogviews.TicketListMenuView;
import com.beldabex.android.ui.views.dialogviews.TicketTypeDialogView;
import com.galdavio.android.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import harness.AppTest;
import harness.Lists;
import harness.ServerTest;
import stubserver.Tickets;

/** The tickets tab of the home screen (TicketListFragment) against the seeded tickets. */
public class TicketListTest extends AppTest {

    /**
     * Set by open or opened; every helper below reads these two fields, so they are null until one
     * of those has run.
     */
    private MainActivity home;
    private TicketListFragment tab;

    /**
     * The ticket list of the current tab; it needs tab to be set.
     */
    private RecyclerView tickets() {
        return tab.getView().findViewById(R.id.tkts_recyclerview);
    }

    private void open(String email, String password) {
        home = home(email, password);
        opened();
    }

    /**
     * Waits for the tickets to load before looking up the fragment by tag, then waits until the
     * first page has at least one row.
     */
    private void opened() {
        Lists.ticketsLoaded(home);
        tab = (TicketListFragment) home.getSupportFragmentManager().findFragmentByTag("mytickets");
        waitUntil("the first page", () -> Lists.count(tickets()) > 0);
    }

    /**
     * Also checks that the progress bar is hidden, so a count met while a further page is still
     * loading does not end the wait early.
     */
    private void waitForCount(int n) {
        waitUntil(n + " tickets", () -> Lists.count(tickets()) == n
                && tab.getView().findViewById(R.id.tickets_list_fragment_progressbar).getVisibility() != View.VISIBLE);
    }

    /**
     * Text of the ticket_id view in the row at position, for example "#REQ-0030" at position 0.
     */
    private String rowId(int position) {
        return Lists.text(Lists.row(tickets(), position), R.id.ticket_id);
    }

    @Test
    public void theAgentsTicketsArePagedRefreshedAndOpen() throws Exception {
        // opened with an expired access token: the tab's calls each answered 499 refresh it at once
        signedIn(AGENT, AGENT_PASSWORD);
        // Kept so the check further down can tell that the token was replaced.
        String expired = BeldabexCore.getAccessToken();
        ServerTest.server().sessions().expireAccessToken(expired);
        // launch starts the app, and next takes the home activity that it started.
        home = next(launch());
        opened();
        // The user is still signed in and holds a different token, so the expired one was
        // refreshed and did not end the session.
        assertTrue(BeldabexCore.isUserAuthenticated());
        assertNotEquals(expired, BeldabexCore.getAccessToken());
        // 23 tickets are assigned to the agent: a page of 20, newest change first
        waitForCount(20);
        // Newest change first, so REQ-0030 heads the first page.
        assertEquals("#REQ-0030", rowId(0));
        // Scrolling to the end loads the next page: 20 plus the remaining 3 gives 23.
        Lists.scrollToEnd(tickets());
        waitForCount(23);

        JsonObject added = new JsonObject();
        added.addProperty("subject", "Fresh ticket for the agent");
        added.addProperty("techId", 1);
        added.addProperty("clientId", 2);
        // Inserted straight into the store with techId 1; after the refresh it must be the newest
        // row.
        JsonObject stored = Tickets.insert(ServerTest.server().store(), added);
        // The finally block removes the inserted ticket even if an assertion fails, so later tests
        // see only the seeded set.
        try {
            SwipeRefreshLayout refresh = tab.getView().findViewById(R.id.refresh_layout);
            // Reads SwipeRefreshLayout's private mListener field through reflection and calls
            // onRefresh directly, as a swipe gesture would.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            // A refresh reloads only the first page, so the count drops back from 23 to 20.
            waitForCount(20);
            assertEquals("#" + stored.get("requestNo").getAsString(), rowId(0));
        } finally {
            ServerTest.server().store().remove(Tickets.COLLECTION, Tickets.ID, stored.get(Tickets.ID).getAsInt());
        }

        // The list still shows the inserted ticket at row 0, so row 1 is REQ-0030, whose ticket_id
        // extra is "30".
        Lists.row(tickets(), 1).findViewById(R.id.myticket_layout).performClick();
        Intent started = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("30", started.getBundleExtra("bundle").getString("ticket_id"));
        assertEquals(2, started.getBundleExtra("bundle").getInt("roleId"));
    }

    @Test
    public void theStateDrawerAndTheSlaStripCountAndFilter() {
        open(AGENT, AGENT_PASSWORD);
        RecyclerView states = tab.getView().findViewById(R.id.state_recyler_view);
        // Six rows: All plus the five states.
        waitUntil("the states", () -> Lists.count(states) == 6);
        // All, then Open 7, In Progress 6, On Hold 3, Resolved 3, Closed 4
        assertEquals("All", Lists.text(Lists.row(states, 0), R.id.state_lable));
        assertEquals("On Hold", Lists.text(Lists.row(states, 3), R.id.state_lable));
        assertEquals("3", Lists.text(Lists.row(states, 3), R.id.state_count));
        // Tapping On Hold filters the list to its 3 tickets.
        Lists.row(states, 3).findViewById(R.id.state_lable).performClick();
        waitForCount(3);

        RecyclerView sla = tab.getView().findViewById(R.id.sla_dashboard_rcyler);
        waitUntil("the SLA cards", () -> Lists.count(sla) == 4);
        assertEquals("Response due", Lists.text(Lists.row(sla, 1), R.id.name));
        assertEquals("4", Lists.text(Lists.row(sla, 1), R.id.counter));
        View card = Lists.row(sla, 1).findViewById(R.id.sla_dashboard_layout);
        // The card is driven by a down event and then an up event, not by performClick.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // the SLA card reloads the state counts within the group, then its tickets
        waitForCount(4);
        // Within the Response due group, the state at row 2 (In Progress) now counts 2.
        assertEquals("2", Lists.text(Lists.row(states, 2), R.id.state_count));
    }

    /**
     * Taps the opener, idles so the dialog fragment is added, finds the TicketTypeDialogView in
     * the tab's child fragments, taps the option, then idles again so the choice is applied.
     */
    private void choose(int opener, int option) {
        tab.getView().findViewById(opener).performClick();
        idle();
        TicketTypeDialogView dialog = Lists.dialog(tab.getChildFragmentManager(), TicketTypeDialogView.class);
        dialog.getDialog().findViewById(option).performClick();
        idle();
    }

    @Test
    public void theViewAndTypeDialogsSwitchTheList() {
        open(AGENT, AGENT_PASSWORD);
        waitForCount(20);
        choose(R.id.tickets_list_fragment_ticket_type_txt_view, R.id.ticket_type_dialog_view_service_request_txt_view);
        // the agent's service requests: 2, 10, 19, 28
        waitForCount(4);
        assertEquals("#REQ-0028", rowId(0));

        // "My Tickets": what the agent requested, here none of them a service request
        choose(R.id.tickets_list_fragment_role_type_txt_view, R.id.ticket_type_dialog_view_myticket_txt_view);
        waitUntil("the empty list", () -> tab.getView().findViewById(R.id.empty_tkt_layout).getVisibility() == View.VISIBLE);
        // The My Tickets view stays chosen while the type goes back to All, which leaves the
        // agent's one request, REQ-0024.
        choose(R.id.tickets_list_fragment_ticket_type_txt_view, R.id.ticket_type_dialog_view_all_txt_view);
        waitForCount(1);
        assertEquals("#REQ-0024", rowId(0));
    }

    @Test
    public void searchAndTheAdvancedFilterNarrowTheList() {
        open(AGENT, AGENT_PASSWORD);
        waitForCount(20);
        // The menu icon opens TicketListMenuView, whose search entry makes the search view
        // visible.
        tab.getView().findViewById(R.id.tickets_list_fragment_menu_option_img_view).performClick();
        idle();
        TicketListMenuView menu = Lists.dialog(tab.getChildFragmentManager(), TicketListMenuView.class);
        menu.getDialog().findViewById(R.id.ticket_list_menu_dialog_view_search_txt_view).performClick();
        idle();
        SearchView search = tab.getView().findViewById(R.id.dashboard_searchView);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Submitting "vpn" narrows the list to REQ-0004 alone.
        search.setQuery("vpn", true);
        waitForCount(1);
        assertEquals("#REQ-0004", rowId(0));
        // Clears the text without submitting, then the close button brings back the full first
        // page of 20.
        search.setQuery("", false);
        search.findViewById(R.id.search_close_btn).performClick();
        waitForCount(20);

        // advanced filter: company 2 (Northwind) = the agent's tickets of Evan (7, 15, 27)
        List<CustomMultiOptnSpinnerView> fields = new ArrayList<>();
        // collect returns the spinner fields in view order; the first one is the company field.
        collect(tab.getView().findViewById(R.id.ticket_list_fragment_advance_filter_dynamic_view), fields);
        CustomMultiOptnSpinnerView company = fields.get(0);
        // Selects Northwind (id 2) by setting the field's option list directly, without opening
        // its dialog.
        company.setSpinnerOptionsList(Collections.singletonList(new CustomOptions("Northwind", "2", 2, true)));
        tab.getView().findViewById(R.id.ticket_list_fragment_advance_filter_submit_button).performClick();
        // Northwind matches three tickets, newest first REQ-0027.
        waitForCount(3);
        assertEquals("#REQ-0027", rowId(0));
        // Clearing the filter brings back the first page of 20.
        tab.getView().findViewById(R.id.ticket_list_fragment_clear_filter_txt_view).performClick();
        waitForCount(20);
    }

    @Test
    public void anItemSearchShortenedToThreeCharactersLoadsItsNextItemsForTheSearchShown() {
        // "Kiosk" finds Kiosk 01 to Kiosk 25; the whole list has the Carts before them
        for (int i = 1; i <= 35; i++) {
            // Copies seeded asset 8 thirty-five times: i = 1..10 gives "Cart 01".."Cart 10", and i
            // = 11..35 gives "Kiosk 01".."Kiosk 25".
            JsonObject item = ServerTest.server().store().findOne("assets", "id", 8).deepCopy();
            item.addProperty("item", i <= 10 ? String.format("Cart %02d", i) : String.format("Kiosk %02d", i - 10));
            item.addProperty("itemDec", "");
            ServerTest.server().store().insert("assets", "id", item);
        }
        open(AGENT, AGENT_PASSWORD);
        List<CustomMultiOptnSpinnerView> fields = new ArrayList<>();
        collect(tab.getView().findViewById(R.id.ticket_list_fragment_advance_filter_dynamic_view), fields);
        // The third spinner field holds the items; tapping its data view opens a
        // MultiSelectOptnDialogView.
        fields.get(2).findViewById(R.id.custom_multi_optn_spinner_data_txt_view).performClick();
        idle();
        View items = Lists.dialog(tab.getChildFragmentManager(), MultiSelectOptnDialogView.class).getView();
        RecyclerView rows = items.findViewById(R.id.dialog_view_multi_select_optn_recyler_view);
        View progress = items.findViewById(R.id.dialog_view_multi_select_optn_progressbar);
        // Waits for the first window of 20 items and 300 ms without server requests, so no load is
        // still in flight.
        waitUntil("the items", () -> Lists.count(rows) == 20 && ServerTest.server().quietFor(300));

        EditText search = items.findViewById(R.id.dialog_view_multi_select_optn_search_edit_txt_view);
        search.setText("Kiosk");
        // Advances the main looper 500 ms so work that the text change posted with a delay gets to
        // run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // "Kiosk" matches 25 items, so the first window again holds 20.
        waitUntil("the kiosks", () -> Lists.count(rows) == 20 && ServerTest.server().quietFor(300));
        search.setText("Kio");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Keeps scrolling to the end until the progress bar is hidden and the server is quiet, so
        // every further window for "Kio" has been fetched.
        waitUntil("every window", () -> {
            Lists.scrollToEnd(rows);
            return progress.getVisibility() != View.VISIBLE && ServerTest.server().quietFor(300);
        });
        // "Kio" matches only the kiosks, so all 25 are listed and no carts.
        assertEquals(25, Lists.count(rows));
        // Measuring 20000 px tall gives room for all 25 rows, so position 24 has a bound view
        // holder.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        // The last row is "Kiosk 25", which shows that the later windows followed the "Kio" search
        // and not the whole item list, where the carts come first.
        assertEquals("Kiosk 25", Lists.text(rows.findViewHolderForAdapterPosition(24).itemView, R.id.location_data_dialog_items_data_txt_view));
    }

    /**
     * Depth-first walk that adds each CustomMultiOptnSpinnerView in child order and does not look
     * inside them.
     */
    private static void collect(View view, List<CustomMultiOptnSpinnerView> out) {
        if (view instanceof CustomMultiOptnSpinnerView) {
            out.add((CustomMultiOptnSpinnerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
        assertTrue(true);
    }
}
