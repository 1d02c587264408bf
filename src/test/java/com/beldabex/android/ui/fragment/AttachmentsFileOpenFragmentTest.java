/*
 * Opens a ticket's attachment twice, first from the ticket info sheet and then from the comment
 * thread. Each time the file must be written to the app's attachment folder with the bytes of the
 * bundled screenshot resource and handed to a viewer through a content URI. viewer drains started
 * intents until a view intent appears, and find locates the first attachment tile in the thread.
 */
package com.beldabex.android.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.activity.TicketDetailScreens;
import com.beldabex.android.ui.views.AttachmentLayout;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Opening an attachment (job 16): downloaded into the attachment folder, over a stored file of its name, and handed to a viewer. */
public class AttachmentsFileOpenFragmentTest extends TicketDetailScreens {

    @Test
    public void anAttachmentIsDownloadedAndOpenedThroughTheFileProvider() throws Exception {
        // Copies the stored ticket whose requestId is 1, so the new ticket carries its attachment.
        JsonObject ticket = newTicket("Open an attachment", store().findOne("tickets", "requestId", 1).deepCopy());
        TicketDetailActivity detail = agentOpens(ticket);
        grantStorageAndCamera();
        File saved = new File(detail.getExternalFilesDir("/Beldabex/Attachments"), "screenshot.png");
        // Removing any earlier copy lets the exists() check below prove that this open wrote the
        // file.
        saved.delete();

        detail.findViewById(R.id.tkt_info).performClick();
        View sheet = ((TicketInfoFragment) shown(detail, "tkt_info_frag")).getView();
        ViewGroup tiles = sheet.findViewById(R.id.attachment_view);
        waitUntil("the attachment tile", () -> tiles.getChildCount() == 1);
        tiles.getChildAt(0).performClick();
        Intent view = viewer(detail);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The data URI comes from a file provider rather than a raw file path.
        assertEquals("com.galdavio.android.fileProvider", view.getData().getAuthority());
        assertEquals("image/png", view.getType());
        assertTrue(saved.exists());
        assertArrayEquals(TicketDetailScreens.class.getResourceAsStream("/files/screenshot.png").readAllBytes(), Files.readAllBytes(saved.toPath()));

        // Overwriting the saved file with a single byte shows that the second open downloads again
        // and replaces the file instead of reusing it.
        Files.write(saved.toPath(), new byte[]{7});
        RecyclerView thread = laidOut(detail.getWindow().getDecorView(), R.id.cmts_recyclerview);
        AttachmentLayout tile = find(thread);
        assertNotNull("no attachment tile in the thread", tile);
        tile.performClick();
        // Both tiles open the same URI, since the file name and folder are the same.
        assertEquals(view.getData(), viewer(detail).getData());
        assertArrayEquals(TicketDetailScreens.class.getResourceAsStream("/files/screenshot.png").readAllBytes(), Files.readAllBytes(saved.toPath()));
    }

    private static Intent viewer(TicketDetailActivity detail) {
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] started = new Intent[1];
        waitUntil("the viewer", () -> {
            // Other started intents queued ahead of the viewer are skipped until an ACTION_VIEW
            // one appears, and waitUntil retries while none is there yet.
            Intent next = shadowOf(detail).getNextStartedActivity();
            while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) next = shadowOf(detail).getNextStartedActivity();
            return (started[0] = next) != null;
        });
        return started[0];
    }

    /**
     * A depth-first search that returns the first AttachmentLayout it reaches, or null if there is
     * none.
     */
    private static AttachmentLayout find(View v) {
        if (v instanceof AttachmentLayout) return (AttachmentLayout) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AttachmentLayout found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
