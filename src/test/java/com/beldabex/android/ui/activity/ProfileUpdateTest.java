/*
 * Signs in, opens the profile editor from the account tab and works its dynamically built form,
 * checking the required-field and phone messages, the values saved on the server and the photo
 * upload. Fields have no fixed ids, so helpers walk the dynamic container's view tree for EditText
 * views and pick a field by the exact text it holds. Tests change shared user records in the
 * server store and restore the touched keys in finally blocks, so later tests see the seeded data.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldabex.android.ui.R;
import com.galdavio.android.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.notification.list.AccountTabTest;
import harness.AppTest;
import harness.ServerTest;

/** Editing the profile from the account tab: details, required fields and the photo. */
public class ProfileUpdateTest extends AppTest {

    /**
     * Opens the editor from the account tab's user-name view; the form is built after the profile
     * loads, so the helper waits until at least six fields exist.
     */
    private ProfileUpdateActivity open(String email, String password) {
        MainActivity home = home(email, password);
        View account = AccountTabTest.openAccount(home).getView();
        account.findViewById(com.galdavio.android.R.id.userName).performClick();
        idle();
        ProfileUpdateActivity edit = next(home);
        waitUntil("the profile form", () -> fields(edit).size() >= 6);
        return edit;
    }

    private static List<EditText> fields(Activity edit) {
        List<EditText> out = new ArrayList<>();
        // A missing container yields an empty list, since collect adds nothing for a null view.
        collect(edit.findViewById(R.id.profile_update_activity_dynamic_view), out);
        return out;
    }

    /**
     * Depth-first in child order: an EditText is added and not searched further, another ViewGroup
     * is walked child by child, and any other view, or null, is skipped.
     */
    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Returns the first field in tree order whose text equals value exactly; with no match it
     * throws AssertionError naming the value, failing the test at once.
     */
    private static EditText holding(Activity edit, String value) {
        for (EditText e : fields(edit)) {
            if (e.getText().toString().equals(value)) return e;
        }
        throw new AssertionError("no field holds " + value);
    }

    /**
     * Gives an empty string when no dialog has been shown or it has no message view, so a missing
     * dialog fails as a text mismatch rather than a NullPointerException.
     */
    private static String dialogMessage() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    @Test
    public void theUserEditsDetailsAndIsToldOfRequiredFields() {
        JsonObject client = ServerTest.server().store().findOne("users", "userId", 2);
        // client is the live stored record for user 2; the deep copy keeps its original values for
        // the finally block.
        JsonObject before = client.deepCopy();
        try {
            ProfileUpdateActivity edit = open(CLIENT, CLIENT_PASSWORD);
            EditText first = holding(edit, "Casey");
            first.setText("");
            edit.findViewById(R.id.edit).performClick();
            idle();
            // The expected message has two spaces before "is", and the comparison is exact.
            assertEquals("First Name  is Required", dialogMessage());

            first.setText("Cassandra");
            EditText phone = holding(edit, "+15550101");
            // Spaces inside the number make it invalid, while the plain ten digits below pass.
            phone.setText("+1 555 0999");
            edit.findViewById(R.id.edit).performClick();
            idle();
            assertEquals("Phone  is Invalid", dialogMessage());

            phone.setText("9876543210");
            edit.findViewById(R.id.edit).performClick();
            waitUntil("the update", () -> edit.isFinishing());
            // The editor finishes with 5001 and the live record holds both new values.
            assertEquals(5001, shadowOf(edit).getResultCode());
            assertEquals("Cassandra", client.get("firstName").getAsString());
            assertEquals("9876543210", client.get("phone").getAsString());
        } finally {
            // Only the two edited keys are put back from the copy.
            for (String k : new String[]{"firstName", "phone"}) client.add(k, before.get(k));
        }
    }

    @Test
    public void aPickedPhotoIsUploadedAndBecomesTheAvatar() throws Exception {
        JsonObject agent = ServerTest.server().store().findOne("users", "userId", 1);
        try {
            ProfileUpdateActivity edit = open(AGENT, AGENT_PASSWORD);
            // Storage and camera permissions are granted before tapping the photo, which then
            // starts a picker for ACTION_GET_CONTENT.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            edit.findViewById(R.id.userImage).performClick();
            Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            // a cancelled pick, or one that brings back no photo, leaves the form savable
            shadowOf(edit).receiveResult(picker, Activity.RESULT_CANCELED, null);
            assertTrue(edit.findViewById(R.id.edit).isEnabled());
            // Each tap starts a new picker, whose intent is taken before the next result is
            // delivered to it.
            edit.findViewById(R.id.userImage).performClick();
            picker = shadowOf(edit).getNextStartedActivityForResult().intent;
            shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>()));
            assertTrue(edit.findViewById(R.id.edit).isEnabled());
            edit.findViewById(R.id.userImage).performClick();
            picker = shadowOf(edit).getNextStartedActivityForResult().intent;

            // The photo is a temporary .png file holding the bytes decoded from the Base64 text.
            File photo = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(java.util.Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
            }
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo.getPath());
            shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
            // agent is the live stored record for user 1, so the upload shows up as its new image
            // key.
            waitUntil("the upload", () -> agent.has("image"));
            assertTrue(agent.get("image").getAsString().endsWith(photo.getName()));
            // The edit button must be enabled again once the upload is done.
            waitUntil("the edit button back", () -> edit.findViewById(R.id.edit).isEnabled());
        } finally {
            // image is removed even when the test fails, so the agent record returns to its seeded
            // state.
            agent.remove("image");
        }
    }
}
