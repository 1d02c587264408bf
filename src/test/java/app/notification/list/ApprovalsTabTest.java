/*
 * Robolectric tests of the approval lists, reached two ways: from the home screen's notifications
 * tab switched to approvals, and from HomeActivity's approval footer. They seed the stub server's
 * approvalRequests with copies of request 1. Then they check the split into pending and approved,
 * paging by ten, opening a row's details, and rows kept apart when the status is switched before
 * an answer arrives. approvedByTheAgent builds the approved copy, and approvalsTab and
 * footerApprovals open the two screens.
 */
package app.notification.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.activity.HomeActivity;
import com.beldabex.android.ui.views.dialogviews.ApprovalInfoDialogView;
import com.galdavio.android.R;
import com.galdavio.android.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.dialog.option.NotificationOptionDialog;
import harness.AppTest;
import harness.Lists;
import harness.ServerTest;
import stubserver.Store;

/** The approval list of the notifications tab (title -> "Approval List"). */
public class ApprovalsTabTest extends AppTest {

    @Test
    public void theAgentsApprovalsArePagedByStatusAndARowOpensItsDetails() {
        Store store = ServerTest.server().store();
        // one more request, already approved by the agent
        JsonObject approved = approvedByTheAgent(store);
        approved.addProperty("subject", "New laptop for Dana");
        // insert returns the stored object with its new id. The finally block uses that id to
        // remove the row, so the store no longer holds it once the test ends.
        int id = store.insert("approvalRequests", "id", approved).get("id").getAsInt();
        try {
            MainActivity home = home(AGENT, AGENT_PASSWORD);
            NotificationListFragment tab = approvalsTab(home);
            View root = tab.getView();

            RecyclerView list = root.findViewById(R.id.notification_frgm_approval_recyclr_view);
            // Only request 1 is pending, so both the list and the header count show 1.
            waitUntil("the pending approvals", () -> Lists.count(list) == 1);
            assertEquals("Pending (1)", Lists.text(root, R.id.notification_frgm_pending_txt_view));
            assertEquals("#1 Access to the finance folder",
                    Lists.text(Lists.row(list, 0), R.id.approval_request_item_approval_subject_txt_view));

            root.findViewById(R.id.notification_frgm_approved_txt_view).performClick();
            // The subject is matched with endsWith because rows put "#" and the request id before
            // it, as in "#1 Access to the finance folder", and the inserted copy has a new id.
            waitUntil("the approved ones", () -> Lists.count(list) == 1
                    && Lists.text(Lists.row(list, 0), R.id.approval_request_item_approval_subject_txt_view).endsWith("New laptop for Dana"));
            // The status line ends in the approval time, so only its start is compared.
            assertTrue(Lists.text(Lists.row(list, 0), R.id.approval_request_item_status_txt_view).startsWith("Approved by Alex Agent on "));

            Lists.row(list, 0).findViewById(R.id.approval_request_item_approval_subject_txt_view).performClick();
            idle();
            // The details open as a dialog fragment in the tab's child fragment manager; its
            // having a view shows that it was created.
            Fragment info = Lists.dialog(tab.getChildFragmentManager(), ApprovalInfoDialogView.class);
            assertNotNull(info.getView());
        } finally {
            store.remove("approvalRequests", "id", id);
        }
    }

    @Test
    public void theLastPartialPageOfApprovalsLoadsOnScrolling() {
        Store store = ServerTest.server().store();
        // 12 pending for the agent: a page of 10 and a last page of 2
        for (int i = 0; i < 11; i++) {
            // Each deep copy is inserted under a fresh id and keeps request 1's pending state, so
            // every copy counts as pending for the agent.
            store.insert("approvalRequests", "id", store.findOne("approvalRequests", "id", 1).deepCopy());
        }
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        View root = approvalsTab(home).getView();

        RecyclerView list = root.findViewById(R.id.notification_frgm_approval_recyclr_view);
        waitUntil("the first page", () -> Lists.count(list) == 10);
        Lists.scrollToEnd(list);
        waitUntil("the last page", () -> Lists.count(list) == 12);
    }

