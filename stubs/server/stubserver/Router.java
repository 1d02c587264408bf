/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Method + path pattern -> handler. Patterns are paths without the leading slash, with
 * {name} for a path segment ("servicedesk/api/v1/requests/{id}"); the query is not part of the
 * pattern. Each route says which token it needs (header X-Auth-Token):
 * OPEN ignores it, USER needs a token the server issued, OPTIONAL serves anonymous callers too but
 * checks a token that is sent. A token the server does not know answers 499.
 */
public final class Router implements HttpHandler {

    public enum Access { OPEN, OPTIONAL, USER }

    public interface Handler {
        void handle(Exchange x) throws IOException;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Access access;
        final Handler handler;

        Route(String method, String pattern, Access access, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.access = access;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    public Router get(String pattern, Access access, Handler handler) {
        return route("GET", pattern, access, handler);
    }

    public Router post(String pattern, Access access, Handler handler) {
        return route("POST", pattern, access, handler);
    }

    public Router put(String pattern, Access access, Handler handler) {
        return route("PUT", pattern, access, handler);
    }

    public Router delete(String pattern, Access access, Handler handler) {
        return route("DELETE", pattern, access, handler);
    }

    public synchronized Router route(String method, String pattern, Access access, Handler handler) {
        routes.add(new Route(method, pattern, access, handler));
        return this;
    }

    static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    private volatile long lastAnswered = System.nanoTime();

    /** True when no request has been answered for the given time (the app's calls have settled). */
    boolean quietFor(long millis) {
        return System.nanoTime() - lastAnswered >= millis * 1_000_000L;
    }

    @Override
    public void handle(HttpExchange http) throws IOException {
        lastAnswered = System.nanoTime();
        Exchange x = new Exchange(http, store);
        try {
            String[] path = split(x.path);
            Route found = null;
            Map<String, String> params = null;
            synchronized (this) {
                // The route with the most literal segments wins ("requests/createForm" before
                // "requests/{role}"), whichever area registered first.
                for (Route r : routes) {
                    Map<String, String> p = r.match(x.method, path);
                    if (p != null && (found == null || p.size() < params.size())) {
                        found = r;
                        params = p;
                    }
                }
            }
            if (found == null) {
                x.error(404, "No such endpoint: " + x.method + " /" + String.join("/", path));
                return;
            }
            x.params = params;
            String token = x.header("X-Auth-Token");
            if (found.access != Access.OPEN && token != null) {
                x.session = store.sessions().byAccessToken(token);
                if (x.session == null) {
                    x.error(499, "Access token expired");
                    return;
                }
            }
            if (found.access == Access.USER && x.session == null) {
                x.error(401, "Unauthorized");
                return;
            }
            found.handler.handle(x);
            if (!x.answered()) {
                x.error(500, "Stand-in handler gave no answer");
            }
        } catch (Exception e) {
            e.printStackTrace();
            x.error(500, "Stand-in server error: " + e);
        } finally {
            http.close();
            lastAnswered = System.nanoTime();
        }
    }
}
