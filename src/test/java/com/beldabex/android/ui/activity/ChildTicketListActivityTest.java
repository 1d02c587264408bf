/*
 * Drives the ticket detail screen's child-ticket menu entry against the stub server. One test
 * links a child to its parent through the child's parentId and follows the list to the child's own
 * detail screen. The other taps the list's create button and checks the bundle handed to the
 * create screen. It then feeds result code 5001 back and checks that the list and then the detail
 * screen each pass it on to their caller.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.beldabex.android.ui.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The child tickets of a ticket from the ticket menu (job 11): list, open one, create one. */
public class ChildTicketListActivityTest extends TicketDetailScreens {

    @Test
    public void theMenuListsTheChildrenAndOneOpens() {
        JsonObject parent = newTicket("Parent with a child");
        JsonObject extra = new JsonObject();
        // Copies the parent's requestId into the child's parentId, the link that puts the child in
        // this parent's list.
        extra.add("parentId", parent.get("requestId"));
        JsonObject child = newTicket("The child", extra);
        TicketDetailActivity detail = agentOpens(parent);

        menu(detail, R.id.ticket_type_dialog_view_child_tkt_txt_view);
        ChildTicketListActivity children = next(detail);
        // The list loads asynchronously, so the row count is polled until exactly the one child
        // shows; a second child would never satisfy this wait.
        waitUntil("the children", () -> count(children, R.id.child_ticket_list_activity_recylr_view) == 1);
        tapRow(children.getWindow().getDecorView(), R.id.child_ticket_list_activity_recylr_view, "The child",
                R.id.child_ticket_list_item_over_all_layout);

        TicketDetailActivity opened = next(children);
        waitLoaded(opened);
        // The opened title is the child's requestNo after a hash, which proves the child, not the
        // parent, was opened.
        assertEquals("#" + child.get("requestNo").getAsString(), title(opened));
    }

    @Test
    public void creatingAChildOpensTheCreateScreenAndItsResultReachesTheTicket() {
        JsonObject parent = newTicket("Parent of a new child");
        TicketDetailActivity detail = agentOpens(parent);

        menu(detail, R.id.ticket_type_dialog_view_child_tkt_txt_view);
        // Peeked rather than taken, because next consumes the started activity; returnTo later
        // answers this same request.
        ShadowActivity.IntentForResult toList = shadowOf(detail).peekNextStartedActivityForResult();
        ChildTicketListActivity children = next(detail);
        waitUntil("the create button", () -> children.findViewById(R.id.child_ticket_list_activity_create_tkt_img_view).isShown());
        children.findViewById(R.id.child_ticket_list_activity_create_tkt_img_view).performClick();

        ShadowActivity.IntentForResult create = shadowOf(children).getNextStartedActivityForResult();
        assertEquals(CreateTicketActivity.class.getName(), create.intent.getComponent().getClassName());
        Bundle bundle = create.intent.getBundleExtra("bundle");
        assertTrue(bundle.getBoolean("ischildtkt"));
        assertEquals(String.valueOf(id(parent)), bundle.getString("ticket_id"));
        assertEquals("Parent of a new child", bundle.getString("subject"));

        // Answers the create request with 5001 as if the create screen had finished.
        shadowOf(children).receiveResult(create.intent, 5001, null);
        idle();
        children.onBackPressed();
        assertEquals(5001, shadowOf(children).getResultCode());
        returnTo(detail, toList, children);
        waitLoaded(detail);
        detail.onBackPressed();
        assertEquals(5001, shadowOf(detail).getResultCode());
    }
}
