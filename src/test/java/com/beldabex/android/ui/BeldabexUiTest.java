/*
 * Checks the ui module's own entry calls from a bare host activity once the agent is signed in.
 * The home test switches tabs by clicking their buttons. It then finds each tab by fragment tag
 * and polls until its data has loaded. The second test only reads the intents that the filter and
 * single-ticket calls start, and the extras in their "bundle".
 */
package com.beldabex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.activity.HomeActivity;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.activity.TicketsFilterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import harness.AppTest;
import harness.Lists;

/** The ui module's own entry calls: its home with the profile and approval tabs, filter, ticket. */
public class BeldabexUiTest extends AppTest {

    @Test
    public void theModulesHomeShowsItsTicketsProfileAndApprovalTabs() throws Exception {
        signedIn(AGENT, AGENT_PASSWORD);
        // the host app's module switches, as the app's splash sets them
        BeldabexUi.setTicketsListEnabled(true);
        BeldabexUi.setBucketTicketsEnabled(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeldabexUi.showHomePage(host);
        HomeActivity home = next(host);
        // The home screen is first waited on until the dashBoardFragment tickets have loaded.
        Lists.ticketsLoaded(home, "dashBoardFragment");

        home.findViewById(R.id.sdk_profile).performClick();
        idle();
        Fragment profile = home.getSupportFragmentManager().findFragmentByTag("profileFragment");
        // The profile loads asynchronously, so the test polls for the name instead of reading it
        // once.
        waitUntil("the user's name", () -> "Alex Agent".equals(Lists.text(profile.getView(), R.id.userName)));

        home.findViewById(R.id.sdk_approval).performClick();
        idle();
        Fragment approvals = home.getSupportFragmentManager().findFragmentByTag("approvalListFragment");
        // The view is checked for null first, because the fragment may be found before its view is
        // created.
        waitUntil("the pending approvals", () -> approvals.getView() != null
                && Lists.count(approvals.getView().findViewById(R.id.approval_list_recycler_view)) == 1);
        RecyclerView list = approvals.getView().findViewById(R.id.approval_list_recycler_view);
        // The row text is the approval's number with "#" in front, followed by its subject.
        assertEquals("#1 Access to the finance folder",
                Lists.text(Lists.row(list, 0), R.id.approval_request_item_approval_subject_txt_view));
    }

    @Test
    public void theFilterAndSingleTicketCallsOpenTheirScreens() throws Exception {
        signedIn(AGENT, AGENT_PASSWORD);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeldabexUi.showTicketFilter(host, 2, false);
        Intent filter = shadowOf(host).getNextStartedActivity();
        assertEquals(TicketsFilterActivity.class.getName(), filter.getComponent().getClassName());
        // The role id passed in is put into the "bundle" extra as an int.
        assertEquals(2, filter.getBundleExtra("bundle").getInt("roleId"));

        BeldabexUi.showSingleTicket(host, 2, "5");
        Intent ticket = shadowOf(host).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), ticket.getComponent().getClassName());
        // The ticket id is passed and stored as a string.
        assertEquals("5", ticket.getBundleExtra("bundle").getString("ticket_id"));
    }
}
