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
 * Ticket lists over the tickets collection (seed/tickets.json, see Tickets): the role views with
 * their count and pages, the state and SLA dashboards, search, advanced search, child tickets, the
 * team buckets with pick, and the agent's assign-me rule.
 */
final class TicketListApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("tickets");
        router.get("servicedesk/api/v1/requests/{role}/count", Access.USER, x -> {
            List<JsonObject> found = listed(store, x, true);
            if (found == null) return;
            JsonObject count = new JsonObject();
            count.addProperty("request_count", found.size());
            x.json(200, count);
        });
        router.get("servicedesk/api/v1/requests/{role}", Access.USER, x -> {
            List<JsonObject> found = listed(store, x, true);
            if (found == null) return;
            int from = x.queryInt("from", 0);
            int to = x.queryInt("to", from + 20);
            x.json(200, Tickets.ticketData(store, Store.slice(found, from, to - from), role(x)));
        });
        router.get("servicedesk/api/v1/dashboard/{role}", Access.USER, x -> {
            List<JsonObject> found = listed(store, x, false);
            if (found == null) return;
            JsonArray states = new JsonArray();
            for (JsonObject s : store.list("states")) {
                JsonObject row = new JsonObject();
                row.add("id", s.get("id"));
                row.add("type", s.get(role(x) == 1 ? "userLabel" : "state_type"));
                row.add("stateColor", s.get("state_color"));
                row.add("stateOrder", s.get("stateOrder"));
                row.addProperty("count", Tickets.is(found, "stateId", s.get("id").getAsInt()).size());
                states.add(row);
            }
            x.json(200, states);
        });
        router.get("servicedesk/api/v1/sla-tag-groups", Access.USER, x -> {
            int role = x.queryInt("role", -1);
            if (role == 1 || role == 4) {
                x.error(403, "SLA dashboard is not available for this role");
                return;
            }
            List<JsonObject> found = filtered(x, Tickets.ofRole(store, role, userId(x), false));
            JsonArray groups = new JsonArray();
            for (JsonObject g : store.list("slaGroups")) {
                JsonObject row = g.deepCopy();
                row.addProperty("count", Tickets.is(found, "slaTagGroupId", g.get("id").getAsInt()).size());
                groups.add(row);
            }
            x.json(200, groups);
        });
        router.get("servicedesk/api/v1/search", Access.USER, x -> {
            int role = x.queryInt("r", -1);
            if (!allowed(x, role)) return;
            JsonArray rows = new JsonArray();
            for (JsonObject t : Tickets.ofRole(store, role, userId(x), "true".equals(x.query("originated")))) {
                if (Store.matches(t, x.query("q"), "subject", "requestNo", "requestId")) {
                    rows.add(Tickets.listPayload(store, t, role));
                }
            }
            x.json(200, rows);
        });
        router.get("servicedesk/api/v1/search/advanced", Access.USER, x -> {
            int role = x.queryInt("r", -1);
            if (!allowed(x, role)) return;
            List<JsonObject> found = Tickets.ofRole(store, role, userId(x), "true".equals(x.query("originated")));
            found = Tickets.is(found, "priorityId", x.queryInt("pri", -1));
            found = Tickets.is(found, "stateId", x.queryInt("sta", -1));
            found = Tickets.is(found, "slaId", x.queryInt("sla", -1));
            found = Tickets.is(found, "source", x.queryInt("source", -1));
            int from = x.queryInt("from", 0);
            int to = x.queryInt("to", from + 20);
            JsonArray rows = new JsonArray();
            for (JsonObject t : Store.slice(found, from, to - from)) {
                rows.add(Tickets.searchResult(store, t, role));
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalElements", found.size());
            JsonObject result = new JsonObject();
            result.add("PageProperties", page);
            result.add("SearchResult", rows);
            x.json(200, result);
        });
        router.get("servicedesk/api/v1/requests/{role}/child/{requestId}", Access.USER, x -> {
            int role = role(x);
            if (!allowed(x, role)) return;
            JsonArray rows = new JsonArray();
            for (JsonObject t : Tickets.children(store, Integer.parseInt(x.param("requestId")))) {
                rows.add(Tickets.childTicket(store, t, role));
            }
            x.json(200, rows);
        });
        router.get("servicedesk/api/v1/bucket/count", Access.USER, x -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", bucket(store, x).size());
            x.json(200, count);
        });
        router.get("servicedesk/api/v1/bucket", Access.USER, x -> {
            List<JsonObject> found = bucket(store, x);
            int from = x.queryInt("from", 0);
            int to = x.queryInt("to", from + 20);
            JsonArray rows = new JsonArray();
            for (JsonObject t : Store.slice(found, from, to - from)) {
                rows.add(Tickets.bucketTicket(store, t));
            }
            x.json(200, rows);
        });
        router.post("servicedesk/api/v1/bucket/pick", Access.USER, x -> {
            JsonObject pick = x.bodyObject();
            int requestId = pick.has("requestId") ? pick.get("requestId").getAsInt() : -1;
            JsonObject ticket = null;
            for (JsonObject t : bucket(store, x)) {
                if (t.get(Tickets.ID).getAsInt() == requestId) ticket = t;
            }
            if (ticket == null) {
                x.error(400, "Ticket is no longer in your bucket");
                return;
            }
            ticket.addProperty("techId", userId(x));
            Tickets.touch(ticket);
            JsonObject picked = new JsonObject();
            picked.addProperty("requestId", requestId);
            picked.add("teamId", ticket.get("teamId"));
            x.json(200, picked);
        });
        router.get("servicedesk/api/v1/profile/get-assign-rule", Access.USER, x -> {
            JsonObject rule = new JsonObject();
            rule.addProperty("assign_me", Tickets.bool(x.user(), "assign_me"));
            x.json(200, rule);
        });
        router.post("servicedesk/api/v1/profile/update-assign-rule", Access.USER, x -> {
            x.user().addProperty("assign_me", Tickets.bool(x.bodyObject(), "assign_me"));
            x.message(200, "Assign rule updated");
        });
    }

    private static int role(Exchange x) {
        try {
            return Integer.parseInt(x.param("role"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int userId(Exchange x) {
        return x.user().get("userId").getAsInt();
    }

    /** Role 1 (own tickets) is open to everyone; another role view only to users of that role. */
    private static boolean allowed(Exchange x, int role) throws IOException {
        if (role == 1 || (role > 1 && role <= 6 && role == x.user().get("roleId").getAsInt())) {
            return true;
        }
        x.error(403, "Access denied for role " + role);
        return false;
    }

    /** The role view of the path filtered by the query (state only when withState); null after a refusal. */
    private static List<JsonObject> listed(Store store, Exchange x, boolean withState) throws IOException {
        int role = role(x);
        if (!allowed(x, role)) return null;
        List<JsonObject> found = filtered(x, Tickets.ofRole(store, role, userId(x), "true".equals(x.query("originated"))));
        found = Tickets.is(found, "slaTagGroupId", x.queryInt("sla-group-id", -1));
        return withState ? Tickets.is(found, "stateId", x.queryInt("state", -1)) : found;
    }

    /** Ticket type (1 incident, 2 service request, -1/absent all) and the advanced filter keys. */
    private static List<JsonObject> filtered(Exchange x, List<JsonObject> found) {
        found = Tickets.is(found, "ticketType", x.queryInt("type", -1));
        found = Tickets.anyOf(found, "locationId", x.queries("location"));
        found = Tickets.anyOf(found, "companyId", x.queries("company"));
        return Tickets.anyOf(found, "itemId", x.queries("item"));
    }

    /** Open tickets with no agent in the teams the user belongs to. */
    private static List<JsonObject> bucket(Store store, Exchange x) {
        List<Integer> teams = Tickets.teamsOf(store, userId(x));
        List<JsonObject> out = Tickets.ofRole(store, 3, userId(x), false);
        out.removeIf(t -> Tickets.integer(t, "techId") >= 0 || !teams.contains(Tickets.integer(t, "teamId"))
                || Tickets.isClosed(store, t));
        return out;
    }
}
