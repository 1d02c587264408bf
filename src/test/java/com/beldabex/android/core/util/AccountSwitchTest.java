/*
 * Checks AccountSwitchHelper as it opens stored tenants. The setup turns account switching on,
 * marks tenant A authenticated and stores a user row with A's tokens and app credentials.
 * launchActivity either loads that row into BeldabexCore's static state and preferences and
 * returns HOME, or returns LOGIN when the row is flagged expired. BeldabexCore keeps its token,
 * profile and theme statically, so the tests clear what they set.
 */
package com.beldabex.android.core.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.dbController.UserDetailsDbHelper;
import com.beldabex.android.core.model.AuthToken;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.model.UserTenantDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Opening a stored tenant: its saved session comes back, or the login screen if it expired. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSwitchTest {

    static final String A = "https://a.example.com", B = "https://b.example.com";
    static final String KEY = "galdavio-android", SECRET = "galdavio-android-secret";
    /**
     * The request codes that launchActivity returns for the login screen and for the home screen.
     */
    static final Integer LOGIN = 4001, HOME = 4028;

    private Activity activity;
    private UserDetailsDbHelper users;

    @Before
    public void aTenantWithASavedSession() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The token is cleared so that one left by an earlier test can't pass for a restored
        // session.
        BeldabexCore.setAuthToken(null);
        BeldabexCore.setSwitchAcctActivated(activity, true);
        TenantDbHelper tenants = new TenantDbHelper(activity);
        tenants.addTenant(A);
        tenants.updateTenantAuthenticate(A, true);
        users = new UserDetailsDbHelper(activity);
        UserTenantDetails row = new UserTenantDetails();
        row.setUserId(10);
        row.setTenantId(1);
        row.setTenantUrl(A);
        row.setAppKey(KEY);
        row.setAppSecret(SECRET);
        row.setAccessToken("token-a");
        row.setRefreshToken("refresh-a");
        row.setTokenType("bearer");
        row.setTokenExpired(false);
        users.storeUserDetails(row);
    }

    @Test
    public void openingATenantWithASavedSessionRestoresIt() {
        AccountSwitchHelper helper = new AccountSwitchHelper(activity);
        // Restoring copies the row's tokens, tenant URL and app credentials into the core and
        // preferences. The helper also remembers A as the current tenant.
        assertEquals(HOME, helper.launchActivity(A, activity));

        assertEquals("token-a", BeldabexCore.getAccessToken());
        assertEquals("refresh-a", BeldabexCore.getRefreshToken());
        assertEquals("bearer", BeldabexCore.getTokenType());
        assertEquals("token-a", PreferenceManager.getDefaultSharedPreferences(activity).getString("access_token", null));
        assertEquals(A, BeldabexCore.getTenantUrl());
        assertEquals(KEY, BeldabexCore.getAppKey());
        assertEquals(SECRET, BeldabexCore.getAppSecret());
        assertEquals(A, helper.getCurrentTenantUrl(activity));
    }

    @Test
    public void openingATenantWhoseSessionExpiredAsksForLogin() {
        users.updateTokenExpired(null, null, A, true);

        assertEquals(LOGIN, new AccountSwitchHelper(activity).launchActivity(A, activity));
        // The tenant URL is still set, so the login screen signs in to A.
        assertEquals(A, BeldabexCore.getTenantUrl());
    }

    @Test
    public void loggingOutOfATenantReturnsToThePreviousOne() {
        TenantDbHelper tenants = new TenantDbHelper(activity);
        tenants.addTenant(B);
        tenants.updateTenantAuthenticate(B, true);
        UserTenantDetails row = new UserTenantDetails();
        row.setUserId(30);
        row.setTenantId(2);
        row.setTenantUrl(B);
        row.setAppKey(KEY);
        row.setAppSecret(SECRET);
        row.setAccessToken("token-b");
        row.setRefreshToken("refresh-b");
        row.setTokenType("bearer");
        row.setTokenExpired(false);
        users.storeUserDetails(row);
        AccountSwitchHelper helper = new AccountSwitchHelper(activity);
        // A is opened before B, so A is the tenant that logging out of B returns to.
        helper.launchActivity(A, activity);
        helper.launchActivity(B, activity);

        // the user logs out of B, the tenant open now
        helper.logoutCurrentTenant(activity, B);

        // A's row is still valid, so the handler restores it and returns HOME rather than LOGIN.
        assertEquals(HOME, helper.tenantLogoutHandler(activity));
        assertEquals(A, BeldabexCore.getTenantUrl());
        assertEquals("token-a", BeldabexCore.getAccessToken());
    }

    @Test
    public void anotherUserSigningInToTheTenantReplacesItsSavedSession() {
        // storeUserDetailsDB takes its tokens, user id and tenant id from the core's current
        // token, profile and theme. So the test sets all three for user 20 in tenant 1 before
        // calling it.
        AccountSwitchHelper helper = new AccountSwitchHelper(activity);
        helper.launchActivity(A, activity);
        // user 20 signs in to the same tenant
        AuthToken token = new AuthToken();
        token.setAccessToken("token-b");
        token.setRefreshToken("refresh-b");
        token.setTokenType("bearer");
        BeldabexCore.setAuthToken(token);
        UserProfile profile = new UserProfile();
        profile.setUserId(20);
        BeldabexCore.setUserProfile(profile);
        ThemeDetails theme = new ThemeDetails();
        theme.setTenantId(1);
        BeldabexCore.setThemeDetails(theme);
        try {
            helper.storeUserDetailsDB(activity);

            // The row for tenant 1 now holds user 20's tokens, so reopening A restores token-b.
            assertEquals(HOME, helper.launchActivity(A, activity));
            assertEquals("token-b", BeldabexCore.getAccessToken());
        } finally {
            // The profile and theme are static, so they are cleared even when an assertion fails.
            BeldabexCore.setUserProfile(null);
            BeldabexCore.setThemeDetails(null);
        }
    }
}
