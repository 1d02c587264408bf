/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import stubserver.Router.Access;

/**
 * The signed-in user's account (the user record of seed/auth.json "users"): the detailed profile,
 * the profile update with its required fields, the custom profile fields, the profile photo (kept
 * with the uploads, "image" = its url), the profile form (seed/account.json "registrationForm") and
 * the user's push settings (seed/account.json "pushSettings" = the defaults; a user's own choices
 * are kept on the user record as "pushSettings").
 */
final class AccountApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("account");
        router.get("servicedesk/api/v1/profile/details", Access.USER, x -> {
            JsonObject u = x.user();
            JsonObject d = new JsonObject();
            d.addProperty("userId", u.get("userId").getAsString());
            d.add("first_name", u.get("firstName"));
            d.add("last_name", u.get("lastName"));
            d.add("email", u.get("email"));
            d.add("notification_email", u.get("notificationEmail"));
            d.add("phone", u.get("phone"));
            d.add("language", u.get("language"));
            d.add("timezone_id", u.get("clientTimezoneId"));
            d.add("company", u.get("companyName"));
            d.add("designation", u.get("designationName"));
            d.add("country", u.get("country"));
            d.add("state", u.get("state_name"));
            d.add("postal_code", u.get("pincode"));
            if (u.has("image")) {
                d.addProperty("image", "https://" + x.header("Host") + "/" + u.get("image").getAsString());
            }
            JsonArray teams = new JsonArray();
            String supervisor = null;
            for (int teamId : Tickets.teamsOf(store, u.get("userId").getAsInt())) {
                JsonObject team = store.findOne("teams", "teamId", teamId);
                teams.add(team.get("teamName"));
                supervisor = Tickets.personName(store, Tickets.integer(team, "supervisorId"));
            }
            d.add("teamAgent", teams);
            d.addProperty("teamSupervisor", supervisor);
            d.add("activityDetails", new JsonArray());
            x.json(200, d);
        });
        router.post("servicedesk/api/v1/profile", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            if (Tickets.str(body, "first_Name") == null || Tickets.str(body, "first_Name").trim().isEmpty()) {
                x.error(400, "First name is required");
                return;
            }
            if (Tickets.str(body, "email") == null || !Tickets.str(body, "email").contains("@")) {
                x.error(400, "Invalid email");
                return;
            }
            JsonObject u = x.user();
            String[][] keys = {{"first_Name", "firstName"}, {"last_Name", "lastName"}, {"email", "email"},
                    {"notification_email", "notificationEmail"}, {"phone", "phone"}, {"country", "country"},
                    {"state_name", "state_name"}, {"district", "district"}, {"taluk", "taluk"}, {"village", "village"},
                    {"pincode", "pincode"}, {"address", "address"}, {"branch", "branch"}, {"company", "company"},
                    {"designation", "designation"}, {"locationTag", "locationTag"}, {"timezone", "clientTimezoneId"}};
            for (String[] k : keys) {
                if (body.has(k[0])) u.add(k[1], body.get(k[0]));
            }
            x.json(200, body);
        });
        router.post("servicedesk/api/v1/profile/update-custom", Access.USER, x -> {
            JsonElement body = x.body();
            JsonObject u = x.user();
            if (!u.has("custom") || !u.get("custom").isJsonArray()) u.add("custom", new JsonArray());
            for (JsonElement e : body == null || !body.isJsonArray() ? new JsonArray() : body.getAsJsonArray()) {
                JsonObject change = e.getAsJsonObject();
                JsonObject field = null;
                for (JsonElement c : u.getAsJsonArray("custom")) {
                    if (c.getAsJsonObject().get("columnId").getAsInt() == change.get("columnId").getAsInt()) field = c.getAsJsonObject();
                }
                if (field == null) {
                    JsonObject form = store.findOne("registrationForm", "field_type_id", change.get("columnId").getAsInt());
                    field = new JsonObject();
                    field.add("columnId", change.get("columnId"));
                    field.add("name", form == null ? null : form.get("field_name"));
                    field.add("label", form == null ? null : form.get("field_label"));
                    field.addProperty("type", "text");
                    u.getAsJsonArray("custom").add(field);
                }
                field.add("data", change.get("value"));
            }
            x.message(200, "Profile updated");
        });
        router.post("servicedesk/api/v1/profile/image", Access.USER, x -> {
            String type = x.header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            AttachmentApi.Part part = b < 0 ? null : AttachmentApi.part(x.bodyBytes(), type.substring(b + 9).replace("\"", ""), "file");
            if (part == null || part.fileName == null || part.data.length == 0) {
                x.error(400, "No image uploaded");
                return;
            }
            JsonObject upload = AttachmentApi.keep(store, part);
            x.user().addProperty("image", AttachmentApi.url(upload));
            JsonObject answer = new JsonObject();
            answer.add("id", upload.get("id"));
            answer.addProperty("fileName", part.fileName);
            answer.addProperty("uploadUrl", "https://" + x.header("Host") + "/" + AttachmentApi.url(upload));
            answer.add("thumbnailUrl", answer.get("uploadUrl"));
            x.json(200, answer);
        });
        router.get("servicedesk/api/v1/registration/form", Access.OPTIONAL, x -> x.json(200, store.get("registrationForm")));
        router.get("servicedesk/api/v1/push/settings", Access.USER, x -> x.json(200, pushSettings(store, x.user())));
        router.post("servicedesk/api/v1/push/settings", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            JsonObject setting = null;
            for (JsonElement e : pushSettings(store, x.user())) {
                if (e.getAsJsonObject().get("push_event").getAsString().equals(Tickets.str(body, "push_event"))) setting = e.getAsJsonObject();
            }
            if (setting == null) {
                x.error(400, "Unknown push event");
                return;
            }
            setting.addProperty("enabled", Tickets.bool(body, "enabled"));
            x.message(200, "Push setting updated");
        });
    }

    /** The user's own push settings, a copy of the defaults made on first use. */
    static JsonArray pushSettings(Store store, JsonObject user) {
        if (!user.has("pushSettings")) user.add("pushSettings", store.get("pushSettings").deepCopy());
        return user.getAsJsonArray("pushSettings");
    }
}
