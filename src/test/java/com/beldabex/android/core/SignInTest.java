/*
 * Checks token refresh and session end through the core's profile service against the test server.
 * A profile fetch is used because it is an authenticated call. After it, each test reads the token
 * from three places: the core's static getter, default shared preferences and the user-details row
 * for the tenant.
 */
package com.beldabex.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.dbController.UserDetailsDbHelper;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.model.UserProfile;

import org.junit.Test;

import java.util.List;

import harness.Await;
import harness.ServerTest;

/** Sign-in and the token life cycle, through the core against the stand-in server. */
public class SignInTest extends ServerTest {

    /**
     * Default shared preferences, where the core keeps access_token and refresh_token, as the
     * assertions below read them.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Passes an Await as the callback of fetchProfile, and the tests then read data() or error()
     * from it.
     */
    private Await<UserProfile> fetchProfile() {
        Await<UserProfile> profile = new Await<>();
        BeldabexCore.getInstance().getUserProfileService().fetchProfile(activity, profile);
        return profile;
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndTheCallRetried() {
        signIn(AGENT, AGENT_PASSWORD);
        String expired = BeldabexCore.getAccessToken();
        // Only the access token is expired, so the refresh token still works and the call can be
        // retried.
        server().sessions().expireAccessToken(expired);

        assertEquals(1, (int) fetchProfile().data().getUserId());

        String fresh = BeldabexCore.getAccessToken();
        assertNotEquals(expired, fresh);
        assertEquals(1, server().sessions().byAccessToken(fresh).userId);
        assertEquals(fresh, prefs().getString("access_token", null));
        // The new token must also be written to the tenant's user row, or a later account switch
        // would restore the expired one.
        assertEquals(fresh, new UserDetailsDbHelper(activity).getAuthToken(null, null, tenantUrl).get(0).getAccessToken());
    }

    @Test
    public void anUnknownRefreshTokenEndsTheSession() {
        signIn(AGENT, AGENT_PASSWORD);
        // Ending the whole session makes the refresh token unknown too, so the refresh itself
        // fails.
        server().sessions().expireSession(BeldabexCore.getAccessToken());

        BeldabexException error = fetchProfile().error();
        // The failure comes back as error code 497. Every stored trace of the session is then
        // gone: both tokens are cleared from preferences, the tenant is no longer authenticated
        // and its user row is flagged expired.
        assertEquals(497, error.getErrorCode());
        assertFalse(BeldabexCore.isUserAuthenticated());
        assertNull(prefs().getString("access_token", null));
        assertNull(prefs().getString("refresh_token", null));
        assertFalse(new TenantDbHelper(activity).isAuthenticated(tenantUrl));
        assertEquals(List.of(true), new UserDetailsDbHelper(activity).checkTokenExpired(null, null, tenantUrl));
    }
}
