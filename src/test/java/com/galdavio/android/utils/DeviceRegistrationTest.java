package com.galdavio.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;

import com.galdavio.android.R;
import com.galdavio.android.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.notification.list.AccountTabTest;
import app.tenant.db.TenantDatabase;
import harness.AppTest;
import harness.Lists;
import harness.ServerTest;

/** The device's push registration with the tenant's server. */
public class DeviceRegistrationTest extends AppTest {

    private List<JsonObject> devices(String token) {
        return ServerTest.server().store().find("devices", d -> token.equals(d.get("token").getAsString()));
    }

    @Test
    public void theMessagingTokenIsRegisteredAtHomeAndUnregisteredOnSignOut() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);
        // The token is stored asynchronously after the home screen opens; reading it earlier could
        // give null.
        waitUntil("the token", () -> NotificationPrefs.getInstance().getFcmToken(home) != null);
        String token = NotificationPrefs.getInstance().getFcmToken(home);
        // Registration is an asynchronous request, and a size of exactly 1 also rules out a
        // duplicate record for the token.
        waitUntil("the registration", () -> devices(token).size() == 1);
        JsonObject device = devices(token).get(0);
        assertEquals("ANDROID", device.get("platform").getAsString());
        assertEquals(1, device.get("userId").getAsInt());

        AccountTabTest.openAccount(home).getView().findViewById(R.id.signout).performClick();
        // Each idle() lets the next dialog show before its button is pressed: first the sign-out
        // confirmation, then the availability question.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the agent is asked about availability first (assignment follows sign-in)
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Sign-out finishes the home screen, so the device record must be gone once it is
        // finishing.
        waitUntil("the sign-out", home::isFinishing);
        assertTrue(devices(token).isEmpty());
    }

    @Test
    public void turningNotificationsOffUnregistersTheDevice() {
        MainActivity home = home(AGENT, AGENT_PASSWORD);
        Lists.ticketsLoaded(home);
        waitUntil("the token", () -> NotificationPrefs.getInstance().getFcmToken(home) != null);
        String token = NotificationPrefs.getInstance().getFcmToken(home);
        waitUntil("the registration", () -> devices(token).size() == 1);
        // The tenant URL is read while signed in, for the stored-state check below.
        String url = new TenantDatabase(home).getAllTenants().get(0).getTenantUrl();

        shadowOf((NotificationManager) home.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // Running registration again with notifications off is what triggers the unregistration.
        NotificationPrefs.getInstance().registerWithBeldabex(home);
        waitUntil("the unregistration", () -> devices(token).isEmpty());
        waitUntil("the stored state", () -> new TenantDatabase(home).isTenantUnRegistered(url, 1, 1));
        // With notifications still off, a further call returns 3305.
        assertEquals(Integer.valueOf(3305), NotificationPrefs.getInstance().registerWithBeldabex(home));
    }
}
