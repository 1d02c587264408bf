/*
 * Drives NotificationsService the way the messaging service would, with RemoteMessages shaped like
 * the server's ticket pushes. Each delivery builds a fresh service through Robolectric, calls
 * onMessageReceived and idles the main looper. The tests then read what the service left behind:
 * rows in NotificationDbHelper, the count in NotificationPrefs, and the shadow tray. In the tray a
 * ticket's entry uses its request id as the notification id, and 101 is the group summary. They
 * also check the intents that a swipe or a tap would send back into the app.
 */
package com.galdavio.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.galdavio.android.R;
import com.galdavio.android.ui.MainActivity;
import com.galdavio.android.ui.SplashScreenActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import app.notification.list.NotificationListFragment;
import app.tenant.db.NotificationDbHelper;
import harness.AppTest;
import harness.Lists;

/** Push messages as the messaging service delivers them to NotificationsService. */
public class PushTest extends AppTest {

    /** A ticket message of tenant 1 for user 1 (the agent), as the server pushes it. */
    static RemoteMessage ticketMessage(int requestId, int userId, String content) {
        // The JSON is built by concatenation, so content must not contain quotes or backslashes.
        // The time is in epoch seconds, and role "2" is what the tap test later reads back as
        // roleId 2.
        String info = "{\"subject\":\"REQ-" + requestId + " updated\",\"content\":\"" + content + "\",\"event\":\"NOTE_ADDED\","
                + "\"user_id\":\"" + userId + "\",\"role\":\"2\",\"request_id\":\"" + requestId + "\",\"action\":\"TD\","
                + "\"action_by\":\"Casey Client\",\"time\":\"" + (System.currentTimeMillis() / 1000) + "\"}";
        // The nanoTime message id keeps two messages for the same ticket distinct, while the
        // message_id data stays "m" plus the request id.
        return new RemoteMessage.Builder("device").setMessageId("m" + System.nanoTime())
                .addData("type", "TICKET").addData("tenant_id", "1").addData("message_id", "m" + requestId)
                .addData("info", info).build();
    }

    static void deliver(RemoteMessage message) {
        // A new service per message; idle() then runs the work it posted to the main looper.
        Robolectric.setupService(NotificationsService.class).onMessageReceived(message);
        idle();
    }

    @Test
    public void aTicketMessageIsStoredShownCountedAndDismissed() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);

        deliver(ticketMessage(1, 1, "Casey added a note"));

        // Tenant "1", user 1, with false counting unread rows, which the tap test brings to 0.
        assertEquals(1, new NotificationDbHelper(home).countNotifications("1", 1, false));
        assertEquals(1, NotificationPrefs.getNotificationCount(home));
        ShadowNotificationManager tray = shadowOf((NotificationManager) home.getSystemService(NotificationManager.class));
        Notification shown = tray.getNotification(1);
        assertNotNull(shown);
        assertEquals("Ticket", shown.getChannelId());
        assertEquals("REQ-1 updated", shown.extras.getString(NotificationCompat.EXTRA_TITLE));
        // the home badge follows through the in-app broadcast
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals("1", ((TextView) home.findViewById(R.id.notifi_CountTxtv)).getText().toString());

        // swiping it away in the tray lowers the count
        Intent dismissed = shadowOf(shown.deleteIntent).getSavedIntent();
        new RestartService().onReceive(home, dismissed);
        assertEquals(0, NotificationPrefs.getNotificationCount(home));
    }

    @Test
    public void messagesOfATicketGroupAndOnlyTheUsersOwnAreShown() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);
        ShadowNotificationManager tray = shadowOf((NotificationManager) home.getSystemService(NotificationManager.class));

        deliver(ticketMessage(2, 1, "first note"));
        deliver(ticketMessage(2, 1, "second note"));
        // one tray entry per ticket listing its unread messages, under one summary
        CharSequence[] lines = tray.getNotification(2).extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES);
        assertEquals(2, lines.length);
        assertNotNull(tray.getNotification(101));
        assertEquals(2, NotificationPrefs.getNotificationCount(home));

        // another user's message (no account of theirs on this device) is kept but not shown
        deliver(ticketMessage(3, 7, "not yours"));
        assertEquals(1, new NotificationDbHelper(home).countNotifications("1", 7, false));
        assertNull(tray.getNotification(3));
    }

    @Test
    public void aTicketMessageBeforeTheHomeScreenEverOpenedIsKept() {
        // Only the splash screen runs, without sign-in and without following it to the home
        // screen.
        SplashScreenActivity splash = launch();

        deliver(ticketMessage(5, 1, "Casey added a note"));

        assertEquals(1, new NotificationDbHelper(splash).countNotifications("1", 1, false));
    }

    @Test
    public void ticketMessagesWithoutAnActionOrARequestIdAreShown() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);
        ShadowNotificationManager tray = shadowOf((NotificationManager) home.getSystemService(NotificationManager.class));

        // No action, action_by or time; the entry still shows under request id 6.
        String info = "{\"subject\":\"REQ-6 updated\",\"content\":\"Casey added a note\",\"event\":\"NOTE_ADDED\","
                + "\"user_id\":\"1\",\"role\":\"2\",\"request_id\":\"6\"}";
        deliver(new RemoteMessage.Builder("device").setMessageId("m6").addData("type", "TICKET")
                .addData("tenant_id", "1").addData("message_id", "m6").addData("info", info).build());
        assertNotNull(tray.getNotification(6));

        // This one also has no request_id.
        info = "{\"subject\":\"Portal maintenance\",\"content\":\"The portal is down tonight\",\"event\":\"NOTE_ADDED\","
                + "\"user_id\":\"1\",\"role\":\"2\"}";
        deliver(new RemoteMessage.Builder("device").setMessageId("m7").addData("type", "TICKET")
                .addData("tenant_id", "1").addData("message_id", "m7").addData("info", info).build());
        // the summary (101), ticket 6 and the message without a ticket
        assertEquals(3, tray.size());
    }

    @Test
    public void aTapInTheTrayOpensTheAppOnThatTicket() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);
        deliver(ticketMessage(4, 1, "assigned to you"));
        Notification shown = shadowOf((NotificationManager) home.getSystemService(NotificationManager.class)).getNotification(4);

        // The tap intent carries a "bundle" extra whose ticket_id is an int.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        Bundle bundle = tapped.getBundleExtra("bundle");
        assertEquals("1", bundle.getString("tenant_id"));
        assertEquals(2, bundle.getInt("roleId"));
        assertEquals(4, bundle.getInt("ticket_id"));

        // Launching with the tap intent goes through the splash screen, and next() follows it to
        // the home screen.
        MainActivity opened = next(launch(tapped));
        waitUntil("the notifications tab", () -> opened.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NotificationListFragment));
        // The home screen then opens the ticket, passing ticket_id as the string "4".
        Intent ticket = shadowOf(opened).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("4", ticket.getBundleExtra("bundle").getString("ticket_id"));
        // opening it marks that ticket's messages read
        assertEquals(0, new NotificationDbHelper(opened).countNotifications("1", 1, false));
    }
}
