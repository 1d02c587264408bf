/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

/** One service area of the stand-in: loads its seed file(s) and registers its routes. */
public interface Api {
    void register(Router router, Store store);
}
