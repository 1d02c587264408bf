/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Router.Access;

/**
 * Ticket schedules (seed/schedule.json: "ticketSchedules", "scheduleTypes"): the paged list,
 * one schedule, create, update and delete, the schedule types and the teams a schedule can be
 * raised for (the shared "teams" collection).
 */
final class ScheduleApi implements Api {

    private static final String BASE = "servicedesk/api/v1/ticket-schedule";

    @Override
    public void register(Router router, Store store) {
        store.load("schedule");
        router.get(BASE + "/schedule-types", Access.USER, x -> x.json(200, store.get("scheduleTypes")));
        router.get(BASE + "/teams", Access.USER, x -> {
            JsonArray teams = new JsonArray();
            for (JsonObject team : store.list("teams")) {
                JsonObject t = new JsonObject();
                t.add("teamId", team.get("teamId"));
                t.add("teamName", team.get("teamName"));
                teams.add(t);
            }
            x.json(200, teams);
        });
        router.get(BASE, Access.USER, x -> {
            List<JsonObject> all = new ArrayList<>(store.list("ticketSchedules"));
            Comparator<JsonObject> byId = Comparator.comparingInt(o -> o.get("id").getAsInt());
            all.sort("DESC".equalsIgnoreCase(x.query("sort")) ? byId.reversed() : byId);
            int size = x.queryInt("size", 10);
            int page = x.queryInt("page", 1);
            JsonObject list = new JsonObject();
            list.addProperty("page", page);
            list.addProperty("limit", size);
            list.addProperty("count", all.size());
            list.add("header", new JsonObject());
            JsonArray data = new JsonArray();
            Store.page(all, page, size).forEach(data::add);
            list.add("data", data);
            x.json(200, list);
        });
        router.get(BASE + "/{id}", Access.USER, x -> {
            JsonObject schedule = store.findOne("ticketSchedules", "id", x.param("id"));
            if (schedule == null) {
                x.error(404, "Ticket schedule not found");
                return;
            }
            x.json(200, schedule);
        });
        router.post(BASE, Access.USER, x -> {
            JsonObject body = x.bodyObject();
            String invalid = invalid(body);
            if (invalid != null) {
                x.error(400, invalid);
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            body.addProperty("createdAt", now);
            body.addProperty("updatedAt", now);
            body.addProperty("createdBy", x.session().userId);
            JsonObject stored = store.insert("ticketSchedules", "id", body);
            JsonObject reply = new JsonObject();
            reply.add("id", stored.get("id"));
            x.json(200, reply);
        });
        router.post(BASE + "/update", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            String invalid = invalid(body);
            if (invalid == null && (!body.has("id") || store.findOne("ticketSchedules", "id", body.get("id").getAsString()) == null)) {
                invalid = "Ticket schedule not found";
            }
            if (invalid != null) {
                x.error(400, invalid);
                return;
            }
            body.addProperty("updatedAt", System.currentTimeMillis() / 1000);
            store.update("ticketSchedules", "id", body.get("id").getAsString(), body);
            x.message(200, "Ticket schedule updated successfully");
        });
        router.post(BASE + "/delete", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            if (!body.has("id") || !store.remove("ticketSchedules", "id", body.get("id").getAsString())) {
                x.error(400, "Ticket schedule not found");
                return;
            }
            x.message(200, "Ticket schedule deleted successfully");
        });
    }

    /** What a schedule must carry: a name, its ticket data and a schedule type; null when valid. */
    private static String invalid(JsonObject body) {
        if (!body.has("name") || body.get("name").getAsString().trim().isEmpty()) {
            return "Schedule name is required";
        }
        JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : null;
        if (data == null || !data.has("ticketType") || !data.has("ticketData")) {
            return "Ticket data is required";
        }
        if (!data.has("scheduleData") || !data.getAsJsonObject("scheduleData").has("type")) {
            return "Schedule type is required";
        }
        return null;
    }
}
