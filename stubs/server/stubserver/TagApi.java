/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.Router.Access;

/**
 * Tags (seed/tags.json "tags": {id, tag}) and a ticket's tags (the ticket's "tags": tag names):
 * every tag, the ticket's tags, adding (unknown names become new tags) and removing, and the
 * knowledge-base articles related to the ticket's tags (subject or content naming a tag).
 */
final class TagApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("tags");
        router.get("admin-sparrowdesk/api/v1/tags/all", Access.USER, x -> {
            JsonArray rows = new JsonArray();
            for (JsonObject t : store.list("tags")) {
                rows.add(row(t, null));
            }
            x.json(200, rows);
        });
        router.get("servicedesk/api/v1/tags/request/{requestId}", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.param("requestId"));
            if (ticket == null) return;
            JsonArray rows = new JsonArray();
            for (JsonElement name : tags(ticket)) {
                rows.add(row(store.findOne("tags", "tag", name.getAsString()), ticket.get(Tickets.ID)));
            }
            x.json(200, rows);
        });
        router.post("servicedesk/api/v1/tags/request/{requestId}", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.param("requestId"));
            JsonArray names = ticket == null ? null : names(x);
            if (names == null) return;
            for (JsonElement name : names) {
                if (store.findOne("tags", "tag", name.getAsString()) == null) {
                    JsonObject tag = new JsonObject();
                    tag.add("tag", name);
                    store.insert("tags", "id", tag);
                }
                if (!tags(ticket).contains(name)) tags(ticket).add(name);
            }
            Tickets.touch(ticket);
            x.message(200, "Tags added");
        });
        router.post("servicedesk/api/v1/tags/request/{requestId}/remove", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.param("requestId"));
            JsonArray names = ticket == null ? null : names(x);
            if (names == null) return;
            for (JsonElement name : names) {
                if (!tags(ticket).remove(name)) {
                    x.error(400, "The ticket has no tag " + name.getAsString());
                    return;
                }
            }
            Tickets.touch(ticket);
            x.message(200, "Tags removed");
        });
        router.get("servicedesk/api/v1/tags/request/{requestId}/related-article", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.param("requestId"));
            if (ticket == null) return;
            JsonArray rows = new JsonArray();
            for (JsonObject a : store.list("kbArticles")) {
                boolean related = false;
                for (JsonElement name : tags(ticket)) {
                    related |= Store.matches(a, name.getAsString(), "subject", "content");
                }
                if (related) {
                    JsonObject hit = new JsonObject();
                    hit.add("articleId", a.get("id"));
                    hit.add("subject", a.get("subject"));
                    hit.addProperty("url", "/kb/article/" + a.get("id").getAsInt());
                    rows.add(hit);
                }
            }
            x.json(200, rows);
        });
    }

    private static JsonArray tags(JsonObject ticket) {
        if (!ticket.has("tags") || !ticket.get("tags").isJsonArray()) ticket.add("tags", new JsonArray());
        return ticket.getAsJsonArray("tags");
    }

    /** The body's tag names (a JSON array of non-blank strings); answers 400 and gives null otherwise. */
    private static JsonArray names(Exchange x) throws java.io.IOException {
        JsonElement body = x.body();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            x.error(400, "No tags given");
            return null;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : body.getAsJsonArray()) {
            if (!e.isJsonPrimitive() || e.getAsString().trim().isEmpty()) {
                x.error(400, "A tag may not be empty");
                return null;
            }
            out.add(new JsonPrimitive(e.getAsString().trim()));
        }
        return out;
    }

    /** TicketTagsDetails {id, tagId, ticketId, tag}. */
    private static JsonObject row(JsonObject tag, JsonElement ticketId) {
        JsonObject r = new JsonObject();
        r.add("id", tag.get("id"));
        r.add("tagId", tag.get("id"));
        r.add("ticketId", ticketId);
        r.add("tag", tag.get("tag"));
        return r;
    }
}
