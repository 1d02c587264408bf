/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;

import stubserver.Router.Access;

/**
 * One ticket (the tickets collection, see Tickets): its detail, marking it read, notes, reopening,
 * forwarding to a team or agent, custom field updates, and its activity history (collection
 * "ticketActivities", filled by every change the areas make through activity(...)).
 */
final class TicketDetailApi implements Api {

    @Override
    public void register(Router router, Store store) {
        router.get("servicedesk/api/v1/requests/{role}/{requestId}", Access.USER, x -> {
            int role = role(x);
            JsonObject ticket = ticket(store, x, x.param("requestId"));
            if (ticket == null || !allowed(x, role)) return;
            x.json(200, Tickets.detail(store, ticket, role, userId(x), x));
        });
        router.post("servicedesk/api/v1/requests/read", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            int role = body.has("role") ? body.get("role").getAsInt() : -1;
            JsonObject ticket = ticket(store, x, body.get("requestId"));
            if (ticket == null || !allowed(x, role)) return;
            ticket.addProperty("read", true);
            JsonObject read = new JsonObject();
            read.addProperty("requestId", ticket.get(Tickets.ID).getAsInt());
            read.addProperty("clientId", userId(x));
            read.addProperty("clientViewRole", role);
            read.addProperty("readTime", Tickets.now());
            x.json(200, store.insert("ticketReads", "id", read));
        });
        router.post("servicedesk/api/v1/note", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            JsonObject ticket = ticket(store, x, body.get("requestId"));
            if (ticket == null) return;
            String subject = Tickets.str(body, "subject");
            JsonArray attachments = new JsonArray();
            if (body.has("attachmentId") && body.get("attachmentId").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("attachmentId")) {
                    JsonObject upload = store.findOne("uploads", "id", e.getAsJsonObject().get("id"));
                    if (upload == null) {
                        x.error(400, "Unknown attachment " + e.getAsJsonObject().get("id"));
                        return;
                    }
                    attachments.add(AttachmentApi.attachment(upload));
                }
            }
            if ((subject == null || subject.trim().isEmpty()) && attachments.size() == 0) {
                // e.g. the note a forward sends when notes are switched off: nothing to keep
                x.message(200, "Nothing to add");
                return;
            }
            addNote(ticket, userId(x), subject, Tickets.str(body, "contentType"),
                    Tickets.bool(body, "is_private") && x.user().get("roleId").getAsInt() != 1, attachments);
            x.message(200, "Note added");
        });
        router.post("servicedesk/api/v1/requests/{requestId}/re-open", Access.USER, x -> {
            JsonObject ticket = ticket(store, x, x.param("requestId"));
            if (ticket == null) return;
            if (!Tickets.isClosed(store, ticket)) {
                x.error(400, "Ticket is not closed");
                return;
            }
            JsonObject body = x.bodyObject();
            String from = Tickets.stateName(store, ticket, 2);
            ticket.addProperty("stateId", 1);
            String note = Tickets.str(body, "subject");
            if (note != null && !note.trim().isEmpty()) {
                addNote(ticket, userId(x), note, Tickets.str(body, "content_type"), Tickets.bool(body, "is_private"), new JsonArray());
            }
            activity(store, x, ticket, "state", from, Tickets.stateName(store, ticket, 2));
            x.message(200, "Ticket re-opened");
        });
        router.post("servicedesk/api/v1/requests/forward", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            JsonObject ticket = ticket(store, x, body.get("request_id"));
            if (ticket == null) return;
            if (x.user().get("roleId").getAsInt() == 1) {
                x.error(403, "Access denied");
                return;
            }
            JsonObject team = store.findOne("teams", "teamId", body.get("team_id"));
            if (team == null) {
                x.error(400, "Select a team");
                return;
            }
            int techId = body.has("tech_id") ? body.get("tech_id").getAsInt() : 0;
            if (techId > 0 && !Tickets.teamsOf(store, techId).contains(team.get("teamId").getAsInt())) {
                x.error(400, "The agent is not a member of " + Tickets.str(team, "teamName"));
                return;
            }
            JsonObject entry = activity(store, x, ticket, "forward", null, null);
            entry.add("oldTeam", name(store, "teams", "teamId", ticket.get("teamId"), "teamName"));
            entry.addProperty("oldAgent", Tickets.personName(store, Tickets.integer(ticket, "techId")));
            ticket.add("teamId", team.get("teamId"));
            if (techId > 0) {
                ticket.addProperty("techId", techId);
            } else {
                ticket.add("techId", JsonNull.INSTANCE);
            }
            entry.add("newTeam", team.get("teamName"));
            entry.addProperty("newAgent", Tickets.personName(store, techId > 0 ? techId : -1));
            x.message(200, "Ticket forwarded");
        });
        router.post("servicedesk/api/v1/requests/{requestId}/update-custom", Access.USER, x -> {
            JsonObject ticket = ticket(store, x, x.param("requestId"));
            if (ticket == null) return;
            JsonElement body = x.body();
            if (body == null || !body.isJsonArray()) {
                x.error(400, "A list of fields is expected");
                return;
            }
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject field = findField(ticket.getAsJsonArray("customFields"), Tickets.integer(e.getAsJsonObject(), "columnId"));
                if (field == null) {
                    x.error(400, "Unknown field " + e.getAsJsonObject().get("columnId"));
                    return;
                }
                field.add("data", e.getAsJsonObject().has("value") ? e.getAsJsonObject().get("value") : JsonNull.INSTANCE);
            }
            Tickets.touch(ticket);
            x.message(200, "Fields updated");
        });
        router.get("servicedesk/api/v1/requests/activity/{requestId}", Access.USER, x -> {
            JsonObject ticket = ticket(store, x, x.param("requestId"));
            if (ticket == null) return;
            JsonArray rows = new JsonArray();
            JsonObject created = new JsonObject();
            created.addProperty("type", "create");
            created.add("date", ticket.get("createTime"));
            created.addProperty("name", Tickets.personName(store, Tickets.integer(ticket, "createdById")));
            rows.add(created);
            for (JsonObject a : store.find("ticketActivities", a -> a.get("requestId").equals(ticket.get(Tickets.ID)))) {
                JsonObject row = a.deepCopy();
                row.remove("id");
                row.remove("requestId");
                rows.add(row);
            }
            x.json(200, rows);
        });
    }

    /** The ticket of an id (text or JSON); answers 404 and gives null when there is none. */
    static JsonObject ticket(Store store, Exchange x, Object id) throws IOException {
        Object key = id instanceof JsonElement && !((JsonElement) id).isJsonNull() ? ((JsonElement) id).getAsString() : id;
        JsonObject ticket = key == null ? null : Tickets.find(store, key);
        if (ticket == null) {
            x.error(404, "No such ticket: " + key);
        }
        return ticket;
    }

    /** Role 1 (own view) is open to everyone; another role only to users of that role; else 403. */
    static boolean allowed(Exchange x, int role) throws IOException {
        if (role == 1 || (role > 1 && role <= 6 && role == x.user().get("roleId").getAsInt())) {
            return true;
        }
        x.error(403, "Access denied for role " + role);
        return false;
    }

    static int role(Exchange x) {
        try {
            return Integer.parseInt(x.param("role"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static int userId(Exchange x) {
        return x.user().get("userId").getAsInt();
    }

    /** Appends a note (RequestDetails.Note keys) to the ticket and marks it changed. */
    static JsonObject addNote(JsonObject ticket, int userId, String subject, String contentType, boolean isPrivate, JsonArray attachments) {
        JsonArray notes = ticket.getAsJsonArray("notes");
        int max = 0;
        for (JsonElement n : notes) {
            max = Math.max(max, Tickets.integer(n.getAsJsonObject(), "noteId"));
        }
        JsonObject note = new JsonObject();
        note.addProperty("noteId", max + 1);
        note.add("requestId", ticket.get(Tickets.ID));
        note.addProperty("userId", userId);
        note.addProperty("subject", subject == null ? "" : subject);
        note.addProperty("contentType", contentType);
        note.addProperty("is_private", isPrivate);
        note.addProperty("createTime", String.valueOf(Tickets.now()));
        note.add("attachment", attachments);
        note.addProperty("sentimentTag", 0);
        notes.add(note);
        Tickets.touch(ticket);
        return note;
    }

    /**
     * Records a change in the ticket's activity history (ActivityDetails keys) by the signed-in
     * user and marks the ticket changed; returns the entry for more keys.
     */
    static JsonObject activity(Store store, Exchange x, JsonObject ticket, String type, String from, String to) {
        JsonObject a = new JsonObject();
        a.add("requestId", ticket.get(Tickets.ID));
        a.addProperty("type", type);
        a.addProperty("date", Tickets.now());
        a.addProperty("name", Tickets.personName(store, userId(x)));
        a.addProperty("fromState", from);
        a.addProperty("toState", to);
        Tickets.touch(ticket);
        return store.insert("ticketActivities", "id", a);
    }

    static JsonElement name(Store store, String collection, String idKey, JsonElement id, String nameKey) {
        JsonObject o = id == null || id.isJsonNull() ? null : store.findOne(collection, idKey, id.getAsString());
        return o == null ? JsonNull.INSTANCE : o.get(nameKey);
    }

    /** A custom field of the ticket by column id, searching nested levels too. */
    private static JsonObject findField(JsonArray fields, int columnId) {
        if (fields == null) return null;
        for (JsonElement e : fields) {
            JsonObject f = e.getAsJsonObject();
            if (Tickets.integer(f, "columnId") == columnId) return f;
            JsonObject inner = f.has("levels") && f.get("levels").isJsonArray() ? findField(f.getAsJsonArray("levels"), columnId) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
