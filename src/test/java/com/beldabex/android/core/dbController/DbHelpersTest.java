/*
 * Checks the tenant table and the per-tenant user table directly on Robolectric's application
 * context. Sign-in and account switching rely on these rules. TenantDbHelper records tenant URLs
 * with authenticated and active flags. UserDetailsDbHelper keeps one user row per tenant URL, with
 * tokens, app credentials and an expired flag, and its updates and deletes are keyed by that URL.
 * Account switching is turned on through BeldabexCore before rows are written, because the first
 * test shows that a flag write is ignored while it is off.
 */
package com.beldabex.android.core.dbController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.model.AuthToken;
import com.beldabex.android.core.model.TenantItem;
import com.beldabex.android.core.model.UserTenantDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The tenant and user-row rules that sign-in and account switching rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbHelpersTest {

    /**
     * Two tenant URLs, so each test can check that a change to one leaves the other alone.
     */
    static final String A = "https://a.example.com", B = "https://b.example.com";
    static final String KEY = "galdavio-android", SECRET = "galdavio-android-secret";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a complete user row for one tenant. The refresh token is derived from the access
     * token, so "token-a" gives "refresh-token-a".
     */
    static UserTenantDetails userRow(String tenantUrl, int tenantId, int userId, String token) {
        UserTenantDetails row = new UserTenantDetails();
        row.setUserId(userId);
        row.setUserName("Alex Agent");
        row.setEmailId("agent@example.com");
        row.setPassword("agent-pass");
        row.setTenantId(tenantId);
        row.setTenantName("Tenant " + tenantId);
        row.setTenantUrl(tenantUrl);
        row.setAppKey(KEY);
        row.setAppSecret(SECRET);
        row.setAccessToken(token);
        row.setRefreshToken("refresh-" + token);
        row.setTokenType("bearer");
        row.setTokenExpired(false);
        return row;
    }

    /**
     * Keeps the order of the tenants, so the result can be compared to List.of with equals.
     */
    private static List<String> urls(List<TenantItem> tenants) {
        List<String> urls = new ArrayList<>();
        for (TenantItem t : tenants) urls.add(t.getTenantUrl());
        return urls;
    }

    @Test
    public void signInFlagsAreWrittenOnlyWithAccountSwitchingOn() {
        TenantDbHelper tenants = new TenantDbHelper(context);
        tenants.addTenant(A);
        tenants.addTenant(B);
        tenants.updateTenantAuthenticate(A, true);
        // Account switching is still off, so the authenticate write above had no effect.
        assertFalse(tenants.isAuthenticated(A));

        BeldabexCore.setSwitchAcctActivated(context, true);
        tenants.updateTenantAuthenticate(A, true);
        tenants.updateTenantActive(B, false);
        assertTrue(tenants.isAuthenticated(A));
        // Tenant A is authenticated and was not set inactive, while B was set inactive and never
        // authenticated. So (true, true) lists only A and (null, false) lists only B.
        assertEquals(List.of(A), urls(tenants.getAllTenants(true, true)));
        assertEquals(List.of(B), urls(tenants.getAllTenants(null, false)));
    }

    @Test
    public void aUserRowKeepsItsTokensAndAppCredentialsPerTenant() {
        BeldabexCore.setSwitchAcctActivated(context, true);
        UserDetailsDbHelper users = new UserDetailsDbHelper(context);
        users.storeUserDetails(userRow(A, 1, 10, "token-a"));
        users.storeUserDetails(userRow(B, 2, 20, "token-b"));

        UserTenantDetails read = users.fetchUserDetails(null, null, A).get(0);
        assertEquals(10, (int) read.getUserId());
        assertEquals("token-a", read.getAccessToken());
        assertEquals("refresh-token-a", read.getRefreshToken());
        assertEquals(KEY, read.getAppKey());
        assertEquals(SECRET, read.getAppSecret());
        // User 10 belongs to tenant 1 and user 20 to tenant 2, so the pair (1, 20) counts nothing.
        assertEquals(1, users.getUserTenantCount(1, 10, null));
        assertEquals(0, users.getUserTenantCount(1, 20, null));
    }

    @Test
    public void tokenUpdateExpiryAndDeleteActOnOneTenantOnly() {
        BeldabexCore.setSwitchAcctActivated(context, true);
        UserDetailsDbHelper users = new UserDetailsDbHelper(context);
        users.storeUserDetails(userRow(A, 1, 10, "token-a"));
        users.storeUserDetails(userRow(B, 2, 20, "token-b"));

        AuthToken renewed = new AuthToken();
        renewed.setAccessToken("new-a");
        renewed.setRefreshToken("new-refresh-a");
        renewed.setTokenType("bearer");
        // The renewed token is keyed by A's URL only, so B keeps token-b.
        users.updateAuthToken(renewed, null, null, A);
        assertEquals("new-a", users.getAuthToken(null, null, A).get(0).getAccessToken());
        assertEquals("token-b", users.getAuthToken(null, null, B).get(0).getAccessToken());

        // Only A is flagged expired, and checkTokenExpired returns one flag per matching row.
        users.updateTokenExpired(null, null, A, true);
        assertEquals(List.of(true), users.checkTokenExpired(null, null, A));
        assertEquals(List.of(false), users.checkTokenExpired(null, null, B));

        // Deleting by A's URL removes A's row and leaves B's single row.
        users.deleteUserTenantInfo(A);
        assertEquals(0, users.getUserTenantCount(null, null, A));
        assertEquals(1, users.getUserTenantCount(null, null, B));
    }
}
