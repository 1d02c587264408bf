/*
 * Checks that a client can reopen a ticket stored with stateId 5. The test first confirms the
 * reopen alert. When the tenant's reopen feature marks a note as mandatory, the test goes on to a
 * separate reopen screen that refuses an empty note. Both paths end by reading the ticket from the
 * stub store and checking that stateId is 1, then checking the reloaded detail screen.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.beldabex.android.ui.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Tickets;

/** Reopening a closed ticket (job 3): after a confirmation, or with a note when the tenant asks for one. */
public class TicketReOpenActivityTest extends TicketDetailScreens {

    /**
     * Extra fields merged into the new ticket, so that it starts in state 5 rather than the
     * default.
     */
    private static JsonObject closed() {
        JsonObject extra = new JsonObject();
        extra.addProperty("stateId", 5);
        return extra;
    }

    /**
     * Asserts that the reopen icon is visible before tapping it. It then checks the confirmation
     * text and presses the positive button. idle() lets the queued work run, so a caller can look
     * for the server change or the next screen straight away.
     */
    private static void confirmReopen(TicketDetailActivity detail) {
        View reopen = detail.findViewById(R.id.ticket_details_re_open_img_view);
        assertEquals(View.VISIBLE, reopen.getVisibility());
        reopen.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want re-Open this ticket ?", String.valueOf(org.robolectric.Shadows.shadowOf(confirm).getMessage()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theClientReopensAClosedTicketAfterConfirming() {
        JsonObject ticket = newTicket("Reopen after confirming", closed());
        TicketDetailActivity detail = clientOpens(ticket);

        confirmReopen(detail);
        // The store is polled until the ticket's stateId becomes 1. After the reload the icon is
        // gone and the State strip reads Open.
        waitUntil("the reopen", () -> Tickets.integer(Tickets.find(store(), id(ticket)), "stateId") == 1);
        waitUntil("the toast", () -> "Ticket Re-opened successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitLoaded(detail);
        assertEquals(View.GONE, detail.findViewById(R.id.ticket_details_re_open_img_view).getVisibility());
        assertEquals("Open", stripValue(detail, "State"));
    }

    @Test
    public void whenANoteIsRequiredTheReopenScreenTakesIt() {
        // The reopen feature's config object is changed in place in the store, so the flag takes
        // effect for the screens opened below.
        JsonObject config = store().object("features").getAsJsonObject("ticket_reopen").getAsJsonObject("config");
        config.addProperty("note_mandatory", true);
        try {
            JsonObject ticket = newTicket("Reopen with a note", closed());
            TicketDetailActivity detail = clientOpens(ticket);

            confirmReopen(detail);
            // With a mandatory note, confirming starts TicketReOpenActivity instead of reopening
            // at once. Posting an empty note only shows the alert.
            TicketReOpenActivity reopen = next(detail);
            reopen.findViewById(R.id.ticket_reopen_activity_post_comment_button).performClick();
            assertEquals("Enter note field , its mandatory", alertMessage());

            ((EditText) reopen.findViewById(R.id.ticket_reopen_activity_comment_edit_text)).setText("It broke again");
            reopen.findViewById(R.id.ticket_reopen_activity_post_comment_button).performClick();
            waitUntil("the reopen", reopen::isFinishing);
            back(reopen);
            waitLoaded(detail);

            JsonObject stored = Tickets.find(store(), id(ticket));
            assertEquals(1, Tickets.integer(stored, "stateId"));
            assertEquals("It broke again", stored.getAsJsonArray("notes").get(0).getAsJsonObject().get("subject").getAsString());
            // The note shows up as the single row of the detail screen's comment list.
            assertTrue(count(detail, R.id.cmts_recyclerview) == 1);
        } finally {
            // The flag is set back to false even when an assertion fails, so this test's setting
            // does not outlast it.
            config.addProperty("note_mandatory", false);
        }
    }
}
