/*
 * Checks what the ticket detail screen shows, and the result it returns, depending on who opens
 * it. Tickets are either copied from the store's ticket 1 or made fresh with newTicket. They are
 * opened the way the ticket list opens them, with a role id (2 for the agent, 1 for the client)
 * and a read flag in the bundle. Assertions read view texts, adapter counts, the store and the
 * result code set on going back.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.ui.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.Tickets;

/** Viewing a ticket (job 1) and what the detail screen shows by role. */
public class TicketDetailActivityTest extends TicketDetailScreens {

    @Test
    public void anAgentSeesTheTicketWithItsThreadAndSlaAndOpeningMarksItRead() {
        // Copies ticket 1 so its thread, attachment and SLA come along, then marks the copy unread
        // so opening it has a flag to change.
        JsonObject ticket = store().findOne("tickets", "requestId", 1).deepCopy();
        ticket.addProperty("read", false);
        // newTicket takes every key of the copy except its subject, id and number. Keys from the
        // copy overwrite its own defaults, so the description below is ticket 1's.
        JsonObject copy = newTicket("Laptop does not start (copy)", ticket);

        // Opens as the agent with the read flag false in the bundle, and the store is checked
        // afterwards for read set to true.
        TicketDetailActivity detail = open(AGENT, AGENT_PASSWORD, id(copy), 2, false);

        assertEquals("#" + copy.get("requestNo").getAsString(), title(detail));
        assertEquals("Laptop does not start (copy)", text(detail, R.id.subject));
        assertEquals("Laptop does not start. Reported by the requester.", text(detail, R.id.desc).trim());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.attach_icon).getVisibility());
        assertEquals("1", text(detail, R.id.atchmnt_cnt_tv));
        // Three comments for the agent, against two for the client in the next test, which sees no
        // private notes.
        assertEquals(3, count(detail, R.id.cmts_recyclerview));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sla_details_lyout).getVisibility());
        assertTrue(text(detail, R.id.sla_response_tv).startsWith("Response"));
        assertTrue(text(detail, R.id.sla_resoln_tv).startsWith("Resolution"));
        assertTrue(Tickets.bool(Tickets.find(store(), id(copy)), "read"));

        detail.onBackPressed();
        // The result code on going back differs by role: 5001 for the agent here, 5009 for the
        // client below.
        assertEquals(5001, shadowOf(detail).getResultCode());
    }

    @Test
    public void theClientSeesStateAndPriorityOnlyAndNoPrivateNotes() {
        JsonObject ticket = store().findOne("tickets", "requestId", 1).deepCopy();
        JsonObject copy = newTicket("Client view of a ticket", ticket);

        TicketDetailActivity detail = clientOpens(copy);

        // The client's detail strip holds two items, where the agent's shows more.
        assertEquals(2, count(detail, R.id.details_recyclerview));
        assertEquals(2, count(detail, R.id.cmts_recyclerview));
        assertEquals(View.GONE, detail.findViewById(R.id.sla_details_lyout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.childticket).getVisibility());
        detail.onBackPressed();
        assertEquals(5009, shadowOf(detail).getResultCode());
    }

    @Test
    public void theTicketLoadsWhenOnlyThePlanIsStillToBeFetched() {
        JsonObject ticket = newTicket("Plan fetched on opening");
        agentOpens(ticket);
        // Clears the plan that sign-in fetched and opens again without signing in, so the ticket
        // must still load while the plan is fetched.
        BeldabexCore.setPlanDetails(null);

        TicketDetailActivity detail = openSignedIn(id(ticket), 2, true);

        assertEquals("#" + ticket.get("requestNo").getAsString(), title(detail));
        assertEquals("Plan fetched on opening", text(detail, R.id.subject));
    }

    @Test
    public void aNoteListingTheSameFileTwiceShowsIt() {
        JsonObject file = new JsonObject();
        file.addProperty("fileName", "error.txt");
        file.addProperty("url", "files/error.txt");
        JsonObject note = store().findOne("tickets", "requestId", 1).getAsJsonArray("notes").get(1).getAsJsonObject().deepCopy();
        note.getAsJsonArray("attachment").add(file);
        // The deep copy makes the two entries distinct objects with equal content.
        note.getAsJsonArray("attachment").add(file.deepCopy());
        JsonObject extra = new JsonObject();
        extra.add("notes", new JsonArray());
        extra.getAsJsonArray("notes").add(note);
        TicketDetailActivity detail = agentOpens(newTicket("The same file twice", extra));

        // laidOut measures and lays out the list at a fixed size so its rows exist as child views.
        RecyclerView notes = laidOut(detail.getWindow().getDecorView(), R.id.cmts_recyclerview);
        LinearLayout files = notes.getChildAt(0).findViewById(R.id.comment_lft_layout_notes_attachment_layout);
        // The two equal file entries show as a single attachment view.
        assertEquals(1, files.getChildCount());
    }
}
