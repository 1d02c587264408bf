/*
 * Exercises the offline field-ticket screens against a local database that download fills
 * directly. It stores one ticket, one attachment file and three states. The first test goes from
 * the list to the details, opens the attachment through a content URI and changes the state. It
 * then posts a comment after an empty-comment refusal and checks that both the list row and the
 * stored ticket show the changes. The second test attaches a gallery pick through the picker
 * dialog and checks that a comment carrying only that attachment is saved and shown. Both tests
 * sign in as an agent and switch field tickets on before opening the list.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.dbController.FieldTicketsDbHelper;
import com.beldabex.android.core.dbController.FieldTicketsStoreTest;
import com.beldabex.android.core.model.FieldTicketDetails;
import com.beldabex.android.core.model.StateDashBoardDetails;
import com.beldabex.android.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Field tickets: the tickets tab menu's "Field tickets" opens FieldTicketListActivity (no extras,
 * request 6032) for an agent with field tickets on; the tickets were stored by a ticket's
 * "Download" and the states by the tickets tab.
 */
public class FieldTicketsTest extends SelfServiceScreens {

    /**
     * Request, user and tenant ids shared by the stored ticket, its attachment and every database
     * lookup below, so the lookups find the rows download stored.
     */
    private static final int REQUEST = 41, USER = 1, TENANT = 1;

    @Test
    public void aDownloadedTicketIsWorkedOnOffline() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        signedIn(AGENT, AGENT_PASSWORD);
        BeldabexCore.setFieldTicketsActivated(context, true);
        // Seeds the database before the list activity starts, so its first load finds the ticket.
        File photo = download(context, "jam.png");

        FieldTicketListActivity list = open(FieldTicketListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.field_ticket_list_activity_recycler_view);
        assertEquals(1, count(rows));
        // The id text is built from the request number set in download.
        assertEquals("#INC-41", text(row(rows, 0), R.id.field_ticket_items_ticket_id_txt_view));
        assertEquals("Printer on floor 3 jams", text(row(rows, 0), R.id.field_ticket_items_subject_txt_view));

        row(rows, 0).findViewById(R.id.field_ticket_items_info_layout).performClick();
        FieldTicketDetailsActivity details = next(list);
        TextView attachmentCount = details.findViewById(R.id.field_ticket_details_activity_tkt_attachment_count_txt_view);
        assertEquals("1", attachmentCount.getText().toString());
        // After the count is tapped, the attachment layout must be showing; its first child opens
        // the file.
        attachmentCount.performClick();
        assertTrue(details.findViewById(R.id.field_ticket_details_activity_ticket_attachment_layout).isShown());
        ((LinearLayout) details.findViewById(R.id.field_ticket_details_activity_ticket_attachment_layout)).getChildAt(0).performClick();
        // The file is handed to a viewer as a content URI from the app's file provider with the
        // PNG MIME type, not as a plain file URI.
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.galdavio.android.fileProvider", view.getData().getAuthority());
        assertEquals("image/png", view.getType());

        // The state picker is a dialog fragment added under the details activity's tag; idle lets
        // it attach before the lookup.
        details.findViewById(R.id.field_ticket_details_activity_state_data_txt_view).performClick();
        idle();
        DialogFragment states = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("FieldTicketDetailsActvt");
        RecyclerView options = states.getView().findViewById(R.id.dialog_view_custom_options_recyclr_view);
        // Row index 2 is the third state stored by download, so the order of that method's names
        // array decides which row reads Resolved.
        assertEquals("Resolved", text(row(options, 2), R.id.custom_options_items_data_txt_view));
        row(options, 2).findViewById(R.id.custom_options_items_data_txt_view).performClick();
        idle();
        assertEquals("Resolved", text(details.getWindow().getDecorView(), R.id.field_ticket_details_activity_state_data_txt_view));

        // Posting with an empty comment box shows a dialog instead of saving; its text is read
        // from the standard message view.
        details.findViewById(R.id.field_ticket_details_activity_post_comment_img_view).performClick();
        assertEquals("Please enter a comment", message(ShadowDialog.getLatestDialog()));
        ((EditText) details.findViewById(R.id.field_ticket_details_activity_comment_edittext)).setText("Replaced the roller");
        details.findViewById(R.id.field_ticket_details_activity_post_comment_img_view).performClick();
        // Runs main-looper tasks due within the next 100 ms so the posted comment reaches the
        // comments list before the list is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView comments = details.findViewById(R.id.field_ticket_details_activity_comments_recycler_view);
        assertEquals("Replaced the roller", text(row(comments, 0), R.id.field_ticket_comment_item_comment_txt_view));

