/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's data, in memory: one JSON object whose top-level keys are documents (objects,
 * e.g. "theme") or collections (arrays of objects, e.g. "users"). Each area loads its own seed file
 * seed/NAME.json (class path, from stubs/server-data), whose keys join the store; two seed files
 * may not use the same key. Objects handed out are the stored ones, so changing them changes the
 * store (handlers run one at a time).
 */
public final class Store {

    private final JsonObject root = new JsonObject();
    private final Sessions sessions = new Sessions();

    public Sessions sessions() {
        return sessions;
    }

    /** Adds the keys of seed/NAME.json. */
    public synchronized void load(String seedName) {
        String path = "/seed/" + seedName + ".json";
        try (InputStream in = Store.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException(path + " not on the class path");
            }
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (root.has(e.getKey())) {
                    throw new IllegalStateException(path + ": key " + e.getKey() + " is already seeded");
                }
                root.add(e.getKey(), e.getValue());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonObject seeded;

    /** Keeps the data as the seed files gave it, for restore(). */
    synchronized void markSeeded() {
        seeded = root.deepCopy();
    }

    /** Puts the data back as seeded, so that each test starts from the same data. */
    public synchronized void restore() {
        for (String key : new ArrayList<>(root.keySet())) {
            root.remove(key);
        }
        for (Map.Entry<String, JsonElement> e : seeded.deepCopy().entrySet()) {
            root.add(e.getKey(), e.getValue());
        }
    }

    /** Bytes of a class-path resource (e.g. "files/logo.png"), or null. */
    public byte[] resource(String path) {
        try (InputStream in = Store.class.getResourceAsStream("/" + path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized JsonElement get(String key) {
        return root.get(key);
    }

    public synchronized JsonObject object(String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private JsonArray array(String collection) {
        JsonElement e = root.get(collection);
        if (e == null) {
            JsonArray a = new JsonArray();
            root.add(collection, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** The items of a collection, in stored order. */
    public synchronized List<JsonObject> list(String collection) {
        return find(collection, o -> true);
    }

    public synchronized List<JsonObject> find(String collection, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(collection)) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first item whose key holds this value (compared as text), or null. */
    public synchronized JsonObject findOne(String collection, String key, Object value) {
        List<JsonObject> found = find(collection, o -> same(o.get(key), value));
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean same(JsonElement e, Object value) {
        return e != null && !e.isJsonNull() && value != null && e.getAsString().equals(String.valueOf(value));
    }

    /** Stores a new item with the next free integer id under idKey; returns it. */
    public synchronized JsonObject insert(String collection, String idKey, JsonObject item) {
        int max = 0;
        for (JsonObject o : list(collection)) {
            JsonElement id = o.get(idKey);
            if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) {
                max = Math.max(max, id.getAsInt());
            }
        }
        item.addProperty(idKey, max + 1);
        array(collection).add(item);
        return item;
    }

    /** Copies the keys of changes onto the item whose idKey is id; returns it, or null. */
    public synchronized JsonObject update(String collection, String idKey, Object id, JsonObject changes) {
        JsonObject item = findOne(collection, idKey, id);
        if (item != null) {
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                if (!e.getKey().equals(idKey)) {
                    item.add(e.getKey(), e.getValue());
                }
            }
        }
        return item;
    }

    public synchronized boolean remove(String collection, String idKey, Object id) {
        JsonArray a = array(collection);
        for (int i = 0; i < a.size(); i++) {
            if (same(a.get(i).getAsJsonObject().get(idKey), id)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Items from index from (0-based), at most count of them (count <= 0: all the rest). */
    public static <T> List<T> slice(List<T> items, int from, int count) {
        int start = Math.max(0, Math.min(from, items.size()));
        int end = count <= 0 ? items.size() : Math.min(items.size(), start + count);
        return new ArrayList<>(items.subList(start, end));
    }

    /** Page number page (1-based) of size limit. */
    public static <T> List<T> page(List<T> items, int page, int limit) {
        return slice(items, (Math.max(page, 1) - 1) * Math.max(limit, 0), limit);
    }

    /** True when the query text is empty or one of the keys' values contains it (any case). */
    public static boolean matches(JsonObject item, String query, String... keys) {
        if (query == null || query.trim().isEmpty()) {
            return true;
        }
        String q = query.trim().toLowerCase();
        for (String k : keys) {
            JsonElement e = item.get(k);
            if (e != null && e.isJsonPrimitive() && e.getAsString().toLowerCase().contains(q)) {
                return true;
            }
        }
        return false;
    }
}
