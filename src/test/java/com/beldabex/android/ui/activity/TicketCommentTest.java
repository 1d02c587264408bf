/*
 * Drives the ticket detail screen through posting comments against the stub server's store. Each
 * test makes its own ticket with newTicket and opens it through the shared helpers, which sign in
 * and wait for the ticket to load. It then acts on the views and reads the note back from the
 * store to check what was posted. Attachments go through the attach button, the picker fragment
 * and a faked gallery result, and the test waits for the preview strip to hold the expected count
 * before going on.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.IntentPickFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.Tickets;

/** Posting a comment on a ticket (job 2), with an attachment picked and uploaded. */
public class TicketCommentTest extends TicketDetailScreens {

    @Test
    public void anAgentPostsAPrivateCommentWithAPickedPhoto() throws Exception {
        JsonObject ticket = newTicket("Comment with a photo");
        TicketDetailActivity detail = agentOpens(ticket);
        // Waits until the core holds the file properties before the attach button is used.
        waitUntil("the file limits", () -> !BeldabexCore.isFilePropertiesNull());
        // Grants camera and storage up front, as the user would at the prompt, so picking a file
        // does not stop there.
        grantStorageAndCamera();

        detail.findViewById(R.id.add_attachment).performClick();
        // The add button shows the picker as a fragment tagged attachIntent, and shown runs queued
        // work first so that fragment has been added.
        IntentPickFragment picker = shown(detail, "attachIntent");
        picker.getView().findViewById(R.id.intent_pick_fragment_gallery_layout).performClick();
        // Copies the logo resource into the app's files as photo.png and hands its file URI back
        // as the gallery result. That name is what the stored attachment must carry later.
        pick(detail, file(detail, "/files/logo.png", "photo.png"));
        LinearLayout previews = detail.findViewById(R.id.atatchmentLayout);
        // The preview is polled for rather than asserted right away.
        waitUntil("the upload", () -> previews.getChildCount() == 1);

        ((EditText) detail.findViewById(R.id.comment_edittext)).setText("Battery swapped\nplease test");
        // Tapping the comment type before posting is what makes the stored note private.
        detail.findViewById(R.id.cmttype_tv).performClick();
        detail.findViewById(R.id.post_comment).performClick();
        waitUntil("the new comment", () -> count(detail, R.id.cmts_recyclerview) == 1);

        JsonArray notes = Tickets.find(store(), id(ticket)).getAsJsonArray("notes");
        JsonObject note = notes.get(0).getAsJsonObject();
        // The line break typed in the text box reaches the store as an HTML break tag.
        assertEquals("Battery swapped<br />please test", note.get("subject").getAsString());
        assertTrue(note.get("is_private").getAsBoolean());
        assertEquals("photo.png", note.getAsJsonArray("attachment").get(0).getAsJsonObject().get("fileName").getAsString());
        // After a post the screen empties both the preview strip and the text box.
        assertEquals(0, previews.getChildCount());
        assertEquals("", ((EditText) detail.findViewById(R.id.comment_edittext)).getText().toString());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        JsonObject ticket = newTicket("Empty comment");
        TicketDetailActivity detail = clientOpens(ticket);

        ((EditText) detail.findViewById(R.id.comment_edittext)).setText("   ");
        // Text of spaces only counts as empty: an alert is shown and no note is stored.
        detail.findViewById(R.id.post_comment).performClick();
        // Runs queued work so the alert exists before its message is read.
        idle();

        assertEquals("Enter Comment", alertMessage());
        assertEquals(0, Tickets.find(store(), id(ticket)).getAsJsonArray("notes").size());
    }

    /**
     * Picking the same file twice adds two previews, and each close tap takes one off. The note
     * posted afterwards then has an empty attachment array.
     */
    @Test
    public void aPhotoPickedTwiceCanBeTakenOffTwice() throws Exception {
        JsonObject ticket = newTicket("The same photo twice");
        TicketDetailActivity detail = agentOpens(ticket);
        waitUntil("the file limits", () -> !BeldabexCore.isFilePropertiesNull());
        grantStorageAndCamera();
        LinearLayout previews = detail.findViewById(R.id.atatchmentLayout);
        java.io.File photo = file(detail, "/files/logo.png", "photo.png");
        for (int picked = 1; picked <= 2; picked++) {
            detail.findViewById(R.id.add_attachment).performClick();
            IntentPickFragment picker = shown(detail, "attachIntent");
            picker.getView().findViewById(R.id.intent_pick_fragment_gallery_layout).performClick();
            pick(detail, photo);
            // Copied to an effectively final local for the lambda. The strip must hold one preview
            // per pick so far, 1 and then 2.
            int uploads = picked;
            waitUntil("the upload", () -> previews.getChildCount() == uploads);
        }

        // Both taps go to child 0 because removing the first preview moves the second into its
        // place.
        previews.getChildAt(0).findViewById(R.id.close).performClick();
        previews.getChildAt(0).findViewById(R.id.close).performClick();
        assertEquals(0, previews.getChildCount());
        ((EditText) detail.findViewById(R.id.comment_edittext)).setText("No photo after all");
        detail.findViewById(R.id.post_comment).performClick();
        waitUntil("the new comment", () -> count(detail, R.id.cmts_recyclerview) == 1);
        JsonObject note = Tickets.find(store(), id(ticket)).getAsJsonArray("notes").get(0).getAsJsonObject();
        assertEquals(0, note.getAsJsonArray("attachment").size());
    }
}
