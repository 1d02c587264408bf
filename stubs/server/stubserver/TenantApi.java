/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import stubserver.Router.Access;

/**
 * The tenant: login configurations and theme (seed/tenant.json: "loginConfigs", "theme"); the
 * theme's logo is served by FileApi.
 */
final class TenantApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("tenant");
        router.get("Oauth/rest/client/v1/config", Access.OPEN, x -> x.json(200, store.get("loginConfigs")));
        router.get("servicedesk/api/v1/theme", Access.OPEN, x -> x.json(200, store.get("theme")));
    }
}
