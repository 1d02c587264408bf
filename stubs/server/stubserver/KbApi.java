/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import stubserver.Router.Access;

/**
 * The knowledge base (seed/kb.json: "kbTopics" {id, topic}, "kbArticles" {id, topicId, subject,
 * content (HTML), created, modified, attachment[{thumbnail, url}], isPublic (absent: public)}),
 * readable signed in or not, an anonymous caller seeing the public articles only: the topics with
 * their article counts, one topic with its articles, one article, and a search of article subjects
 * and contents.
 */
final class KbApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("kb");
        router.get("servicedesk/api/v1/kb/topic", Access.OPTIONAL, x -> {
            JsonArray answer = new JsonArray();
            for (JsonObject t : store.list("kbTopics")) {
                answer.add(topic(x, store, t, false));
            }
            x.json(200, answer);
        });
        router.get("servicedesk/api/v1/kb/topic/{id}", Access.OPTIONAL, x -> {
            JsonObject t = store.findOne("kbTopics", "id", x.param("id"));
            if (t == null) {
                x.error(404, "Topic not found");
                return;
            }
            x.json(200, topic(x, store, t, true));
        });
        router.get("servicedesk/api/v1/kb/article/{id}", Access.OPTIONAL, x -> article(x, store));
        router.get("servicedesk/api/v1/search/kb", Access.OPTIONAL, x -> {
            String q = x.query("q") == null ? "" : x.query("q").trim();
            JsonArray answer = new JsonArray();
            for (JsonObject a : store.find("kbArticles", o -> readable(x, o) && !q.isEmpty() && Store.matches(o, q, "subject", "content"))) {
                JsonObject hit = new JsonObject();
                hit.add("articleId", a.get("id"));
                hit.add("subject", a.get("subject"));
                hit.addProperty("url", "/kb/article/" + a.get("id").getAsInt());
                answer.add(hit);
            }
            x.json(200, answer);
        });
    }

    private static boolean readable(Exchange x, JsonObject article) {
        return x.session() != null || !article.has("isPublic") || article.get("isPublic").getAsBoolean();
    }

    private static JsonObject topic(Exchange x, Store store, JsonObject t, boolean withArticles) {
        List<JsonObject> articles = store.find("kbArticles", a -> readable(x, a) && a.get("topicId").getAsInt() == t.get("id").getAsInt());
        JsonObject answer = new JsonObject();
        answer.add("id", t.get("id"));
        answer.add("topic", t.get("topic"));
        answer.addProperty("article_count", articles.size());
        if (withArticles) {
            JsonArray list = new JsonArray();
            for (JsonObject a : articles) {
                JsonObject row = new JsonObject();
                row.add("id", a.get("id"));
                row.add("subject", a.get("subject"));
                list.add(row);
            }
            answer.add("kbArticles", list);
        }
        return answer;
    }

    private static void article(Exchange x, Store store) throws IOException {
        JsonObject a = store.findOne("kbArticles", "id", x.param("id"));
        if (a == null || !readable(x, a)) {
            x.error(404, "Article not found");
            return;
        }
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"id", "subject", "content", "created", "modified", "attachment"}) {
            answer.add(key, a.get(key));
        }
        x.json(200, answer);
    }
}
