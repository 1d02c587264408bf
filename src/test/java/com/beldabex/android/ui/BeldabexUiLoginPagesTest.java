/*
 * Checks the ui module's calls that open its login page and its tenant page. It initialises the
 * core from a bare host activity with the tenant address and app key and secret. It then reads the
 * request code of each started activity and checks the screen it opens. The tenant page is tried
 * with account switching off and then on.
 */
package com.beldabex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.ui.activity.LoginActivity;
import com.beldabex.android.ui.activity.TenantActivity;
import com.beldabex.android.ui.fragment.TenantListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import harness.SignInFlow;

/** The ui module's public calls that open its login and tenant pages. */
public class BeldabexUiLoginPagesTest extends SignInFlow {

    @Test
    public void showLoginPageAndShowTenantPageOpenThoseScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeldabexProperties properties = new BeldabexProperties();
        properties.setTenantUrl(tenantAddress);
        properties.setAppKey(host.getString(R.string.APP_KEY));
        properties.setAppSecret(host.getString(R.string.APP_SECRET));
        // The app key and secret come from the module's string resources.
        BeldabexCore.init(host, properties);

        BeldabexUi.showLoginPage(host);
        // The login page is started for a result with request code 4001, the same code
        // launchActivity returns for login.
        assertEquals(4001, shadowOf(host).peekNextStartedActivityForResult().requestCode);
        LoginActivity login = next(host);
        waitForLoginForm(login);

        BeldabexCore.setSwitchAcctActivated(host, false);
        BeldabexUi.showTenantPage(host);
        // With account switching off, showTenantPage starts nothing at all.
        assertNull("the tenant page needs account switching", shadowOf(host).peekNextStartedActivityForResult());
        BeldabexCore.setSwitchAcctActivated(host, true);
        BeldabexUi.showTenantPage(host);
        // With switching on, the tenant page starts with request code 4031 and hosts the tenant
        // list fragment in its tenant_layout container.
        assertEquals(4031, shadowOf(host).peekNextStartedActivityForResult().requestCode);
        TenantActivity tenants = next(host);
        assertEquals(TenantListFragment.class, tenants.getSupportFragmentManager().findFragmentById(R.id.tenant_layout).getClass());
    }
}
