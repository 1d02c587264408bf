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
 * The option lists of the ticket forms: branches (reference "locations"), companies (reference
 * "companies"; a branch filter keeps the companies with a client at that branch), client accounts
 * (reference "clients", filtered by branch and company), asset categories and models
 * (seed/create.json "assetCategories", "assetModels"; for a client those of the assets it sees,
 * seed/asset.json). A query text narrows a list by name; an
 * empty or absent filter keeps everything. The anonymous form calls them without a token.
 */
final class OptionsApi implements Api {

    @Override
    public void register(Router router, Store store) {
        router.get("servicedesk/api/v1/location", Access.OPTIONAL, x -> {
            List<JsonObject> found = store.find("locations", o -> Store.matches(o, x.query("query"), "location"));
            int from = x.queryInt("from", 0), to = x.queryInt("to", 0);
            x.json(200, array(to > from ? Store.slice(found, from, to - from) : found));
        });
        router.get("servicedesk/api/v1/companies", Access.OPTIONAL, x -> {
            int location = x.queryInt("location", -1);
            x.json(200, array(store.find("companies", o -> Store.matches(o, x.query("query"), "name")
                    && (location < 0 || !store.find("clients", c -> is(c, "companyId", o.get("id").getAsInt())
                    && is(c, "locationId", location)).isEmpty()))));
        });
        router.get("servicedesk/api/v1/clients", Access.OPTIONAL, x -> {
            int location = x.queryInt("location", -1), company = x.queryInt("company", -1);
            List<JsonObject> clients = store.find("clients", o -> Store.matches(o, x.query("query"), "name", "email")
                    && (location < 0 || is(o, "locationId", location)) && (company < 0 || is(o, "companyId", company)));
            JsonArray answer = new JsonArray();
            for (JsonObject c : clients) {
                JsonObject client = new JsonObject();
                client.add("clientId", c.get("clientId"));
                client.add("email", c.get("email"));
                client.add("name", c.get("name"));
                answer.add(client);
            }
            x.json(200, answer);
        });
        router.get("servicedesk/api/v1/assetCategories", Access.OPTIONAL, x -> x.json(200, store.get("assetCategories")));
        router.get("servicedesk/api/v1/assetCategories/client/{clientId}", Access.OPTIONAL, x -> {
            int client = Integer.parseInt(x.param("clientId"));
            x.json(200, array(store.find("assetCategories", o -> seen(store, client, "categoryId", o.get("id").getAsInt()))));
        });
        router.get("servicedesk/api/v1/assetTypes", Access.OPTIONAL, x -> models(x, store, -1));
        router.get("servicedesk/api/v1/assetTypes/client/{clientId}", Access.OPTIONAL,
                x -> models(x, store, Integer.parseInt(x.param("clientId"))));
    }

    /** True when the client sees an asset (its own or a public one, seed/asset.json) whose key holds the id. */
    private static boolean seen(Store store, int client, String key, int id) {
        return !store.find("assets", a -> is(a, key, id) && (!a.get("isPrivate").getAsBoolean() || is(a, "ownerId", client))).isEmpty();
    }

    /** Models of a category (all without one); with a client, those of assets the client sees. */
    private static void models(Exchange x, Store store, int client) throws IOException {
        int category = x.queryInt("assetCategoryId", -1);
        JsonArray answer = new JsonArray();
        for (JsonObject m : store.find("assetModels", o -> (category < 0 || is(o, "categoryId", category))
                && (client < 0 || seen(store, client, "modelId", o.get("id").getAsInt())))) {
            JsonObject model = new JsonObject();
            model.add("id", m.get("id"));
            model.add("model", m.get("model"));
            answer.add(model);
        }
        x.json(200, answer);
    }

    private static boolean is(JsonObject o, String key, int value) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsInt() == value;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : new ArrayList<>(items)) {
            a.add(o);
        }
        return a;
    }
}
