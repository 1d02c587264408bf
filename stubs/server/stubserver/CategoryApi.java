/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.Router.Access;

/** A ticket's category change by an agent role (the list itself is served by ReferenceApi). */
final class CategoryApi implements Api {

    @Override
    public void register(Router router, Store store) {
        router.post("servicedesk/api/v1/category/{role}", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            JsonObject ticket = TicketDetailApi.ticket(store, x, body.get("requestId"));
            int role = TicketDetailApi.role(x);
            if (ticket == null || !TicketDetailApi.allowed(x, role)) return;
            if (role == 1 || role == 4) {
                x.error(403, "This role cannot change the category");
                return;
            }
            JsonObject category = store.findOne("categories", "id", body.get("categoryId"));
            if (category == null) {
                x.error(400, "Unknown category " + body.get("categoryId"));
                return;
            }
            JsonObject old = ticket.get("categoryId").isJsonNull() ? null : store.findOne("categories", "id", ticket.get("categoryId"));
            ticket.add("categoryId", category.get("id"));
            TicketDetailApi.activity(store, x, ticket, "category", old == null ? null : Tickets.str(old, "category"), Tickets.str(category, "category"));
            x.json(200, new JsonObject());
        });
    }
}
