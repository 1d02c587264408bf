/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubserver.Router.Access;

/**
 * The time-record reports of the timesheet tab over the tickets' time records ("timesheetRecords",
 * seed/timesheet.json): detail (agent roles) and summary (requesters, their tickets' records),
 * filtered by the query (billable, date window, ticket fields, "My Records") and the body's state
 * list, newest record first, paged by from/to; and the date windows of the filter
 * (seed/report.json "timesheetDateTypes": id 0 custom, 6 last 30 days ...).
 */
final class ReportApi implements Api {

    private static final long DAY = 86400L;

    @Override
    public void register(Router router, Store store) {
        store.load("report");
        router.get("SparrowdeskReports/api/dateList", Access.USER, x -> x.json(200, store.get("timesheetDateTypes")));
        router.post("SparrowdeskReports/api/report/timesheet-detail", Access.USER, x -> report(x, store, false));
        router.post("SparrowdeskReports/api/report/timesheet-summary", Access.USER, x -> report(x, store, true));
    }

    private static void report(Exchange x, Store store, boolean summary) throws IOException {
        int userId = x.user().get("userId").getAsInt();
        int role = x.queryInt("role", -1);
        if (summary != (role == 1) || (role != 1 && role != x.user().get("roleId").getAsInt())) {
            x.error(403, "Access denied for role " + role);
            return;
        }
        boolean byTicketDate = x.query("trDateType") == null && x.query("trSince") == null && x.query("trUntil") == null;
        String type = byTicketDate ? x.query("dateType") : x.query("trDateType");
        String since = byTicketDate ? x.query("startDate") : x.query("trSince");
        String until = byTicketDate ? x.query("endDate") : x.query("trUntil");
        long[] window = window(type == null ? -1 : Integer.parseInt(type), since, until);
        boolean createdTime = !"false".equals(x.query("isCreatedTime"));
        JsonObject body = x.bodyObject();
        List<Integer> states = new ArrayList<>();
        if (body.has("state") && body.get("state").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("state")) states.add(e.getAsInt());
        }

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : store.list("timesheetRecords")) {
            JsonObject t = Tickets.find(store, r.get("reference_id").getAsString());
            if (t == null) continue;
            if (summary ? Tickets.integer(t, "clientId") != userId
                    : "true".equals(x.query("isCreated")) ? Tickets.integer(r, "created_by") != userId
                    : role == 2 && Tickets.integer(r, "agent") != userId && Tickets.integer(t, "techId") != userId) continue;
            if (x.query("isBillable") != null && Tickets.bool(r, "is_billable") != Boolean.parseBoolean(x.query("isBillable"))) continue;
            long when = byTicketDate ? t.get("createTime").getAsLong() : r.get(createdTime ? "created_at" : "work_on").getAsLong();
            if (window != null && (when < window[0] || when >= window[1])) continue;
            if (!has(t, "priorityId", x.query("priority")) || !has(t, "slaId", x.query("sla")) || !has(t, "source", x.query("source"))
                    || !has(t, "categoryId", x.query("category")) || !has(t, "companyId", x.query("company"))
                    || !has(t, "locationId", x.query("location")) || !has(t, "locationId", x.query("branch"))
                    || !has(t, "itemId", x.query("item"))) continue;
            if (!states.isEmpty() && !states.contains(Tickets.integer(t, "stateId"))) continue;
            found.add(r);
        }
        found.sort(Comparator.comparingLong((JsonObject r) -> r.get("created_at").getAsLong()).reversed());

        int from = x.queryInt("from", 0);
        int to = x.queryInt("to", from + 20);
        int minutes = 0;
        for (JsonObject r : found) minutes += r.get("time_in_mins").getAsInt();
        JsonArray rows = new JsonArray();
        for (JsonObject r : Store.slice(found, from, to - from)) {
            JsonObject t = Tickets.find(store, r.get("reference_id").getAsString());
            JsonObject row = new JsonObject();
            row.add("requestId", t.get(Tickets.ID));
            row.add("requestNo", t.get("requestNo"));
            row.add("subject", t.get("subject"));
            row.addProperty("hoursSpent", hours(r.get("time_in_mins").getAsInt()));
            row.addProperty("trCreatedAt", r.get("created_at").getAsLong() * 1000L);
            row.addProperty("startAt", r.get("start_at").getAsLong() * 1000L);
            row.addProperty("endAt", r.get("end_at").getAsLong() * 1000L);
            row.add("trNote", r.get("note"));
            row.addProperty("isBillable", Tickets.bool(r, "is_billable") ? "YES" : "NO");
            row.addProperty("trAgent", Tickets.personName(store, Tickets.integer(r, "agent")));
            JsonObject team = store.findOne("teams", "teamId", Tickets.integer(r, "team"));
            row.addProperty("trTeam", team == null ? null : Tickets.str(team, "teamName"));
            JsonObject source = store.findOne("sources", "id", Tickets.integer(t, "source"));
            row.addProperty("trSource", source == null ? null : Tickets.str(source, "sourceName"));
            row.add("custom", r.has("custom") ? r.get("custom") : new JsonObject());
            rows.add(row);
        }
        JsonObject headers = new JsonObject();
        for (String[] kv : new String[][]{{"subject", "Subject"}, {"hoursSpent", "Hours spent"}, {"startAt", "Start"},
                {"endAt", "End"}, {"trCreatedAt", "Created"}, {"requestNo", "Ticket"}, {"trNote", "Note"},
                {"isBillable", "Billable"}, {"trAgent", "Agent"}, {"trTeam", "Team"}, {"trSource", "Source"}}) {
            headers.addProperty(kv[0], kv[1]);
        }
        JsonObject total = new JsonObject();
        total.addProperty("totalTimeSpent", hours(minutes));
        JsonObject data = new JsonObject();
        data.add("headers", headers);
        data.add("summary", total);
        data.addProperty("from", from);
        data.addProperty("to", to);
        data.addProperty("total_count", found.size());
        data.add("payload", rows);
        JsonObject report = new JsonObject();
        report.add("data", data);
        if (window != null) {
            report.addProperty("trSince", LocalDate.ofEpochDay(window[0] / DAY).toString());
            report.addProperty("trUntil", LocalDate.ofEpochDay((window[1] - 1) / DAY).toString());
        }
        report.addProperty("from", String.valueOf(from));
        report.addProperty("to", String.valueOf(to));
        x.json(200, report);
    }

    /** [start, end) in epoch seconds (UTC days) for a date type; null = no window. */
    private static long[] window(int type, String since, String until) {
        long now = Tickets.now();
        long today = LocalDate.now(ZoneOffset.UTC).toEpochDay() * DAY;
        LocalDate month = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1);
        switch (type) {
            case 0:
                if (since == null && until == null) return null;
                return new long[]{since == null ? 0 : LocalDate.parse(since).toEpochDay() * DAY,
                        until == null ? Long.MAX_VALUE : (LocalDate.parse(until).toEpochDay() + 1) * DAY};
            case 1: return new long[]{today, today + DAY};
            case 2: return new long[]{today - DAY, today};
            case 3: return new long[]{now - 7 * DAY, now + 1};
            case 4: return new long[]{month.toEpochDay() * DAY, now + 1};
            case 5: return new long[]{month.minusMonths(1).toEpochDay() * DAY, month.toEpochDay() * DAY};
            case 6: return new long[]{now - 30 * DAY, now + 1};
            case 7: return new long[]{now - 90 * DAY, now + 1};
            default: return null;
        }
    }

    /** True when the ids (comma-joined; empty/absent/<=0 = no filter) contain the ticket's key. */
    private static boolean has(JsonObject t, String key, String ids) {
        if (ids == null || ids.trim().isEmpty()) return true;
        List<String> wanted = new ArrayList<>(Arrays.asList(ids.split(",")));
        wanted.removeIf(s -> s.trim().isEmpty() || s.trim().startsWith("-") || s.trim().equals("0"));
        return wanted.isEmpty() || wanted.contains(String.valueOf(Tickets.integer(t, key)));
    }

    private static String hours(int minutes) {
        return String.format("%d:%02d", minutes / 60, minutes % 60);
    }
}
