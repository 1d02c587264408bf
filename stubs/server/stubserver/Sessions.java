/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Tokens the server issued. An access token works until it is signed off or expired; a refresh
 * token gives a new access token each time it is used, until sign-off ends it and them.
 */
public final class Sessions {

    public static final class Session {
        public final int userId;
        public final String accessToken;
        public final String refreshToken;

        Session(int userId, String refreshToken) {
            this.userId = userId;
            this.accessToken = UUID.randomUUID().toString();
            this.refreshToken = refreshToken;
        }
    }

    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();

    public synchronized Session open(int userId) {
        Session s = new Session(userId, UUID.randomUUID().toString());
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    public synchronized Session byAccessToken(String accessToken) {
        return byAccess.get(accessToken);
    }

    /**
     * A new access token with the same refresh token, which stays valid, or null for a refresh
     * token never issued or ended by sign-off: calls refreshing at once each get a token.
     */
    public synchronized Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.get(refreshToken);
        if (old == null) {
            return null;
        }
        Session s = new Session(old.userId, refreshToken);
        byAccess.put(s.accessToken, s);
        return s;
    }

    /** Sign-off: the refresh token and every access token it gave stop working. */
    public synchronized void close(Session s) {
        byAccess.values().removeIf(o -> o.refreshToken.equals(s.refreshToken));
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
