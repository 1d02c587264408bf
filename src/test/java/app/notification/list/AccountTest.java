/*
 * Robolectric tests, run against the stub server, of what the home screen's account tab does:
 * sign-out, changing the password and switching between two workspaces. accountScreen opens the
 * tab once the ticket list has loaded, accounts opens the account switcher from it, and accountRow
 * finds a workspace's row in that switcher by its shown name. The second workspace's URL points at
 * the stub server's own port.
 */
package app.notification.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.TenantItem;
import com.beldabex.android.ui.activity.LoginActivity;
import com.beldabex.android.ui.activity.UpdatePasswordActivity;
import com.beldabex.android.ui.fragment.AccountListFragment;
import com.beldabex.android.ui.fragment.TicketListFragment;
import com.galdavio.android.R;
import com.galdavio.android.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import harness.Await;
import harness.SignInFlow;

/** The account screen of the home (footer settings tab): password, sign-out, switching accounts. */
public class AccountTest extends SignInFlow {

    private String second() {
        return "https://localhost:" + server().port();
    }

    /** The account tab, once the home has loaded (its default tab, the ticket list, shown). */
    private static ProfileFragment accountScreen(MainActivity home) {
        // Waiting for the ticket list first makes sure the profile tap lands on a home that has
        // finished its first load.
        waitUntil("the home loaded", () -> home.getSupportFragmentManager().findFragmentById(R.id.sdk_fragment_container) instanceof TicketListFragment);
        home.findViewById(R.id.sdk_profile).performClick();
        idle();
        // Found by container id rather than by tag, so this is whatever fragment the profile tap
        // placed in the content area, cast to ProfileFragment.
        ProfileFragment account = (ProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.sdk_fragment_container);
        waitUntil("the account screen", () -> account.requireView().findViewById(R.id.signout).hasOnClickListeners());
        // Advancing the main looper's clock lets work that the screen posts with a delay run
        // before the test taps anything.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // its coach marks
        return account;
    }

    private static AccountListFragment accounts(MainActivity home, ProfileFragment account) {
        account.requireView().findViewById(R.id.switch_acct_textV).performClick();
        idle();
        return (AccountListFragment) home.getSupportFragmentManager().findFragmentByTag("account_switch");
    }

