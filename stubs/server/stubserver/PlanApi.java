/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import stubserver.Router.Access;

/** The tenant's plan and features (seed/plan.json: "plans", "features"). */
final class PlanApi implements Api {

    @Override
    public void register(Router router, Store store) {
        store.load("plan");
        router.get("servicedesk/api/v1/plans", Access.USER, x -> x.json(200, store.get("plans")));
        // The login screen asks for the features before anyone signs in.
        router.get("servicedesk/api/v1/features", Access.OPTIONAL, x -> x.json(200, store.get("features")));
    }
}
