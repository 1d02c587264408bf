/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.Router.Access;

/**
 * The service catalog (seed/catalog.json): catalogs ("scmCatalogs"), their categories
 * ("scmCategories") and items ("scmItems"), browsed under scm/api/v1/{catalogs,categories,items}
 * (active/published records only, anonymous callers too) and managed under scm/api/v1/manage/...
 * (every record; agents only). Lists page from page 0 with size, sort (ASC/DESC by name) and query.
 * Also the item icons (uploaded with POST scm/api/v1/icon, read back from the object storage
 * path), the visible-to options ("scmVisibleTo"), the request-item stages ("scmStages") and the
 * request SLAs ("requestSlas").
 */
final class CatalogApi implements Api {

    private static final String CATALOGS = "scmCatalogs", CATEGORIES = "scmCategories", ITEMS = "scmItems";

    /** Uploaded icons by the name the upload answered. */
    private final Map<String, byte[]> icons = new HashMap<>();
    private final Map<String, String> iconTypes = new HashMap<>();

    @Override
    public void register(Router router, Store store) {
        store.load("catalog");

        router.get("scm/api/v1/catalogs", Access.OPTIONAL, x -> page(x, store, CATALOGS, o -> bool(o, "active")));
        router.get("scm/api/v1/catalogs/{id}", Access.USER, x -> one(x, store, CATALOGS));
        router.get("scm/api/v1/categories", Access.OPTIONAL, x -> page(x, store, CATEGORIES,
                o -> bool(o, "active") && inParent(x, o, "catalog-id", "catalogId")));
        router.get("scm/api/v1/categories/{id}", Access.USER, x -> one(x, store, CATEGORIES));
        router.get("scm/api/v1/items", Access.OPTIONAL, x -> page(x, store, ITEMS,
                o -> bool(o, "published") && !bool(o, "deleted") && inParent(x, o, "category-id", "categoryId")));
        router.get("scm/api/v1/items/{id}", Access.OPTIONAL, x -> one(x, store, ITEMS));

        router.get("scm/api/v1/manage/catalogs", Access.USER, x -> {
            if (manager(x)) page(x, store, CATALOGS, o -> true);
        });
        router.get("scm/api/v1/manage/categories", Access.USER, x -> {
            if (manager(x)) page(x, store, CATEGORIES, o -> inParent(x, o, "catalog-id", "catalogId"));
        });
        router.get("scm/api/v1/manage/items", Access.USER, x -> {
            if (manager(x)) page(x, store, ITEMS, o -> !bool(o, "deleted") && inParent(x, o, "category-id", "categoryId"));
        });
        for (String[] kind : new String[][]{{"catalogs", CATALOGS, null, null},
                {"categories", CATEGORIES, "catalogId", CATALOGS}, {"items", ITEMS, "categoryId", CATEGORIES}}) {
            String path = "scm/api/v1/manage/" + kind[0];
            router.post(path, Access.USER, x -> {
                if (manager(x)) save(x, store, kind[1], null, kind[2], kind[3]);
            });
            router.get(path + "/{id}", Access.USER, x -> {
                if (manager(x)) one(x, store, kind[1]);
            });
            router.put(path + "/{id}", Access.USER, x -> {
                if (manager(x)) save(x, store, kind[1], x.param("id"), kind[2], kind[3]);
            });
            router.delete(path + "/{id}", Access.USER, x -> {
                if (manager(x)) delete(x, store, kind[1]);
            });
        }

        router.post("scm/api/v1/icon", Access.USER, this::uploadIcon);
        router.get("AsistaObjectStorage/api/v1/scm/icon/{name}", Access.OPEN, x -> {
            byte[] data = icons.get(x.param("name"));
            if (data == null) {
                x.error(404, "No such icon");
                return;
            }
            x.bytes(200, iconTypes.get(x.param("name")), data);
        });

        router.get("scm/api/v1/visible-to", Access.USER, x -> x.json(200, store.get("scmVisibleTo")));
        router.get("scm/api/v1/stages", Access.USER, x -> x.json(200, store.get("scmStages")));
        router.get("admin-sparrowdesk/api/v1/requestSlas/all", Access.USER, x -> x.json(200, store.get("requestSlas")));
        router.get("admin-sparrowdesk/api/v1/requestSlas", Access.USER, x -> {
            List<JsonObject> found = sorted(x, store.find("requestSlas",
                    o -> Store.matches(o, x.query("searchField"), "slaName")), "slaName");
            JsonObject list = new JsonObject();
            list.add("requestSlas", slice(x, found));
            list.add("pagePropertys", pageProperties(x, found.size()));
            x.json(200, list);
        });
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** True when the query names no parent (absent or empty) or the record's parent key matches it. */
    private static boolean inParent(Exchange x, JsonObject o, String queryKey, String key) {
        int parent = x.queryInt(queryKey, -1);
        return parent < 0 || (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsInt() == parent);
    }

    /** Managing the catalog is for agents; users (role 1) are refused. */
    private static boolean manager(Exchange x) throws IOException {
        if (x.user().get("roleId").getAsInt() == 1) {
            x.error(403, "You are not allowed to manage the service catalog");
            return false;
        }
        return true;
    }

    private static List<JsonObject> sorted(Exchange x, List<JsonObject> found, String key) {
        Comparator<JsonObject> byName = Comparator.comparing(o -> o.get(key).getAsString().toLowerCase());
        found.sort("DESC".equalsIgnoreCase(x.query("sort")) ? byName.reversed() : byName);
        return found;
    }

    private static JsonArray slice(Exchange x, List<JsonObject> found) {
        int size = x.queryInt("size", 10);
        JsonArray data = new JsonArray();
        for (JsonObject o : Store.slice(found, x.queryInt("page", 0) * size, size)) {
            data.add(o);
        }
        return data;
    }

    private static JsonObject pageProperties(Exchange x, int total) {
        int size = x.queryInt("size", 10), page = x.queryInt("page", 0);
        JsonObject p = new JsonObject();
        p.addProperty("totalElements", total);
        p.addProperty("pageNumber", page);
        p.addProperty("size", size);
        p.addProperty("totalPages", size <= 0 ? 1 : (total + size - 1) / size);
        p.addProperty("numberOfElements", Math.max(0, Math.min(size, total - page * size)));
        return p;
    }

    /** A page of the collection's records that pass the filter and match the query: {data, page_properties}. */
    private static void page(Exchange x, Store store, String collection, Predicate<JsonObject> filter) throws IOException {
        List<JsonObject> found = sorted(x, store.find(collection,
                o -> filter.test(o) && Store.matches(o, x.query("query"), "name", "shortDescription", "description")), "name");
        JsonObject list = new JsonObject();
        list.add("data", slice(x, found));
        list.add("page_properties", pageProperties(x, found.size()));
        x.json(200, list);
    }

    private static void one(Exchange x, Store store, String collection) throws IOException {
        JsonObject o = store.findOne(collection, "id", x.param("id"));
        if (o == null) {
            x.error(404, "No such record");
            return;
        }
        x.json(200, o);
    }

    /**
     * Creates (id null) or updates a record from the body; the body's id is ignored. The name is
     * required, and a category or item must name a parent that exists.
     */
    private static void save(Exchange x, Store store, String collection, String id, String parentKey, String parents)
            throws IOException {
        JsonObject body = x.bodyObject();
        body.remove("id");
        JsonObject old = id == null ? null : store.findOne(collection, "id", id);
        if (id != null && old == null) {
            x.error(404, "No such record");
            return;
        }
        JsonElement name = body.has("name") ? body.get("name") : old == null ? null : old.get("name");
        if (name == null || name.isJsonNull() || name.getAsString().trim().isEmpty()) {
            x.error(400, "name is required");
            return;
        }
        if (parentKey != null) {
            JsonElement parent = body.has(parentKey) ? body.get(parentKey) : old == null ? null : old.get(parentKey);
            if (parent == null || parent.isJsonNull() || store.findOne(parents, "id", parent.getAsString()) == null) {
                x.error(400, parentKey + " is not valid");
                return;
            }
        }
        if (id == null) {
            x.json(200, store.insert(collection, "id", body));
        } else {
            x.json(200, store.update(collection, "id", id, body));
        }
    }

    /**
     * Removes a record; a catalog takes its categories and their items with it, a category its
     * items, and a removed item leaves the child items it was among.
     */
    private static void delete(Exchange x, Store store, String collection) throws IOException {
        String id = x.param("id");
        if (store.findOne(collection, "id", id) == null) {
            x.error(404, "No such record");
            return;
        }
        if (CATALOGS.equals(collection)) {
            for (JsonObject category : store.find(CATEGORIES, o -> id.equals(o.get("catalogId").getAsString()))) {
                removeCategory(store, category.get("id").getAsString());
            }
            store.remove(CATALOGS, "id", id);
        } else if (CATEGORIES.equals(collection)) {
            removeCategory(store, id);
        } else {
            removeItem(store, id);
        }
        x.bytes(200, "application/json", new byte[0]);
    }

    private static void removeCategory(Store store, String id) {
        for (JsonObject item : store.find(ITEMS, o -> id.equals(o.get("categoryId").getAsString()))) {
            removeItem(store, item.get("id").getAsString());
        }
        store.remove(CATEGORIES, "id", id);
    }

    /** Removes an item and drops it from the child items of the items that name it. */
    private static void removeItem(Store store, String id) {
        store.remove(ITEMS, "id", id);
        for (JsonObject item : store.find(ITEMS, o -> o.has("childItems") && o.get("childItems").isJsonArray())) {
            JsonArray children = item.getAsJsonArray("childItems");
            for (int i = children.size() - 1; i >= 0; i--) {
                if (id.equals(children.get(i).getAsJsonObject().get("itemId").getAsString())) {
                    children.remove(i);
                }
            }
        }
    }

    /** Stores the multipart part "file" as an icon of the type asked (CATALOG, CATEGORY or ITEM): {name}. */
    private void uploadIcon(Exchange x) throws IOException {
        String type = x.query("type");
        if (!"CATALOG".equals(type) && !"CATEGORY".equals(type) && !"ITEM".equals(type)) {
            x.error(400, "Unknown icon type");
            return;
        }
        Multipart.Part file = Multipart.part(x, "file");
        if (file == null || file.data.length == 0) {
            x.error(400, "No file");
            return;
        }
        String name = type.toLowerCase() + "-" + (icons.size() + 1) + "-" + file.fileName;
        icons.put(name, file.data);
        iconTypes.put(name, file.contentType);
        JsonObject answer = new JsonObject();
        answer.addProperty("name", name);
        x.json(200, answer);
    }

    /** Reads the parts of a multipart/form-data body. */
    static final class Multipart {
        static final class Part {
            String name, fileName = "", contentType = "application/octet-stream";
            byte[] data;
        }

        static Part part(Exchange x, String name) throws IOException {
            String type = x.header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                return null;
            }
            byte[] body = x.bodyBytes();
            byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headersStart = start + boundary.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, boundary, headersStart);
                if (headersEnd < 0 || next < 0) {
                    return null;
                }
                Part p = new Part();
                for (String line : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        p.name = attribute(line, "name");
                        String fileName = attribute(line, "filename");
                        p.fileName = fileName == null ? "" : fileName;
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                int dataEnd = next - 2;
                p.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
                if (name.equals(p.name)) {
                    return p;
                }
                start = next;
            }
            return null;
        }

        private static String attribute(String line, String key) {
            int at = line.indexOf(" " + key + "=\"");
            if (at < 0) {
                at = line.indexOf(";" + key + "=\"");
            }
            if (at < 0) {
                return null;
            }
            int from = at + key.length() + 3;
            return line.substring(from, line.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (data[i + j] != what[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
