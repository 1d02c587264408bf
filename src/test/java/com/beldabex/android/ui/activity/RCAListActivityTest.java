/*
 * Tests a ticket's root causes, shown as "Solutions": listing them from the ticket menu, adding
 * one with its required comment, and publishing one to the knowledge base with its topic and
 * subject checks. Root causes are seeded straight into the server store with rootCause(), the
 * screens are opened from the ticket detail menu, and results are checked both on screen and in
 * the store.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.Tickets;

/** A ticket's root causes ("Solutions") from the ticket menu (job 13): list, add, publish to the knowledge base. */
public class RCAListActivityTest extends TicketDetailScreens {

    /**
     * Builds a root cause for the ticket created by AGENT_ID, dated 60 before Tickets.now(), not
     * yet in the knowledge base and with a JSON null picture. It is inserted into the rcas store
     * keyed by id; the returned object's id is what the later lookup uses.
     */
    private static JsonObject rootCause(JsonObject ticket, String text) {
        JsonObject rca = new JsonObject();
        rca.add("requestId", ticket.get("requestId"));
        rca.addProperty("rootCause", text);
        rca.addProperty("createrId", AGENT_ID);
        rca.addProperty("createrName", "Alex Agent");
        rca.addProperty("createdTime", Tickets.now() - 60);
        rca.addProperty("modifiedTime", Tickets.now() - 60);
        rca.addProperty("isKbAdded", false);
        rca.add("profilePic", JsonNull.INSTANCE);
        return store().insert("rcas", "id", rca);
    }

    /**
     * Opens the solutions screen from the detail menu and waits until its progress bar is no
     * longer VISIBLE, whether GONE or INVISIBLE.
     */
    private RCAListActivity openSolutions(TicketDetailActivity detail) {
        menu(detail, R.id.ticket_type_dialog_view_rca_txt_view);
        RCAListActivity solutions = next(detail);
        waitUntil("the solutions", () -> solutions.findViewById(R.id.rca_prgsbar).getVisibility() != View.VISIBLE);
        return solutions;
    }

    @Test
    public void anAgentListsTheSolutionsAndAddsOne() {
        JsonObject ticket = newTicket("Solutions of a ticket");
        rootCause(ticket, "<p>Loose power cable.</p>");
        TicketDetailActivity detail = agentOpens(ticket);

        RCAListActivity solutions = openSolutions(detail);
        // Exactly the one seeded root cause is listed.
        assertEquals(1, count(solutions, R.id.activities_recycler_view));
        solutions.findViewById(R.id.add_rca).performClick();
        CreateSolutionActivity create = next(solutions);
        create.findViewById(R.id.create_solution_submit_button).performClick();
        // An empty comment is refused with an alert and the create screen stays open.
        assertEquals("Please Enter The Comment", alertMessage());

        ((EditText) create.findViewById(R.id.create_solution_comment_edit_txt)).setText("Replaced the adapter");
        create.findViewById(R.id.create_solution_submit_button).performClick();
        waitUntil("the new solution", create::isFinishing);
        back(create);
        // Going back makes the list reload; the new solution's text must then be among the
        // laid-out rows.
        waitUntil("the reloaded list", () -> count(solutions, R.id.activities_recycler_view) == 2);
        assertNotNull(withText(laidOut(solutions.getWindow().getDecorView(), R.id.activities_recycler_view), "Replaced the adapter"));
    }

    @Test
    public void aSupervisorPublishesASolutionToTheKnowledgeBase() {
        JsonObject ticket = newTicket("Solution for the KB");
        JsonObject rca = rootCause(ticket, "<p>Printer driver needed an update.</p>");
        // The ticket is opened with another account and different arguments than agentOpens uses,
        // as the supervisor the test name refers to.
        TicketDetailActivity detail = open("manager@example.com", "manager-pass", id(ticket), 3, true);

        RCAListActivity solutions = openSolutions(detail);
        // The row is matched by its creator's name; its arrow is tapped before the
        // add-to-knowledge-base icon on the same row.
        tapRow(solutions.getWindow().getDecorView(), R.id.activities_recycler_view, "Alex Agent", R.id.rca_items_arrow_img_view);
        tapRow(solutions.getWindow().getDecorView(), R.id.activities_recycler_view, "Alex Agent", R.id.rca_items_add_rca_img_view);
        AddRCAToKbActivity publish = next(solutions);
        DynamicSpinner topics = publish.findViewById(R.id.custom_spinner);
        waitUntil("the topics", topics::isEnabled);

        // Checks run in order, topic first, then subject, each refused with its own alert.
        publish.findViewById(R.id.addrca_submit).performClick();
        assertEquals("Please select a KB topic", alertMessage());
        // Spinner position 3 is expected to be saved as topicId 3 on the article.
        topics.setSelection(3);
        idle();
        publish.findViewById(R.id.addrca_submit).performClick();
        assertEquals("Please enter subject", alertMessage());
        ((EditText) publish.findViewById(R.id.custom_edittext)).setText("Update the printer driver");
        publish.findViewById(R.id.addrca_submit).performClick();
        waitUntil("the article", publish::isFinishing);

        JsonObject article = store().findOne("kbArticles", "subject", "Update the printer driver");
        assertNotNull(article);
        assertEquals(3, article.get("topicId").getAsInt());
        // Publishing also marks the root cause as added to the knowledge base.
        assertTrue(store().findOne("rcas", "id", rca.get("id")).get("isKbAdded").getAsBoolean());
        back(publish);
        waitUntil("the reloaded list", () -> solutions.findViewById(R.id.rca_prgsbar).getVisibility() != View.VISIBLE);
    }
}
