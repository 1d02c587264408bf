/*
 * Checks the offline field-ticket store on Robolectric's application context. A ticket is saved
 * with its attachment rows and later with comment rows, all keyed by request, user and tenant ids.
 * A null tenant, or a null request id, widens a fetch, update or delete to match any value. The
 * tests also check that deleting a ticket takes its attachments and comments with it. They check
 * that a listing still returns every ticket and comment when the rows are too large for one cursor
 * window.
 */
package com.beldabex.android.core.dbController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.beldabex.android.core.model.FieldTicketDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The offline field-ticket store the field ticket screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FieldTicketsStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an unchanged, open ticket plus one attachment per path, each carrying the ticket's
     * request, user and tenant ids. With no paths, the attachment list is empty rather than null.
     */
    public static FieldTicketDetails ticket(int requestId, int userId, int tenantId, String... attachmentPaths) {
        FieldTicketDetails ticket = new FieldTicketDetails();
        ticket.setRequestId(requestId);
        ticket.setRequestNo("INC-" + requestId);
        ticket.setRoleId(2);
        ticket.setUserId(userId);
        ticket.setTenantId(tenantId);
        ticket.setSubject("Printer on floor 3 jams");
        ticket.setDescription("<p>Paper jams on every print.</p>");
        ticket.setPriority("High");
        ticket.setPriorityId(2);
        ticket.setState("Open");
        ticket.setStateId(1);
        ticket.setTicketType(1);
        ticket.setCreatedBy("Casey Client");
        ticket.setModifiedTime("1700000000");
        ticket.setCreatedTime("1700000000");
        ticket.setUpdatedTime("1700000000");
        ticket.setUpdated(false);
        List<FieldTicketDetails.AttachmentDetails> attachments = new ArrayList<>();
        for (String path : attachmentPaths) {
            FieldTicketDetails.AttachmentDetails attachment = new FieldTicketDetails.AttachmentDetails();
            attachment.setRequestId(requestId);
            attachment.setUserId(userId);
            attachment.setTenantId(tenantId);
            attachment.setAttachmentUrl(path);
            attachments.add(attachment);
        }
        ticket.setAttachmentDetailsList(attachments);
        return ticket;
    }

    @Test
    public void aStoredTicketKeepsItsAttachmentsAndIsFoundWithoutATenant() {
        FieldTicketsDbHelper store = new FieldTicketsDbHelper(context);
        // addTicketDetails returns -1 when the insert fails.
        assertTrue(store.addTicketDetails(ticket(41, 1, 1, "/files/a.png", "/files/b.pdf")) != -1);
        store.addTicketDetails(ticket(42, 9, 1));
        // Runs the tasks queued on the main looper for 10 ms before reading back.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);

        assertEquals(2, store.fetchTicketAttachments(41, 1, 1).size());
        // A null tenant matches ticket 41 under any tenant, and it still comes back with both
        // attachments in insertion order.
        List<FieldTicketDetails> found = store.fetchTicketDetails(41, 1, null);
        assertEquals(1, found.size());
        assertEquals("/files/a.png", found.get(0).getAttachmentDetailsList().get(0).getAttachmentUrl());
        // A null request id returns every ticket of user 9, which is just ticket 42.
        assertEquals(1, store.fetchTicketDetails(null, 9, null).size());
        assertEquals(2, store.fetchTicketAttachments(41, 1, null).size());

        // Changing the state also sets the updated flag, and ticket 42 of user 9 is left alone.
        store.updateTicketState(41, 1, null, 3, "Resolved");
        FieldTicketDetails changed = store.fetchTicketDetails(41, 1, 1).get(0);
        assertEquals("Resolved", changed.getState());
        assertTrue(changed.isUpdated());
        assertEquals("Open", store.fetchTicketDetails(42, 9, 1).get(0).getState());

        // A delete with a null tenant removes ticket 41 under any tenant, but only for user 1.
        store.deleteTicketDetails(41, 1, null);
        assertEquals(0, store.fetchTicketDetails(41, 1, 1).size());
        assertEquals(1, store.fetchTicketDetails(42, 9, 1).size());
    }

    @Test
    public void aTicketDownloadedAgainAfterItsDeleteShowsNoneOfItsOldAttachmentsOrComments() {
        FieldTicketsDbHelper store = new FieldTicketsDbHelper(context);
        store.addTicketDetails(ticket(61, 1, 1, "/files/a.png"));
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        store.addTicketComments(comment(61, "Replaced the roller"));
        assertEquals(1, store.fetchTicketDetails(61, 1, 1).get(0).getAttachmentDetailsList().size());

        // Request 61 is stored again with no attachments. Any attachment or comment found
        // afterwards would have to be a leftover of the deleted copy.
        store.deleteTicketDetails(61, 1, 1);
        store.addTicketDetails(ticket(61, 1, 1));
        FieldTicketDetails again = store.fetchTicketDetails(61, 1, 1).get(0);
        assertEquals(0, again.getAttachmentDetailsList().size());
        assertEquals(0, again.getCommentDetailsList().size());
    }

    @Test
    public void theListingShowsEveryTicketAndCommentWhenTheyFillMoreThanOneCursorWindow() {
        FieldTicketsDbHelper store = new FieldTicketsDbHelper(context);
        // A 900,000-character string of 'x'. Three descriptions and three comments of this size
        // come to about 5.4 million characters, well beyond one cursor window at the platform's
        // default size of 2 MB.
        String page = new String(new char[900_000]).replace('\0', 'x');
        for (int requestId = 71; requestId <= 73; requestId++) {
            FieldTicketDetails ticket = ticket(requestId, 1, 1);
            ticket.setDescription(page);
            store.addTicketDetails(ticket);
            // Every comment is attached to request 71, so that ticket should end up with all
            // three.
            store.addTicketComments(comment(71, page));
        }

        List<FieldTicketDetails> listed = store.fetchTicketDetails(null, 1, 1);
        assertEquals(3, listed.size());
        // The test expects ticket 71 first, carrying all three comments.
        assertEquals(3, listed.get(0).getCommentDetailsList().size());
    }

    /**
     * Builds a public comment by user 1 in tenant 1, using the same text as subject and
     * description.
     */
    private static FieldTicketDetails.CommentDetails comment(int requestId, String text) {
        FieldTicketDetails.CommentDetails comment = new FieldTicketDetails.CommentDetails();
        comment.setRequestId(requestId);
        comment.setUserId(1);
        comment.setTenantId(1);
        comment.setSubject(text);
        comment.setDescription(text);
        comment.setCreatedTime("1700000000000");
        comment.setPrivate(false);
        return comment;
    }
}
