/*
 * Tests the CC and follower list that a ticket detail screen opens from its menu, both as the
 * ticket's client and as an agent. Each test creates a ticket, opens it, and reaches the list
 * through openCollaboration. Users are then added either by typing an e-mail into the add-CC sheet
 * or by tapping a row in the add-followers sheet. The tests check the list's row count and the
 * ticket's ccs or followers in the stub store. Client tests cover validation toasts, duplicate
 * refusal, removal after a confirm dialog and cancelling the sheet mid-request; agent tests cover
 * paging and searching the follower candidates.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.AddCCUserFragment;
import com.beldabex.android.ui.fragment.AddCcFollowersFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import harness.Lists;
import stubserver.Tickets;

/** A ticket's CCs and followers from the ticket menu (job 14): list, add, remove, and the e-mail checks. */
public class CcFollowersListActivityTest extends TicketDetailScreens {

    /**
     * Taps the collaboration entry in the ticket menu and takes the activity started next. It
     * waits until that activity's progress bar is no longer visible, so the first load has
     * finished before any test reads the list.
     */
    private CcFollowersListActivity openCollaboration(TicketDetailActivity detail) {
        menu(detail, R.id.ticket_type_dialog_view_collaboration_txt_view);
        CcFollowersListActivity list = next(detail);
        waitUntil("the list", () -> list.findViewById(R.id.cc_progressbar).getVisibility() != View.VISIBLE);
        return list;
    }

    /**
     * Opens the add-CC sheet, types the address and submits. The final idle lets the validation
     * toast or the add request happen before the caller asserts.
     */
    private static void addByEmail(CcFollowersListActivity list, String email) {
        list.findViewById(R.id.add_cc_followers_view).performClick();
        View sheet = ((AddCCUserFragment) shown(list, "add_cc_user_fragment")).getView();
        ((EditText) sheet.findViewById(R.id.add_cc_user_edit_text)).setText(email);
        sheet.findViewById(R.id.add_cc_user_submit_view).performClick();
        idle();
    }

