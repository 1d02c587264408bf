/*
 * Opens the push settings screen from the account tab and checks three things. Flipping a switch
 * must update the user's pushSettings on the stub server and the matching shared preference, and
 * the new state must survive a pause/resume. If the server rejects an update, the switch must turn
 * back and the reload view appear. The agent's server record is held directly so the test can
 * inspect it and remove an entry, and pushSettings is removed in finally.
 */
package com.galdavio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.galdavio.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import app.notification.list.AccountTabTest;
import harness.AppTest;
import harness.Lists;
import harness.ServerTest;

/** The push settings screen opened from the account tab. */
public class NotificationSettingsTest extends AppTest {

    @Test
    public void aFlippedSwitchUpdatesServerAndPreferenceAndAFailureTurnsItBack() {
        // The live record of user 1 in the server store, read by the server when it handles the
        // requests.
        JsonObject agent = ServerTest.server().store().findOne("users", "userId", 1);
        try {
            MainActivity home = home(AGENT, AGENT_PASSWORD);
            AccountTabTest.openAccount(home).getView().findViewById(R.id.notifi_setting).performClick();
            idle();
            NotificationSettingsActivity settings = next(home);
            RecyclerView list = settings.findViewById(R.id.settings_recyclerView);
            // The settings load asynchronously. Four rows are expected, and index 2 is the
            // note-added event.
            waitUntil("the push settings", () -> Lists.count(list) == 4);
            assertEquals("Note Added Notifications", Lists.text(Lists.row(list, 2), R.id.event_textView));

            Switch noteAdded = Lists.row(list, 2).findViewById(R.id.event_switch);
            assertTrue(noteAdded.isChecked());
            noteAdded.performClick();
            // Waits until the server has stored the flipped value at index 2 and has had no
            // traffic for 100 ms, so the app has handled the answer before the preference is read.
            waitUntil("the server and its answer", () -> !((JsonObject) agent.getAsJsonArray("pushSettings").get(2)).get("enabled").getAsBoolean()
                    && ServerTest.server().quietFor(100));
            idle();
            // The default of true means a missing key would also fail, so this proves NOTE_ADDED
            // was written as false.
            assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("NOTE_ADDED", true));
            assertFalse(noteAdded.isChecked());
            // the user leaves the screen and comes back: the rows are bound again and keep the new state
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
            assertFalse(((Switch) Lists.row(list, 2).findViewById(R.id.event_switch)).isChecked());

            // the server no longer knows the event: the update fails and the switch goes back
            Switch stateChanged = Lists.row(list, 3).findViewById(R.id.event_switch);
            assertFalse(stateChanged.isChecked());
            // Removing index 3 means the server no longer knows that event, so the update for row
            // 3 fails.
            agent.getAsJsonArray("pushSettings").remove(3);
            stateChanged.performClick();
            waitUntil("the reload view", () -> settings.findViewById(R.id.setting_reload).getVisibility() == View.VISIBLE);
            assertFalse(stateChanged.isChecked());
        } finally {
            // Removes the array edited above, so later tests do not see the flipped or deleted
            // entries.
            agent.remove("pushSettings");
        }
    }
}
