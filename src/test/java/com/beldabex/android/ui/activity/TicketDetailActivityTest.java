package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.beldabex.android.ui.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.Tickets;

/** Viewing a ticket (job 1) and what the detail screen shows by role. */
public class TicketDetailActivityTest extends TicketDetailScreens {

    @Test
    public void anAgentSeesTheTicketWithItsThreadAndSlaAndOpeningMarksItRead() {
        JsonObject ticket = store().findOne("tickets", "requestId", 1).deepCopy();
        ticket.addProperty("read", false);
        JsonObject copy = newTicket("Laptop does not start (copy)", ticket);

        TicketDetailActivity detail = open(AGENT, AGENT_PASSWORD, id(copy), 2, false);

        assertEquals("#" + copy.get("requestNo").getAsString(), title(detail));
        assertEquals("Laptop does not start (copy)", text(detail, R.id.subject));
        assertEquals("Laptop does not start. Reported by the requester.", text(detail, R.id.desc).trim());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.attach_icon).getVisibility());
        assertEquals("1", text(detail, R.id.atchmnt_cnt_tv));
        assertEquals(3, count(detail, R.id.cmts_recyclerview));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sla_details_lyout).getVisibility());
        assertTrue(text(detail, R.id.sla_response_tv).startsWith("Response"));
        assertTrue(text(detail, R.id.sla_resoln_tv).startsWith("Resolution"));
        assertTrue(Tickets.bool(Tickets.find(store(), id(copy)), "read"));

        detail.onBackPressed();
        assertEquals(5001, shadowOf(detail).getResultCode());
    }

    @Test
    public void theClientSeesStateAndPriorityOnlyAndNoPrivateNotes() {
        JsonObject ticket = store().findOne("tickets", "requestId", 1).deepCopy();
        JsonObject copy = newTicket("Client view of a ticket", ticket);

        TicketDetailActivity detail = clientOpens(copy);

        assertEquals(2, count(detail, R.id.details_recyclerview));
        assertEquals(2, count(detail, R.id.cmts_recyclerview));
        assertEquals(View.GONE, detail.findViewById(R.id.sla_details_lyout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.childticket).getVisibility());
        detail.onBackPressed();
        assertEquals(5009, shadowOf(detail).getResultCode());
    }
}
