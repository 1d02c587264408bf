/*
 * Tests the state sheet of the ticket detail screen as the agent, each test on a new ticket whose
 * stateRules extra sets what a target state demands. Each test opens the sheet from the State
 * strip, ticks a state row and taps ok, then reads the stored stateId from the stub store to see
 * whether the change went through. The cases are: no state or the same state is refused with a
 * toast; a note rule blocks the change until remarks are typed; a happy code rule opens a code
 * dialog that accepts only all six characters of the stored code; and mandatory fields open a
 * field dialog that must be filled first.
 */
package com.beldabex.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.activity.TicketDetailScreens;
import com.beldabex.android.ui.views.dialogviews.StateUpdateDialogView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Tickets;

/** Changing a ticket's state (job 6): plain, with a required note, a happy code or mandatory fields. */
public class UpdateStateFragmentTest extends TicketDetailScreens {

    /**
     * Puts the JSON under stateRules; its keys are state ids, for example "3" for On Hold, "4" for
     * Resolved and "5" for Closed in the tests below.
     */
    private static JsonObject rules(String json) {
        JsonObject extra = new JsonObject();
        extra.add("stateRules", JsonParser.parseString(json));
        return extra;
    }

    /**
     * Reads stateId from the stored ticket found by its id, not from the screen.
     */
    private static int state(JsonObject ticket) {
        return Tickets.integer(Tickets.find(store(), id(ticket)), "stateId");
    }

    private static View openStates(TicketDetailActivity detail) {
        tapStrip(detail, "State");
        return ((UpdateStateFragment) shown(detail, "states_frag")).getView();
    }

    @Test
    public void anAgentMovesTheTicketOnTheSameStateIsRefused() {
        JsonObject ticket = newTicket("Plain state change");
        TicketDetailActivity detail = agentOpens(ticket);

        View sheet = openStates(detail);
        // Tapping ok with no state ticked shows the select-state toast.
        sheet.findViewById(R.id.ok).performClick();
        assertEquals(detail.getString(R.string.select_state), ShadowToast.getTextOfLatestToast());
        // Open is the new ticket's current state (stateId 1), so picking it is refused.
        tapRow(sheet, R.id.states_recycler_view, "Open", R.id.stateCheck);
        sheet.findViewById(R.id.ok).performClick();
        assertEquals(detail.getString(R.string.select_different_state), ShadowToast.getTextOfLatestToast());

        tapRow(sheet, R.id.states_recycler_view, "In Progress", R.id.stateCheck);
        sheet.findViewById(R.id.ok).performClick();
        // In Progress is stateId 2.
        waitUntil("the state change", () -> state(ticket) == 2);
        waitUntil("the reload", () -> "In Progress".equals(stripValue(detail, "State")));
    }

    @Test
    public void aStateThatNeedsANoteTakesOnlyOneWithANote() {
        JsonObject ticket = newTicket("State with a note", rules("{\"3\": {\"note_status\": true}}"));
        TicketDetailActivity detail = agentOpens(ticket);

        View sheet = openStates(detail);
        tapRow(sheet, R.id.states_recycler_view, "On Hold", R.id.stateCheck);
        sheet.findViewById(R.id.ok).performClick();
        // Missing remarks give an alert, not a toast, and the state stays 1.
        assertEquals(detail.getString(R.string.enter_remarks), alertMessage());
        assertEquals(1, state(ticket));

        ((EditText) sheet.findViewById(R.id.remarks_edittext)).setText("Waiting for the part");
        sheet.findViewById(R.id.ok).performClick();
        // Waits for both state 3 and at least one note, because the note's subject is read next.
        waitUntil("the state change with its note", () -> state(ticket) == 3
                && Tickets.find(store(), id(ticket)).getAsJsonArray("notes").size() > 0);
        assertEquals("Waiting for the part", Tickets.find(store(), id(ticket)).getAsJsonArray("notes").get(0)
                .getAsJsonObject().get("subject").getAsString());
    }