    private static View accountRow(AccountListFragment accounts, String name) {
        RecyclerView list = accounts.requireDialog().findViewById(R.id.account_recylerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Rows are matched on the workspace name shown in each row. A name that no row shows
            // fails the test with the AssertionError below.
            if (name.equals(((TextView) row.findViewById(R.id.tenantName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no account " + name);
    }

    @Test
    public void signingOutEndsTheSessionUnregistersTheDeviceAndOpensTheLogin() {
        JsonObject agent = newAgent("leaving-pass");
        int userId = agent.get("userId").getAsInt();
        MainActivity home = homeOf(agent.get("email").getAsString(), "leaving-pass");
        // The token is read before signing out, so the server can afterwards be asked whether
        // exactly this session is gone.
        String token = BeldabexCore.getAccessToken();
        ProfileFragment account = accountScreen(home);
        // Waits for the device registration, so its removal on sign-out can be told apart from it
        // never having been registered.
        waitUntil("the device registered", () -> server().store().findOne("devices", "userId", userId) != null);

        account.requireView().findViewById(R.id.signout).performClick();
        idle();
        // Sign-out goes through two dialogs in order, the logout confirmation and then the
        // availability prompt, and each is accepted.
        assertEquals("Are you sure you want to logout?", dialogMessage());
        confirmDialog();
        assertEquals("Update your availability", dialogTitle());
        confirmDialog();
        waitUntil("the home screen closing", home::isFinishing);

        // The home finishes with this result code. The checks that follow cover the server
        // session, the agent's assignment flag, the device record and the stored access token.
        assertEquals(1103, shadowOf(home).getResultCode());
        assertNull(server().sessions().byAccessToken(token));
        assertFalse(agent.get("assign_me").getAsBoolean());
        assertNull(server().store().findOne("devices", "userId", userId));
        assertNull(PreferenceManager.getDefaultSharedPreferences(home).getString("access_token", null));
        close(home);
        // Closing the home hands its result back to the splash activity, whose next started
        // activity must be the login.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePasswordIsChangedFromTheAccountScreen() {
        JsonObject user = newUser("account-pass");
        MainActivity home = homeOf(user.get("email").getAsString(), "account-pass");
        ProfileFragment account = accountScreen(home);

        account.requireView().findViewById(R.id.change_pwd).performClick();
        // next gives the activity the click started, so the form is filled in the update screen's
        // own views.
        UpdatePasswordActivity update = next(home);
        ((TextView) update.findViewById(R.id.current)).setText("account-pass");
        ((TextView) update.findViewById(R.id.new_pwd)).setText("account-pass-2");
        ((TextView) update.findViewById(R.id.confirm_pwd)).setText("account-pass-2");
        update.findViewById(R.id.update).performClick();

        waitUntil("the password changed", update::isFinishing);
        // The update screen finishes with this result code. The stored user's password is then
        // checked to show that the server took the new value.
        assertEquals(25, shadowOf(update).getResultCode());
        assertEquals("account-pass-2", user.get("password").getAsString());
    }

    @Test
    public void anAddedAccountSignsInAndTheFirstOneIsSwitchedBackToWithItsSession() {
        MainActivity home = homeOf(AGENT, AGENT_PASSWORD);
        // The first workspace's URL is kept to check that switching back restores exactly it.
        String first = BeldabexCore.getTenantUrl();

        accounts(home, accountScreen(home)).requireDialog().findViewById(R.id.add_account_v).performClick();
        idle();
        Dialog registration = ShadowDialog.getLatestDialog();
        ((TextView) registration.findViewById(R.id.tenant_url)).setText("localhost:" + server().port());
        registration.findViewById(R.id.action_view).performClick();
        // The registration starts the login for a result, so the wait looks at the for-result
        // queue rather than at getNextStartedActivity.
        waitUntil("the login screen", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        LoginActivity login = next(home);
        waitForLoginForm(login);
        assertEquals(second(), BeldabexCore.getTenantUrl());
        signIn(login, CLIENT, CLIENT_PASSWORD);
        waitUntil("the login screen closing", login::isFinishing);
        close(login);
        // Both the profile and the theme must be loaded before the second workspace's user and
        // name can be read.
        waitUntil("the second workspace's home", () -> !BeldabexCore.isUserProfileNull() && !BeldabexCore.isThemeDetailsNull());
        assertEquals(CLIENT, BeldabexCore.getUserProfile().getEmail());
        assertEquals("Second Help Desk", BeldabexCore.getThemeDetails().getName());

        ProfileFragment account = accountScreen(home);
        accountRow(accounts(home, account), "Example Help Desk").performClick();
        idle();
        assertEquals(first, BeldabexCore.getTenantUrl());
        waitUntil("the first workspace's home", () -> !BeldabexCore.isUserProfileNull());
        assertEquals(AGENT, BeldabexCore.getUserProfile().getEmail());
        // The home stays open and no login is started, because the first workspace's stored
        // session is reused.
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void aWorkspaceWithoutAStoredSessionAsksForItsLogin() {
        // The user signed in to the second workspace, but the app closed before its home stored the session.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets that state up by hand on a throwaway activity: switching is marked active, the core
        // points at the second workspace with the app's key and secret, and the workspace is added
        // to the tenant database and marked active.
        BeldabexCore.setSwitchAcctActivated(activity, true);
        BeldabexProperties properties = new BeldabexProperties();
        properties.setTenantUrl(second());
        properties.setAppKey(activity.getString(R.string.APP_KEY));
        properties.setAppSecret(activity.getString(R.string.APP_SECRET));
        BeldabexCore.init(activity, properties);
        TenantDbHelper tenants = new TenantDbHelper(activity);
        tenants.addTenant(second());
        TenantItem details = new TenantItem();
        details.setTenantUrl(second());
        details.setTenantId(2);
        details.setTenantName("Second Help Desk");
        details.setTenantActive(true);
        tenants.updateTenantDetails(details);
        // The theme is cleared so that the wait below only passes once this sign-in has loaded it
        // again.
        BeldabexCore.setThemeDetails(null);
        Await<Boolean> login = new Await<>();
        BeldabexCore.getInstance().getAuthService().authenticate(activity, CLIENT, CLIENT_PASSWORD, login);
        // data() waits for authenticate to report back before the test goes on.
        login.data();
        waitUntil("the session data", () -> !BeldabexCore.isUserProfileNull() && !BeldabexCore.isThemeDetailsNull());
        // Cleared again, so the home opened below starts without the second workspace's theme.
        BeldabexCore.setThemeDetails(null);

        MainActivity home = homeOf(AGENT, AGENT_PASSWORD);
        accountRow(accounts(home, accountScreen(home)), "Second Help Desk").performClick();
        idle();

        // The tenant database still counts the second workspace as authenticated, yet picking it
        // starts the login, so no stored session is used for it.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(second(), BeldabexCore.getTenantUrl());
        assertTrue(new TenantDbHelper(home).isAuthenticated(second()));
    }
}
