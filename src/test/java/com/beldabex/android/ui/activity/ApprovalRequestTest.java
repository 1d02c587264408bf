/*
 * Exercises the approval requests of a ticket: the paged list, cancelling one approver, approving
 * with a required note, deleting a request, and raising new and child requests through the dynamic
 * form. Each test seeds its own ticket and requests straight into the server store with ticket and
 * request, then opens the list as an agent through approvals. Rows are found by the "#id " prefix
 * of their subject, and outcomes are checked in the stored records. Some steps change a stored
 * record in place to make the server answer differently, then put it back. raise is shared by the
 * tests that open the create form from the list's add button.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.AddNotesDialogView;
import com.beldabex.android.ui.views.dialogviews.ApprovalInfoDialogView;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import harness.ServerTest;
import stubserver.Tickets;

/** Jobs 5 and 6: the approval requests of a ticket, from the ticket menu. */
public class ApprovalRequestTest extends CatalogScreens {

    private static final int AGENT_ID = 1, SAM = 4, MARIA = 3;

    /** A ticket of team 1 (members: the agent and Maria). */
    private static int ticket() {
        // Client 2 is both requester and creator, and AGENT_ID is the assigned technician;
        // Tickets.insert returns the stored record with its new id under Tickets.ID.
        JsonObject record = new JsonObject();
        record.addProperty("subject", "Access to the shared drive");
        record.addProperty("clientId", 2);
        record.addProperty("createdById", 2);
        record.addProperty("teamId", 1);
        record.addProperty("techId", AGENT_ID);
        return Tickets.insert(server(), record).get(Tickets.ID).getAsInt();
    }

    /** An approval request on the ticket, raised by Maria, asking the given people. */
    private static int request(int ticket, String subject, int condition, int... approvers) {
        // The record is written straight to the store in the shape the list reads, with one
        // approver entry per given user id, each in status "requested".
        JsonObject r = new JsonObject();
        r.addProperty("ref_id", ticket);
        r.addProperty("ref_type", 1);
        r.addProperty("form_id", 3);
        r.addProperty("subject", subject);
        r.addProperty("description", subject + ", please");
        r.addProperty("approval_condition", condition);
        r.addProperty("status", "requested");
        r.addProperty("created_at", Tickets.now());
        r.addProperty("updated_at", Tickets.now());
        r.addProperty("created_by", MARIA);
        r.add("custom_field", new JsonObject());
        JsonArray list = new JsonArray();
        // Approver entry ids are based on how many requests are already stored, so they do not
        // collide between requests. With none stored, the approvers get 1001, 1002; with nine
        // stored, the next request's first approver gets 10001.
        int next = 1000 * (server().list("approvalRequests").size() + 1);
        for (int userId : approvers) {
            JsonObject a = new JsonObject();
            a.addProperty("id", ++next);
            a.addProperty("userId", userId);
            a.addProperty("status", "requested");
            list.add(a);
        }
        r.add("approvers", list);
        return server().insert("approvalRequests", "id", r).get("id").getAsInt();
    }

    /**
     * Gives null once the request is deleted, which the delete wait relies on.
     */
    private static JsonObject stored(int id) {
        return server().findOne("approvalRequests", "id", id);
    }

