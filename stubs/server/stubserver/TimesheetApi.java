/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import stubserver.Router.Access;

/**
 * Forms and their fields (seed/timesheet.json: "forms", each with its "type", 1 for timesheets)
 * and the time records of tickets ("timesheetRecords"): a ticket's records and their total, by
 * billable filter (-1 all, 1 billable, 2 non-billable), create and delete.
 */
final class TimesheetApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("timesheet");
        router.get("servicedesk/api/v1/forms", Access.USER, x -> {
            JsonArray data = new JsonArray();
            for (JsonObject form : store.find("forms", f -> f.get("type").getAsString().equals(x.query("type")))) {
                JsonObject f = new JsonObject();
                f.add("id", form.get("id"));
                f.add("name", form.get("name"));
                data.add(f);
            }
            JsonObject list = new JsonObject();
            list.addProperty("count", data.size());
            list.add("data", data);
            x.json(200, list);
        });
        router.get("servicedesk/api/v1/forms/{formId}/fields", Access.USER, x -> {
            JsonObject form = store.findOne("forms", "id", x.param("formId"));
            if (form == null) {
                x.error(404, "Form not found");
                return;
            }
            JsonObject fields = new JsonObject();
            fields.add("form_fields", form.get("form_fields"));
            x.json(200, fields);
        });
        router.get("servicedesk/api/v1/requests/{requestId}/timesheet-count", Access.USER, x -> {
            int filter = x.queryInt("filter", -1);
            int minutes = 0;
            for (JsonObject record : records(store, x.param("requestId"), filter)) {
                minutes += record.get("time_in_mins").getAsInt();
            }
            JsonObject count = new JsonObject();
            count.addProperty("filter", filter);
            count.addProperty("time_in_mins", minutes);
            count.add("filter_options", store.get("timesheetFilters"));
            x.json(200, count);
        });
        router.get("servicedesk/api/v1/requests/{requestId}/time-records", Access.USER, x -> {
            List<JsonObject> all = records(store, x.param("requestId"), x.queryInt("filter", -1));
            all.sort(Comparator.comparingLong((JsonObject r) -> r.get("created_at").getAsLong()).reversed());
            int limit = x.queryInt("limit", 10);
            int page = x.queryInt("page", 1);
            int role = x.queryInt("role", 0);
            JsonObject header = store.object("timesheetHeader").deepCopy();
            JsonObject customLabels = new JsonObject();
            for (JsonObject form : store.find("forms", f -> f.get("type").getAsInt() == 1)) {
                for (JsonElement field : form.getAsJsonArray("form_fields")) {
                    if (field.getAsJsonObject().get("custom").getAsBoolean()) {
                        customLabels.add(field.getAsJsonObject().get("name").getAsString(), field.getAsJsonObject().get("label"));
                    }
                }
            }
            header.add("custom", customLabels);
            JsonArray data = new JsonArray();
            for (JsonObject record : Store.page(all, page, limit)) {
                JsonObject r = record.deepCopy();
                r.remove("reference_id");
                r.remove("created_by");
                JsonObject team = store.findOne("teams", "teamId", record.get("team"));
                r.addProperty("team_name", team == null ? null : team.get("teamName").getAsString());
                r.addProperty("agent_name", record.has("agent") ? Tickets.personName(store, record.get("agent").getAsInt()) : null);
                // users and managers see the records, others may change them
                r.addProperty("is_update", role != 1 && role != 4);
                r.addProperty("is_delete", role != 1 && role != 4);
                data.add(r);
            }
            JsonObject list = new JsonObject();
            list.add("data", data);
            list.add("header", header);
            list.addProperty("count", all.size());
            list.addProperty("limit", limit);
            list.addProperty("page", page);
            x.json(200, list);
        });
        router.post("servicedesk/api/v1/timesheets", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            String invalid = null;
            if (!body.has("form_id") || store.findOne("forms", "id", body.get("form_id").getAsString()) == null) {
                invalid = "Timesheet form not found";
            } else if (!body.has("reference_id") || Tickets.find(store, body.get("reference_id").getAsString()) == null) {
                invalid = "Ticket not found";
            } else if (!body.has("start_at") || !body.has("end_at") || body.get("end_at").getAsLong() <= body.get("start_at").getAsLong()) {
                invalid = "End time must be after start time";
            } else if (!body.has("time_in_mins") || body.get("time_in_mins").isJsonNull() || body.get("time_in_mins").getAsInt() <= 0) {
                invalid = "Time spent is required";
            }
            if (invalid != null) {
                x.error(400, invalid);
                return;
            }
            body.remove("type");
            body.addProperty("created_at", System.currentTimeMillis() / 1000);
            body.addProperty("created_by", x.session().userId);
            JsonObject stored = store.insert("timesheetRecords", "id", body);
            // the ticket now has time records (its tag in the ticket lists)
            Tickets.find(store, body.get("reference_id").getAsString()).addProperty("timesheet", true);
            JsonObject reply = new JsonObject();
            reply.add("id", stored.get("id"));
            x.json(200, reply);
        });
        router.post("servicedesk/api/v1/timesheets/delete", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            JsonObject record = body.has("id") ? store.findOne("timesheetRecords", "id", body.get("id").getAsString()) : null;
            if (record == null || !body.has("reference_id")
                    || !record.get("reference_id").getAsString().equals(body.get("reference_id").getAsString())) {
                x.error(400, "Timesheet record not found");
                return;
            }
            store.remove("timesheetRecords", "id", record.get("id").getAsString());
            x.bytes(200, "application/json;charset=utf-8", new byte[0]);
        });
    }

    /** A ticket's records for a billable filter: -1 all, 1 billable, 2 non-billable. */
    private static List<JsonObject> records(Store store, String requestId, int filter) {
        return store.find("timesheetRecords", r -> r.get("reference_id").getAsString().equals(requestId)
                && (filter == -1 || r.get("is_billable").getAsBoolean() == (filter == 1)));
    }
}
