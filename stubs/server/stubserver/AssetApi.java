/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import stubserver.Router.Access;

/**
 * Assets (seed/asset.json: "assets", each private to its "ownerId" or public; "assetListHeader" and
 * "assetDetailHeader" are the column labels). A user sees his own private assets, and with
 * isPrivateOnly=false the public ones too; the client routes (assets/client/{clientId}) list what
 * that client sees; an anonymous caller sees the public ones. query narrows by name, description,
 * model or category, categoryId and modelId by those ids; from and to pick the index range [from,
 * to) of the list (to 0: all). Categories and models themselves are served by OptionsApi.
 */
final class AssetApi implements Api {

    private static final String[] SEARCHED = {"item", "itemDec", "model", "category"};

    @Override
    public void register(Router router, Store store) {
        store.load("asset");
        // Fixed paths first: the {id} route below would match them too.
        router.get("servicedesk/api/v1/assets/count", Access.USER, x -> count(x, store, owner(x)));
        router.get("servicedesk/api/v1/assets/client/{clientId}/count", Access.USER,
                x -> count(x, store, Integer.parseInt(x.param("clientId"))));
        router.get("servicedesk/api/v1/assets/advanced-filter/count", Access.USER, x -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("count", visible(x, store, owner(x), false).size());
            x.json(200, answer);
        });
        router.get("servicedesk/api/v1/assets/advanced-filter", Access.USER, x -> list(x, store, owner(x), false));
        router.get("servicedesk/api/v1/assets/client/{clientId}", Access.OPTIONAL,
                x -> list(x, store, Integer.parseInt(x.param("clientId")), "true".equals(x.query("isPrivateOnly"))));
        router.get("servicedesk/api/v1/assets", Access.OPTIONAL,
                x -> list(x, store, owner(x), "true".equals(x.query("isPrivateOnly"))));
        router.get("servicedesk/api/v1/assets/{id}", Access.USER, x -> detail(x, store));
    }

    /** The signed-in user's id, or -1 for an anonymous caller. */
    private static int owner(Exchange x) {
        return x.session() == null ? -1 : x.session().userId;
    }

    private static boolean is(JsonObject o, String key, int value) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsInt() == value;
    }

    private static List<JsonObject> visible(Exchange x, Store store, int owner, boolean privateOnly) {
        int category = x.queryInt("categoryId", -1), model = x.queryInt("modelId", -1);
        return store.find("assets", a -> (a.get("isPrivate").getAsBoolean() ? is(a, "ownerId", owner) : !privateOnly)
                && Store.matches(a, x.query("query"), SEARCHED)
                && (category < 0 || is(a, "categoryId", category)) && (model < 0 || is(a, "modelId", model)));
    }

    private static void count(Exchange x, Store store, int owner) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("count", visible(x, store, owner, "true".equals(x.query("isPrivateOnly"))).size());
        x.json(200, answer);
    }

    private static void list(Exchange x, Store store, int owner, boolean privateOnly) throws IOException {
        List<JsonObject> found = visible(x, store, owner, privateOnly);
        int from = x.queryInt("from", 0), to = x.queryInt("to", 0);
        JsonArray payload = new JsonArray();
        for (JsonObject a : to > from ? Store.slice(found, from, to - from) : found) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "item", "itemDec", "startDate", "endDate", "state"}) {
                row.add(key, a.get(key));
            }
            payload.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("header", store.get("assetListHeader"));
        answer.add("payload", payload);
        x.json(200, answer);
    }

    private static void detail(Exchange x, Store store) throws IOException {
        JsonObject a = store.findOne("assets", "id", x.param("id"));
        if (a == null || a.get("isPrivate").getAsBoolean() && !is(a, "ownerId", owner(x))) {
            x.error(404, "Asset not found");
            return;
        }
        JsonObject payload = new JsonObject();
        for (String key : new String[]{"category", "endDate", "item", "itemDec", "itemId", "model", "startDate", "state",
                "team", "customFields"}) {
            payload.add(key, a.get(key));
        }
        JsonObject answer = new JsonObject();
        answer.add("header", store.get("assetDetailHeader"));
        answer.add("payload", payload);
        x.json(200, answer);
    }
}
