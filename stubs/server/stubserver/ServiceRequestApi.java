/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import stubserver.Router.Access;

/**
 * Service requests: a request for a catalog item (seed/catalog.json "scmItems") is a ticket of
 * type 2 in the shared "tickets" collection; the items requested on it are the records of
 * "requestItems" (seed/servicerequest.json): {id, ticketId, itemId, parent, stage, quantity,
 * customFields {columnId: value}}. The requested item is the parent, its child items and items
 * added later are not. Users (role 1) and managers (role 4) see a request's items but do not change
 * them.
 */
final class ServiceRequestApi implements Api {

    static final String ITEMS = "requestItems";

    @Override
    public void register(Router router, Store store) {
        store.load("servicerequest");
        router.post("servicedesk/api/v1/service-requests", Access.USER, x -> create(x, store, false));
        router.post("servicedesk/api/v1/anonymous/service-requests", Access.OPEN, x -> create(x, store, true));
        router.post("servicedesk/api/v1/service-requests/{id}/add", Access.USER, x -> {
            JsonObject ticket = serviceRequest(x, store);
            if (ticket == null || !changer(x)) return;
            JsonObject body = x.bodyObject();
            JsonObject item = item(store, body.get("itemId"));
            if (item == null) {
                x.error(400, "The item is not available");
                return;
            }
            JsonObject values = body.has("customFields") && body.get("customFields").isJsonObject()
                    ? body.getAsJsonObject("customFields") : new JsonObject();
            String missing = missing(item, values, x.user());
            if (missing != null) {
                x.error(400, missing + " is required");
                return;
            }
            addItem(store, ticket.get(Tickets.ID).getAsInt(), item.get("id").getAsInt(), false, body.get("quantity"), values);
            Tickets.touch(ticket);
            x.json(200, answer(ticket, "Item added to the service request"));
        });
        router.get("servicedesk/api/v1/service-requests/{id}/items", Access.USER, x -> {
            JsonObject ticket = serviceRequest(x, store);
            if (ticket == null) return;
            JsonArray list = new JsonArray();
            for (JsonObject r : store.find(ITEMS, o -> o.get("ticketId").getAsInt() == ticket.get(Tickets.ID).getAsInt())) {
                JsonObject shown = r.deepCopy();
                shown.add("item", store.findOne("scmItems", "id", r.get("itemId")));
                list.add(shown);
            }
            x.json(200, list);
        });
        router.post("servicedesk/api/v1/service-requests/{id}/items/update", Access.USER, x -> {
            JsonObject ticket = serviceRequest(x, store);
            if (ticket == null || !changer(x)) return;
            JsonObject body = x.bodyObject();
            JsonObject r = requestItem(x, store, ticket, body);
            if (r == null) return;
            if (body.has("stage") && !body.get("stage").isJsonNull()) {
                if (store.findOne("scmStages", "id", body.get("stage")) == null) {
                    x.error(400, "Unknown stage");
                    return;
                }
                r.add("stage", body.get("stage"));
            }
            if (body.has("quantity") && !body.get("quantity").isJsonNull()) {
                r.add("quantity", body.get("quantity"));
            }
            if (body.has("customFields") && body.get("customFields").isJsonObject()) {
                JsonObject values = r.getAsJsonObject("customFields");
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("customFields").entrySet()) {
                    if (e.getValue().isJsonNull() || e.getValue().getAsString().isEmpty()) {
                        values.remove(e.getKey());
                    } else {
                        values.addProperty(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
            Tickets.touch(ticket);
            x.message(200, "Request item updated");
        });
        router.post("servicedesk/api/v1/service-requests/{id}/items/delete", Access.USER, x -> {
            JsonObject ticket = serviceRequest(x, store);
            if (ticket == null || !changer(x)) return;
            JsonObject r = requestItem(x, store, ticket, x.bodyObject());
            if (r == null) return;
            if (CatalogApi.bool(r, "parent")) {
                x.error(400, "The requested item cannot be deleted");
                return;
            }
            store.remove(ITEMS, "id", r.get("id"));
            Tickets.touch(ticket);
            x.bytes(200, "application/json", new byte[0]);
        });
    }

    /** Stores one requested item of a service request and returns it. */
    static JsonObject addItem(Store store, int ticketId, int itemId, boolean parent, JsonElement quantity, JsonObject values) {
        JsonObject r = new JsonObject();
        r.addProperty("ticketId", ticketId);
        r.addProperty("itemId", itemId);
        r.addProperty("parent", parent);
        r.addProperty("stage", 1);
        r.addProperty("quantity", quantity == null || quantity.isJsonNull() ? 1 : quantity.getAsInt());
        JsonObject stored = new JsonObject();
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            if (!e.getValue().isJsonNull() && !e.getValue().getAsString().isEmpty()) {
                stored.addProperty(e.getKey(), e.getValue().getAsString());
            }
        }
        r.add("customFields", stored);
        return store.insert(ITEMS, "id", r);
    }

    /**
     * Creates the service request ticket for the item with its child items. Signed in, the requester
     * is body userId (agents raise it for themselves or someone else) or the user; an anonymous
     * request is checked against its captcha (459 when wrong) and its requester is the client with
     * its e-mail, added when new, as for an anonymous ticket (TicketCreateApi). The ticket fields sent
     * (body ticketFields) are kept on the ticket as they came.
     */
    private static void create(Exchange x, Store store, boolean anonymous) throws IOException {
        JsonObject body = x.bodyObject();
        if (anonymous && !CaptchaApi.check(store, TicketCreateApi.str(body, "captchaId"), TicketCreateApi.str(body, "captchaString"))) {
            x.error(459, "Captcha value invalid");
            return;
        }
        if (anonymous && !TicketCreateApi.has(body, "email")) {
            x.error(400, "E-mail is required");
            return;
        }
        JsonObject item = item(store, body.get("itemId"));
        if (item == null) {
            x.error(400, "The item is not available");
            return;
        }
        JsonObject user = anonymous ? null : x.user();
        JsonObject values = columns(body.get("custom"));
        String missing = missing(item, values, user);
        if (missing != null) {
            x.error(400, missing + " is required");
            return;
        }
        JsonObject parent = null;
        if (body.has("parentId") && !body.get("parentId").isJsonNull()) {
            parent = Tickets.find(store, body.get("parentId").getAsInt());
            if (parent == null) {
                x.error(400, "The parent ticket does not exist");
                return;
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("ticketType", 2);
        record.add("subject", item.get("subject"));
        record.add("description", item.get("description"));
        record.add("item", item.get("name"));
        if (body.has("ticketFields") && body.get("ticketFields").isJsonObject()) record.add("ticketFields", body.get("ticketFields"));
        if (user != null) {
            int requester = body.has("userId") && !body.get("userId").isJsonNull() ? body.get("userId").getAsInt()
                    : user.get("userId").getAsInt();
            record.addProperty("clientId", requester);
            record.add("createdById", user.get("userId"));
            record.addProperty("source", 4);
        } else {
            JsonObject client = TicketCreateApi.client(store, body);
            record.add("clientId", client.get("clientId"));
            record.add("createdById", client.get("clientId"));
            record.addProperty("source", body.has("source") ? body.get("source").getAsInt() : 4);
            TicketCreateApi.requester(store, record);
        }
        if (parent != null) {
            record.add("parentId", parent.get(Tickets.ID));
        }
        JsonObject ticket = Tickets.insert(store, record);
        int ticketId = ticket.get(Tickets.ID).getAsInt();
        addItem(store, ticketId, item.get("id").getAsInt(), true, body.get("quantity"), values);
        if (body.has("childItems") && body.get("childItems").isJsonArray()) {
            for (JsonElement c : body.getAsJsonArray("childItems")) {
                JsonObject child = c.getAsJsonObject();
                if (item(store, child.get("itemId")) != null) {
                    addItem(store, ticketId, child.get("itemId").getAsInt(), false, child.get("quantity"), columns(child.get("custom")));
                }
            }
        }
        x.json(200, answer(ticket, "Service request created"));
    }

    /** [{columnId, value}] as {columnId: value}. */
    private static JsonObject columns(JsonElement custom) {
        JsonObject values = new JsonObject();
        if (custom != null && custom.isJsonArray()) {
            for (JsonElement e : custom.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                values.add(c.get("columnId").getAsString(), c.has("value") ? c.get("value") : null);
            }
        }
        return values;
    }

    /** The label of a required custom column left empty (agent labels for agents), or null. */
    private static String missing(JsonObject item, JsonObject values, JsonObject user) {
        boolean agent = user != null && user.get("roleId").getAsInt() != 1 && user.get("roleId").getAsInt() != 4;
        for (JsonElement e : item.getAsJsonArray("customColumns")) {
            JsonObject column = e.getAsJsonObject();
            JsonElement value = values.get(column.get("id").getAsString());
            if (CatalogApi.bool(column, agent ? "agentRequired" : "userRequired")
                    && (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty())) {
                return column.get(agent ? "agentLabel" : "userLabel").getAsString();
            }
        }
        return null;
    }

    /** A published catalog item, or null. */
    private static JsonObject item(Store store, JsonElement id) {
        JsonObject item = id == null || id.isJsonNull() ? null : store.findOne("scmItems", "id", id.getAsString());
        return item != null && CatalogApi.bool(item, "published") && !CatalogApi.bool(item, "deleted") ? item : null;
    }

    /** The service request ticket {id}; answers 404 and returns null when there is none. */
    private static JsonObject serviceRequest(Exchange x, Store store) throws IOException {
        JsonObject ticket = Tickets.find(store, x.param("id"));
        if (ticket == null || Tickets.integer(ticket, "ticketType") != 2) {
            x.error(404, "No such service request");
            return null;
        }
        return ticket;
    }

    /** The request item the body names ({id}) on this ticket; answers 404 and returns null when there is none. */
    private static JsonObject requestItem(Exchange x, Store store, JsonObject ticket, JsonObject body) throws IOException {
        JsonObject r = body.has("id") ? store.findOne(ITEMS, "id", body.get("id").getAsString()) : null;
        if (r == null || r.get("ticketId").getAsInt() != ticket.get(Tickets.ID).getAsInt()) {
            x.error(404, "No such request item");
            return null;
        }
        return r;
    }

    /** Users (role 1) and managers (role 4) may not change the items of a request. */
    private static boolean changer(Exchange x) throws IOException {
        int role = x.user().get("roleId").getAsInt();
        if (role == 1 || role == 4) {
            x.error(403, "You are not allowed to change the items of this request");
            return false;
        }
        return true;
    }

    /** RequestItemResponseDetails. */
    private static JsonObject answer(JsonObject ticket, String message) {
        JsonObject a = new JsonObject();
        a.addProperty("severity", "success");
        a.addProperty("severity_id", 1);
        a.addProperty("status", "success");
        a.addProperty("status_id", 200);
        a.addProperty("message", message);
        a.add("requestId", ticket.get(Tickets.ID));
        return a;
    }
}
