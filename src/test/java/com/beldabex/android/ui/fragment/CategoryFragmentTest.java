/*
 * Drives the category sheet of a ticket's detail screen. Re-selecting the ticket's current
 * category is refused with a toast. Choosing another category writes the new categoryId to the
 * stored ticket, and the detail strip shows it after a reload.
 */
package com.beldabex.android.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.activity.TicketDetailScreens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Tickets;

/** Changing a ticket's category (job 8). */
public class CategoryFragmentTest extends TicketDetailScreens {

    @Test
    public void anAgentChangesTheCategory() {
        JsonObject ticket = newTicket("Category change");
        TicketDetailActivity detail = agentOpens(ticket);
        assertEquals("Hardware", stripValue(detail, "Category"));

        tapStrip(detail, "Category");
        View sheet = ((CategoryFragment) shown(detail, "catgry_frag")).getView();
        // The new ticket starts in "Hardware", so ticking it again and pressing OK must be
        // refused.
        tapRow(sheet, R.id.category_recycler_view, "Hardware", R.id.stateCheck);
        sheet.findViewById(R.id.ok).performClick();
        assertEquals(detail.getString(R.string.select_different_catgry), ShadowToast.getTextOfLatestToast());

        tapRow(sheet, R.id.category_recycler_view, "Network", R.id.stateCheck);
        sheet.findViewById(R.id.ok).performClick();
        // "Network" has categoryId 3. The test waits for the store write first, then for the strip
        // to show the new name.
        waitUntil("the new category", () -> Tickets.integer(Tickets.find(store(), id(ticket)), "categoryId") == 3);
        waitUntil("the reload", () -> "Network".equals(stripValue(detail, "Category")));
    }
}
