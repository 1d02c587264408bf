/*
 * Runs MainActivity as a signed-in agent or requester against the stub server. It checks the tabs
 * each role and configuration shows, the stored tenant and push registration, and how many badge
 * broadcasts one message causes. ticketsTab waits for the ticket list to load before it fetches
 * the tab fragment, so the checks run on a loaded screen. A test that changes server-side features
 * or theme restores them in finally, so the other tests see the defaults.
 */
package com.galdavio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldabex.android.ui.fragment.TicketListFragment;
import com.galdavio.android.R;
import com.galdavio.android.utils.NotificationPrefs;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.TenantNotifiItem;
import app.tenant.db.TenantDatabase;
import harness.AppTest;
import harness.Lists;
import harness.ServerTest;

/** The home screen (MainActivity) as a signed-in user reaches it from the launcher. */
public class HomeTest extends AppTest {

    /**
     * True only for VISIBLE. INVISIBLE and GONE both count as not shown.
     */
    static boolean shown(MainActivity home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static TicketListFragment ticketsTab(MainActivity home) {
        Lists.ticketsLoaded(home);
        // The tickets tab fragment is registered under the tag "mytickets".
        return (TicketListFragment) home.getSupportFragmentManager().findFragmentByTag("mytickets");
    }

    @Test
    public void anAgentGetsTheTabsOfTheRoleThePushRegistrationAndTheTicketsTab() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        assertNotNull(ticketsTab(home));

        assertTrue(shown(home, R.id.sdk_tickets_layout));
        assertTrue(shown(home, R.id.sdk_bucket_layout));
        assertTrue(shown(home, R.id.sdk_timesheetLayout));
        assertTrue(shown(home, R.id.sdk_notifilayout));
        assertTrue(shown(home, R.id.sdk_profilelayout));
        // the tenant and user stored for notifications, and the device registered with the server
        assertEquals("1", NotificationPrefs.getInstance().getTenantId(home));
        assertEquals(Integer.valueOf(1), NotificationPrefs.getInstance().getUserId(home));
        // Registration is asynchronous, so this polls the server's devices collection until a
        // device for user 1 appears.
        waitUntil("the device registration", () -> !ServerTest.server().store()
                .find("devices", d -> d.get("userId").getAsInt() == 1).isEmpty());
        // Exactly one tenant row must exist, for tenant 1 and user 1, with a URL ending in the
        // test tenant's address.
        List<TenantNotifiItem> tenants = new TenantDatabase(home).getAllTenants();
        assertEquals(1, tenants.size());
        assertEquals(1, tenants.get(0).getTenantId());
        assertEquals(1, tenants.get(0).getUserId());
        assertEquals("Example Help Desk", tenants.get(0).getTenantName());
        assertTrue(tenants.get(0).getTenantUrl().endsWith(tenantAddress));
        // The registered flag is set separately from the row, so it gets its own wait.
        waitUntil("the registered flag", () -> new TenantDatabase(home).isTenantRegistered(tenants.get(0).getTenantUrl(), 1, 1));
    }

    @Test
    public void theTabsFollowRolePlanAndFeatures() {
        // These are live objects in the server store. Edits to them change what the next home load
        // receives and are undone in finally.
        JsonObject features = ServerTest.server().store().object("features");
        JsonObject theme = ServerTest.server().store().object("theme");
        try {
            MainActivity client = home(CLIENT, CLIENT_PASSWORD);
            assertNotNull(ticketsTab(client));
            // a requester has no team bucket
            assertTrue(!shown(client, R.id.sdk_bucket_layout));
            assertTrue(shown(client, R.id.sdk_timesheetLayout));

            // With the timesheet feature off and isPickTicket false, an agent loses the timesheet
            // and bucket tabs but keeps notifications.
            features.getAsJsonObject("timesheet").addProperty("enabled", false);
            theme.addProperty("isPickTicket", false);
            MainActivity agent = home(AGENT, AGENT_PASSWORD);
            assertNotNull(ticketsTab(agent));
            assertTrue(!shown(agent, R.id.sdk_timesheetLayout));
            assertTrue(!shown(agent, R.id.sdk_bucket_layout));
            assertTrue(shown(agent, R.id.sdk_notifilayout));
        } finally {
            features.getAsJsonObject("timesheet").addProperty("enabled", true);
            theme.addProperty("isPickTicket", true);
        }
    }

    @Test
    public void aMessageAfterComingBackToTheHomeScreenUpdatesItsCountOnce() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);
        // the user opens other screens and comes back home, twice
        for (int i = 0; i < 2; i++) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        }
        // Counted after the pause/resume cycles, so only the broadcast below is measured. Exactly
        // one update means the message is handled once, however often the screen resumed.
        int before = badgeUpdates();
        // The broadcast is limited to the app's own package and carries the action "unique_name"
        // with a "message" extra.
        home.sendBroadcast(new Intent("unique_name").putExtra("message", "a note").setPackage(home.getPackageName()));
        // Advances the main looper by one second so that delayed work started by the receiver
        // runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, badgeUpdates() - before);
    }

    /**
     * Counts every badge-count broadcast sent since the application started, which is why the
     * caller compares a before and an after value.
     */
    private static int badgeUpdates() {
        int n = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) n++;
        }
        return n;
    }
}
