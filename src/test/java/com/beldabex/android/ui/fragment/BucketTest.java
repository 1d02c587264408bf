/*
 * Drives the home screen's bucket tab against the test server's store: it opens the tab, picks a
 * ticket through the pick dialog's assign action, then checks the list, the footer count, the
 * stored ticket's techId and the tickets tab. `openBucket` waits for rows, so `pick` can tap a row
 * without racing the load. The first test changes the shared store and sets techId back to JSON
 * null in a finally block, so later tests see the same bucket. The second test recreates the
 * activity while the pick dialog is shown.
 */
package com.beldabex.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.PickTicketDialogView;
import com.galdavio.android.ui.MainActivity;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import harness.AppTest;
import harness.Lists;
import harness.ServerTest;
import stubserver.Tickets;

/** The team bucket tab: unassigned tickets of the agent's teams, picked with "assign to me". */
public class BucketTest extends AppTest {

    /**
     * Taps the footer's bucket button, runs pending main-thread work, then finds the fragment by
     * its tag. It returns only after at least one row shows, so callers can use row 0 at once.
     */
    private BucketsFragment openBucket(MainActivity home) {
        home.findViewById(com.galdavio.android.R.id.sdk_bucket).performClick();
        idle();
        BucketsFragment bucket = (BucketsFragment) home.getSupportFragmentManager().findFragmentByTag("bucketFragment");
        waitUntil("the bucket tickets", () -> Lists.count(bucket.getView().findViewById(R.id.buckets_recycler_view)) > 0);
        return bucket;
    }

    /**
     * Reads the standard message view of the most recent dialog. It returns "" when there is no
     * dialog or no such view, so polling lambdas can call equals or startsWith without null
     * checks.
     */
    private static String dialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Tapping the row opens the pick dialog in the fragment's child fragment manager, and its
     * assign text is then tapped. Each idle lets the dialog show and the request start. It does
     * not wait for the answer, so callers poll for the outcome.
     */
    private void pick(BucketsFragment bucket, int position) {
        RecyclerView list = bucket.getView().findViewById(R.id.buckets_recycler_view);
        Lists.row(list, position).findViewById(R.id.bucket_layout).performClick();
        idle();
        Lists.dialog(bucket.getChildFragmentManager(), PickTicketDialogView.class).getDialog()
                .findViewById(R.id.pick_ticket_dialog_view_assign_txt_view).performClick();
        idle();
    }

    @Test
    public void aPickedTicketLeavesTheBucketForTheAgentsTickets() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);
        BucketsFragment bucket = openBucket(home);
        RecyclerView list = bucket.getView().findViewById(R.id.buckets_recycler_view);
        // team 1's bucket: 21 and 20 (22 is team 2's, which the agent is not in)
        assertEquals(2, Lists.count(list));
        // The footer badge holds the count as text, so "2" matches the two rows.
        assertEquals("2", ((TextView) home.findViewById(com.galdavio.android.R.id.sdk_bucket_count)).getText().toString());
        try {
            pick(bucket, 0);
            // The success text is compared exactly, including its capitals.
            waitUntil("the picked message", () -> dialogMessage().equals("Ticket Picked SuccessFully"));
            waitUntil("the bucket without it", () -> Lists.count(list) == 1);
            // The pick is checked in the store itself: ticket 21 now carries techId 1.
            assertEquals(1, Tickets.integer(Tickets.find(ServerTest.server().store(), 21), "techId"));

            // the ticket now is the agent's: the tickets tab lists it first (latest change)
            home.findViewById(com.galdavio.android.R.id.sdk_tickets).performClick();
            idle();
            TicketListFragment tab = (TicketListFragment) home.getSupportFragmentManager().findFragmentByTag("mytickets");
            RecyclerView tickets = tab.getView().findViewById(R.id.tkts_recyclerview);
            // Waits for all 20 rows before reading row 0, so the assertion never reads a
            // half-filled list.
            waitUntil("the agent's tickets", () -> Lists.count(tickets) == 20);
            assertEquals("#REQ-0021", Lists.text(Lists.row(tickets, 0), R.id.ticket_id));

            // a ticket someone else picked meanwhile cannot be picked again
            BucketsFragment again = openBucket(home);
            // Giving ticket 20 techId 4 in the store acts as another agent's pick, while the app's
            // list still shows the ticket.
            Tickets.find(ServerTest.server().store(), 20).addProperty("techId", 4);
            pick(again, 0);
            waitUntil("the failure message", () -> dialogMessage().startsWith("Pick Ticket is Failed"));
            assertTrue(dialogMessage().contains("no longer in your bucket"));
        } finally {
            // Runs even when an assertion fails, so tickets 21 and 20 return to the bucket for
            // other tests.
            Tickets.find(ServerTest.server().store(), 21).add("techId", JsonNull.INSTANCE);
            Tickets.find(ServerTest.server().store(), 20).add("techId", JsonNull.INSTANCE);
        }
    }

    @Test
    public void theHomeScreenSurvivesARotationWhileThePickDialogIsShown() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);
        BucketsFragment bucket = openBucket(home);
        RecyclerView list = bucket.getView().findViewById(R.id.buckets_recycler_view);
        Lists.row(list, 0).findViewById(R.id.bucket_layout).performClick();
        idle();
        // The lookup's result is unused; it makes sure the pick dialog is present before the
        // recreate.
        Lists.dialog(bucket.getChildFragmentManager(), PickTicketDialogView.class);
        // the system recreates the screen and restores the shown dialog: this must not throw
        home.recreate();
        // No assertion follows: the test passes when recreating and restoring the dialog throw
        // nothing.
        idle();
    }
}
