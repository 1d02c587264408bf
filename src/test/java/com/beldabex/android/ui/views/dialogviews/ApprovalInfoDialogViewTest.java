/*
 * Drives one approval rejection end to end against the stub server. It seeds an approval request
 * whose only approver is the agent who then opens the ticket, reaches the request list through the
 * ticket menu, and opens that request's info dialog. It then rejects with a note and checks the
 * stored status, the stored note and that the info dialog has gone. The request is inserted before
 * the ticket screen opens, so it is already in the store when the list loads.
 */
package com.beldabex.android.ui.views.dialogviews;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.ApprovalRequestListActivity;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.activity.TicketDetailScreens;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Tickets;

/** Rejecting an approval request of a ticket with a note (job 17), from the ticket menu's approvals. */
public class ApprovalInfoDialogViewTest extends TicketDetailScreens {

    @Test
    public void anApproverRejectsWithANote() {
        JsonObject ticket = newTicket("Needs an approval");
        JsonObject request = new JsonObject();
        // Links the request to the opened ticket through the requestId the new ticket carries.
        request.add("ref_id", ticket.get("requestId"));
        request.addProperty("ref_type", 1);
        request.addProperty("form_id", 3);
        request.addProperty("subject", "Second monitor");
        request.addProperty("description", "For the design work");
        request.addProperty("approval_condition", 2);
        request.addProperty("status", "requested");
        request.addProperty("created_at", Tickets.now());
        request.addProperty("updated_at", Tickets.now());
        request.addProperty("created_by", 3);
        request.add("custom_field", new JsonObject());
        JsonArray approvers = new JsonArray();
        // The single approver has AGENT_ID, the same agent who opens the ticket below, so the
        // signed-in user is an approver of this request. Index 0 of this array is where the note
        // is checked at the end.
        JsonObject me = new JsonObject();
        me.addProperty("id", 90001);
        me.addProperty("userId", AGENT_ID);
        me.addProperty("status", "requested");
        approvers.add(me);
        request.add("approvers", approvers);
        store().insert("approvalRequests", "id", request);
        TicketDetailActivity detail = agentOpens(ticket);

        menu(detail, R.id.ticket_type_dialog_view_approval_txt_view);
        ApprovalRequestListActivity list = next(detail);
        // The list loads asynchronously, so this polls until exactly one row exists before the
        // first child of the laid-out RecyclerView is read.
        waitUntil("the request", () -> count(list, R.id.approval_request_list_recycler_view) == 1);
        RecyclerView rows = laidOut(list.getWindow().getDecorView(), R.id.approval_request_list_recycler_view);
        View more = rows.getChildAt(0).findViewById(R.id.approver_details_more_info_txt_view);
        more.performClick();
        // The info dialog is found under the tag "CustomApproversView". The last assertion checks
        // that this same tag is gone.
        ApprovalInfoDialogView info = shown(list, "CustomApproversView");
        assertEquals("Second monitor", ((TextView) info.getView().findViewById(R.id.approval_info_dialog_view_subject_txt_view)).getText().toString());
        info.getView().findViewById(R.id.approval_info_dialog_view_reject_img_view).performClick();
        // Runs the pending work of the reject click so the notes dialog exists before it is looked
        // up. That dialog is a child fragment of the info dialog, tagged "ApprovalInfoDialogView".
        idle();
        AddNotesDialogView note = (AddNotesDialogView) info.getChildFragmentManager().findFragmentByTag("ApprovalInfoDialogView");
        // The submit label reading "Reject" shows that the notes dialog was opened for a
        // rejection.
        assertEquals("Reject", ((TextView) note.getView().findViewById(R.id.add_notes_dialog_view_submit_txt_view)).getText().toString());
        ((EditText) note.getView().findViewById(R.id.add_notes_dialog_view_notes_edit_text)).setText("Not in this budget");
        note.getView().findViewById(R.id.add_notes_dialog_view_submit_txt_view).performClick();

        // The toast signals that the server call has answered, so only after it are the stored
        // status and note read.
        waitUntil("the rejection", () -> "Request Rejected Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = store().findOne("approvalRequests", "id", request.get("id"));
        assertEquals("reject", stored.get("status").getAsString());
        // The note is stored on the first approver entry, not on the request itself.
        assertEquals("Not in this budget", stored.getAsJsonArray("approvers").get(0).getAsJsonObject().get("note").getAsString());
        idle();
        // After the looper runs, the info dialog is no longer in the list's fragment manager, so a
        // successful rejection dismisses it.
        assertEquals(null, list.getSupportFragmentManager().findFragmentByTag("CustomApproversView"));
    }
}
