/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.Router.Access;

/** The signed-in user's profile: the user record (seed/auth.json "users") without the password. */
final class ProfileApi implements Api {

    @Override
    public void register(Router router, Store store) {
        router.get("servicedesk/api/v1/profile", Access.USER, x -> {
            JsonObject profile = x.user().deepCopy();
            profile.remove("password");
            x.json(200, profile);
        });
    }
}