        // Leaving the details returns to the list, whose first row must then show the new state.
        details.onBackPressed();
        back(details);
        assertEquals("Resolved", text(row(rows, 0), R.id.field_ticket_items_state_tv));
        FieldTicketDetails stored = new FieldTicketsDbHelper(context).fetchTicketDetails(REQUEST, USER, TENANT).get(0);
        assertEquals("Resolved", stored.getState());
        // The stored ticket is flagged as updated after the local change, next to the new state
        // and the comment.
        assertTrue(stored.isUpdated());
        assertEquals("Replaced the roller", stored.getCommentDetailsList().get(0).getSubject());
        // The downloaded attachment file is still on disk after the ticket has been worked on.
        assertTrue(photo.exists());
    }

    @Test
    public void aCommentCanCarryOnlyAPickedAttachment() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        signedIn(AGENT, AGENT_PASSWORD);
        BeldabexCore.setFieldTicketsActivated(context, true);
        download(context, "jam.png");
        // The gallery pick is a real file under the app's Pictures folder, so its path can be
        // compared with the stored attachment URL.
        File picked = write(new File(context.getExternalFilesDir("/Pictures"), "roller.png"));
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        FieldTicketListActivity list = open(FieldTicketListActivity.class, new Intent());
        row(list.findViewById(R.id.field_ticket_list_activity_recycler_view), 0)
                .findViewById(R.id.field_ticket_items_info_layout).performClick();
        FieldTicketDetailsActivity details = next(list);

        details.findViewById(R.id.field_ticket_details_activity_add_attachment_img_view).performClick();
        idle();
        // The attachment picker is found under the same tag as the state dialog in the first test.
        DialogFragment picker = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("FieldTicketDetailsActvt");
        assertNotNull("no attachment picker", picker);
        picker.getView().findViewById(R.id.intent_pick_fragment_gallery_layout).performClick();
        Intent gallery = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Feeds the gallery result back as a file URI for the picked file, then idles so the
        // picked file is added to the attachment layout.
        shadowOf(details).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.field_ticket_details_activity_attachment_layout)).getChildCount());

        // The comment box is left empty, yet with an attachment the post goes through, unlike the
        // empty-comment refusal in the first test.
        details.findViewById(R.id.field_ticket_details_activity_post_comment_img_view).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<FieldTicketDetails.CommentDetails> comments = new FieldTicketsDbHelper(context).fetchTicketComments(REQUEST, USER, TENANT);
        assertEquals(1, comments.size());
        // The stored attachment URL is the picked file's plain path, not its URI.
        assertEquals(picked.getPath(), comments.get(0).getAttachmentDetailsList().get(0).getAttachmentUrl());
        RecyclerView shown = details.findViewById(R.id.field_ticket_details_activity_comments_recycler_view);
        assertEquals(1, ((LinearLayout) row(shown, 0).findViewById(R.id.field_ticket_comment_item_attachment_layout)).getChildCount());
    }

    /**
     * What a ticket's "Download" stores (TicketDetailActivity): the ticket, then each attachment
     * once its file is written; and the states the tickets tab stores.
     */
    private static File download(Context context, String name) throws IOException {
        FieldTicketsDbHelper store = new FieldTicketsDbHelper(context);
        // Starts from the ticket FieldTicketsStoreTest builds for the shared ids; only the request
        // number is overridden, which gives the list row its id text.
        FieldTicketDetails ticket = FieldTicketsStoreTest.ticket(REQUEST, USER, TENANT);
        ticket.setRequestNo("41");
        store.addTicketDetails(ticket);
        // Attachment files go under the external Beldabex/Attachments folder; the first test
        // checks that the returned file still exists at the end.
        File file = write(new File(context.getExternalFilesDir("/Beldabex/Attachments"), name));
        FieldTicketDetails.AttachmentDetails attachment = new FieldTicketDetails.AttachmentDetails();
        attachment.setRequestId(REQUEST);
        attachment.setTenantId(TENANT);
        attachment.setUserId(USER);
        attachment.setAttachmentUrl(file.getPath());
        store.addTicketsAttachments(attachment);
        String[] names = {"Open", "In progress", "Resolved"};
        for (int i = 0; i < names.length; i++) {
            StateDashBoardDetails state = new StateDashBoardDetails();
            // Ids 1 to 3 follow the order of names; the first test expects Resolved in the third
            // picker row.
            state.setId(i + 1);
            state.setType(names[i]);
            store.addTicketStates(state);
        }
        return file;
    }

    /**
     * Creates any missing parent folders and writes four bytes, replacing any existing content, so
     * the file exists and is not empty; it returns the same File so calls can be nested.
     */
    private static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file;
    }

    /**
     * Returns the text of a dialog's standard message view, failing the test first if no dialog
     * was shown.
     */
    private static String message(Dialog dialog) {
        assertNotNull("no dialog", dialog);
        TextView text = dialog.findViewById(android.R.id.message);
        return text.getText().toString();
    }
}