    /**
     * Returns the status of the first approver entry with this user id, or null when that user is
     * not among the approvers.
     */
    private static String approverStatus(int id, int userId) {
        for (com.google.gson.JsonElement e : stored(id).getAsJsonArray("approvers")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) return e.getAsJsonObject().get("status").getAsString();
        }
        return null;
    }

    /** The list as the ticket menu opens it for an agent. */
    private static ApprovalRequestListActivity approvals(int ticket) {
        // Opened with roleId 2 and the ticket id as extras; the wait ensures at least one row has
        // been bound before callers look for rows.
        ApprovalRequestListActivity screen = open(ApprovalRequestListActivity.class, bundle("roleId", 2, "ticket_id", ticket));
        RecyclerView list = screen.findViewById(R.id.approval_request_list_recycler_view);
        waitUntil("the approval requests", () -> count(list) > 0);
        return screen;
    }

    /** The row of the request with this id. */
    private static View rowOf(ApprovalRequestListActivity screen, int id) {
        RecyclerView list = screen.findViewById(R.id.approval_request_list_recycler_view);
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            // The trailing space in the prefix keeps "#1" from matching a row of request #10.
            if (text(row, R.id.approval_request_item_subject_txt_view).startsWith("#" + id + " ")) return row;
        }
        throw new AssertionError("no request #" + id);
    }

    /** The view {@code id} of the approver named {@code name} in a request's row. */
    private static View approver(View row, String name, int id) {
        // Starts at the approver's name view and climbs the parents until one contains the wanted
        // id, so the control found belongs to that approver's block and not to another approver in
        // the same row.
        View view = find(row, R.id.approver_details_user_name_txt_view, name);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        return view.findViewById(id);
    }

    @Test
    public void pagesCancelAnApproverApproveWithANoteAndDelete() {
        signedIn(AGENT, AGENT_PASSWORD);
        int ticket = ticket();
        // Nine fillers plus the two requests below make eleven, one more than the first page's ten
        // rows; the wait keeps asking for the last row until the eleventh appears.
        for (int i = 0; i < 9; i++) request(ticket, "Older request " + i, 1, MARIA);
        int other = request(ticket, "Printer access", 1, SAM);
        int everyone = request(ticket, "Drive access", 2, AGENT_ID, SAM);
        ApprovalRequestListActivity screen = approvals(ticket);
        RecyclerView list = screen.findViewById(R.id.approval_request_list_recycler_view);
        assertEquals(10, count(list));
        waitUntil("the second page", () -> row(list, count(list) - 1) != null && count(list) == 11);

        // Sam is taken off the request that needs everyone
        approver(rowOf(screen, everyone), "Sam Support", R.id.approver_details_cancel_txt_view).performClick();
        assertEquals("Are you sure you want to cancel this request?", alert());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the approver cancelled", () -> "Approval Canceled Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled approver's stored status becomes "cancel", and the reload brings the list
        // back to its first page of ten rows.
        assertEquals("cancel", approverStatus(everyone, SAM));
        waitUntil("the list reloaded", () -> count(list) == 10);

        // the agent approves with a note; a note is required
        approver(rowOf(screen, everyone), "Alex Agent", R.id.approver_details_more_info_txt_view).performClick();
        // The info dialog and the note dialog are looked up by the fragment tags under which each
        // is shown.
        ApprovalInfoDialogView info = shown(screen.getSupportFragmentManager(), "CustomApproversView");
        info.getView().findViewById(R.id.approval_info_dialog_view_approve_img_view).performClick();
        AddNotesDialogView note = shown(info.getChildFragmentManager(), "ApprovalInfoDialogView");
        note.getView().findViewById(R.id.add_notes_dialog_view_submit_txt_view).performClick();
        // An empty note is refused before anything is sent.
        assertEquals("Please enter a comments ", alert());
        ((EditText) note.getView().findViewById(R.id.add_notes_dialog_view_notes_edit_text)).setText("Fine by me");
        // a failed answer leaves submit in place to try again
        stored(everyone).addProperty("status", "hold");
        note.getView().findViewById(R.id.add_notes_dialog_view_submit_txt_view).performClick();
        waitUntil("the failure", () -> "Request Approval Failed This request is no longer pending".equals(alert()));
        assertEquals(View.VISIBLE, note.getView().findViewById(R.id.add_notes_dialog_view_submit_txt_view).getVisibility());
        stored(everyone).addProperty("status", "requested");
        note.getView().findViewById(R.id.add_notes_dialog_view_submit_txt_view).performClick();
        // Also waits for quietFor(100) on the server, so any calls that follow the approval have
        // landed before the request's overall status is read.
        waitUntil("the approval", () -> "approve".equals(approverStatus(everyone, AGENT_ID)) && ServerTest.server().quietFor(100));
        // With user 4 cancelled and the agent approving, the whole request is stored as approved.
        assertEquals("approve", stored(everyone).get("status").getAsString());

        // a whole request is deleted after its confirmation
        waitUntil("the list reloaded", () -> count(list) == 10 && text(rowOf(screen, everyone),
                R.id.approval_request_item_approval_status_txt_view).equals("Approved"));
        // The row of the request with only one approver is deleted; the confirmation text must
        // match before the positive button is tapped.
        rowOf(screen, other).findViewById(R.id.approval_request_item_delete_img_view).performClick();
        assertEquals("Are you sure you want to delete this request?", alert());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the request deleted and the list reloaded", () -> stored(other) == null
                && !screen.findViewById(R.id.approval_request_list_progress_bar).isShown() && count(list) == 10);
    }

    /** Fills the form of the approval request screen opened from the list's "+". */
    private CreateApprovalRequestActivity raise(ApprovalRequestListActivity list) {
        // Opens the create screen and chooses the "Access approval" form from the drop-down
        // dialog. It waits until the "Team members" approver choice appears, fills three fields
        // and taps that choice, returning once the team's approver entries are listed; the caller
        // decides whether to submit or edit further.
        list.findViewById(R.id.approval_request_list_create_approval_img_view).performClick();
        CreateApprovalRequestActivity create = next(list);
        create.findViewById(R.id.create_approval_request_dropdown_data_txt_view).performClick();
        DropDownOptionsDialogView forms = shown(create.getSupportFragmentManager(), "CreateApprovalRequestAc");
        RecyclerView options = forms.getView().findViewById(R.id.dropdown_dialog_recyler_view);
        waitUntil("the approval forms", () -> count(options) > 0);
        tapRow(options, R.id.custom_dropdown_items_data_txt_view, "Access approval");
        View form = create.findViewById(R.id.create_approval_request_dynamic_field_view);
        waitUntil("the form's fields and approver types", () -> find(form, R.id.custom_choices_label_txt_view, "Team members") != null);
        fill(form, "Subject", "Shared drive access");
        fill(form, "Description", "Write access for the team");
        fill(form, "Cost centre", "CC-42");
        find(form, R.id.custom_choices_label_txt_view, "Team members").performClick();
        waitUntil("the team's approvers", () -> find(form, R.id.custom_choices_label_txt_view, "manager@example.com") != null);
        return create;
    }

    @Test
    public void anAgentRaisesAnApprovalRequest() {
        signedIn(AGENT, AGENT_PASSWORD);
        int ticket = ticket();
        request(ticket, "Earlier request", 1, MARIA);
        ApprovalRequestListActivity list = approvals(ticket);
        CreateApprovalRequestActivity create = raise(list);
        create.findViewById(R.id.create_approval_request_submit_button).performClick();
        // The create screen finishes on success with result code 5001; after back, the list
        // reloads to show both the earlier and the new request.
        waitUntil("the request raised", () -> create.isFinishing());
        assertEquals(5001, shadowOf(create).getResultCode());
        back(create);
        RecyclerView rows = list.findViewById(R.id.approval_request_list_recycler_view);
        waitUntil("the new request listed", () -> count(rows) == 2);

        List<JsonObject> raised = server().find("approvalRequests", r -> r.get("ref_id").getAsInt() == ticket
                && r.get("subject").getAsString().equals("Shared drive access"));
        assertEquals(1, raised.size());
        JsonObject r = raised.get(0);
        // raise picks no condition, and the request is stored with condition 1.
        assertEquals(1, r.get("approval_condition").getAsInt());
        // The form's "Cost centre" field is stored under the key cost_centre in custom_field.
        assertEquals("CC-42", r.getAsJsonObject("custom_field").get("cost_centre").getAsString());
        // Both approvers come from tapping the team choice in raise.
        assertEquals(2, r.getAsJsonArray("approvers").size());
        assertEquals(AGENT_ID, r.get("created_by").getAsInt());
    }

    @Test
    public void aChildRequestKeepsItsParentsConditionWhereTheServerNumbersTheConditionFieldItsOwnWay() {
        // Gives the form's approval_condition field the id 7004 before the screen loads, so the
        // child request can keep its parent's condition only if the screen does not depend on a
        // fixed field id.
        for (com.google.gson.JsonElement f : server().findOne("forms", "id", 3).getAsJsonArray("form_fields")) {
            if (f.getAsJsonObject().get("name").getAsString().equals("approval_condition")) f.getAsJsonObject().addProperty("id", 7004);
        }
        signedIn(AGENT, AGENT_PASSWORD);
        int ticket = ticket();
        int parent = request(ticket, "Drive access", 2, AGENT_ID, SAM);
        ApprovalRequestListActivity list = approvals(ticket);
        // The row's ticket icon opens the create screen for a child of that request.
        rowOf(list, parent).findViewById(R.id.approval_request_item_ticket_img_view).performClick();
        CreateApprovalRequestActivity create = next(list);
        View form = create.findViewById(R.id.create_approval_request_dynamic_field_view);
        waitUntil("the form's fields and approver types", () -> find(form, R.id.custom_choices_label_txt_view, "Team members") != null);
        fill(form, "Cost centre", "CC-7");
        find(form, R.id.custom_choices_label_txt_view, "Team members").performClick();
        waitUntil("the team's approvers", () -> find(form, R.id.custom_choices_label_txt_view, "manager@example.com") != null);
        create.findViewById(R.id.create_approval_request_submit_button).performClick();
        // The wait also ends on an alert, so a refusal fails the assertions below instead of
        // hanging.
        waitUntil("the child request raised", () -> create.isFinishing() || alert() != null);
        // The parentId check guards against both a missing key and a JSON null before reading it
        // as an int.
        List<JsonObject> children = server().find("approvalRequests", r -> r.has("parentId") && !r.get("parentId").isJsonNull()
                && r.get("parentId").getAsInt() == parent);
        assertEquals(1, children.size());
        // The child carries condition 2 from its parent, although the form never showed a
        // condition choice here.
        assertEquals(2, children.get(0).get("approval_condition").getAsInt());
    }

    @Test
    public void requiredAndInvalidFieldsAreNamed() {
        signedIn(AGENT, AGENT_PASSWORD);
        int ticket = ticket();
        request(ticket, "Earlier request", 1, MARIA);
        CreateApprovalRequestActivity create = raise(approvals(ticket));
        View form = create.findViewById(R.id.create_approval_request_dynamic_field_view);
        View submit = create.findViewById(R.id.create_approval_request_submit_button);

        // Each submit reports the first failing field; fixing it brings up the next, in the order
        // invalid email, empty custom field, empty subject.
        fill(form, "Manager e-mail", "not an address");
        submit.performClick();
        assertEquals("Manager e-mail  is Invalid", alert());
        fill(form, "Manager e-mail", "boss@example.com");
        fill(form, "Cost centre", "");
        submit.performClick();
        assertEquals("Cost centre  is Required", alert());
        fill(form, "Cost centre", "CC-1");
        fill(form, "Subject", "");
        submit.performClick();
        assertEquals("Subject  is Required", alert());
        // Only the seeded request exists for the ticket, so none of the refused submits reached
        // the server.
        assertEquals(1, server().find("approvalRequests", r -> r.get("ref_id").getAsInt() == ticket).size());
    }
}
