/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The tickets collection (seed/tickets.json "tickets") and the shapes the app reads, all made from
 * one stored record per ticket (keys described in /work/scratch/tickets-data.md). Names of states,
 * priorities, teams, people ... are looked up in the reference data (seed/reference.json) when a
 * shape is made, so a record only holds ids. Times are epoch seconds.
 */
public final class Tickets {

    public static final String COLLECTION = "tickets";
    public static final String ID = "requestId";

    private Tickets() {
    }

    // ---- the collection -------------------------------------------------------------------

    public static List<JsonObject> all(Store store) {
        return store.list(COLLECTION);
    }

    /** The stored record (changes to it change the store), or null. */
    public static JsonObject find(Store store, Object requestId) {
        return store.findOne(COLLECTION, ID, requestId);
    }

    /**
     * Stores a new ticket: gives it the next requestId and requestNo, sets createTime/modifiedTime
     * to now, and fills every key a record has with its default (open state 1, unread, no notes
     * ...) unless the caller set it. Returns the stored record.
     */
    public static JsonObject insert(Store store, JsonObject record) {
        long now = now();
        defaults(record, "stateId", 1);
        defaults(record, "priorityId", 2);
        defaults(record, "ticketType", 1);
        defaults(record, "source", 4);
        defaults(record, "slaId", 1);
        defaults(record, "slaTagGroupId", 0);
        defaults(record, "sentimentTag", 0);
        defaults(record, "createTime", now);
        defaults(record, "modifiedTime", now);
        defaults(record, "contentType", "html");
        for (String k : new String[]{"read", "timesheet"}) {
            if (!record.has(k)) record.addProperty(k, false);
        }
        for (String k : new String[]{"notes", "attachment", "customFields", "ccs", "followers"}) {
            if (!record.has(k) || !record.get(k).isJsonArray()) record.add(k, new JsonArray());
        }
        for (String k : new String[]{"categoryId", "teamId", "techId", "clientId", "createdById", "parentId",
                "companyId", "locationId", "itemId", "item", "description", "subject"}) {
            if (!record.has(k)) record.add(k, JsonNull.INSTANCE);
        }
        JsonObject stored = store.insert(COLLECTION, ID, record);
        stored.addProperty("requestNo", String.format("REQ-%04d", stored.get(ID).getAsInt()));
        return stored;
    }

    private static void defaults(JsonObject o, String key, Object value) {
        if (!o.has(key) || o.get(key).isJsonNull()) {
            if (value instanceof Number) o.addProperty(key, (Number) value);
            else o.addProperty(key, String.valueOf(value));
        }
    }

    /** Marks a record as changed now (modifiedTime). */
    public static void touch(JsonObject record) {
        record.addProperty("modifiedTime", now());
    }

    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    public static boolean isClosed(Store store, JsonObject t) {
        JsonObject state = state(store, t);
        return state != null && bool(state, "closed");
    }

    /** Children of a ticket (records whose parentId is its requestId). */
    public static List<JsonObject> children(Store store, int requestId) {
        return store.find(COLLECTION, t -> integer(t, "parentId") == requestId);
    }

    // ---- which tickets a role view shows ---------------------------------------------------

    /**
     * The tickets of a role view for the signed-in user, newest change first: role 1 "My Tickets"
     * = requester (clientId) is the user, role 1 originated = the user created them
     * (createdById); role 2 = assigned to the user (techId); roles 3-6 = every ticket.
     */
    public static List<JsonObject> ofRole(Store store, int role, int userId, boolean originated) {
        Predicate<JsonObject> view;
        if (role == 1) {
            view = originated ? t -> integer(t, "createdById") == userId : t -> integer(t, "clientId") == userId;
        } else if (role == 2) {
            view = t -> integer(t, "techId") == userId;
        } else {
            view = t -> true;
        }
        List<JsonObject> out = store.find(COLLECTION, view);
        out.sort(Comparator.comparingLong((JsonObject t) -> t.get("modifiedTime").getAsLong()).reversed()
                .thenComparing(Comparator.comparingInt((JsonObject t) -> t.get(ID).getAsInt()).reversed()));
        return out;
    }

