/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubserver.Router.Access;

/**
 * A ticket's workflow: the states it can move to (the reference states, each overlaid with the
 * ticket's own "stateRules" {stateId: {note_status, required_happy_code, mandatory_fields}}), the
 * state change with its note and happy code checks, and sending the requester a new happy code
 * (stored on the ticket as "happyCode").
 */
final class StateApi implements Api {

    @Override
    public void register(Router router, Store store) {
        router.get("servicedesk/api/v1/states/{role}/{requestId}", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.param("requestId"));
            if (ticket == null || !TicketDetailApi.allowed(x, TicketDetailApi.role(x))) return;
            JsonArray states = new JsonArray();
            for (JsonObject s : store.list("states")) {
                states.add(rule(ticket, s));
            }
            x.json(200, states);
        });
        router.get("servicedesk/api/v1/requests/{requestId}/request-happy-code", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.param("requestId"));
            if (ticket == null) return;
            ticket.addProperty("happyCode", AuthApi.newCode());
            x.message(200, "Happy code sent to the requester");
        });
        router.post("servicedesk/api/v1/states", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            JsonObject ticket = TicketDetailApi.ticket(store, x, body.get("requestId"));
            if (ticket == null || !TicketDetailApi.allowed(x, Tickets.integer(body, "role"))) return;
            JsonObject reference = store.findOne("states", "id", body.get("status"));
            if (reference == null) {
                x.error(400, "Unknown state " + body.get("status"));
                return;
            }
            JsonObject state = rule(ticket, reference);
            String note = Tickets.str(body, "subject");
            if (Tickets.bool(state, "note_status") && (note == null || note.trim().isEmpty())) {
                x.error(400, "A note is required for " + Tickets.str(state, "state_type"));
                return;
            }
            if (Tickets.bool(state, "required_happy_code")) {
                String code = Tickets.str(ticket, "happyCode");
                if (code == null || !code.equals(Tickets.str(body, "happy_code"))) {
                    x.error(400, "Incorrect happy code");
                    return;
                }
            }
            String from = Tickets.stateName(store, ticket, 2);
            ticket.add("stateId", state.get("id"));
            if (note != null && !note.trim().isEmpty()) {
                TicketDetailApi.addNote(ticket, TicketDetailApi.userId(x), note, Tickets.str(body, "contentType"),
                        Tickets.bool(body, "is_private"), new JsonArray());
            }
            TicketDetailApi.activity(store, x, ticket, "state", from, Tickets.str(state, "state_type"));
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "success");
            answer.addProperty("message", "State updated");
            answer.addProperty("severity", "info");
            answer.add("requestId", ticket.get(Tickets.ID));
            x.json(200, answer);
        });
    }

    /** A reference state (WorkflowState keys) with the ticket's rules for it laid over. */
    private static JsonObject rule(JsonObject ticket, JsonObject state) {
        JsonObject s = state.deepCopy();
        JsonElement rules = ticket.get("stateRules");
        if (rules != null && rules.isJsonObject() && rules.getAsJsonObject().has(state.get("id").getAsString())) {
            for (Map.Entry<String, JsonElement> e : rules.getAsJsonObject().getAsJsonObject(state.get("id").getAsString()).entrySet()) {
                s.add(e.getKey(), e.getValue());
            }
        }
        return s;
    }
}
