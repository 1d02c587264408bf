/*
 * Checks the notifications tab end to end: ticket notifications are written straight into the
 * notification database, then the home screen is opened as the agent and the tab is driven through
 * paging, swipes, a tap and delete-all. The shared state is that database, read again through a
 * second NotificationDbHelper after each step. The unread badge on the home screen is read through
 * badge() after each change. A second test checks how the badge caps large counts.
 */
package app.notification.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.galdavio.android.R;
import com.galdavio.android.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.model.TicketNotifiObj;
import app.tenant.db.NotificationDbHelper;
import harness.AppTest;
import harness.Lists;

/** The notifications tab: the stored ticket notifications of the signed-in user. */
public class NotificationListTest extends AppTest {

    /** Stores n unread ticket notifications of tenant 1 for user 1, ticket i for the i-th (newest last). */
    static void store(int n) {
        // Times are spaced one minute apart and end at now. With n = 25, ticket 25 gets now and
        // ticket 1 gets now minus 24 minutes, so the highest request id is the newest. Ids run
        // 1001 to 1000 + n, and request ids run 1 to n.
        NotificationDbHelper db = new NotificationDbHelper(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis() / 1000;
        for (int i = 1; i <= n; i++) {
            TicketNotifiObj o = new TicketNotifiObj();
            o.setId(1000 + i);
            o.setRequestId(i);
            o.setSubject("REQ-" + i + " updated");
            o.setContent("note " + i);
            o.setTime(now - (n - i) * 60);
            o.setEvent("NOTE_ADDED");
            o.setMessageId("m" + i);
            o.setTenantId("1");
            o.setType("TICKET");
            o.setAction("TD");
            o.setActionBy("Casey Client");
            o.setRoleId(2);
            o.setUserId(1);
            db.saveTicketNotification(o);
        }
    }

    /**
     * Looks for the ItemTouchHelper among the list's item decorations and reads its private
     * mCallback field by reflection. The test can then call onSwiped directly instead of faking a
     * touch gesture. If no helper is attached, it fails with an AssertionError.
     */
    private static ItemTouchHelper.Callback swipes(RecyclerView list) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no swipe support");
    }

    /**
     * Returns "" while the badge is hidden, so a hidden badge and an empty one compare the same.
     */
    private static String badge(MainActivity home) {
        TextView badge = home.findViewById(R.id.notifi_CountTxtv);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void storedNotificationsArePagedSwipedDeletedAndOpenTheirTicket() throws Exception {
        store(25);
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);
        // All 25 stored notifications are unread, so the badge shows 25.
        assertEquals("25", badge(home));
        home.findViewById(R.id.sdk_notification).performClick();
        idle();
        // The notifications tab is registered under the tag "profileFragment".
        NotificationListFragment tab = (NotificationListFragment) home.getSupportFragmentManager().findFragmentByTag("profileFragment");
        RecyclerView list = tab.getView().findViewById(R.id.notifi_recylerView);
        // The first page holds 20 rows, newest first, so REQ-25 is at the top.
        assertEquals(20, Lists.count(list));
        assertEquals("REQ-25 updated", Lists.text(Lists.row(list, 0), R.id.subject_txtv));
        Lists.scrollToEnd(list);
        // Reaching the end loads the next page, 20 + 5 = 25 rows, and it arrives asynchronously.
        waitUntil("the second page", () -> Lists.count(list) == 25);

        NotificationDbHelper db = new NotificationDbHelper(home);
        // swipe right: read; swipe left: deleted
        swipes(list).onSwiped(list.getChildViewHolder(Lists.row(list, 0)), ItemTouchHelper.RIGHT);
        idle();
        assertEquals(24, db.countNotifications("1", 1, false));
        assertEquals("24", badge(home));
        // Row 1 is REQ-24, and deleting it drops the total from 25 to 24. Because the count is
        // still 24, passing null for the read flag counts read and unread rows alike.
        swipes(list).onSwiped(list.getChildViewHolder(Lists.row(list, 1)), ItemTouchHelper.LEFT);
        idle();
        assertEquals(24, db.countNotifications("1", 1, null));
        // the list is rebuilt from its first page
        assertEquals(20, Lists.count(list));
        // REQ-25 stays at row 0, and with REQ-24 gone, REQ-23 moves up to row 1.
        assertEquals("REQ-23 updated", Lists.text(Lists.row(list, 1), R.id.subject_txtv));

        // a tap opens the ticket and reads its notification
        Lists.row(list, 1).findViewById(R.id.item_layout).performClick();
        // Only one activity start is expected: the ticket detail for request 23, with its id as a
        // string in the "bundle" extra.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("23", opened.getBundleExtra("bundle").getString("ticket_id"));
        // Deleting REQ-24, which was unread, left 23 unread, and opening REQ-23 marks it read,
        // which leaves 22.
        assertEquals(22, db.countNotifications("1", 1, false));

        // delete all, after a confirmation
        tab.getView().findViewById(R.id.deleteAll_Btn).performClick();
        idle();
        // The confirmation is a framework AlertDialog, taken as the latest dialog shown.
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete all Notifications ?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, db.countNotifications("1", 1, null));
        assertEquals("You have no notification yet", Lists.text(tab.getView(), R.id.emptyView));
        // With nothing left, the badge is hidden, so badge() returns "".
        assertEquals("", badge(home));
    }

    @Test
    public void theBadgeCapsAt99() {
        // 120 unread notifications are more than 99, so the badge shows "99+" instead of the
        // number.
        store(120);
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);
        assertEquals("99+", badge(home));
    }
}
