/*
 * Checks the activity history opened from the ticket menu. Two history entries are written into
 * the test server's ticketActivities table at fixed offsets after the ticket's create time. The
 * agent then opens the ticket and picks the history item. The test checks the rows newest first,
 * including the entry for the ticket's creation, and checks that missing profile pictures leave
 * the list on screen.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.beldabex.android.ui.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.Tickets;

/** A ticket's activity history from the ticket menu (job 10), newest first. */
public class ActivitiesActivityTest extends TicketDetailScreens {

    /**
     * A "forward" entry also carries the old and new team and agent, and those fields make up its
     * description text.
     */
    private static void activity(JsonObject ticket, String type, long date, String from, String to) {
        JsonObject a = new JsonObject();
        a.add("requestId", ticket.get("requestId"));
        a.addProperty("type", type);
        a.addProperty("date", date);
        a.addProperty("name", "Alex Agent");
        a.addProperty("profilePic", "files/alex-agent.png");
        a.addProperty("fromState", from);
        a.addProperty("toState", to);
        if (type.equals("forward")) {
            a.addProperty("oldTeam", "Service Desk");
            a.addProperty("oldAgent", "Alex Agent");
            a.addProperty("newTeam", "Network Team");
            a.addProperty("newAgent", "Sam Support");
        }
        store().insert("ticketActivities", "id", a);
    }

    @Test
    public void theMenuOpensTheHistoryNewestFirst() {
        JsonObject ticket = newTicket("History of a ticket");
        long created = Tickets.find(store(), id(ticket)).get("createTime").getAsLong();
        // The priority change comes 60 seconds after creation and the forward 120 seconds after,
        // so the forward is the newest entry.
        activity(ticket, "priority", created + 60, "Medium", "High");
        activity(ticket, "forward", created + 120, null, null);
        TicketDetailActivity detail = agentOpens(ticket);

        menu(detail, R.id.ticket_type_dialog_view_activity_txt_view);
        ActivitiesActivity history = next(detail);
        // Three rows appear: the two inserted entries plus the creation entry.
        waitUntil("the history", () -> count(history, R.id.activities_recycler_view) == 3);
        View list = laidOut(history.getWindow().getDecorView(), R.id.activities_recycler_view);
        // Row 0 is the forward at +120, row 1 the priority change at +60 and row 2 the creation.
        assertEquals("Forwarded the ticket from Alex Agent - Service Desk to Sam Support - Network Team",
                text(((androidx.recyclerview.widget.RecyclerView) list).getChildAt(0), R.id.desc));
        assertEquals("Changed the priority from Medium to High",
                text(((androidx.recyclerview.widget.RecyclerView) list).getChildAt(1), R.id.desc));
        assertEquals("Created the ticket", text(((androidx.recyclerview.widget.RecyclerView) list).getChildAt(2), R.id.desc));
        assertNotNull(withText(list, "Forwarded"));
        // a picture the server does not have leaves the history on screen
        waitUntil("the pictures", () -> history.findViewById(R.id.activities_prgsbar).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, history.findViewById(R.id.recyclerviewLayout).getVisibility());
    }
}
