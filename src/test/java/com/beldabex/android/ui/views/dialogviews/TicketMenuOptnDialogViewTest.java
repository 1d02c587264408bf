/*
 * Checks which ticket menu entries a requester and an agent see, and that an open menu survives
 * recreating the activity. shownEntries opens the menu and walks ENTRIES in array order. It
 * collects the label of each visible entry into a ';'-terminated string whose order follows the
 * array.
 */
package com.beldabex.android.ui.views.dialogviews;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.activity.TicketDetailScreens;

import org.junit.Test;

/** What the ticket menu offers a requester and an agent. */
public class TicketMenuOptnDialogViewTest extends TicketDetailScreens {

    /**
     * This order fixes the order of the expected strings. Each id is a layout whose first child is
     * its label. Only visible entries appear, so an entry absent from both expected strings must
     * stay hidden for both roles.
     */
    private static final int[] ENTRIES = {R.id.ticket_type_dialog_view_edit_layout, R.id.ticket_type_dialog_view_activity_layout,
            R.id.ticket_type_dialog_view_child_tkt_layout, R.id.ticket_type_dialog_view_tags_layout,
            R.id.ticket_type_dialog_view_rca_layout, R.id.ticket_type_dialog_view_collaboration_layout,
            R.id.ticket_type_dialog_view_timesheet_layout, R.id.ticket_type_dialog_view_ticket_calendar_layout,
            R.id.ticket_type_dialog_view_items_layout, R.id.ticket_type_dialog_view_approval_layout,
            R.id.ticket_type_dialog_view_download_layout};

    private static String shownEntries(TicketDetailActivity detail) {
        detail.findViewById(R.id.ticket_details_menu_img_view).performClick();
        // Clicking the menu icon shows the dialog fragment tagged "ticket_menu_optn_dialog_view".
        View menu = ((TicketMenuOptnDialogView) shown(detail, "ticket_menu_optn_dialog_view")).getView();
        StringBuilder shown = new StringBuilder();
        for (int id : ENTRIES) {
            View entry = menu.findViewById(id);
            if (entry.getVisibility() == View.VISIBLE) {
                // Casts each entry to ViewGroup and its child 0 to TextView. A layout arranged
                // differently would throw ClassCastException here.
                shown.append(((android.widget.TextView) ((android.view.ViewGroup) entry).getChildAt(0)).getText()).append(';');
            }
        }
        return shown.toString();
    }

    @Test
    public void theRequesterGetsTheReducedMenuAndAnAgentTheFullOne() {
        TicketDetailActivity client = clientOpens(newTicket("Menu of a requester"));
        assertEquals(View.VISIBLE, client.findViewById(R.id.ticket_details_menu_img_view).getVisibility());
        // A requester sees only three entries.
        assertEquals("Collaboration;Timesheet;Approvals;", shownEntries(client));

        TicketDetailActivity agent = agentOpens(newTicket("Menu of an agent"));
        assertEquals("Edit;Activity;Child tickets;Tags;Solutions;Collaboration;Timesheet;Calendar;Approvals;", shownEntries(agent));
    }

    @Test
    public void theOpenMenuSurvivesARotation() {
        TicketDetailActivity agent = agentOpens(newTicket("Menu during a rotation"));
        agent.findViewById(R.id.ticket_details_menu_img_view).performClick();
        shown(agent, "ticket_menu_optn_dialog_view");
        // the system recreates the screen and restores the menu: this must not throw
        agent.recreate();
        // Nothing is asserted after this: the test passes if recreate and the idle that follows
        // finish without an exception.
        idle();
    }
}
