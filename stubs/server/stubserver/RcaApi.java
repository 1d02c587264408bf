/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import stubserver.Router.Access;

/**
 * Root causes ("solutions") of tickets (seed/rca.json "rcas", RcaDetails keys): a ticket's list,
 * adding one, and publishing one to the knowledge base as a new article of a topic (KbApi's
 * "kbArticles"), by supervisors and administrators (roles 3 and 5).
 */
final class RcaApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("rca");
        router.get("servicedesk/api/v1/rca/{requestId}", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.param("requestId"));
            if (ticket == null || agentOnly(x)) return;
            JsonArray rows = new JsonArray();
            for (JsonObject r : store.find("rcas", r -> r.get("requestId").getAsInt() == ticket.get(Tickets.ID).getAsInt())) {
                rows.add(r);
            }
            x.json(200, rows);
        });
        router.post("servicedesk/api/v1/rca/{requestId}", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.param("requestId"));
            if (ticket == null || agentOnly(x)) return;
            String cause = Tickets.str(x.bodyObject(), "rootCause");
            if (cause == null || cause.trim().isEmpty()) {
                x.error(400, "Root cause is empty");
                return;
            }
            JsonObject rca = new JsonObject();
            rca.add("requestId", ticket.get(Tickets.ID));
            rca.addProperty("rootCause", cause);
            rca.addProperty("createrId", TicketDetailApi.userId(x));
            rca.addProperty("createrName", Tickets.personName(store, TicketDetailApi.userId(x)));
            rca.addProperty("createdTime", Tickets.now());
            rca.addProperty("modifiedTime", Tickets.now());
            rca.addProperty("isKbAdded", false);
            rca.add("kbAddedBy", JsonNull.INSTANCE);
            rca.add("kbTopic", JsonNull.INSTANCE);
            rca.add("kbTopicId", JsonNull.INSTANCE);
            rca.add("profilePic", JsonNull.INSTANCE);
            store.insert("rcas", "id", rca);
            x.json(200, new JsonObject());
        });
        router.post("servicedesk/api/v1/rca", Access.USER, x -> {
            int role = x.user().get("roleId").getAsInt();
            if (role != 3 && role != 5) {
                x.error(403, "This role cannot add to the knowledge base");
                return;
            }
            JsonObject body = x.bodyObject();
            JsonObject rca = store.findOne("rcas", "id", Tickets.str(body, "rootCauseId"));
            JsonObject topic = store.findOne("kbTopics", "id", Tickets.str(body, "kbTopic"));
            String subject = Tickets.str(body, "kbHeader");
            if (rca == null || topic == null || subject == null || subject.trim().isEmpty()) {
                x.error(400, rca == null ? "No such root cause" : topic == null ? "Select a topic" : "Subject is empty");
                return;
            }
            if (Tickets.bool(rca, "isKbAdded")) {
                x.error(400, "Already added to the knowledge base");
                return;
            }
            JsonObject article = new JsonObject();
            article.add("topicId", topic.get("id"));
            article.addProperty("subject", subject);
            article.add("content", rca.get("rootCause"));
            article.addProperty("created", Tickets.now());
            article.addProperty("modified", Tickets.now());
            article.addProperty("isPublic", "true".equals(Tickets.str(body, "isPublic")));
            article.add("attachment", new JsonArray());
            store.insert("kbArticles", "id", article);
            rca.addProperty("isKbAdded", true);
            rca.addProperty("kbAddedBy", Tickets.personName(store, TicketDetailApi.userId(x)));
            rca.add("kbTopic", topic.get("topic"));
            rca.add("kbTopicId", topic.get("id"));
            rca.addProperty("modifiedTime", Tickets.now());
            x.message(200, "Added to the knowledge base");
        });
    }

    private static boolean agentOnly(Exchange x) throws java.io.IOException {
        int role = x.user().get("roleId").getAsInt();
        if (role == 1 || role == 4) {
            x.error(403, "Root causes are not available for this role");
            return true;
        }
        return false;
    }
}
