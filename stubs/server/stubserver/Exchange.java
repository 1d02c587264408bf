/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One request and its answer, as handlers see it. */
public final class Exchange {

    private static final Gson GSON = new Gson();

    public final String method;
    /** Decoded path without the query, e.g. "/servicedesk/api/v1/profile". */
    public final String path;
    private final HttpExchange http;
    private final Store store;
    private final Map<String, String> query = new HashMap<>();
    private final Map<String, List<String>> queryAll = new HashMap<>();
    Map<String, String> params = new HashMap<>();
    Sessions.Session session;
    private byte[] body;
    private boolean answered;

    Exchange(HttpExchange http, Store store) {
        this.http = http;
        this.store = store;
        this.method = http.getRequestMethod();
        this.path = http.getRequestURI().getPath();
        String raw = http.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(decode(k), decode(v));
                queryAll.computeIfAbsent(decode(k), n -> new ArrayList<>()).add(decode(v));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A {name} segment of the route pattern. */
    public String param(String name) {
        return params.get(name);
    }

    /** A query value, null when absent. */
    public String query(String name) {
        return query.get(name);
    }

    /** Every value of a repeated query key ("&location=1&location=2"), empty when absent. */
    public List<String> queries(String name) {
        return queryAll.getOrDefault(name, new ArrayList<>());
    }

    /** A query value as int; the default when absent, empty or not a number (e.g. "null"). */
    public int queryInt(String name, int otherwise) {
        try {
            return Integer.parseInt(query.get(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    public String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    public byte[] bodyBytes() throws IOException {
        if (body == null) {
            body = http.getRequestBody().readAllBytes();
        }
        return body;
    }

    /** The request body parsed as JSON; null when empty. */
    public JsonElement body() throws IOException {
        String text = new String(bodyBytes(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? null : JsonParser.parseString(text);
    }

    /** The request body as a JSON object; an empty object when there is none. */
    public JsonObject bodyObject() throws IOException {
        JsonElement e = body();
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The session of the X-Auth-Token sent, or null for an anonymous call. */
    public Sessions.Session session() {
        return session;
    }

    /** The signed-in user's record from the store ("users"), or null for an anonymous call. */
    public JsonObject user() {
        return session == null ? null : store.findOne("users", "userId", session.userId);
    }

    /** Answers with the JSON of a JsonElement, a model-shaped Map/List or any object Gson writes. */
    public void json(int code, Object value) throws IOException {
        String text = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
        bytes(code, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The error body the app parses: {"message": text}. */
    public void error(int code, String message) throws IOException {
        message(code, message);
    }

    /** A ResponseMessage body: {"message": text}. */
    public void message(int code, String text) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        json(code, o);
    }

    boolean answered() {
        return answered;
    }

    public void bytes(int code, String contentType, byte[] data) throws IOException {
        if (answered) return;
        answered = true;
        http.getResponseHeaders().set("Content-Type", contentType);
        http.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(data);
        }
    }
}
