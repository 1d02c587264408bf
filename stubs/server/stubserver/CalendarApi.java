/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import stubserver.Router.Access;

/**
 * Calendars a user connects and the calendar events of tickets (seed/calendar.json:
 * "calendars", "calendarConnections", "calendarEvents"). Connecting is an OAuth login at the
 * calendar's provider: calendar-login gives the provider's page with a state this server keeps;
 * the provider sends the browser back to REDIRECT with a code and that state, and the app hands
 * both to calendar-login/token/{type}, which connects the calendar for the user.
 */
final class CalendarApi implements Api {

    /** Where the provider sends the browser back after the user agreed. */
    static final String REDIRECT = "/servicedesk/api/v1/calendar-login/callback";

    @Override
    public void register(Router router, Store store) {
        store.load("calendar");
        router.get("servicedesk/api/v1/calendar", Access.USER, x -> {
            JsonArray calendars = new JsonArray();
            for (JsonObject calendar : store.list("calendars")) {
                JsonObject c = new JsonObject();
                c.add("id", calendar.get("id"));
                c.add("name", calendar.get("name"));
                calendars.add(c);
            }
            x.json(200, calendars);
        });
        router.get("servicedesk/api/v1/calendar-login/status", Access.USER, x -> {
            JsonArray status = new JsonArray();
            for (JsonObject calendar : store.list("calendars")) {
                JsonObject s = new JsonObject();
                s.add("type", calendar.get("id"));
                s.addProperty("status", connected(store, x.session().userId, calendar.get("id").getAsInt()));
                status.add(s);
            }
            x.json(200, status);
        });
        router.get("servicedesk/api/v1/calendar-login", Access.USER, x -> {
            JsonObject calendar = store.findOne("calendars", "id", x.query("type"));
            if (calendar == null || x.query("redirect_url") == null) {
                x.error(400, "Unknown calendar type");
                return;
            }
            JsonObject pending = new JsonObject();
            pending.addProperty("state", UUID.randomUUID().toString());
            pending.addProperty("userId", x.session().userId);
            pending.add("type", calendar.get("id"));
            pending.addProperty("redirect_url", x.query("redirect_url"));
            store.insert("calendarLoginStates", "id", pending);
            String back = "https://" + x.header("Host") + REDIRECT;
            JsonObject reply = new JsonObject();
            reply.addProperty("url", calendar.get("authorizeUrl").getAsString() + "?client_id=helpdesk&state="
                    + pending.get("state").getAsString() + "&redirect_uri=" + URLEncoder.encode(back, StandardCharsets.UTF_8));
            x.json(200, reply);
        });
        router.get("servicedesk/api/v1/calendar-login/token/{type}", Access.USER, x -> {
            JsonObject pending = store.findOne("calendarLoginStates", "state", x.query("state"));
            String code = x.query("code");
            if (pending == null || pending.get("userId").getAsInt() != x.session().userId
                    || !pending.get("type").getAsString().equals(x.param("type")) || code == null || code.trim().isEmpty()) {
                x.error(400, "Invalid calendar login");
                return;
            }
            store.remove("calendarLoginStates", "id", pending.get("id").getAsString());
            // The code is never sent to the provider here, so any non-empty code connects the
            // calendar, whereas in the OAuth authorization-code flow the server trades the code
            // for tokens at the provider's token endpoint.
            if (!connected(store, x.session().userId, pending.get("type").getAsInt())) {
                JsonObject connection = new JsonObject();
                connection.addProperty("userId", x.session().userId);
                connection.add("type", pending.get("type"));
                store.insert("calendarConnections", "id", connection);
            }
            x.bytes(200, "application/json;charset=utf-8", new byte[0]);
        });
        router.get("servicedesk/api/v1/calendar/events", Access.USER, x -> {
            List<JsonObject> events = new ArrayList<>(store.find("calendarEvents",
                    e -> e.get("type").getAsString().equals(x.query("type")) && e.get("ticketId").getAsString().equals(x.query("ticketId"))));
            Comparator<JsonObject> byStart = Comparator.comparingLong(e -> e.get("startAt").getAsLong());
            events.sort("DESC".equalsIgnoreCase(x.query("sort")) ? byStart.reversed() : byStart);
            int size = x.queryInt("size", 10);
            int page = x.queryInt("page", 1);
            JsonObject list = new JsonObject();
            list.addProperty("page", page);
            list.addProperty("limit", size);
            list.addProperty("count", events.size());
            JsonArray data = new JsonArray();
            Store.page(events, page, size).forEach(data::add);
            list.add("data", data);
            x.json(200, list);
        });
        router.post("servicedesk/api/v1/calendar/events", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            String invalid = null;
            if (!body.has("name") || body.get("name").getAsString().trim().isEmpty()) {
                invalid = "Event name is required";
            } else if (!body.has("ticketId") || Tickets.find(store, body.get("ticketId").getAsString()) == null) {
                invalid = "Ticket not found";
            } else if (!body.has("startAt") || !body.has("endAt")
                    || body.get("endAt").getAsLong() <= body.get("startAt").getAsLong()) {
                invalid = "Event start and end are required";
            } else if (!body.has("type") || !connected(store, x.session().userId, body.get("type").getAsInt())) {
                invalid = "Calendar is not connected";
            }
            if (invalid != null) {
                x.error(400, invalid);
                return;
            }
            body.addProperty("createdAt", System.currentTimeMillis() / 1000);
            body.addProperty("createdBy", x.session().userId);
            JsonObject stored = store.insert("calendarEvents", "id", body);
            JsonObject reply = new JsonObject();
            reply.add("id", stored.get("id"));
            x.json(200, reply);
        });
        router.post("servicedesk/api/v1/calendar/events/delete", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            if (!body.has("id") || !store.remove("calendarEvents", "id", body.get("id").getAsString())) {
                x.error(400, "Calendar event not found");
                return;
            }
            x.message(200, "Calendar event deleted successfully");
        });
    }

    private static boolean connected(Store store, int userId, int type) {
        return !store.find("calendarConnections",
                c -> c.get("userId").getAsInt() == userId && c.get("type").getAsInt() == type).isEmpty();
    }
}
