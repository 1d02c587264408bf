/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Router.Access;

/**
 * Approval requests (seed/approvals.json "approvalRequests": {id, ref_id = ticket id, ref_type,
 * parentId, form_id, subject, description, approval_condition (1 anyone, 2 everyone, 3 majority),
 * status, created_at, updated_at (epoch seconds), created_by = userId, custom_field {}, approvers
 * [{id, userId, status ("requested", "approve", "reject", "cancel"), note, updated_at,
 * approved_by}]}) in the app's ApprovalRequestData shapes: one request with its approver status,
 * and an approver approving or rejecting with a note. A ticket's requests are also listed, raised
 * (with an approval form: shared "forms" of type 3) and cancelled, whole or one approver, with
 * the approver choices (approver types, their people, the agents).
 */
final class ApprovalApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("approvals");
        router.get("servicedesk/api/v1/approval-request/{id}/status/{statusId}", Access.USER, x -> {
            JsonObject request = store.findOne("approvalRequests", "id", x.param("id"));
            if (request == null || approver(request, x.param("statusId")) == null) {
                x.error(404, "No such approval request");
                return;
            }
            JsonObject answer = new JsonObject();
            answer.add("header", header());
            answer.add("data", data(store, request));
            x.json(200, answer);
        });
        router.post("servicedesk/api/v1/approval-request/{id}/status", Access.USER, x -> {
            JsonObject request = store.findOne("approvalRequests", "id", x.param("id"));
            if (request == null) {
                x.error(404, "No such approval request");
                return;
            }
            JsonObject body = x.bodyObject();
            String action = Tickets.str(body, "status");
            String note = Tickets.str(body, "note");
            JsonObject mine = null;
            for (JsonElement e : request.getAsJsonArray("approvers")) {
                if (Tickets.integer(e.getAsJsonObject(), "userId") == TicketDetailApi.userId(x)) mine = e.getAsJsonObject();
            }
            if (mine == null) {
                x.error(403, "You are not an approver of this request");
                return;
            }
            if (!"requested".equals(Tickets.str(request, "status")) || !"requested".equals(Tickets.str(mine, "status"))) {
                x.error(400, "This request is no longer pending");
                return;
            }
            if (!"APPROVE".equals(action) && !"REJECT".equals(action)) {
                x.error(400, "Unknown status " + action);
                return;
            }
            if (note == null || note.trim().isEmpty()) {
                x.error(400, "A note is required");
                return;
            }
            mine.addProperty("status", "APPROVE".equals(action) ? "approve" : "reject");
            mine.addProperty("note", note);
            mine.addProperty("updated_at", Tickets.now());
            mine.addProperty("approved_by", TicketDetailApi.userId(x));
            request.addProperty("status", outcome(request));
            request.addProperty("updated_at", Tickets.now());
            x.json(200, data(store, request));
        });
        registerTicketRequests(router, store);
    }

    /** The request's status after an answer: the approval condition decides approve / reject / still requested. */
    private static String outcome(JsonObject request) {
        int total = 0, approved = 0, rejected = 0;
        for (JsonElement e : request.getAsJsonArray("approvers")) {
            String s = Tickets.str(e.getAsJsonObject(), "status");
            if ("cancel".equals(s)) continue;
            total++;
            if ("approve".equals(s)) approved++;
            if ("reject".equals(s)) rejected++;
        }
        int condition = Tickets.integer(request, "approval_condition");
        if (condition == 1) return approved > 0 ? "approve" : rejected == total ? "reject" : "requested";
        if (condition == 2) return rejected > 0 ? "reject" : approved == total ? "approve" : "requested";
        return approved * 2 > total ? "approve" : rejected * 2 >= total ? "reject" : "requested";
    }

    static JsonObject approver(JsonObject request, String approverId) {
        for (JsonElement e : request.getAsJsonArray("approvers")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(approverId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** ApprovalRequestData.Header: the labels of the request's fields. */
    static JsonObject header() {
        JsonObject h = new JsonObject();
        h.addProperty("subject", "Subject");
        h.addProperty("description", "Description");
        h.addProperty("approvers", "Approvers");
        h.addProperty("approval_condition", "Approval condition");
        h.add("custom", new JsonObject());
        return h;
    }

    /** ApprovalRequestData.ApprovalData of a stored request. */
    static JsonObject data(Store store, JsonObject request) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "ref_id", "ref_type", "parentId", "form_id", "subject", "description",
                "approval_condition", "status", "created_at", "updated_at", "custom_field"}) {
            d.add(k, request.get(k));
        }
        d.add("created_by", person(store, Tickets.integer(request, "created_by")));
        JsonArray info = new JsonArray();
        for (JsonElement e : request.getAsJsonArray("approvers")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("id", a.get("id"));
            row.add("status", a.get("status"));
            row.add("note", a.get("note"));
            row.add("created_at", request.get("created_at"));
            row.add("updated_at", a.get("updated_at"));
            row.add("approver", person(store, Tickets.integer(a, "userId")));
            row.add("approved_by", person(store, Tickets.integer(a, "approved_by")));
            info.add(row);
        }
        d.add("approvalRequestStatusInfo", info);
        JsonObject ticket = Tickets.find(store, request.get("ref_id"));
        if (ticket != null) {
            JsonObject t = new JsonObject();
            t.addProperty("requestId", ticket.get(Tickets.ID).getAsString());
            t.add("requestNo", ticket.get("requestNo"));
            t.add("subject", ticket.get("subject"));
            t.add("description", ticket.get("description"));
            d.add("ticket_info", t);
            JsonObject headers = new JsonObject();
            headers.addProperty("subject", "Subject");
            headers.addProperty("description", "Description");
            d.add("ticket_headers", headers);
        }
        return d;
    }

    /** ApprovalRequestData.ApproverDetails of a user (agents, clients, users); null for none. */
    static JsonElement person(Store store, int userId) {
        String name = Tickets.personName(store, userId);
        if (name == null) return com.google.gson.JsonNull.INSTANCE;
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        int space = name.indexOf(' ');
        p.addProperty("first_name", space < 0 ? name : name.substring(0, space));
        p.addProperty("last_name", space < 0 ? "" : name.substring(space + 1));
        JsonObject a = store.findOne("agents", "userId", userId);
        JsonObject c = store.findOne("clients", "clientId", userId);
        p.add("email", a != null ? a.get("email") : c != null ? c.get("email") : com.google.gson.JsonNull.INSTANCE);
        return p;
    }

    // ---- a ticket's approval requests: list, raise, cancel; approver choices ---------------------

    /** Approver types: 1 = the members of the ticket's team, 2 = the ticket's requester. */
    private static final String[] APPROVER_TYPES = {"Team members", "Requester"};

    private static void registerTicketRequests(Router router, Store store) {
        router.get("servicedesk/api/v1/requests/{ticketId}/approval-request", Access.USER, x -> {
            if (Tickets.find(store, x.param("ticketId")) == null) {
                x.error(404, "No such ticket");
                return;
            }
            List<JsonObject> found = store.find("approvalRequests", r -> r.get("ref_id").getAsString().equals(x.param("ticketId")));
            found.sort(Comparator.comparingLong((JsonObject r) -> r.get("created_at").getAsLong()).reversed()
                    .thenComparing(Comparator.comparingInt((JsonObject r) -> r.get("id").getAsInt()).reversed()));
            int limit = x.queryInt("limit", 10), page = x.queryInt("page", 1);
            JsonObject list = new JsonObject();
            JsonArray data = new JsonArray();
            int approved = 0, rejected = 0, requested = 0;
            for (JsonObject r : found) {
                String status = Tickets.str(r, "status");
                if ("approve".equals(status)) approved++;
                else if ("reject".equals(status)) rejected++;
                else requested++;
            }
            for (JsonObject r : Store.page(found, page, limit)) {
                data.add(data(store, r));
            }
            list.addProperty("count", found.size());
            list.addProperty("limit", limit);
            list.addProperty("page", page);
            list.addProperty("approved", approved);
            list.addProperty("rejected", rejected);
            list.addProperty("requested", requested);
            list.add("header", header());
            list.add("data", data);
            x.json(200, list);
        });
        router.post("servicedesk/api/v1/approval-request", Access.USER, x -> create(x, store));
        router.post("servicedesk/api/v1/approval-request/{id}/cancel", Access.USER, x -> {
            JsonObject request = store.findOne("approvalRequests", "id", x.param("id"));
            if (request == null) {
                x.error(404, "No such approval request");
                return;
            }
            if (x.user().get("roleId").getAsInt() == 1 || !"requested".equals(Tickets.str(request, "status"))) {
                x.error(400, "This request can no longer be cancelled");
                return;
            }
            store.remove("approvalRequests", "id", x.param("id"));
            x.json(200, new JsonObject());
        });
        router.post("servicedesk/api/v1/approval-request/{id}/status/{statusId}/cancel", Access.USER, x -> {
            JsonObject request = store.findOne("approvalRequests", "id", x.param("id"));
            JsonObject approver = request == null ? null : approver(request, x.param("statusId"));
            if (approver == null) {
                x.error(404, "No such approval request");
                return;
            }
            if (x.user().get("roleId").getAsInt() == 1 || !"requested".equals(Tickets.str(approver, "status"))) {
                x.error(400, "This approver can no longer be cancelled");
                return;
            }
            approver.addProperty("status", "cancel");
            approver.addProperty("updated_at", Tickets.now());
            request.addProperty("status", outcome(request));
            request.addProperty("updated_at", Tickets.now());
            x.json(200, new JsonObject());
        });
        router.get("servicedesk/api/v1/approval-request/approver-types", Access.USER, x -> {
            JsonArray types = new JsonArray();
            for (int i = 0; i < APPROVER_TYPES.length; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("id", i + 1);
                t.addProperty("value", APPROVER_TYPES[i]);
                types.add(t);
            }
            x.json(200, types);
        });
        router.get("servicedesk/api/v1/approval-request/approver-types/{typeId}/values", Access.USER, x -> {
            JsonObject ticket = Tickets.find(store, x.query("ticketId"));
            if (ticket == null) {
                x.error(404, "No such ticket");
                return;
            }
            List<Integer> people = new ArrayList<>();
            if ("1".equals(x.param("typeId")) && Tickets.integer(ticket, "teamId") > 0) {
                JsonObject team = store.findOne("teams", "teamId", Tickets.integer(ticket, "teamId"));
                for (JsonElement m : team.getAsJsonArray("members")) people.add(m.getAsInt());
            } else if ("2".equals(x.param("typeId")) && Tickets.integer(ticket, "clientId") > 0) {
                people.add(Tickets.integer(ticket, "clientId"));
            }
            JsonArray values = new JsonArray();
            for (int userId : people) {
                JsonObject p = person(store, userId).getAsJsonObject();
                JsonObject c = new JsonObject();
                c.addProperty("clientId", userId);
                c.add("email", p.get("email"));
                c.addProperty("name", Tickets.personName(store, userId));
                values.add(c);
            }
            x.json(200, values);
        });
        router.get("admin-sparrowdesk/api/v1/users/agents", Access.USER, x -> x.json(200, store.get("agents")));
    }

    /**
     * Raises an approval request (CreateApprovalDetails) on a ticket with an approval form (forms of
     * type 3 in the shared "forms" collection): subject, approvers and the form's required custom
     * fields must be given, every approver must be an agent or a known user.
     */
    private static void create(Exchange x, Store store) throws java.io.IOException {
        JsonObject body = x.bodyObject();
        JsonObject form = body.has("form_id") ? store.findOne("forms", "id", body.get("form_id").getAsString()) : null;
        String invalid = null;
        if (form == null || form.get("type").getAsInt() != 3) {
            invalid = "Approval form not found";
        } else if (!body.has("ref_id") || Tickets.find(store, body.get("ref_id").getAsString()) == null) {
            invalid = "Ticket not found";
        } else if (Tickets.str(body, "subject") == null || Tickets.str(body, "subject").trim().isEmpty()) {
            invalid = "Subject is required";
        } else if (!body.has("approvers") || body.getAsJsonArray("approvers").size() == 0) {
            invalid = "Approvers are required";
        }
        JsonObject custom = body.has("custom") && body.get("custom").isJsonObject() ? body.getAsJsonObject("custom") : new JsonObject();
        if (invalid == null) {
            for (JsonElement e : form.getAsJsonArray("form_fields")) {
                JsonObject field = e.getAsJsonObject();
                String value = Tickets.str(custom, field.get("name").getAsString());
                if (field.get("custom").getAsBoolean() && field.get("is_required").getAsBoolean() && (value == null || value.trim().isEmpty())) {
                    invalid = field.get("label").getAsString() + " is required";
                }
            }
            for (JsonElement a : body.getAsJsonArray("approvers")) {
                if (Tickets.personName(store, a.getAsInt()) == null) invalid = "Unknown approver " + a.getAsInt();
            }
        }
        if (invalid != null) {
            x.error(400, invalid);
            return;
        }
        int nextApprover = 0;
        for (JsonObject r : store.list("approvalRequests")) {
            for (JsonElement a : r.getAsJsonArray("approvers")) nextApprover = Math.max(nextApprover, a.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject request = new JsonObject();
        request.add("ref_id", body.get("ref_id"));
        request.addProperty("ref_type", body.has("ref_type") ? body.get("ref_type").getAsInt() : 1);
        request.add("parentId", body.has("parentId") ? body.get("parentId") : com.google.gson.JsonNull.INSTANCE);
        request.add("form_id", body.get("form_id"));
        request.add("subject", body.get("subject"));
        request.add("description", body.has("description") ? body.get("description") : com.google.gson.JsonNull.INSTANCE);
        request.addProperty("approval_condition", body.has("approval_condition") ? body.get("approval_condition").getAsInt() : 1);
        request.addProperty("status", "requested");
        request.addProperty("created_at", Tickets.now());
        request.addProperty("updated_at", Tickets.now());
        request.addProperty("created_by", TicketDetailApi.userId(x));
        request.add("custom_field", custom);
        JsonArray approvers = new JsonArray();
        for (JsonElement a : body.getAsJsonArray("approvers")) {
            JsonObject approver = new JsonObject();
            approver.addProperty("id", ++nextApprover);
            approver.addProperty("userId", a.getAsInt());
            approver.addProperty("status", "requested");
            approver.add("note", com.google.gson.JsonNull.INSTANCE);
            approver.add("updated_at", com.google.gson.JsonNull.INSTANCE);
            approver.add("approved_by", com.google.gson.JsonNull.INSTANCE);
            approvers.add(approver);
        }
        request.add("approvers", approvers);
        JsonObject stored = store.insert("approvalRequests", "id", request);
        JsonObject answer = new JsonObject();
        answer.add("id", stored.get("id"));
        answer.addProperty("message", "Approval request created");
        x.json(200, answer);
    }
}
