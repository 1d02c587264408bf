/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Router.Access;

/**
 * The tenant: login configurations and theme (seed/tenant.json: "loginConfigs", "theme", and
 * "workspaces": further tenants this server answers by host name); the theme's logo is served by
 * FileApi.
 */
final class TenantApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("tenant");
        router.get("Oauth/rest/client/v1/config", Access.OPEN, x -> x.json(200, store.get("loginConfigs")));
        router.get("servicedesk/api/v1/theme", Access.OPEN, x -> x.json(200, theme(x, store)));
    }

    /**
     * The theme of the workspace the app addressed: one of "workspaces" when the Host header
     * names its host (a second tenant on the same server, e.g. "localhost"), else "theme".
     */
    private static JsonElement theme(Exchange x, Store store) {
        String host = x.header("Host");
        host = host == null ? "" : host.replaceFirst(":[0-9]+$", "");
        JsonObject workspace = store.findOne("workspaces", "host", host);
        return workspace != null ? workspace.get("theme") : store.get("theme");
    }
}
