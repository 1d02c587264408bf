/*
 * Drives the ticket tags screen from the ticket detail menu and checks both its suggested-article
 * list and its tags tab against the stub server's store. Each test builds a ticket with starting
 * tags through the inherited helpers, opens it as an agent, and then reaches the tags screen
 * through openTags. Changes are checked twice: on screen through row counts, and in the stored
 * ticket through tags.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.AddTicketTagsDialogView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.Tickets;

/** A ticket's tags and the articles they suggest, from the ticket menu (job 12). */
public class TicketTagsListActivityTest extends TicketDetailScreens {

    /**
     * Reads the tags array back from the stored ticket, not from the screen, so assertions see
     * what the server kept and in the order it kept them.
     */
    private static JsonArray tags(JsonObject ticket) {
        return Tickets.find(store(), id(ticket)).getAsJsonArray("tags");
    }

    /**
     * Returns only once the progress bar is no longer visible, so callers can count rows without
     * racing the first load.
     */
    private TicketTagsListActivity openTags(TicketDetailActivity detail) {
        menu(detail, R.id.ticket_type_dialog_view_tags_txt_view);
        TicketTagsListActivity tags = next(detail);
        waitUntil("the list", () -> tags.findViewById(R.id.ticket_tags_list_activity_progress_bar).getVisibility() != View.VISIBLE);
        return tags;
    }

    @Test
    public void aTagSuggestsAnArticleThatOpensItsContent() {
        JsonObject extra = new JsonObject();
        extra.add("tags", JsonParser.parseString("[\"printer\"]"));
        TicketDetailActivity detail = agentOpens(newTicket("Printer jams again", extra));

        // The single "printer" tag is expected to suggest exactly one article.
        TicketTagsListActivity tags = openTags(detail);
        assertEquals(1, count(tags, R.id.ticket_tags_list_activity_article_recycler_view));
        tapRow(tags.getWindow().getDecorView(), R.id.ticket_tags_list_activity_article_recycler_view, "Add a network printer",
                R.id.ticket_article_list_item_name_txt_view);

        // The article screen is started for a result, so it is read from the result queue; its id
        // travels inside a nested bundle extra named "bundle".
        ShadowActivity.IntentForResult article = shadowOf(tags).peekNextStartedActivityForResult();
        assertEquals(KbArticleContentActivity.class.getName(), article.intent.getComponent().getClassName());
        assertEquals(6, article.intent.getBundleExtra("bundle").getInt("article_id"));
        KbArticleContentActivity content = next(tags);
        assertNotNull(content);
    }

    @Test
    public void anAgentAddsAKnownTagAndANewOneAndRemovesOne() {
        JsonObject extra = new JsonObject();
        extra.add("tags", JsonParser.parseString("[\"hardware\"]"));
        JsonObject ticket = newTicket("Tags to change", extra);
        TicketDetailActivity detail = agentOpens(ticket);
        TicketTagsListActivity tags = openTags(detail);
        // The screen opens on the articles list, so the tags tab must be chosen before the tags
        // list shows the one starting tag.
        tags.findViewById(R.id.ticket_tags_list_activity_tags_tab_txt_view).performClick();
        waitUntil("the tags", () -> count(tags, R.id.ticket_tags_list_activity_tags_recycler_view) == 1);

        tags.findViewById(R.id.ticket_tags_list_activity_add_tags_button).performClick();
        View dialog = ((AddTicketTagsDialogView) shown(tags, "TicketTagsListActivity")).getView();
        // Picking a listed tag adds it straight away: the list grows from one row to two and a
        // success alert is shown.
        tapRow(dialog, R.id.add_ticket_tag_dialog_view_tags_recycler_view, "vpn", R.id.ticket_tags_list_items_name_txt_view);
        waitUntil("the added tag", () -> count(tags, R.id.ticket_tags_list_activity_tags_recycler_view) == 2);
        assertEquals("Tags Added Successfully", alertMessage());

        tags.findViewById(R.id.ticket_tags_list_activity_add_tags_button).performClick();
        View search = ((AddTicketTagsDialogView) shown(tags, "TicketTagsListActivity")).getView();
        // Waits for the dialog's tag list to fill before typing, so the search acts on a loaded
        // list rather than an empty one.
        waitUntil("every tag", () -> count2(search) > 0);
        ((EditText) search.findViewById(R.id.add_ticket_tag_dialog_view_custom_search_view)).setText("label-maker");
        // Runs half a second of posted main-looper work, so anything the typing delayed has
        // happened before the hint is tapped.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Tapping the hint for a name not in the list creates that tag: the store gains a tags
        // entry and the ticket's list reaches three.
        search.findViewById(R.id.add_ticket_tag_dialog_view_hint_view_layout).performClick();
        waitUntil("the new tag", () -> count(tags, R.id.ticket_tags_list_activity_tags_recycler_view) == 3);
        assertNotNull(store().findOne("tags", "tag", "label-maker"));

        // The tap goes to the remove icon on the "hardware" row, not to the row itself.
        tapRow(tags.getWindow().getDecorView(), R.id.ticket_tags_list_activity_tags_recycler_view, "hardware",
                R.id.ticket_tags_list_items_remove_img_view);
        waitUntil("the removal", () -> count(tags, R.id.ticket_tags_list_activity_tags_recycler_view) == 2);
        // With the first tag gone, the stored list keeps the two added tags in the order they were
        // added.
        assertEquals(JsonParser.parseString("[\"vpn\", \"label-maker\"]"), tags(ticket));
    }

    /**
     * Gives 0 while the dialog list has no adapter yet, instead of failing on a null adapter.
     */
    private static int count2(View dialog) {
        androidx.recyclerview.widget.RecyclerView list = dialog.findViewById(R.id.add_ticket_tag_dialog_view_tags_recycler_view);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
