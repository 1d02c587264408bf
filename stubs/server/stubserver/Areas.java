/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import java.util.List;

/** Every service area the stand-in serves. A new area is one more entry here. */
final class Areas {

    private Areas() {
    }

    static List<Api> all() {
        return List.of(
                new AuthApi(),
                new TenantApi(),
                new ProfileApi(),
                new PlanApi(),
                new FileApi());
    }
}
