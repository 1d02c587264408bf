/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import stubserver.Router.Access;

/**
 * Sign-in, token refresh and sign-off (seed/auth.json: "app" = the app's client id and secret,
 * "users" = user records: the profile's JSON keys plus "password"). Login failures answer with the
 * error body the core reads: {"message": "{\"response\": text}"}.
 */
final class AuthApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("auth");
        router.post("Oauth/rest/client/v1/auth", Access.OPEN, x -> login(x, store));
        router.get("Oauth/rest/client/refresh", Access.OPEN, x -> refresh(x, store));
        router.post("Oauth/rest/client/logoff", Access.USER, x -> {
            store.sessions().close(x.session());
            x.message(200, "Signed out");
        });
    }

    private static String text(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
        }
        return null;
    }

    private static void loginError(Exchange x, int code, String text) throws IOException {
        JsonObject inner = new JsonObject();
        inner.addProperty("response", text);
        x.error(code, inner.toString());
    }

    private static void login(Exchange x, Store store) throws IOException {
        JsonObject body = x.bodyObject();
        JsonObject app = store.object("app");
        if (!text(app, "appKey").equals(text(body, "appId")) || !text(app, "appSecret").equals(text(body, "clientSecret"))) {
            loginError(x, 401, "Unknown application");
            return;
        }
        if (!"password".equals(text(body, "type"))) {
            x.error(400, "");
            return;
        }
        String name = text(body, "username", "userName", "email");
        String password = text(body, "password");
        JsonObject user = null;
        for (JsonObject u : store.list("users")) {
            if (name != null && name.equalsIgnoreCase(text(u, "email"))) {
                user = u;
            }
        }
        if (user == null || password == null || !password.equals(text(user, "password"))) {
            loginError(x, 401, "Invalid username or password");
            return;
        }
        x.json(200, token(store.sessions().open(user.get("userId").getAsInt())));
    }

    private static void refresh(Exchange x, Store store) throws IOException {
        Sessions.Session s = store.sessions().refresh(x.header("X-refresh-token"));
        if (s == null) {
            x.error(497, "Session expired");
            return;
        }
        x.json(200, token(s));
    }

    private static JsonObject token(Sessions.Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", s.accessToken);
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("token_type", "bearer");
        return o;
    }
}
