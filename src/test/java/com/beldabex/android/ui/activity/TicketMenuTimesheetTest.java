/*
 * Checks that the ticket menu's Timesheet entry starts the timesheet list for a result. The intent
 * carries the ticket id and roleId 2 in a bundle named "bundle". When the server session has
 * ended, the timesheet finishes with result 497, and the ticket detail screen that started it then
 * finishes with the same code.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.ui.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import harness.ServerTest;

/** The ticket menu's Timesheet entry: the ticket's timesheet opens for a result, so a session end reaches the ticket. */
public class TicketMenuTimesheetTest extends TicketDetailScreens {

    @Test
    public void theTimesheetOpensFromTheTicketMenuAndItsSessionEndClosesTheTicket() {
        JsonObject ticket = newTicket("Timesheet from the menu");
        TicketDetailActivity detail = agentOpens(ticket);

        menu(detail, R.id.ticket_type_dialog_view_timesheet_txt_view);
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(TimesheetListActivity.class.getName(), started.intent.getComponent().getClassName());
        // started for a result (the menu's fragment asks through the screen's result registry)
        assertTrue(started.requestCode != -1);
        assertEquals("" + id(ticket), started.intent.getBundleExtra("bundle").getString("ticket_id"));
        assertEquals(2, started.intent.getBundleExtra("bundle").getInt("roleId"));

        // The session is ended before the timesheet screen is built, so the server calls that
        // screen makes during setup meet the ended session.
        ServerTest.server().sessions().expireSession(BeldabexCore.getAccessToken());
        TimesheetListActivity timesheet = org.robolectric.Robolectric.buildActivity(TimesheetListActivity.class, started.intent).setup().get();
        waitUntil("the timesheet to close", timesheet::isFinishing);
        assertEquals(497, shadowOf(timesheet).getResultCode());
        // returnTo hands the timesheet's result back to the detail screen. The detail screen then
        // finishes and passes 497 on to whatever started it.
        returnTo(detail, started, timesheet);
        assertTrue(detail.isFinishing());
        assertEquals(497, shadowOf(detail).getResultCode());
    }
}
