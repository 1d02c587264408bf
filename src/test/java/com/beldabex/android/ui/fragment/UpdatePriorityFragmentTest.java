/*
 * Opens a new ticket as the client, checks that its priority strip reads Medium, then uses the
 * priority sheet. Ticking the current priority and tapping ok gives the select-different toast.
 * Ticking Urgent stores priorityId 4, and the strip shows Urgent once the screen has reloaded.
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

/** Changing a ticket's priority (job 7). */
public class UpdatePriorityFragmentTest extends TicketDetailScreens {

    @Test
    public void theClientRaisesThePriorityPickingTheSameOneIsRefused() {
        JsonObject ticket = newTicket("Priority change");
        TicketDetailActivity detail = clientOpens(ticket);
        assertEquals("Medium", stripValue(detail, "Priority"));

        tapStrip(detail, "Priority");
        View sheet = ((UpdatePriorityFragment) shown(detail, "priority_frag")).getView();
        // Medium is the ticket's current priority, so this pick is refused.
        tapRow(sheet, R.id.states_recycler_view, "Medium", R.id.stateCheck);
        sheet.findViewById(R.id.ok).performClick();
        assertEquals(detail.getString(R.string.select_different_priority), ShadowToast.getTextOfLatestToast());

        tapRow(sheet, R.id.states_recycler_view, "Urgent", R.id.stateCheck);
        sheet.findViewById(R.id.ok).performClick();
        waitUntil("the new priority", () -> Tickets.integer(Tickets.find(store(), id(ticket)), "priorityId") == 4);
        // The screen reloads after the save, so it must finish loading before the strip shows the
        // new value.
        waitLoaded(detail);
        waitUntil("the reload", () -> "Urgent".equals(stripValue(detail, "Priority")));
    }
}
