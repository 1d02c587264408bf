/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.Router.Access;

/** A ticket's priority change (the list itself is served by ReferenceApi). */
final class PriorityApi implements Api {

    @Override
    public void register(Router router, Store store) {
        router.post("servicedesk/api/v1/priority/{role}", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            JsonObject ticket = TicketDetailApi.ticket(store, x, body.get("requestId"));
            if (ticket == null || !TicketDetailApi.allowed(x, TicketDetailApi.role(x))) return;
            JsonObject priority = store.findOne("priorities", "priority_id", body.get("priorityId"));
            if (priority == null) {
                x.error(400, "Unknown priority " + body.get("priorityId"));
                return;
            }
            String from = Tickets.priorityName(store, ticket);
            ticket.add("priorityId", priority.get("priority_id"));
            TicketDetailApi.activity(store, x, ticket, "priority", from, Tickets.str(priority, "priority_state"));
            x.message(200, "Priority updated");
        });
    }
}
