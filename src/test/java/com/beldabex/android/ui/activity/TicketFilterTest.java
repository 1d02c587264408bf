/*
 * Walks from the home screen's tickets tab through its menu to the filter screen, then to the
 * filtered list and on to one ticket. Applying with nothing chosen must be refused with a toast.
 * The test then adds six tickets on SLA 1 to the store so the filtered list needs a second page.
 * It removes them in a finally block so they do not stay in the store after this test.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.TicketListMenuView;
import com.galdavio.android.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import harness.AppTest;
import harness.Lists;
import harness.ServerTest;
import stubserver.Tickets;

/** The filter screen opened from the tickets tab menu, and the filtered tickets it shows. */
public class TicketFilterTest extends AppTest {

    @Test
    public void chosenCriteriaShowTheMatchingTicketsPagedAndOneOpens() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);
        androidx.fragment.app.Fragment tab = home.getSupportFragmentManager().findFragmentByTag("mytickets");
        // The tab must have rows before its menu is opened.
        waitUntil("the tickets", () -> Lists.count(tab.getView().findViewById(R.id.tkts_recyclerview)) > 0);
        tab.getView().findViewById(R.id.tickets_list_fragment_menu_option_img_view).performClick();
        idle();
        // The list menu is a dialog fragment held by the tab's child fragment manager, and the
        // filter entry is inside its dialog.
        Lists.dialog(tab.getChildFragmentManager(), TicketListMenuView.class).getDialog()
                .findViewById(R.id.ticket_list_menu_dialog_view_filter_txt_view).performClick();
        idle();
        TicketsFilterActivity filter = next(home);

        RecyclerView slas = filter.findViewById(R.id.slaRecyclerView);
        waitUntil("the SLAs", () -> Lists.count(slas) == 2);
        // Applying with no criterion checked only shows a toast and starts no screen.
        filter.findViewById(R.id.apply).performClick();
        assertEquals("Select Atleast 1 Field", ShadowToast.getTextOfLatestToast());

        // 16 tickets of the agent on the Standard SLA, 6 more added here: more than a page
        List<Integer> added = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("subject", "Standard SLA ticket " + i);
            t.addProperty("techId", 1);
            t.addProperty("clientId", 2);
            t.addProperty("slaId", 1);
            // Keeps each new id from the inserted document so the finally block can remove exactly
            // these tickets.
            added.add(Tickets.insert(ServerTest.server().store(), t).get(Tickets.ID).getAsInt());
        }
        try {
            // Checks the first SLA row, the one whose chip reads Standard SLA below.
            Lists.row(slas, 0).findViewById(R.id.filtercheck).performClick();
            filter.findViewById(R.id.apply).performClick();
            FilteredTicketsActivity filtered = next(filter);
            assertEquals("Standard SLA", ((android.widget.TextView) filtered.findViewById(R.id.slafilter)).getText().toString());
            RecyclerView list = filtered.findViewById(R.id.filteredtkts_recycler_view);
            // A page holds 20 tickets. With 16 plus 6 making 22, scrolling to the end must load a
            // second page of 2.
            waitUntil("the first page", () -> Lists.count(list) == 20);
            Lists.scrollToEnd(list);
            waitUntil("the second page", () -> Lists.count(list) == 22);

            Lists.row(list, 0).findViewById(R.id.filtkt_lyout).performClick();
            Intent opened = shadowOf(filtered).getNextStartedActivity();
            assertEquals(TicketDetailActivity.class.getName(), opened.getComponent().getClassName());
            // The top row is the ticket inserted last, and its id reaches the detail screen as a
            // string in the bundle.
            assertEquals(String.valueOf(added.get(5)), opened.getBundleExtra("bundle").getString("ticket_id"));

            // clearing the only filter chip leaves nothing to filter by: the screen closes
            filtered.findViewById(R.id.slafilter).performClick();
            idle();
            assertEquals(true, filtered.isFinishing());
        } finally {
            // Runs even when an assertion fails, so the extra tickets are always taken out of the
            // server's store.
            for (int id : added) {
                ServerTest.server().store().remove(Tickets.COLLECTION, Tickets.ID, id);
            }
        }
    }
}
