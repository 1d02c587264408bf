/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.Router.Access;

/**
 * A ticket's CCs and followers (the ticket's "ccs" / "followers": client ids of the reference
 * "clients"): list, add or remove by client id, add by e-mail (a new client when the address is
 * unknown), and the client search that offers the clients not yet on the list.
 */
final class CollaborationApi implements Api {

    @Override
    public void register(Router router, Store store) {
        router.get("servicedesk/api/v1/requests/{requestId}/collaboration/{type}", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.param("requestId"));
            JsonArray list = ticket == null ? null : list(x, ticket, x.param("type"));
            if (list == null) return;
            JsonArray rows = new JsonArray();
            for (JsonElement id : list) {
                JsonObject client = store.findOne("clients", "clientId", id.getAsInt());
                if (client != null) rows.add(person(client));
            }
            x.json(200, rows);
        });
        router.post("servicedesk/api/v1/requests/{requestId}/collaboration/{type}", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.param("requestId"));
            JsonArray list = ticket == null ? null : list(x, ticket, x.param("type"));
            if (list == null) return;
            JsonObject client = store.findOne("clients", "clientId", x.bodyObject().get("clientId"));
            if (client == null) {
                x.error(400, "No such user");
                return;
            }
            change(x, ticket, list, client);
        });
        router.post("servicedesk/api/v1/requests/{requestId}/collaboration/{type}/user", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.param("requestId"));
            JsonArray list = ticket == null ? null : list(x, ticket, x.param("type"));
            if (list == null) return;
            JsonObject body = x.bodyObject();
            String email = Tickets.str(body, "email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                x.error(400, "Entered email is invalid");
                return;
            }
            JsonObject client = null;
            for (JsonObject c : store.list("clients")) {
                if (email.equalsIgnoreCase(Tickets.str(c, "email"))) client = c;
            }
            if (client == null && "ADD".equals(x.query("action"))) {
                client = new JsonObject();
                String name = ((Tickets.str(body, "firstName") == null ? "" : Tickets.str(body, "firstName")) + " "
                        + (Tickets.str(body, "lastName") == null ? "" : Tickets.str(body, "lastName"))).trim();
                client.addProperty("name", name.isEmpty() ? email : name);
                client.addProperty("email", email);
                client.addProperty("phone", Tickets.str(body, "phoneNumber"));
                int max = 0;
                for (JsonObject c : store.list("clients")) max = Math.max(max, c.get("clientId").getAsInt());
                for (JsonObject u : store.list("users")) max = Math.max(max, u.get("userId").getAsInt());
                for (JsonObject a : store.list("agents")) max = Math.max(max, a.get("userId").getAsInt());
                client.addProperty("clientId", max + 1);
                store.get("clients").getAsJsonArray().add(client);
            }
            if (client == null) {
                x.error(400, email + " is not on the list");
                return;
            }
            change(x, ticket, list, client);
        });
        router.get("servicedesk/api/v1/clients/search", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.query("id"));
            JsonArray list = ticket == null ? null : list(x, ticket, x.query("for"));
            if (list == null) return;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : store.list("clients")) {
                if (!list.contains(c.get("clientId")) && Store.matches(c, x.query("q"), "name", "email")) {
                    found.add(c);
                }
            }
            int limit = x.queryInt("limit", 0);
            JsonArray rows = new JsonArray();
            for (JsonObject c : limit > 0 ? Store.page(found, x.queryInt("page", 1), limit) : found) {
                rows.add(person(c));
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", found.size());
            result.add("data", rows);
            x.json(200, result);
        });
    }

    /** The ticket's list of that type ("ccs" or "followers"); answers 400 and gives null for another type. */
    private static JsonArray list(Exchange x, JsonObject ticket, String type) throws IOException {
        if (!"ccs".equals(type) && !"followers".equals(type)) {
            x.error(400, "Unknown collaboration type " + type);
            return null;
        }
        return ticket.getAsJsonArray(type);
    }

    /** ADD puts the client on the list (once), REMOVE takes it off. */
    private static void change(Exchange x, JsonObject ticket, JsonArray list, JsonObject client) throws IOException {
        JsonPrimitive id = new JsonPrimitive(client.get("clientId").getAsInt());
        String who = Tickets.str(client, "email");
        if ("ADD".equals(x.query("action"))) {
            if (list.contains(id)) {
                x.error(400, who + " is already added");
                return;
            }
            list.add(id);
        } else if ("REMOVE".equals(x.query("action"))) {
            if (!list.remove(id)) {
                x.error(400, who + " is not on the list");
                return;
            }
        } else {
            x.error(400, "Unknown action " + x.query("action"));
            return;
        }
        Tickets.touch(ticket);
        x.message(200, "ADD".equals(x.query("action")) ? who + " added" : who + " removed");
    }

    /** TicketsCcFollowersDetails / CcFollowersClientsDetails of a client. */
    private static JsonObject person(JsonObject client) {
        String name = Tickets.str(client, "name");
        int space = name == null ? -1 : name.indexOf(' ');
        JsonObject p = new JsonObject();
        p.add("clientId", client.get("clientId"));
        p.add("email", client.get("email"));
        p.addProperty("firstName", space < 0 ? name : name.substring(0, space));
        p.addProperty("lastName", space < 0 ? "" : name.substring(space + 1));
        return p;
    }
}
