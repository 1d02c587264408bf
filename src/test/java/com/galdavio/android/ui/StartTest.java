/*
 * Launches SplashScreenActivity as from the launcher and follows where it goes. A fresh install
 * goes through the walkthrough to the tenant list. A newer version in Firebase Remote Config
 * brings up an update dialog. With no network the splash asks the user to connect and starts
 * again. A result code from a screen it started decides what opens next, and an ended session
 * leads back to the tenant list. Started activities are read from the splash's shadow one at a
 * time, so each check consumes the intent it asserts on.
 */
package com.galdavio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.ui.activity.LoginActivity;
import com.beldabex.android.ui.fragment.TenantListFragment;
import com.galdavio.android.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.dialog.ForceUpdateDialog;
import harness.SignInFlow;

/** The app's start, from the launcher as the manifest declares it. */
public class StartTest extends SignInFlow {

    @Test
    public void aFreshInstallWalksThroughTheTutorialToTheTenantList() {
        SplashScreenActivity splash = launch();

        WalkthroughActivity walkthrough = next(splash);
        ViewPager pager = walkthrough.findViewById(R.id.viewPager);
        Button next = walkthrough.findViewById(R.id.next);
        // Five clicks move the pager from page 1 to page 5, so it has six pages. On the last page
        // the button reads "Finish".
        for (int page = 1; page < 6; page++) {
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals("Finish", next.getText().toString());
        next.performClick();
        // Finishing the walkthrough returns to the splash, which then starts the tenant screen.
        close(walkthrough);

        TenantActivity tenants = next(splash);
        Fragment shown = tenants.getSupportFragmentManager().findFragmentById(R.id.tenant_layout);
        assertEquals(TenantListFragment.class, shown.getClass());
        RecyclerView list = tenants.findViewById(R.id.recycler_view);
        // A fresh install has no tenants. A missing adapter also counts as 0 rows.
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
        // once finished, the walkthrough is not shown again
        assertEquals(TenantActivity.class.getName(), shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The remote config server (a host) answers these update settings. */
    private static void remoteUpdate(String latestVersion, boolean forced) {
        // The keys carry an _android suffix. The forced flag decides whether cancelling the dialog
        // closes the app, as the cancel test shows.
        Map<String, Object> values = new HashMap<>();
        values.put("force_update_android", forced);
        values.put("latest_version_android", latestVersion);
        values.put("update_title_android", "App update available");
        values.put("update_message_android", "A new version of the app is available. Please update to continue");
        values.put("update_url_android", "https://play.google.com/store/apps/details?id=com.galdavio.android");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    private static ForceUpdateDialog updateDialog(SplashScreenActivity splash) {
        // The update dialog is added under the tag "SplashScreenActivity".
        return (ForceUpdateDialog) splash.getSupportFragmentManager().findFragmentByTag("SplashScreenActivity");
    }

    @Test
    public void aNewerVersionOffersTheStore() {
        remoteUpdate("2.40", false);
        SplashScreenActivity splash = launch();

        ForceUpdateDialog dialog = updateDialog(splash);
        // Nothing has been started while the dialog is up: the splash waits for the user's choice.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The update button opens the configured URL with ACTION_VIEW and finishes the splash.
        dialog.requireDialog().findViewById(R.id.force_update_view_force_update_txt_view).performClick();

        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galdavio.android", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aNewMajorVersionIsOffered() {
        // A forced "3.0" also shows the dialog, and again nothing is started.
        remoteUpdate("3.0", true);
        SplashScreenActivity splash = launch();

        assertNotNull(updateDialog(splash));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void cancellingAnOptionalUpdateCarriesOnAndAForcedOneCloses() {
        remoteUpdate("2.40", false);
        SplashScreenActivity optional = launch();
        // Cancelling an optional update carries on with the normal start. The walkthrough only
        // appears after idling and advancing the main looper by two seconds, so the start is
        // delayed.
        updateDialog(optional).requireDialog().findViewById(R.id.force_update_view_update_cancel_txt_view).performClick();
        idle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(WalkthroughActivity.class.getName(), shadowOf(optional).getNextStartedActivity().getComponent().getClassName());

        remoteUpdate("2.50", true);
        SplashScreenActivity forced = launch();
        // Cancelling a forced update finishes the splash and starts nothing.
        updateDialog(forced).requireDialog().findViewById(R.id.force_update_view_update_cancel_txt_view).performClick();
        assertTrue(forced.isFinishing());
        assertNull(shadowOf(forced).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkTheSplashAsksToConnectAndStartsAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // The splash treats null active network info as having no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch();

        assertEquals("Internet Connection Unavailable !!!", dialogTitle());
        assertEquals("Please enable internet connection and press OK", dialogMessage());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Confirming finishes this splash and starts a new one, which checks the network again.
        confirmDialog();
        assertTrue(splash.isFinishing());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the splash opens for each result code a screen it opened returns. */
    @Test
    public void theSplashRoutesOnTheResultCodeItGetsBack() {
        SplashScreenActivity splash = launch();
        ShadowActivity shadow = shadowOf(splash);
        // The intent the splash started on launch. Each receiveResult delivers a result for that
        // request.
        Intent first = shadow.getNextStartedActivity();

        // Each row holds a result code, an optional data intent and the activity expected next.
        // 5006 goes to the tenant list only with is_login_back_pressed set to true. Without data
        // it closes the app, as checked below.
        Object[][] routes = {
                {5002, null, LoginActivity.class}, {4001, null, LoginActivity.class},
                {3001, null, TenantActivity.class}, {4031, null, TenantActivity.class}, {497, null, TenantActivity.class},
                {5006, new Intent().putExtra("is_login_back_pressed", true), TenantActivity.class},
                {1103, null, TenantActivity.class},
                {5004, null, MainActivity.class}, {4028, null, MainActivity.class}, {1101, null, MainActivity.class},
        };
        for (Object[] route : routes) {
            shadow.receiveResult(first, (Integer) route[0], (Intent) route[1]);
            Intent next = shadow.getNextStartedActivity();
            assertEquals("result " + route[0], ((Class<?>) route[2]).getName(), next.getComponent().getClassName());
        }

        // For 5004 with an ADFS_Authentication_Code extra, the code is passed on inside a "bundle"
        // extra of the next start.
        shadow.receiveResult(first, 5004, new Intent().putExtra("ADFS_Authentication_Code", "code-1"));
        Bundle bundle = shadow.getNextStartedActivity().getBundleExtra("bundle");
        assertEquals("code-1", bundle.getString("ADFS_Authentication_Code"));

        // 5005 starts nothing and leaves the splash open.
        shadow.receiveResult(first, 5005, null);
        assertNull("a failed login leaves the login screen open", shadow.getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadow.receiveResult(first, 5006, null);
        assertNull(shadow.getNextStartedActivity());
        assertTrue("back from the tenant list or home closes the app", splash.isFinishing());
    }

    @Test
    public void anEndedSessionTakesTheUserBackToTheTenantList() {
        signedIn(AGENT, AGENT_PASSWORD);
        // Expires on the server the token the app holds, so the home screen opened by the next
        // launch meets an ended session.
        server().sessions().expireSession(BeldabexCore.getAccessToken());
        SplashScreenActivity splash = launch();

        MainActivity home = next(splash);
        waitUntil("the home screen closing", home::isFinishing);
        // Home finishes with result 497. After close(home), the splash starts TenantActivity, as
        // the route table maps 497.
        assertEquals(497, shadowOf(home).getResultCode());
        close(home);
        assertEquals(TenantActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
