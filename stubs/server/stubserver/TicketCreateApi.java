/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Router.Access;

/**
 * Creating tickets. The create forms (seed/create.json "ticketForms": "agent" for
 * roles 2-6, "user" for role 1, "child" for ?form=8, "anonymous" for ?role=0 without sign-in) are
 * SubmitTicketConfig lists: "static" fields are the built-in ones, the others are custom fields.
 * A created ticket joins the tickets collection (Tickets.insert) with the custom fields of its form
 * as RequestDetails.CustomField entries holding the values sent (TicketDetailApi's update-custom
 * changes their data). Nested field options come from "nestedOptions" ({field_id, parent_id (-1 =
 * top level), option}).
 */
final class TicketCreateApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("create");
        router.get("servicedesk/api/v1/requests/createForm", Access.OPTIONAL, x -> {
            if ("0".equals(x.query("role"))) {
                x.json(200, form(store, "anonymous"));
            } else if (x.session() == null) {
                x.error(401, "Unauthorized");
            } else {
                x.json(200, form(store, "8".equals(x.query("form")) ? "child" : role(x) == 1 ? "user" : "agent"));
            }
        });
        router.post("servicedesk/api/v1/requests", Access.USER, x -> create(x, store));
        router.post("servicedesk/api/v1/anonymous/requests", Access.OPTIONAL, x -> createAnonymous(x, store));
        router.get("servicedesk/api/v1/requests/nested-values", Access.OPTIONAL, x -> {
            int fieldId = x.queryInt("field_id", -1), parentId = x.queryInt("parent_id", -1);
            List<JsonObject> found = store.find("nestedOptions", o -> o.get("field_id").getAsInt() == fieldId
                    && o.get("parent_id").getAsInt() == parentId && Store.matches(o, x.query("q"), "option_title"));
            int page = x.queryInt("page", 1), limit = x.queryInt("limit", 10);
            JsonArray data = new JsonArray();
            for (JsonObject o : Store.page(found, page, limit)) {
                JsonObject option = new JsonObject();
                option.add("option_id", o.get("option_id"));
                option.add("option_title", o.get("option_title"));
                option.add("option_value", o.get("option_value"));
                data.add(option);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            answer.addProperty("limit", limit);
            answer.addProperty("count", found.size());
            answer.addProperty("page", page);
            x.json(200, answer);
        });
    }

    private static int role(Exchange x) {
        return x.user().get("roleId").getAsInt();
    }

    private static JsonArray form(Store store, String name) {
        return store.object("ticketForms").getAsJsonArray(name).deepCopy();
    }

    /** POST requests/: a new ticket (CreateRequestDetails) or, with parentId, a child ticket (CreateChildTicket). */
    private static void create(Exchange x, Store store) throws IOException {
        JsonObject b = x.bodyObject();
        int userId = x.user().get("userId").getAsInt();
        boolean child = has(b, "parentId");
        if (child && (role(x) == 1 || role(x) == 4)) {
            x.error(403, "This role cannot create child tickets");
            return;
        }
        if (child && Tickets.find(store, b.get("parentId").getAsInt()) == null) {
            x.error(404, "No such parent ticket");
            return;
        }
        if (!has(b, "subject")) {
            x.error(400, "Subject is required");
            return;
        }
        JsonObject t = record(store, b, child ? "child" : role(x) == 1 ? "user" : "agent");
        t.addProperty("clientId", has(b, "userId") ? b.get("userId").getAsInt() : userId);
        t.addProperty("createdById", userId);
        if (child) {
            t.addProperty("parentId", b.get("parentId").getAsInt());
        }
        requester(store, t);
        answer(x, Tickets.insert(store, t));
    }

    /**
     * POST anonymous/requests: a visitor's ticket, checked against its captcha (459 when wrong),
     * or with ?form=7 a signed-in user's request for someone else (no captcha). The requester is
     * the client with that e-mail, added to the clients when new.
     */
    private static void createAnonymous(Exchange x, Store store) throws IOException {
        JsonObject b = x.bodyObject();
        boolean signedIn = "7".equals(x.query("form"));
        if (signedIn && x.session() == null) {
            x.error(401, "Unauthorized");
            return;
        }
        if (!signedIn && !CaptchaApi.check(store, str(b, "captchaId"), str(b, "captchaString"))) {
            x.error(459, "Captcha value invalid");
            return;
        }
        if (!has(b, "email") || !has(b, "subject")) {
            x.error(400, "E-mail and subject are required");
            return;
        }
        JsonObject client = client(store, b);
        JsonObject t = record(store, b, "anonymous");
        t.add("clientId", client.get("clientId"));
        t.addProperty("createdById", signedIn ? x.user().get("userId").getAsInt() : client.get("clientId").getAsInt());
        if (has(b, "itemId")) {
            t.add("itemId", b.get("itemId"));
        }
        if (has(b, "source")) {
            t.add("source", b.get("source"));
        }
        requester(store, t);
        answer(x, Tickets.insert(store, t));
    }

    /** The client with the body's e-mail (name, e-mail, phone), added to the clients when new. */
    static JsonObject client(Store store, JsonObject b) {
        String email = b.get("email").getAsString().trim();
        JsonObject client = store.findOne("clients", "email", email);
        if (client == null) {
            client = new JsonObject();
            client.addProperty("name", has(b, "name") ? b.get("name").getAsString() : email);
            client.addProperty("email", email);
            client.add("phone", has(b, "phone") ? b.get("phone") : JsonNull.INSTANCE);
            client.add("companyId", JsonNull.INSTANCE);
            client.add("locationId", JsonNull.INSTANCE);
            client = store.insert("clients", "clientId", client);
        }
        return client;
    }

    /** The keys every create body shares, and the custom fields of the form it was filled in. */
    private static JsonObject record(Store store, JsonObject b, String form) {
        JsonObject t = new JsonObject();
        t.add("subject", b.get("subject"));
        t.add("description", has(b, "description") ? b.get("description") : JsonNull.INSTANCE);
        t.addProperty("ticketType", 1);
        if (has(b, "requestType")) t.add("categoryId", b.get("requestType"));
        if (has(b, "priority")) t.add("priorityId", b.get("priority"));
        if (has(b, "item")) t.add("itemId", b.get("item"));
        for (String k : new String[]{"country", "state_name", "district", "taluk", "village", "pincode"}) {
            if (has(b, k)) t.add(k, b.get(k));
        }
        Map<Integer, JsonElement> values = new HashMap<>();
        if (b.has("custom") && b.get("custom").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("custom")) {
                JsonObject c = e.getAsJsonObject();
                values.put(c.get("columnId").getAsInt(), c.has("value") ? c.get("value") : JsonNull.INSTANCE);
            }
        }
        JsonArray customFields = new JsonArray();
        for (JsonElement e : form(store, form)) {
            JsonObject config = e.getAsJsonObject();
            if (!"static".equals(config.get("field_type").getAsString())) {
                customFields.add(customField(config, values));
            }
        }
        t.add("customFields", customFields);
        JsonArray attachments = new JsonArray();
        if (b.has("attachmentId") && b.get("attachmentId").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("attachmentId")) {
                JsonObject upload = store.findOne("uploads", "id", e.getAsJsonObject().get("id"));
                if (upload != null) {
                    attachments.add(AttachmentApi.attachment(upload));
                }
            }
        }
        t.add("attachment", attachments);
        JsonArray ccs = new JsonArray();
        JsonArray ccEmails = new JsonArray();
        if (has(b, "ccs")) {
            for (String email : b.get("ccs").getAsString().split(",")) {
                if (email.trim().isEmpty()) continue;
                ccEmails.add(email.trim());
                JsonObject person = store.findOne("users", "email", email.trim());
                if (person == null) person = store.findOne("clients", "email", email.trim());
                if (person != null) ccs.add(person.has("userId") ? person.get("userId") : person.get("clientId"));
            }
        }
        t.add("ccs", ccs);
        t.add("ccEmails", ccEmails);
        return t;
    }

    /** RequestDetails.CustomField of a form field, its data the value sent (null when none). */
    private static JsonObject customField(JsonObject config, Map<Integer, JsonElement> values) {
        int columnId = config.get("field_type_id").getAsInt();
        JsonObject f = new JsonObject();
        f.addProperty("columnId", columnId);
        f.add("name", config.get("field_name"));
        f.add("label", config.get("field_label"));
        f.add("type", config.get("field_type"));
        f.add("data", values.getOrDefault(columnId, JsonNull.INSTANCE));
        f.addProperty("editable", true);
        f.add("field_required", config.get("field_required"));
        if (config.has("nested_group_id")) f.add("nested_group_id", config.get("nested_group_id"));
        if (config.has("field_options")) {
            JsonArray options = new JsonArray();
            for (JsonElement o : config.getAsJsonArray("field_options")) {
                JsonObject option = new JsonObject();
                option.add("option_id", o.getAsJsonObject().get("option_id"));
                option.add("option_title", o.getAsJsonObject().get("option_title"));
                option.add("option_value", o.getAsJsonObject().get("option_value"));
                options.add(option);
            }
            f.add("customOptions", options);
        }
        if (config.has("levels")) {
            JsonArray levels = new JsonArray();
            for (JsonElement l : config.getAsJsonArray("levels")) {
                levels.add(customField(l.getAsJsonObject(), values));
            }
            f.add("levels", levels);
        }
        return f;
    }

    /** The requester's company and branch, for the filters of the ticket lists. */
    static void requester(Store store, JsonObject t) {
        JsonObject client = store.findOne("clients", "clientId", t.get("clientId").getAsInt());
        if (client != null) {
            t.add("companyId", client.get("companyId"));
            t.add("locationId", client.get("locationId"));
        }
    }

    private static void answer(Exchange x, JsonObject ticket) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Ticket " + ticket.get("requestNo").getAsString() + " created successfully");
        answer.add("requestId", ticket.get(Tickets.ID));
        x.json(200, answer);
    }

    static boolean has(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().trim().isEmpty());
    }

    static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : null;
    }
}