    @Test
    public void theClientAddsCcsByEmailRemovesOneAndBadOrDuplicateAddressesShowTheirMessage() {
        JsonObject ticket = newTicket("Copy my manager");
        TicketDetailActivity detail = clientOpens(ticket);
        CcFollowersListActivity list = openCollaboration(detail);
        assertEquals("No CCs", text(list, R.id.collabration_emptyv));

        // An empty address and one without "@" are each answered by their own toast.
        addByEmail(list, "");
        assertEquals("Please enter the email", ShadowToast.getTextOfLatestToast());
        addByEmail(list, "dana.example.com");
        assertEquals("Entered email is invalid", ShadowToast.getTextOfLatestToast());

        addByEmail(list, "dana@example.com");
        waitUntil("the new CC", () -> count(list, R.id.recycler_view) == 1);
        addByEmail(list, "New.Person@Example.com");
        waitUntil("the second CC", () -> count(list, R.id.recycler_view) == 2);
        assertNotNull(store().findOne("clients", "email", "new.person@example.com"));

        // a CC already on the list is refused before any add is sent
        addByEmail(list, "Dana@example.com");
        assertEquals("Entered email already exists", ShadowToast.getTextOfLatestToast());

        // Clicks the remove icon on the row showing dana's address; the removal waits on the
        // confirm dialog that follows.
        tapRow(list.getWindow().getDecorView(), R.id.recycler_view, "dana@example.com", R.id.user_remove_view);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to remove this user", text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the removal", () -> count(list, R.id.recycler_view) == 1);
        // Only the second CC should remain, so the expected ccs array is built from that client's
        // stored clientId.
        assertEquals(JsonParser.parseString("[" + store().findOne("clients", "email", "new.person@example.com").get("clientId") + "]"),
                Tickets.find(store(), id(ticket)).getAsJsonArray("ccs"));
    }

    @Test
    public void theClientClosesTheAddDialogBeforeTheAnswerAndTheListStillShowsTheNewCc() {
        JsonObject ticket = newTicket("Copy my manager, then go back");
        TicketDetailActivity detail = clientOpens(ticket);
        CcFollowersListActivity list = openCollaboration(detail);
        list.findViewById(R.id.add_cc_followers_view).performClick();
        AddCCUserFragment add = shown(list, "add_cc_user_fragment");
        ((EditText) add.getView().findViewById(R.id.add_cc_user_edit_text)).setText("dana@example.com");
        add.getView().findViewById(R.id.add_cc_user_submit_view).performClick();
        // back while the add is on its way
        add.getDialog().cancel();
        idle();
        waitUntil("the new CC", () -> count(list, R.id.recycler_view) == 1);
        // A zero FLAG_NOT_TOUCHABLE bit means the list window accepts touches again after the
        // cancelled sheet.
        assertEquals("the list takes touches again", 0,
                list.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void anAgentsAddFollowerListLoadsItsLastPartPage() {
        // 30 clients in all, a page of 20 and a last one of 10
        morePatPages();
        JsonObject ticket = newTicket("Followers from a long list");
        TicketDetailActivity detail = agentOpens(ticket);
        CcFollowersListActivity list = openCollaboration(detail);
        View sheet = addFollowersSheet(list);
        RecyclerView rows = sheet.findViewById(R.id.add_cc_followers_recyler_view);
        // The first request fills one page of 20 rows.
        waitUntil("the first page", () -> Lists.count(rows) == 20);
        // Scrolling to the end triggers the next page, which holds the remaining 10 clients.
        Lists.scrollToEnd(rows);
        waitUntil("the last page", () -> Lists.count(rows) == 30);
    }

    @Test
    public void anAgentScrollsTheFollowersWhileASearchLoadsAndSeesTheSearchsClients() {
        morePatPages();
        JsonObject ticket = newTicket("Followers while searching");
        TicketDetailActivity detail = agentOpens(ticket);
        CcFollowersListActivity list = openCollaboration(detail);
        View sheet = addFollowersSheet(list);
        RecyclerView rows = sheet.findViewById(R.id.add_cc_followers_recyler_view);
        waitUntil("the first page", () -> Lists.count(rows) == 20);
        Lists.layout(rows);
        waitUntil("the last page", () -> Lists.count(rows) == 30);

        // a search is run and the list scrolled before its answer
        EditText search = sheet.findViewById(R.id.custom_search_view);
        search.setText("evan");
        // The search is submitted through the IME search action, and the list is scrolled 300 px
        // before the answer arrives. The rows must end up as only the single match "evan", not the
        // search result mixed with paged rows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows.scrollBy(0, 300);
        waitUntil("the search's client", () -> Lists.count(rows) == 1);
        assertEquals("evan@example.com", text(Lists.row(rows, 0), R.id.add_cc_user_email));
    }

    @Test
    public void anAgentAddsAFollowerFoundBySearch() {
        JsonObject ticket = newTicket("Followers of a ticket");
        TicketDetailActivity detail = agentOpens(ticket);
        CcFollowersListActivity list = openCollaboration(detail);
        View sheet = addFollowersSheet(list);
        ((EditText) sheet.findViewById(R.id.custom_search_view)).setText("evan");
        // No editor action is sent here; the text is set and the main looper is advanced 500 ms
        // before the matching row is tapped.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        tapRow(sheet, R.id.add_cc_followers_recyler_view, "evan@example.com", R.id.cc_client_layout);
        waitUntil("the new follower", () -> count(list, R.id.recycler_view) == 1);
        assertEquals(JsonParser.parseString("[6]"), Tickets.find(store(), id(ticket)).getAsJsonArray("followers"));
    }

    /** Adds 26 clients, Pat Page1 to Pat Page26. */
    private void morePatPages() {
        // Appends clients with ids 101 to 126 directly to the store's clients array, so later
        // fetches return them alongside the existing clients.
        JsonArray clients = store().get("clients").getAsJsonArray();
        for (int i = 1; i <= 26; i++) {
            JsonObject client = new JsonObject();
            client.addProperty("clientId", 100 + i);
            client.addProperty("name", "Pat Page" + i);
            client.addProperty("email", "pat.page" + i + "@example.com");
            client.addProperty("companyId", 1);
            client.addProperty("locationId", 1);
            clients.add(client);
        }
    }

    /** Shows the followers, none yet, and opens the sheet that adds them. */
    private static View addFollowersSheet(CcFollowersListActivity list) {
        // Switches to the followers tab and waits for its empty text, "No Followers", before
        // opening the add sheet from there.
        list.findViewById(R.id.followers_info_tab).performClick();
        waitUntil("the followers", () -> "No Followers".equals(text(list, R.id.collabration_emptyv)));
        list.findViewById(R.id.add_cc_followers_view).performClick();
        return ((AddCcFollowersFragment) shown(list, "add_cc_followers_fragment")).getView();
    }
}