    @Test
    public void closingWithAHappyCodeTakesOnlyTheCodeTheRequesterGot() {
        JsonObject ticket = newTicket("Close with a happy code", rules("{\"5\": {\"required_happy_code\": true}}"));
        TicketDetailActivity detail = agentOpens(ticket);

        View sheet = openStates(detail);
        tapRow(sheet, R.id.states_recycler_view, "Closed", R.id.stateCheck);
        sheet.findViewById(R.id.ok).performClick();
        StateUpdateDialogView dialog = shown(detail, "custom_otp_dialog_view");
        View codeView = dialog.getView();
        // Tapping resend makes the server store a happyCode on the ticket, which the test then
        // reads from the store.
        codeView.findViewById(R.id.state_update_dialog_view_resent_txt_view).performClick();
        waitUntil("a new happy code", () -> Tickets.str(Tickets.find(store(), id(ticket)), "happyCode") != null);
        String code = Tickets.str(Tickets.find(store(), id(ticket)), "happyCode");

        int[] boxes = {R.id.state_update_dialog_view_otp_edit_box1, R.id.state_update_dialog_view_otp_edit_box2,
                R.id.state_update_dialog_view_otp_edit_box3, R.id.state_update_dialog_view_otp_edit_box4,
                R.id.state_update_dialog_view_otp_edit_box5, R.id.state_update_dialog_view_otp_edit_box6};
        // Fills only the first five boxes, so this submit must be rejected.
        for (int i = 0; i < 5; i++) {
            ((EditText) codeView.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        codeView.findViewById(R.id.state_update_dialog_view_submit_txt_view).performClick();
        assertEquals("Incorrect Happy Code", ShadowToast.getTextOfLatestToast());

        ((EditText) codeView.findViewById(boxes[5])).setText(code.substring(5));
        codeView.findViewById(R.id.state_update_dialog_view_submit_txt_view).performClick();
        waitUntil("the ticket to close", () -> state(ticket) == 5);
        // Once the ticket is closed (state 5), the reopen icon appears.
        waitUntil("the reopen icon", () -> detail.findViewById(R.id.ticket_details_re_open_img_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aStateWithAMandatoryFieldAsksForItAndSavesIt() {
        // Column 101 is mandatory for state 4 (Resolved), and its data is null, so the dialog has
        // to ask for it.
        JsonObject extra = rules("{\"4\": {\"mandatory_fields\": [101]}}");
        extra.add("customFields", JsonParser.parseString("[{\"columnId\": 101, \"name\": \"asset_tag\", \"label\": \"Asset tag\","
                + " \"type\": \"text\", \"data\": null, \"editable\": true, \"field_required\": true}]"));
        JsonObject ticket = newTicket("Resolve with an asset tag", extra);
        TicketDetailActivity detail = agentOpens(ticket);

        View sheet = openStates(detail);
        tapRow(sheet, R.id.states_recycler_view, "Resolved", R.id.stateCheck);
        sheet.findViewById(R.id.ok).performClick();
        View fields = ((StateUpdateDialogView) shown(detail, "custom_otp_dialog_view")).getView();
        // Submitting with the field empty gives an alert naming its label, and the state stays 1.
        fields.findViewById(R.id.state_update_dialog_view_submit_txt_view).performClick();
        assertEquals("Asset tag field value is required", alertMessage());
        assertEquals(1, state(ticket));

        // The text input that the dialog builds for the text field.
        EditText assetTag = fields.findViewById(R.id.custom_edittext);
        assertNotNull(assetTag);
        assetTag.setText("LT-0099");
        fields.findViewById(R.id.state_update_dialog_view_submit_txt_view).performClick();
        waitUntil("the state change", () -> state(ticket) == 4);
        // The typed value is saved into the data of customFields[0].
        waitUntil("the field", () -> "LT-0099".equals(Tickets.str(Tickets.find(store(), id(ticket))
                .getAsJsonArray("customFields").get(0).getAsJsonObject(), "data")));
    }

    @Test
    public void aMandatoryFieldOfATypeTheDialogCannotShowDoesNotStopTheUpdate() {
        // Column 102 is a url field. Only the text field is filled, and the update still reaches
        // state 4.
        JsonObject extra = rules("{\"4\": {\"mandatory_fields\": [101, 102]}}");
        extra.add("customFields", JsonParser.parseString("[{\"columnId\": 101, \"name\": \"asset_tag\", \"label\": \"Asset tag\","
                + " \"type\": \"text\", \"data\": null, \"editable\": true, \"field_required\": true},"
                + " {\"columnId\": 102, \"name\": \"site_link\", \"label\": \"Site link\","
                + " \"type\": \"url\", \"data\": null, \"editable\": true, \"field_required\": false}]"));
        JsonObject ticket = newTicket("Resolve with a field of another type", extra);
        TicketDetailActivity detail = agentOpens(ticket);

        View sheet = openStates(detail);
        tapRow(sheet, R.id.states_recycler_view, "Resolved", R.id.stateCheck);
        sheet.findViewById(R.id.ok).performClick();
        View fields = ((StateUpdateDialogView) shown(detail, "custom_otp_dialog_view")).getView();
        ((EditText) fields.findViewById(R.id.custom_edittext)).setText("LT-0100");
        fields.findViewById(R.id.state_update_dialog_view_submit_txt_view).performClick();
        waitUntil("the state change", () -> state(ticket) == 4);
    }
}
