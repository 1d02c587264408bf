/*
 * Drives the forward sheet opened from the ticket's Technician strip. The sheet's validation is
 * checked first: an alert when nothing is chosen, an alert for a missing agent, and an error on
 * the remarks field. A valid forward finishes the detail activity with result code 5001, and the
 * store then holds the new team, technician and first note. Each test makes its own ticket. The
 * second test first turns off note_enabled in the store's ticket_forward feature config.
 */
package com.beldabex.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.Tickets;

/** Forwarding a ticket to a team or an agent with a note (job 5). */
public class ForwardTicketFragmentTest extends com.beldabex.android.ui.activity.TicketDetailScreens {

    @Test
    public void anAgentForwardsToATeamWithANote() {
        JsonObject ticket = newTicket("Forward to the network team");
        TicketDetailActivity detail = agentOpens(ticket);

        tapStrip(detail, "Technician");
        ForwardTicketFragment sheet = shown(detail, "fwd_frag");
        View root = sheet.getView();
        // OK with nothing chosen shows an alert and sends nothing.
        root.findViewById(R.id.ok).performClick();
        assertEquals("Please select a team", alertMessage());

        tapRow(root, R.id.teams_recycler_view, "Network Team", R.id.team_radio);
        root.findViewById(R.id.ok).performClick();
        // A chosen team is not enough without remarks. `getError` returns a CharSequence, which
        // `String.valueOf` turns into text for the comparison.
        assertEquals(detail.getString(R.string.enter_remarks), String.valueOf(((EditText) root.findViewById(R.id.remarks_edittext)).getError()));

        ((EditText) root.findViewById(R.id.remarks_edittext)).setText("Cable work, over to network");
        root.findViewById(R.id.ok).performClick();
        // isFinishing becomes true only once the forward's answer closes the screen, so the store
        // checks below see the written ticket.
        waitUntil("the forward", detail::isFinishing);

        assertEquals(5001, shadowOf(detail).getResultCode());
        JsonObject stored = Tickets.find(store(), id(ticket));
        assertEquals(2, stored.get("teamId").getAsInt());
        // A forward to a team clears the technician: techId is present as JSON null.
        assertTrue(stored.get("techId").isJsonNull());
        // The remark is stored as the subject of the ticket's first note.
        assertEquals("Cable work, over to network", stored.getAsJsonArray("notes").get(0).getAsJsonObject().get("subject").getAsString());
    }

    @Test
    public void anAgentsNoteGoesOutUnderTheAgentsOwnNoteFlag() {
        // notes are on for agents, off in the general flag that admins follow
        store().object("features").getAsJsonObject("ticket_forward").getAsJsonObject("config").addProperty("note_enabled", false);
        JsonObject ticket = newTicket("Forward with an agent's note");
        TicketDetailActivity detail = agentOpens(ticket);

        tapStrip(detail, "Technician");
        View root = ((ForwardTicketFragment) shown(detail, "fwd_frag")).getView();
        tapRow(root, R.id.teams_recycler_view, "Network Team", R.id.team_radio);
        // The remarks box must stay visible for the agent even with the general flag off.
        assertEquals(View.VISIBLE, root.findViewById(R.id.remarks_layout).getVisibility());
        ((EditText) root.findViewById(R.id.remarks_edittext)).setText("Switch port 12 is dead");
        root.findViewById(R.id.ok).performClick();
        waitUntil("the forward", detail::isFinishing);

        JsonObject stored = Tickets.find(store(), id(ticket));
        assertEquals(2, stored.get("teamId").getAsInt());
        assertEquals("Switch port 12 is dead", stored.getAsJsonArray("notes").get(0).getAsJsonObject().get("subject").getAsString());
    }

    @Test
    public void anAgentForwardsToAnAgentOfATeam() {
        JsonObject ticket = newTicket("Forward to Sam");
        TicketDetailActivity detail = agentOpens(ticket);

        tapStrip(detail, "Technician");
        View root = ((ForwardTicketFragment) shown(detail, "fwd_frag")).getView();
        // The agent checkbox switches the sheet to choosing a team and then one of its agents. The
        // agent list appears only after that team's agents load.
        root.findViewById(R.id.agnt_chkbox).performClick();
        tapRow(root, R.id.teams_recycler_view, "Field Support", R.id.team_radio);
        waitUntil("the team's agents", () -> root.findViewById(R.id.agents_recycler_view).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.ok).performClick();
        // With a team but no agent chosen, OK gives this alert. The agent rows reuse the
        // team_radio id for their radio.
        assertEquals("Please select an Agent", alertMessage());

        tapRow(root, R.id.agents_recycler_view, "Sam Support", R.id.team_radio);
        ((EditText) root.findViewById(R.id.remarks_edittext)).setText("Sam is on site");
        root.findViewById(R.id.ok).performClick();
        waitUntil("the forward", detail::isFinishing);

        JsonObject stored = Tickets.find(store(), id(ticket));
        // "Field Support" is team 3 and "Sam Support" is agent 4 in the store.
        assertEquals(3, stored.get("teamId").getAsInt());
        assertEquals(4, stored.get("techId").getAsInt());
    }
}
