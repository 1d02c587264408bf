/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Tokens the server issued. An access token works until it is refreshed, signed off or expired;
 * a refresh token gives one new pair and is then spent.
 */
public final class Sessions {

    public static final class Session {
        public final int userId;
        public final String accessToken;
        public final String refreshToken;

        Session(int userId) {
            this.userId = userId;
            this.accessToken = UUID.randomUUID().toString();
            this.refreshToken = UUID.randomUUID().toString();
        }
    }

    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();

    public synchronized Session open(int userId) {
        Session s = new Session(userId);
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    public synchronized Session byAccessToken(String accessToken) {
        return byAccess.get(accessToken);
    }

    /** A new pair for a known refresh token (the old pair stops working), or null. */
    public synchronized Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.remove(refreshToken);
        if (old == null) {
            return null;
        }
        byAccess.remove(old.accessToken);
        return open(old.userId);
    }

    /** Sign-off: both tokens stop working. */
    public synchronized void close(Session s) {
        byAccess.remove(s.accessToken);
        byRefresh.remove(s.refreshToken);
    }

    /** The access token times out; its refresh token still works (next use answers 499). */
    public synchronized void expireAccessToken(String accessToken) {
        byAccess.remove(accessToken);
    }

    /** The whole session times out (next use answers 499, the refresh 497). */
    public synchronized void expireSession(String accessToken) {
        Session s = byAccess.get(accessToken);
        if (s != null) {
            close(s);
        }
    }
}
