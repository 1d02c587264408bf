/*
 * Tests the ticket menu's download for offline work. It writes the ticket to the local
 * field-tickets database and saves its attachment under the app's external files. Each test copies
 * ticket 1 so an attachment comes along, opens it as the agent and switches field tickets on in
 * the core. The stored rows are then read back through FieldTicketsDbHelper by ticket id and agent
 * id.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.dbController.FieldTicketsDbHelper;
import com.beldabex.android.core.model.FieldTicketDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.TicketMenuOptnDialogView;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Downloading a ticket for offline work from the ticket menu (job 15), and undoing it. */
public class TicketDownloadTest extends TicketDetailScreens {

    @Test
    public void theTicketAndItsAttachmentAreStoredForOfflineWorkAndUndoDropsThem() {
        JsonObject ticket = newTicket("Take it to the field", store().findOne("tickets", "requestId", 1).deepCopy());
        TicketDetailActivity detail = agentOpens(ticket);
        // Field tickets are switched on after the screen has loaded and before the menu is used.
        BeldabexCore.setFieldTicketsActivated(detail, true);
        FieldTicketsDbHelper offline = new FieldTicketsDbHelper(detail);

        menu(detail, R.id.ticket_type_dialog_view_download_txt_view);
        assertEquals("Ticket Downloaded Successfully", text(detail, com.google.android.material.R.id.snackbar_text));
        List<FieldTicketDetails> stored = offline.fetchTicketDetails(id(ticket), AGENT_ID, 1);
        assertEquals(1, stored.size());
        assertEquals("Take it to the field", stored.get(0).getSubject());
        assertEquals("Open", stored.get(0).getState());
        // The attachment row is polled for, as it is not yet in place when the ticket row is
        // checked.
        waitUntil("the attachment", () -> offline.fetchTicketAttachments(id(ticket), AGENT_ID, 1).size() == 1);
        File saved = new File(offline.fetchTicketAttachments(id(ticket), AGENT_ID, 1).get(0).getAttachmentUrl());
        // The saved path is the attachment's file name inside the Beldabex/Attachments folder of
        // the app's external files.
        assertEquals(new File(detail.getExternalFilesDir("/Beldabex/Attachments"), "screenshot.png").getPath(), saved.getPath());
        assertTrue(saved.length() > 0);

        detail.findViewById(R.id.ticket_details_menu_img_view).performClick();
        TicketMenuOptnDialogView menu = shown(detail, "ticket_menu_optn_dialog_view");
        // Once the ticket is stored, the menu hides its download entry.
        assertEquals(View.GONE, menu.getView().findViewById(R.id.ticket_type_dialog_view_download_layout).getVisibility());
        menu.dismiss();

        // The snackbar's action undoes the download and removes the stored ticket row.
        detail.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(0, offline.fetchTicketDetails(id(ticket), AGENT_ID, 1).size());
    }

    @Test
    public void aFileOfTheAttachmentsNameAlreadyStoredIsRewrittenWithTheDownload() throws Exception {
        JsonObject ticket = newTicket("Take it to the field", store().findOne("tickets", "requestId", 1).deepCopy());
        TicketDetailActivity detail = agentOpens(ticket);
        BeldabexCore.setFieldTicketsActivated(detail, true);
        FieldTicketsDbHelper offline = new FieldTicketsDbHelper(detail);
        File stored = new File(detail.getExternalFilesDir("/Beldabex/Attachments"), "screenshot.png");
        // Puts a one-byte file at the path the download writes to, so replacing it shows in the
        // bytes.
        Files.write(stored.toPath(), new byte[]{7});

        menu(detail, R.id.ticket_type_dialog_view_download_txt_view);
        waitUntil("the attachment", () -> offline.fetchTicketAttachments(id(ticket), AGENT_ID, 1).size() == 1);
        // The stored file must match the class-path screenshot byte for byte, not keep the single
        // byte written earlier.
        assertArrayEquals(TicketDetailScreens.class.getResourceAsStream("/files/screenshot.png").readAllBytes(), Files.readAllBytes(stored.toPath()));
    }
}