    @Test
    public void theApprovalFooterShowsTheLastPartialPageOnScrolling() {
        Store store = ServerTest.server().store();
        // 15 pending for the agent: a page of 10 and a last page of 5
        for (int i = 0; i < 14; i++) {
            // The same paging check as above, but with a last page of 5, through the footer's
            // list, whose ids come from the UI library's R.
            store.insert("approvalRequests", "id", store.findOne("approvalRequests", "id", 1).deepCopy());
        }
        Fragment approvals = footerApprovals();

        RecyclerView list = approvals.getView().findViewById(com.beldabex.android.ui.R.id.approval_list_recycler_view);
        waitUntil("the first page", () -> Lists.count(list) == 10);
        Lists.scrollToEnd(list);
        waitUntil("the last page", () -> Lists.count(list) == 15);
    }

    @Test
    public void aTabSwitchedBackBeforeTheOtherTabsAnswerShowsOnlyItsOwnRows() {
        Store store = ServerTest.server().store();
        // one request the agent approved: the approved tab's only row
        store.insert("approvalRequests", "id", approvedByTheAgent(store));
        View root = footerApprovals().getView();
        RecyclerView list = root.findViewById(com.beldabex.android.ui.R.id.approval_list_recycler_view);
        waitUntil("the pending approvals", () -> Lists.count(list) == 1);

        // to approved and back to pending while the approved answer is still on its way
        root.findViewById(com.beldabex.android.ui.R.id.approval_list_approved_txt_view).performClick();
        root.findViewById(com.beldabex.android.ui.R.id.approval_list_pending_txt_view).performClick();
        View progress = root.findViewById(com.beldabex.android.ui.R.id.approval_list_progress_bar);
        // No traffic for 300 ms and a hidden progress bar mean that both answers have arrived; the
        // late approved answer must not have replaced the pending row.
        waitUntil("both answers", () -> ServerTest.server().quietFor(300) && progress.getVisibility() != View.VISIBLE);
        assertEquals(1, Lists.count(list));
        assertEquals("#1 Access to the finance folder",
                Lists.text(Lists.row(list, 0), com.beldabex.android.ui.R.id.approval_request_item_approval_subject_txt_view));
    }

    /** A copy of request 1 that the agent has approved, not yet stored. */
    private static JsonObject approvedByTheAgent(Store store) {
        // deepCopy leaves the stored request 1 untouched, so it stays pending.
        JsonObject approved = store.findOne("approvalRequests", "id", 1).deepCopy();
        approved.addProperty("status", "approve");
        JsonArray approvers = new JsonArray();
        // The single approver entry marks user 1 as having approved, with approved_by also 1. The
        // approved tab is expected to show this as the agent's approval.
        JsonObject me = new JsonObject();
        me.addProperty("id", 1);
        me.addProperty("userId", 1);
        me.addProperty("status", "approve");
        me.addProperty("note", "fine");
        me.addProperty("updated_at", 1717400000L);
        me.addProperty("approved_by", 1);
        approvers.add(me);
        approved.add("approvers", approvers);
        return approved;
    }

    /** Signs the agent in to HomeActivity and opens the approvals from its footer. */
    private Fragment footerApprovals() {
        signedIn(AGENT, AGENT_PASSWORD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the footer is set up once the tickets tab shows
        waitUntil("the tickets tab", () -> home.getSupportFragmentManager().findFragmentByTag("dashBoardFragment") != null);
        home.findViewById(com.beldabex.android.ui.R.id.sdk_approval).performClick();
        idle();
        // The approvals screen is looked up by its tag once the footer click has run.
        return home.getSupportFragmentManager().findFragmentByTag("approvalListFragment");
    }

    /** Opens the notifications tab from the home screen and switches it to approvals. */
    private static NotificationListFragment approvalsTab(MainActivity home) {
        Lists.ticketsLoaded(home);
        home.findViewById(R.id.sdk_notification).performClick();
        idle();
        // The notifications tab is found under the tag "profileFragment".
        NotificationListFragment tab = (NotificationListFragment) home.getSupportFragmentManager().findFragmentByTag("profileFragment");
        // Tapping the title opens the option dialog in the tab's child fragment manager; its
        // approval entry then switches the tab to approvals.
        tab.getView().findViewById(R.id.notification_frgm_title_txt_view).performClick();
        idle();
        NotificationOptionDialog options = Lists.dialog(tab.getChildFragmentManager(), NotificationOptionDialog.class);
        options.getDialog().findViewById(R.id.notification_optn__dialog_view_approval_txt_view).performClick();
        idle();
        return tab;
    }
}
