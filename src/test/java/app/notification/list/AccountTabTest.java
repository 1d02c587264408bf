/*
 * Robolectric tests of the home screen's account tab, signed in as the agent. openAccount opens
 * the tab and waits until its views are bound. opens clicks one row and reports which activity
 * that click started. The first test checks the shown user, workspace and version and walks each
 * row. The second only recreates the activity with the tab open.
 */
package app.notification.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.beldabex.android.ui.activity.AssetsActivity;
import com.beldabex.android.ui.activity.KbActivity;
import com.beldabex.android.ui.activity.ProfileUpdateActivity;
import com.beldabex.android.ui.activity.UpdatePasswordActivity;
import com.galdavio.android.R;
import com.galdavio.android.ui.MainActivity;
import com.galdavio.android.ui.NotificationSettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import harness.AppTest;
import harness.Lists;

/** The account tab of the home screen: who is signed in where, and rows to the account's screens. */
public class AccountTabTest extends AppTest {

    /**
     * Public and static so other tests can open the account tab the same way. It waits for the
     * ticket list before tapping the profile button.
     */
    public static ProfileFragment openAccount(MainActivity home) {
        Lists.ticketsLoaded(home);
        home.findViewById(R.id.sdk_profile).performClick();
        idle();
        ProfileFragment account = (ProfileFragment) home.getSupportFragmentManager().findFragmentByTag("profileFragment");
        // The sign-out button gaining a click listener is taken as the sign that the account
        // details have been bound; the fragment having a view is not enough.
        waitUntil("the account details", () -> account.getView() != null
                && account.getView().findViewById(R.id.signout).hasOnClickListeners());
        return account;
    }

    private static String opens(MainActivity home, View row) {
        row.performClick();
        idle();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // the activity started by its own click.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing opened", started);
        return started.getComponent().getClassName();
    }

    @Test
    public void theAccountShowsTheUserAndItsRowsOpenTheirScreens() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        ProfileFragment account = openAccount(home);
        View root = account.getView();
        assertEquals("Alex Agent", Lists.text(root, R.id.userName));
        assertEquals("agent@example.com", Lists.text(root, R.id.user_mailId));
        assertEquals("Example Help Desk", Lists.text(root, R.id.tenant_name));
        assertEquals("App Version -v2.33", Lists.text(root, R.id.versionName));

        assertEquals(ProfileUpdateActivity.class.getName(), opens(home, root.findViewById(R.id.userName)));
        assertEquals(UpdatePasswordActivity.class.getName(), opens(home, root.findViewById(R.id.change_pwd)));
        assertEquals(AssetsActivity.class.getName(), opens(home, root.findViewById(R.id.asset_activity)));
        assertEquals(KbActivity.class.getName(), opens(home, root.findViewById(R.id.kb_activity)));
        assertEquals(NotificationSettingsActivity.class.getName(), opens(home, root.findViewById(R.id.notifi_setting)));

        // Switching accounts shows a fragment rather than starting an activity, so it is checked
        // by its tag instead of through opens.
        root.findViewById(R.id.switch_acct_textV).performClick();
        idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("account_switch"));

        // Sign-out is only checked as far as its confirmation dialog being shown; nothing is
        // confirmed here.
        root.findViewById(R.id.signout).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAccountTabSurvivesARotation() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        // The tab must be open before recreating, so that its fragment is among those the activity
        // restores.
        openAccount(home);
        // the system recreates the screen and restores its fragments: this must not throw
        home.recreate();
        idle();
    }
}