    /** Keeps tickets whose key holds one of the values; no values = no filter. */
    public static List<JsonObject> anyOf(List<JsonObject> tickets, String key, List<String> values) {
        List<String> wanted = new ArrayList<>();
        for (String v : values) {
            if (v != null && !v.trim().isEmpty()) wanted.add(v.trim());
        }
        if (wanted.isEmpty()) return tickets;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tickets) {
            if (wanted.contains(String.valueOf(integer(t, key)))) out.add(t);
        }
        return out;
    }

    /** Keeps tickets whose key equals the id; an id below 0 (the app's "all") = no filter. */
    public static List<JsonObject> is(List<JsonObject> tickets, String key, int id) {
        if (id < 0) return tickets;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tickets) {
            if (integer(t, key) == id) out.add(t);
        }
        return out;
    }

    // ---- shapes the app reads -----------------------------------------------------------------

    /** TicketData.Payload: one row of the ticket lists and of search. */
    public static JsonObject listPayload(Store store, JsonObject t, int role) {
        JsonObject p = new JsonObject();
        p.add("company", nameOf(store, "companies", "id", t.get("companyId"), "name"));
        p.add("createTime", t.get("createTime"));
        p.add("modifiedTime", t.get("modifiedTime"));
        p.addProperty("created", personName(store, integer(t, "clientId")));
        p.addProperty("createdBy", personName(store, integer(t, "createdById")));
        p.addProperty("haveChildTicktes", !children(store, t.get(ID).getAsInt()).isEmpty());
        p.add("notesTransfer", JsonNull.INSTANCE);
        p.addProperty("priority", priorityName(store, t));
        p.add("priorityId", t.get("priorityId"));
        p.addProperty("read", bool(t, "read"));
        p.add("requestId", t.get(ID));
        p.add("requestNo", t.get("requestNo"));
        slaTag(store, t, p);
        p.add("sentimentTag", t.get("sentimentTag"));
        p.add("source", t.get("source"));
        p.addProperty("state", stateName(store, t, role));
        p.add("state_id", t.get("stateId"));
        p.add("subject", t.get("subject"));
        p.addProperty("tech", personName(store, integer(t, "techId")));
        p.add("ticketType", t.get("ticketType"));
        p.addProperty("timesheet", bool(t, "timesheet"));
        return p;
    }

    /** TicketData.Header: the column labels sent with a list page. */
    public static JsonObject listHeader() {
        JsonObject h = new JsonObject();
        h.addProperty("assets", "Assets");
        h.addProperty("company", "Company");
        h.addProperty("createdTime", "Created");
        h.addProperty("modifiedTime", "Updated");
        h.addProperty("priority", "Priority");
        h.addProperty("requestNo", "Ticket");
        h.addProperty("source", "Source");
        h.addProperty("state", "State");
        h.addProperty("subject", "Subject");
        h.addProperty("technician", "Technician");
        return h;
    }

    /** TicketData: {header, payload[]} for a page of records. */
    public static JsonObject ticketData(Store store, List<JsonObject> page, int role) {
        JsonObject d = new JsonObject();
        d.add("header", listHeader());
        JsonArray rows = new JsonArray();
        for (JsonObject t : page) rows.add(listPayload(store, t, role));
        d.add("payload", rows);
        return d;
    }

    /**
     * RequestDetails (E88): {header (labels), payload (the whole ticket)}. The cc/follower flags
     * say whether CCs and followers can be kept on the ticket (the plan's ccFollowEnabled); role 1
     * does not see private notes; relative attachment urls become absolute on the host the
     * request came to (x may be null: urls stay as stored).
     */
    public static JsonObject detail(Store store, JsonObject t, int role, int viewerId, Exchange x) {
        JsonObject h = new JsonObject();
        for (String[] kv : new String[][]{{"pincode", "Pincode"}, {"modifiedTime", "Updated"}, {"priority", "Priority"},
                {"country", "Country"}, {"assets", "Assets"}, {"village", "Village"}, {"createdTime", "Created"},
                {"source", "Source"}, {"subject", "Subject"}, {"state", "State"}, {"requestNo", "Ticket"},
                {"technician", "Technician"}, {"state_name", "State name"}, {"district", "District"}, {"taluk", "Taluk"},
                {"company", "Company"}}) {
            h.addProperty(kv[0], kv[1]);
        }
        JsonObject p = new JsonObject();
        int clientId = integer(t, "clientId");
        JsonObject client = store.findOne("clients", "clientId", clientId);
        p.add("requestId", t.get(ID));
        p.add("requestNo", t.get("requestNo"));
        p.add("subject", t.get("subject"));
        p.add("description", t.get("description"));
        p.add("contentType", t.get("contentType"));
        p.add("ticketType", t.get("ticketType"));
        p.add("stateId", t.get("stateId"));
        p.addProperty("state", stateName(store, t, 2));
        p.addProperty("userStateLabel", stateName(store, t, 1));
        p.addProperty("state_name", str(t, "state_name"));
        p.addProperty("closed", isClosed(store, t));
        p.addProperty("priorityId", integer(t, "priorityId"));
        p.addProperty("priority", priorityName(store, t));
        p.add("categoryId", t.get("categoryId"));
        JsonElement category = nameOf(store, "categories", "id", t.get("categoryId"), "category");
        p.add("category", category);
        p.add("userCategoryLabel", category);
        p.add("teamId", t.get("teamId"));
        p.add("team", nameOf(store, "teams", "teamId", t.get("teamId"), "teamName"));
        p.add("techId", t.get("techId"));
        p.addProperty("tech", personName(store, integer(t, "techId")));
        p.add("clientId", t.get("clientId"));
        p.addProperty("clientEmail", client == null ? null : str(client, "email"));
        p.addProperty("created", personName(store, clientId));
        p.addProperty("createdBy", personName(store, integer(t, "createdById")));
        p.add("createTime", t.get("createTime"));
        p.add("modifiedTime", t.get("modifiedTime"));
        p.add("source", t.get("source"));
        p.add("slaId", t.get("slaId"));
        p.add("sla", nameOf(store, "slas", "id", t.get("slaId"), "sla"));
        slaTag(store, t, p);
        p.add("sentimentTag", t.get("sentimentTag"));
        p.add("company", nameOf(store, "companies", "id", t.get("companyId"), "name"));
        p.add("branch", nameOf(store, "locations", "id", t.get("locationId"), "location"));
        p.add("itemId", t.get("itemId"));
        p.add("item", t.get("item"));
        for (String k : new String[]{"country", "district", "taluk", "village", "pincode"}) {
            p.add(k, t.has(k) ? t.get(k) : JsonNull.INSTANCE);
        }
        JsonElement parent = t.get("parentId");
        p.addProperty("parentId", parent == null || parent.isJsonNull() ? null : parent.getAsString());
        p.addProperty("childTicket", parent != null && !parent.isJsonNull());
        p.addProperty("cc", bool(store.object("plans"), "ccFollowEnabled"));
        p.addProperty("follower", bool(store.object("plans"), "ccFollowEnabled"));
        p.addProperty("comment", true);
        p.addProperty("isAsisted", integer(t, "createdById") != clientId);
        p.addProperty("requesterTenant", (String) null);
        p.add("customFields", t.get("customFields").deepCopy());
        p.add("attachment", absolute(t.getAsJsonArray("attachment"), x));
        JsonArray notes = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("notes")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            if (role == 1 && bool(n, "is_private")) continue;
            n.add("attachment", absolute(n.has("attachment") ? n.getAsJsonArray("attachment") : new JsonArray(), x));
            if (!n.has("technicianId")) n.addProperty("technicianId", personName(store, integer(n, "userId")));
            notes.add(n);
        }
        p.add("notes", notes);
        JsonObject contact = new JsonObject();
        contact.addProperty("created", personName(store, clientId));
        contact.addProperty("createdBy", personName(store, integer(t, "createdById")));
        contact.addProperty("notificationEmail", client == null ? null : str(client, "email"));
        contact.addProperty("mobile", "+15550101");
        contact.addProperty("company", client == null ? null : nameOfString(store, "companies", "id", client.get("companyId"), "name"));
        p.add("userContactInfo", contact);
        JsonObject d = new JsonObject();
        d.add("header", h);
        d.add("payload", p);
        return d;
    }

    /** FilterDetails.SearchResult: one row of the advanced search (E91). */
    public static JsonObject searchResult(Store store, JsonObject t, int role) {
        JsonObject r = new JsonObject();
        r.add("category", nameOf(store, "categories", "id", t.get("categoryId"), "category"));
        r.add("company", nameOf(store, "companies", "id", t.get("companyId"), "name"));
        r.add("createTime", t.get("createTime"));
        r.addProperty("createdBy", personName(store, integer(t, "createdById")));
        r.addProperty("priority", priorityName(store, t));
        r.add("requestId", t.get(ID));
        r.add("requestNo", t.get("requestNo"));
        r.add("sla", nameOf(store, "slas", "id", t.get("slaId"), "sla"));
        r.add("source", t.get("source"));
        r.addProperty("state", stateName(store, t, role));
        r.add("subject", t.get("subject"));
        return r;
    }

    /** BucketTicketDetails: one unassigned ticket of a team bucket (E127). */
    public static JsonObject bucketTicket(Store store, JsonObject t) {
        JsonObject b = new JsonObject();
        b.addProperty("agent", personName(store, integer(t, "techId")));
        b.add("company", nameOf(store, "companies", "id", t.get("companyId"), "name"));
        b.add("createTime", t.get("createTime"));
        b.addProperty("created", personName(store, integer(t, "clientId")));
        b.addProperty("createdBy", personName(store, integer(t, "createdById")));
        b.add("item", t.get("item"));
        b.add("modifiedTime", t.get("modifiedTime"));
        b.addProperty("priority", priorityName(store, t));
        b.add("requestId", t.get(ID));
        b.add("requestNo", t.get("requestNo"));
        b.add("source", t.get("source"));
        b.addProperty("state", stateName(store, t, 2));
        b.add("stateId", t.get("stateId"));
        b.add("state_id", t.get("stateId"));
        b.add("subject", t.get("subject"));
        b.add("team", nameOf(store, "teams", "teamId", t.get("teamId"), "teamName"));
        b.add("teamId", t.get("teamId"));
        b.add("tech", JsonNull.INSTANCE);
        return b;
    }

    /** ChildTicketDetails: one child of a parent ticket (E100). */
    public static JsonObject childTicket(Store store, JsonObject t, int role) {
        JsonObject c = new JsonObject();
        c.add("contentType", t.get("contentType"));
        c.add("createTime", t.get("createTime"));
        c.addProperty("created", personName(store, integer(t, "clientId")));
        c.addProperty("createdBy", personName(store, integer(t, "createdById")));
        c.add("description", t.get("description"));
        c.add("modifiedTime", t.get("modifiedTime"));
        c.add("notesTransfer", JsonNull.INSTANCE);
        c.addProperty("priority", priorityName(store, t));
        c.addProperty("priorityId", integer(t, "priorityId"));
        c.add("requestId", t.get(ID));
        c.add("requestNo", t.get("requestNo"));
        slaTag(store, t, c);
        c.add("sentimentTag", t.get("sentimentTag"));
        c.add("source", t.get("source"));
        c.addProperty("state", stateName(store, t, role));
        c.add("state_id", t.get("stateId"));
        c.add("subject", t.get("subject"));
        c.addProperty("tech", personName(store, integer(t, "techId")));
        c.add("ticketType", t.get("ticketType"));
        c.addProperty("timesheet", bool(t, "timesheet"));
        return c;
    }

    // ---- reference look-ups -----------------------------------------------------------------

    public static JsonObject state(Store store, JsonObject t) {
        return store.findOne("states", "id", integer(t, "stateId"));
    }

    /** The state's name as the role sees it: userLabel for role 1, state_type for the others. */
    public static String stateName(Store store, JsonObject t, int role) {
        JsonObject s = state(store, t);
        return s == null ? null : str(s, role == 1 ? "userLabel" : "state_type");
    }

    public static String priorityName(Store store, JsonObject t) {
        JsonObject p = store.findOne("priorities", "priority_id", integer(t, "priorityId"));
        return p == null ? null : str(p, "priority_state");
    }

    /** An agent's userName, else a client's name, else a signed-in user's first + last name; null for none. */
    public static String personName(Store store, int userId) {
        if (userId < 0) return null;
        JsonObject a = store.findOne("agents", "userId", userId);
        if (a != null) return str(a, "userName");
        JsonObject c = store.findOne("clients", "clientId", userId);
        if (c != null) return str(c, "name");
        JsonObject u = store.findOne("users", "userId", userId);
        return u == null ? null : str(u, "firstName") + " " + str(u, "lastName");
    }

    /** Team ids the user is a member of (reference "teams"[].members). */
    public static List<Integer> teamsOf(Store store, int userId) {
        List<Integer> out = new ArrayList<>();
        for (JsonObject team : store.list("teams")) {
            for (JsonElement m : team.getAsJsonArray("members")) {
                if (m.getAsInt() == userId) out.add(team.get("teamId").getAsInt());
            }
        }
        return out;
    }

    private static void slaTag(Store store, JsonObject t, JsonObject into) {
        int tag = integer(t, "slaTagGroupId");
        JsonObject g = tag > 0 ? store.findOne("slaGroups", "id", tag) : null;
        into.addProperty("requestSlaTagId", g == null ? 0 : tag);
        into.addProperty("requestSlaTagName", g == null ? null : str(g, "sla_tags_group_name"));
        into.addProperty("requestSlaTagFriendlyName", g == null ? null : str(g, "friendly_name"));
        into.addProperty("requestSlaTagColor", g == null ? null : str(g, "color"));
    }

    private static JsonElement nameOf(Store store, String collection, String idKey, JsonElement id, String nameKey) {
        String name = nameOfString(store, collection, idKey, id, nameKey);
        return name == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(name);
    }

    private static String nameOfString(Store store, String collection, String idKey, JsonElement id, String nameKey) {
        if (id == null || id.isJsonNull()) return null;
        JsonObject o = store.findOne(collection, idKey, id.getAsString());
        return o == null ? null : str(o, nameKey);
    }

    private static JsonArray absolute(JsonArray attachments, Exchange x) {
        JsonArray out = new JsonArray();
        for (JsonElement e : attachments) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"url", "thumbnail"}) {
                String v = str(a, k);
                if (x != null && v != null && !v.isEmpty() && !v.startsWith("http")) {
                    a.addProperty(k, "https://" + x.header("Host") + "/" + v);
                }
            }
            out.add(a);
        }
        return out;
    }

    // ---- JSON helpers -------------------------------------------------------------------------

    /** An int key, -1 when absent or null. */
    public static int integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? -1 : e.getAsInt();
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
