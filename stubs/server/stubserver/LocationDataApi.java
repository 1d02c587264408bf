/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Router.Access;

/**
 * Location data (seed/location.json "locationData": one row per village with its country, state,
 * district, taluk and pincode), served at two paths with the same query:
 * servicedesk/api/v1/location/data (ticket location fields, also anonymous) and
 * servicedesk/api/v1/skill/data (skill forms). d = country | state | district | taluk | village
 * lists the distinct names one level below filter (the parent's name), q narrows them, page (from
 * 1) and limit page them: {current_page, data[{name}] (villages also pincode), total_page,
 * total_size}. d = pincode lists the rows of pincode filter (all location keys); d = pincode-search
 * lists the distinct pincodes containing q ({data[{pincode}]}).
 */
final class LocationDataApi implements Api {

    private static final String[] LEVELS = {"country", "state", "district", "taluk", "village"};

    @Override
    public void register(Router router, Store store) {
        store.load("location");
        router.get("servicedesk/api/v1/location/data", Access.OPTIONAL, x -> data(x, store));
        router.get("servicedesk/api/v1/skill/data", Access.USER, x -> data(x, store));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static void data(Exchange x, Store store) throws IOException {
        String d = x.query("d") == null ? "" : x.query("d");
        String filter = x.query("filter");
        String q = x.query("q");
        int page = x.queryInt("page", 1);
        int limit = x.queryInt("limit", 0);
        List<JsonObject> rows = store.list("locationData");
        List<JsonObject> items = new ArrayList<>();
        if (d.equals("pincode")) {
            for (JsonObject row : rows) {
                if (text(row, "pincode").equals(filter)) {
                    items.add(row);
                }
            }
        } else if (d.equals("pincode-search")) {
            Map<String, JsonObject> pincodes = new LinkedHashMap<>();
            for (JsonObject row : rows) {
                String pincode = text(row, "pincode");
                if (Store.matches(row, q, "pincode") && !pincodes.containsKey(pincode)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("pincode", pincode);
                    pincodes.put(pincode, item);
                }
            }
            items.addAll(pincodes.values());
        } else {
            int level = List.of(LEVELS).indexOf(d);
            if (level < 0) {
                x.error(400, "Unknown location data type: " + d);
                return;
            }
            Map<String, JsonObject> names = new LinkedHashMap<>();
            for (JsonObject row : rows) {
                String name = text(row, d);
                if ((level == 0 || text(row, LEVELS[level - 1]).equals(filter))
                        && Store.matches(row, q, d) && !names.containsKey(name)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", name);
                    if (d.equals("village")) {
                        item.addProperty("pincode", text(row, "pincode"));
                    }
                    names.put(name, item);
                }
            }
            items.addAll(names.values());
        }
        JsonArray data = new JsonArray();
        for (JsonObject item : Store.page(items, page, limit)) {
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("current_page", page);
        answer.add("data", data);
        answer.addProperty("total_page", limit > 0 ? (items.size() + limit - 1) / limit : 1);
        answer.addProperty("total_size", items.size());
        x.json(200, answer);
    }
}
