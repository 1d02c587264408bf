/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import stubserver.Router.Access;

/**
 * A ticket's SLA: its response and resolution schedules, worked out from the SLA's targets
 * (seed/sla.json "slaTargets": minutes per SLA id), the ticket's notes and state, and a custom
 * resolution time ("resolutionDue", epoch seconds) set through the SLA change.
 */
final class SlaApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("sla");
        router.get("servicedesk/api/v1/sla/schedules/{requestId}", Access.USER, x -> {
            JsonObject ticket = TicketDetailApi.ticket(store, x, x.param("requestId"));
            if (ticket == null) return;
            if (agentOnly(x)) return;
            JsonObject target = store.findOne("slaTargets", "slaId", ticket.get("slaId"));
            if (target == null) {
                x.json(200, new JsonObject());
                return;
            }
            long created = ticket.get("createTime").getAsLong();
            long responded = -1;
            for (JsonElement e : ticket.getAsJsonArray("notes")) {
                JsonObject n = e.getAsJsonObject();
                if (Tickets.integer(n, "userId") != Tickets.integer(ticket, "clientId")) {
                    responded = Long.parseLong(Tickets.str(n, "createTime"));
                    break;
                }
            }
            long resolutionDue = ticket.has("resolutionDue") ? ticket.get("resolutionDue").getAsLong()
                    : created + 60L * target.get("resolutionMinutes").getAsLong();
            long resolved = Tickets.isClosed(store, ticket) ? ticket.get("modifiedTime").getAsLong() : -1;
            JsonObject schedules = new JsonObject();
            schedules.add("ON_RESPONSE_TIME", schedule("Response", created, created + 60L * target.get("responseMinutes").getAsLong(), responded));
            schedules.add("ON_RESOLUTION_TIME", schedule("Resolution", created, resolutionDue, resolved));
            x.json(200, schedules);
        });
        router.post("servicedesk/api/v1/sla", Access.USER, x -> {
            if (agentOnly(x)) return;
            JsonObject body = x.bodyObject();
            JsonObject ticket = TicketDetailApi.ticket(store, x, body.get("requestId"));
            if (ticket == null) return;
            JsonObject sla = store.findOne("slas", "id", body.get("slaId"));
            if (sla == null) {
                x.error(400, "Unknown SLA " + body.get("slaId"));
                return;
            }
            String from = TicketDetailApi.name(store, "slas", "id", ticket.get("slaId"), "sla").isJsonNull() ? null
                    : TicketDetailApi.name(store, "slas", "id", ticket.get("slaId"), "sla").getAsString();
            if (!sla.get("id").equals(ticket.get("slaId"))) {
                ticket.remove("resolutionDue");
            }
            ticket.add("slaId", sla.get("id"));
            if (body.has("resolutionTime") && !body.get("resolutionTime").isJsonNull()) {
                ticket.addProperty("resolutionDue", body.get("resolutionTime").getAsLong());
            }
            TicketDetailApi.activity(store, x, ticket, "sla", from, Tickets.str(sla, "sla"));
            x.json(200, new JsonObject());
        });
    }

    private static boolean agentOnly(Exchange x) throws java.io.IOException {
        int role = x.user().get("roleId").getAsInt();
        if (role == 1 || role == 4) {
            x.error(403, "SLA is not available for this role");
            return true;
        }
        return false;
    }

    /** SlaScheduleDetails.SlaStatusDetails for a target met at done (-1 = not yet). */
    private static JsonObject schedule(String name, long start, long due, long done) {
        long now = Tickets.now();
        String status = done >= 0 ? (done > due ? "BREACHED_EXECUTED" : "EXECUTED") : (now > due ? "BREACHED" : "RUNNING");
        JsonObject s = new JsonObject();
        s.addProperty("status", status);
        s.addProperty("colour", status.startsWith("BREACHED") ? "#E53935" : done >= 0 ? "#1E88E5" : "#43A047");
        s.addProperty("start_time", iso(start));
        s.addProperty("schedule_time", iso(due));
        s.addProperty("given_at", done >= 0 ? iso(done) : null);
        s.addProperty("title", name + (done >= 0 ? " met" : status.equals("BREACHED") ? " overdue" : " due"));
        s.addProperty("message", name + " due by " + iso(due).substring(0, 16).replace('T', ' ') + " UTC");
        return s;
    }

    private static String iso(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(seconds * 1000L));
    }
}
