/*
 * Checks the knowledge-base screens against the test server: the topic list, a topic's articles,
 * an article's content and attachments, toolbar search with suggestions, and a search dialog
 * fragment. Screens are reached either by opening KbActivity directly, as the login screen does,
 * or through the BeldabexUi entry points started from a bare host activity, whose next started
 * activity is then picked up. Each test waits on visible counts or text because the data arrives
 * asynchronously.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.AttachmentsFileOpenFragment;
import com.beldabex.android.ui.views.dialogviews.KBArticleListDialogView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import harness.ServerTest;

/** Knowledge base: the account tab's row, the login screen's help link and BeldabexUi. */
public class KnowledgeBaseTest extends SelfServiceScreens {

    @Test
    public void aSignedOutUserReadsAnArticleFromTheLoginScreensHelpLink() {
        // Only a tenant is chosen, with no sign-in; its URL is used to build the expected absolute
        // attachment links.
        String tenantUrl = tenantChosen();
        KbActivity kb = open(KbActivity.class, new Intent());
        RecyclerView topics = kb.findViewById(R.id.kb_list);
        // Waits until four topic rows are shown; the first one is opened next.
        waitUntil("the topics", () -> count(topics) == 4);
        assertEquals("Network and VPN", text(row(topics, 0), R.id.topic));

        row(topics, 0).findViewById(R.id.topic).performClick();
        KbArticlesActivity articles = next(kb);
        RecyclerView list = articles.findViewById(R.id.kb_list);
        waitUntil("the topic's articles", () -> count(list) == 3);
        assertEquals("Network and VPN", ((Toolbar) articles.findViewById(R.id.kb_toolbar)).getTitle().toString());

        row(list, 0).findViewById(R.id.topic).performClick();
        KbArticleContentActivity article = next(articles);
        TextView subject = article.findViewById(R.id.topic);
        waitUntil("the article", () -> subject.getText().toString().equals("Connect to the office VPN"));
        // Reads the HTML last loaded into the WebView. A relative file link must be rewritten to
        // an absolute link under the tenant URL, while an already absolute link is left as it is.
        String html = shadowOf((WebView) article.findViewById(R.id.desc_webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("href=\"" + tenantUrl + "/files/kb-vpn-setup.png\""));
        assertTrue(html, html.contains("href=\"https://example.com/vpn\""));

        TextView attachments = article.findViewById(R.id.attachment);
        assertEquals(View.VISIBLE, attachments.getVisibility());
        Spanned links = (Spanned) attachments.getText();
        // Non-breaking spaces in the attachment text become plain spaces and are trimmed before
        // the comparison, so spacing around the link label does not matter.
        assertEquals("Attachment1", links.toString().replace('\u00a0', ' ').trim());
        // Invokes the first clickable span directly, as a tap on the link would; the idle lets the
        // viewer fragment be added before the lookup by tag.
        links.getSpans(0, links.length(), ClickableSpan.class)[0].onClick(attachments);
        idle();
        Fragment viewer = article.getSupportFragmentManager().findFragmentByTag("fragment");
        assertTrue(viewer instanceof AttachmentsFileOpenFragment);
        // The viewer receives the file's full tenant URL under the fileurl argument.
        assertEquals(tenantUrl + "/files/kb-vpn-setup.png", viewer.getArguments().getString("fileurl"));
    }

    @Test
    public void searchNeedsTwoCharactersAndASuggestionOpensItsArticle() {
        signedIn(AGENT, AGENT_PASSWORD);
        // A plain activity serves only as the launcher, so the intent started by showKnowledgeBase
        // can be read back with next.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeldabexUi.showKnowledgeBase(host);
        KbActivity kb = next(host);
        waitUntil("the topics", () -> count(kb.findViewById(R.id.kb_list)) == 4);
        SearchView search = searchView(kb.findViewById(R.id.kb_toolbar));
        SearchView.SearchAutoComplete box = search.findViewById(androidx.appcompat.R.id.search_src_text);

        // Submitting a single character only shows the minimum-length toast.
        search.setQuery("v", true);
        assertEquals(kb.getString(R.string.min_search_query_msg), ShadowToast.getTextOfLatestToast());

        search.setQuery("vpn", true);
        // Two suggestions match vpn; index 1 is chosen, and its article id travels in the bundle
        // extra under article_id.
        waitUntil("the suggestions", () -> box.getAdapter().getCount() == 2);
        assertEquals("Reset your network password", box.getAdapter().getItem(1));
        // The listener is called directly with null views, so only the position and id arguments
        // carry the choice.
        box.getOnItemClickListener().onItemClick(null, null, 1, 1);
        Intent started = shadowOf(kb).getNextStartedActivity();
        assertEquals(KbArticleContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getBundleExtra("bundle").getInt("article_id"));

        // typing on narrows the suggestions; the one tapped opens its own article
        search.setQuery("net", true);
        waitUntil("the suggestions", () -> box.getAdapter().getCount() == 3);
        // Passing false changes the text without submitting, yet the suggestions still narrow from
        // three to one, so the list follows typing as well as submits.
        search.setQuery("network pr", false);
        waitUntil("the narrowed suggestions", () -> box.getAdapter().getCount() == 1);
        assertEquals("Add a network printer", box.getAdapter().getItem(0));
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(6, shadowOf(kb).getNextStartedActivity().getBundleExtra("bundle").getInt("article_id"));
    }

    @Test
    public void articlesOfATopicFilterByTitleAndAnEmptyTopicSaysSo() throws Exception {
        signedIn(AGENT, AGENT_PASSWORD);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeldabexUi.showKbArticles(host, "1");
        KbArticlesActivity articles = next(host);
        RecyclerView list = articles.findViewById(R.id.kb_list);
        waitUntil("the topic's articles", () -> count(list) == 3);
        // The upper-case query still keeps the one password article out of three, so the filter
        // ignores case.
        searchView(articles.findViewById(R.id.kb_toolbar)).setQuery("PASS", false);
        assertEquals(List.of("Reset your network password"), texts(list, R.id.topic));

        // Topic 4 has no articles, so the empty message is shown instead of rows.
        BeldabexUi.showKbArticles(host, "4");
        KbArticlesActivity empty = next(host);
        TextView message = empty.findViewById(R.id.no_result_tv);
        waitUntil("the empty topic", () -> message.getVisibility() == View.VISIBLE);
        assertEquals(empty.getString(R.string.no_articles_found), message.getText().toString());

        BeldabexUi.showSingleArticle(host, 2);
        KbArticleContentActivity article = next(host);
        TextView subject = article.findViewById(R.id.topic);
        waitUntil("the article", () -> subject.getText().toString().equals("Wi-Fi keeps dropping"));
        // An article with no attachments leaves the attachment view not visible.
        assertFalse(article.findViewById(R.id.attachment).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSearchMadeWhileArticlesLoadIsFetchedWhenTheyArrive() {
        signedIn(AGENT, AGENT_PASSWORD);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog is built with vpn as its search, and that load is still pending when the
        // search below is made.
        KBArticleListDialogView dialog = new KBArticleListDialogView("vpn");
        dialog.showNow(host.getSupportFragmentManager(), "KBArticleListDialogView");
        View sheet = dialog.getView();
        RecyclerView list = sheet.findViewById(R.id.kb_article_list_dialog_view_tags_recycler_view);
        View progress = sheet.findViewById(R.id.kb_article_list_dialog_view_progressbar);

        // searched while the articles for "vpn" are still on their way
        TextView box = sheet.findViewById(R.id.kb_article_list_dialog_view_custom_search_view);
        box.setText("printer");
        // A search is submitted while the first load is pending; the final list must hold only the
        // printer result, not the vpn articles.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The progress bar alone can hide between two requests, so the wait also requires
        // ServerTest's server to report quiet for 300, which keeps a request sent after the first
        // load from being missed.
        waitUntil("the articles", () -> progress.getVisibility() != View.VISIBLE && ServerTest.server().quietFor(300));
        assertEquals(List.of("Add a network printer"), texts(list, R.id.ticket_article_list_item_name_txt_view));
    }

    /**
     * Finds the toolbar's search menu item, failing if it is absent, and expands it before
     * returning its action view, so queries are set on a SearchView that is shown.
     */
    private static SearchView searchView(Toolbar toolbar) {
        MenuItem item = toolbar.getMenu().findItem(R.id.search_item);
        assertNotNull("no search item", item);
        item.expandActionView();
        return (SearchView) item.getActionView();
    }
}
