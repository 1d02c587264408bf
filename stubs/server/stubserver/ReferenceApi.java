/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Router.Access;

/**
 * The tenant's reference data (seed/reference.json: states, priorities, categories, teams with
 * members, agents, clients, SLAs, SLA tag groups, sources, companies, locations) and the lists the
 * app reads from it.
 */
final class ReferenceApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("reference");
        router.get("servicedesk/api/v1/states", Access.USER, x -> x.json(200, store.get("states")));
        router.get("servicedesk/api/v1/priority", Access.OPTIONAL, x -> x.json(200, store.get("priorities")));
        router.get("servicedesk/api/v1/category/{role}", Access.OPTIONAL, x -> x.json(200, store.get("categories")));
        router.get("servicedesk/api/v1/sla", Access.USER, x -> x.json(200, store.get("slas")));
        router.get("servicedesk/api/v1/sources", Access.USER, x -> x.json(200, store.get("sources")));
        router.get("servicedesk/api/v1/team", Access.USER, x -> {
            JsonArray teams = new JsonArray();
            for (JsonObject t : store.list("teams")) {
                JsonObject team = new JsonObject();
                team.add("teamId", t.get("teamId"));
                team.add("teamName", t.get("teamName"));
                teams.add(team);
            }
            x.json(200, teams);
        });
        router.get("servicedesk/api/v1/team/{teamId}/members", Access.USER, x -> {
            JsonObject team = store.findOne("teams", "teamId", x.param("teamId"));
            if (team == null) {
                x.error(404, "No such team");
                return;
            }
            JsonArray members = new JsonArray();
            for (JsonElement m : team.getAsJsonArray("members")) {
                JsonObject member = new JsonObject();
                member.addProperty("id", m.getAsInt());
                member.addProperty("name", Tickets.personName(store, m.getAsInt()));
                members.add(member);
            }
            x.json(200, members);
        });
    }
}
