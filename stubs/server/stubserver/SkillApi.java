/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.Router.Access;

/**
 * Skills of a client (seed/skill.json: "skillTypes" [{key, value}], "clientSkills" records
 * {id, referenceId, referenceType, category, skillType, skillData, createdAt, createdBy}). The
 * client-skill routes work on the records of refId and refType: a page (page from 0, size) with
 * searchField narrowing by skill data or type, all of them, adding a list of {skillData,
 * skillType}, and deleting one by id. The skill values themselves (skill/data) are served by
 * LocationDataApi.
 */
final class SkillApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("skill");
        router.get("servicedesk/api/v1/skill/type", Access.USER, x -> x.json(200, store.get("skillTypes")));
        router.get("admin-sparrowdesk/api/v1/client-skill/all", Access.USER, x -> x.json(200, array(skills(x, store, null))));
        router.get("admin-sparrowdesk/api/v1/client-skill", Access.USER, x -> page(x, store));
        router.post("admin-sparrowdesk/api/v1/client-skill", Access.USER, x -> add(x, store));
        router.delete("admin-sparrowdesk/api/v1/client-skill/{id}", Access.USER, x -> {
            if (!store.remove("clientSkills", "id", x.param("id"))) {
                x.error(404, "Skill not found");
                return;
            }
            x.message(200, "Skill deleted");
        });
    }

    private static List<JsonObject> skills(Exchange x, Store store, String search) {
        int refId = x.queryInt("refId", -1), refType = x.queryInt("refType", -1);
        return store.find("clientSkills", o -> o.get("referenceId").getAsInt() == refId
                && o.get("referenceType").getAsInt() == refType && Store.matches(o, search, "skillData", "skillType"));
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    private static JsonObject list(List<JsonObject> all, int page, int size) {
        List<JsonObject> rows = size > 0 ? Store.slice(all, page * size, size) : all;
        JsonObject properties = new JsonObject();
        properties.addProperty("numberOfElements", rows.size());
        properties.addProperty("pageNumber", page);
        properties.addProperty("size", size);
        properties.addProperty("totalElements", all.size());
        properties.addProperty("totalPages", size > 0 ? (all.size() + size - 1) / size : 1);
        JsonObject answer = new JsonObject();
        answer.add("pagePropertys", properties);
        answer.add("data", array(rows));
        return answer;
    }

    private static void page(Exchange x, Store store) throws IOException {
        x.json(200, list(skills(x, store, x.query("searchField")), Math.max(x.queryInt("page", 0), 0), x.queryInt("size", 0)));
    }

    private static void add(Exchange x, Store store) throws IOException {
        JsonElement body = x.body();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            x.error(400, "No skills to add");
            return;
        }
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject skill = new JsonObject();
            skill.addProperty("referenceId", x.queryInt("refId", -1));
            skill.addProperty("referenceType", x.queryInt("refType", -1));
            skill.addProperty("category", "location");
            skill.add("skillType", in.get("skillType"));
            skill.add("skillData", in.get("skillData"));
            skill.addProperty("createdAt", System.currentTimeMillis());
            skill.addProperty("createdBy", x.session().userId);
            added.add(store.insert("clientSkills", "id", skill));
        }
        JsonArray answer = new JsonArray();
        answer.add(list(added, 0, 0));
        x.json(200, answer);
    }
}
