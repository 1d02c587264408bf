/*
 * Drives the ticket info sheet of the ticket detail screen with two tests built on the
 * TicketDetailScreens helpers, which seed tickets in the stub store and open them as the agent.
 * The first test seeds a ticket with two custom fields, a parent and one child. It then checks the
 * row count on each tab, the parent label and the attachments, and that tapping the child link
 * starts a detail screen for that child. The second test seeds a child with its request id
 * removed, and checks that tapping its link starts nothing and shows the error toast.
 */
package com.beldabex.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.activity.TicketDetailScreens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The ticket info sheet (job 4): the ticket, customer and location tabs, fields, attachments, parent and child links. */
public class TicketInfoFragmentTest extends TicketDetailScreens {

    @Test
    public void theSheetShowsTheTabsFieldsAttachmentsAndLinksAndAChildLinkOpensTheChild() {
        // Starts from a deep copy of seeded ticket 1, so the custom fields and parent added below
        // never change the stored original.
        JsonObject extra = store().findOne("tickets", "requestId", 1).deepCopy();
        // The second field is a nested field with one level, so the sheet shows that level as its
        // own name and value; the checks for "model" and "X1 Carbon" below depend on this.
        extra.add("customFields", JsonParser.parseString("[{\"columnId\": 101, \"name\": \"asset_tag\", \"label\": \"Asset tag\","
                + " \"type\": \"text\", \"data\": \"LT-0042\", \"editable\": true, \"field_required\": false},"
                + " {\"columnId\": 201, \"name\": \"device\", \"label\": \"Device\", \"type\": \"nested_field\", \"data\": \"Laptop\","
                + " \"editable\": true, \"field_required\": false, \"levels\": [{\"columnId\": 202, \"name\": \"model\","
                + " \"label\": \"Model\", \"type\": \"text\", \"data\": \"X1 Carbon\"}]}]"));
        // The parent is seeded ticket 5, which is why the parent label must read "Parent ticket -
        // #5".
        extra.add("parentId", store().findOne("tickets", "requestId", 5).get("requestId"));
        JsonObject ticket = newTicket("Info sheet", extra);
        JsonObject childExtra = new JsonObject();
        // The child points back at the new ticket's request id, so the sheet has exactly one child
        // link.
        childExtra.add("parentId", ticket.get("requestId"));
        JsonObject child = newTicket("Info sheet child", childExtra);
        TicketDetailActivity detail = agentOpens(ticket);
        // The child ticket button is already visible on the detail screen before the sheet is
        // opened.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.childticket).getVisibility());

        detail.findViewById(R.id.tkt_info).performClick();
        TicketInfoFragment info = shown(detail, "tkt_info_frag");
        View sheet = info.getView();
        // The adapter is set only once the rows have arrived, so counting before this would fail
        // on a null adapter.
        waitUntil("the rows", () -> ((RecyclerView) sheet.findViewById(R.id.info_recylr_view)).getAdapter() != null);
        // Forces a layout so the rows exist as views that withText can find.
        laidOut(sheet, R.id.info_recylr_view);
        // Sixteen rows on the ticket tab for this ticket, counting the custom fields and the
        // nested level.
        assertEquals(16, rows(sheet));
        assertNotNull(withText(sheet, "model"));
        assertNotNull(withText(sheet, "X1 Carbon"));
        assertEquals("Parent ticket - #5", ((TextView) sheet.findViewById(R.id.parentkt_id)).getText().toString());
        assertEquals(1, ((ViewGroup) sheet.findViewById(R.id.attachment_view)).getChildCount());

        // Every tab reuses the same RecyclerView with new rows, so it is laid out again before
        // each count.
        sheet.findViewById(R.id.cust_info_tab).performClick();
        laidOut(sheet, R.id.info_recylr_view);
        assertEquals(4, rows(sheet));
        assertNotNull(withText(sheet, "client@example.com"));
        sheet.findViewById(R.id.location_info_tab).performClick();
        laidOut(sheet, R.id.info_recylr_view);
        assertEquals(6, rows(sheet));
        assertNotNull(withText(sheet, "Hebbal"));

        // One inflated row per child ticket; here one.
        ViewGroup children = sheet.findViewById(R.id.childtkts_view);
        assertEquals(1, children.getChildCount());
        assertEquals("#" + child.get("requestNo").getAsString(), ((TextView) children.getChildAt(0).findViewById(R.id.child_tktid)).getText().toString());
        children.getChildAt(0).findViewById(R.id.child_tkt_lyout).performClick();
        // next(detail) returns the activity that the click started, which then has to finish
        // loading before its title is read.
        TicketDetailActivity opened = next(detail);
        waitLoaded(opened);
        assertEquals("#" + child.get("requestNo").getAsString(), title(opened));
    }

    @Test
    public void aChildWithoutARequestIdIsRefusedWithTheErrorMessage() {
        JsonObject ticket = newTicket("Parent of a child without id");
        JsonObject childExtra = new JsonObject();
        childExtra.add("parentId", ticket.get("requestId"));
        // the server sends this child without its request id
        newTicket("Child without id", childExtra).remove("requestId");
        TicketDetailActivity detail = agentOpens(ticket);

        detail.findViewById(R.id.tkt_info).performClick();
        View sheet = ((TicketInfoFragment) shown(detail, "tkt_info_frag")).getView();
        // Waits until the child row is inflated, because the children load after the sheet is
        // shown.
        waitUntil("the child link", () -> ((ViewGroup) sheet.findViewById(R.id.childtkts_view)).getChildCount() == 1);
        ((ViewGroup) sheet.findViewById(R.id.childtkts_view)).getChildAt(0).findViewById(R.id.child_tkt_lyout).performClick();
        // No activity is started for a child without an id; only the error toast appears.
        assertNull(shadowOf(detail).getNextStartedActivityForResult());
        assertEquals(detail.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Item count of the adapter currently set, that is, the rows of the tab on show.
     */
    private static int rows(View sheet) {
        return ((RecyclerView) sheet.findViewById(R.id.info_recylr_view)).getAdapter().getItemCount();
    }
}
