package harness;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.R;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.util.AccountSwitchHelper;
import com.galdavio.android.ui.MainActivity;
import com.galdavio.android.ui.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Base of tests that run the whole app as the manifest declares it (application class, launcher),
 * against the stand-in server started in this JVM. A screen that starts another is followed with
 * next(); a screen that finishes hands its result back to its caller with back().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String AGENT = ServerTest.AGENT, AGENT_PASSWORD = ServerTest.AGENT_PASSWORD;
    public static final String CLIENT = ServerTest.CLIENT, CLIENT_PASSWORD = ServerTest.CLIENT_PASSWORD;

    /** The tenant URL a user types for the stand-in: 127.0.0.1:port. */
    protected String tenantAddress;

    @Before
    public void startServer() throws Exception {
        tenantAddress = ServerTest.server().tenantUrl();
        ServerTest.server().store().restore();
        ServerTest.forgetCoreSession();
        ServerTest.retrofitOnMainThread();
    }

    /**
     * Lets the answers still on their way (screens keep loading after a test's last check) arrive
     * within this test rather than in the next test's sandbox, then clears the session the core
     * keeps in statics, which outlive a test.
     */
    @After
    public void letTheServerGoQuiet() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            idle();
            Thread.sleep(10);
        } while (!ServerTest.server().quietFor(300) && System.currentTimeMillis() < end);
        idle();
        ServerTest.forgetCoreSession();
    }

    /**
     * A user who signed in earlier: the tenant stored, signed in through the core as the login
     * screen does, the session stored as the home screen stores it. The launcher then goes home.
     */
    protected void signedIn(String email, String password) {
        // waits below for this sign-in's session data, not an earlier one's
        ServerTest.forgetCoreSession();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BeldabexCore.setSwitchAcctActivated(activity, true);
        BeldabexProperties properties = new BeldabexProperties();
        properties.setTenantUrl(tenantAddress);
        properties.setAppKey(activity.getString(R.string.APP_KEY));
        properties.setAppSecret(activity.getString(R.string.APP_SECRET));
        BeldabexCore.init(activity, properties);
        String url = BeldabexCore.getTenantUrl();
        TenantDbHelper tenants = new TenantDbHelper(activity);
        if (!tenants.isTenantURLPresent(url)) {
            tenants.addTenant(url);
        }
        Await<Boolean> login = new Await<>();
        BeldabexCore.getInstance().getAuthService().authenticate(activity, email, password, login);
        login.data();
        waitUntil("the session data", () -> !BeldabexCore.isUserProfileNull() && !BeldabexCore.isThemeDetailsNull());
        new AccountSwitchHelper(activity).storeUserDetailsDB(activity);
    }

    /** Signs in (signedIn) and opens the app from the launcher: the home screen, once it shows its tickets tab. */
    protected MainActivity home(String email, String password) {
        signedIn(email, password);
        return withTicketsTab(next(launch()));
    }

    /** The home screen once it shows its tickets tab, which it adds after it opens. */
    protected MainActivity withTicketsTab(MainActivity home) {
        waitUntil("the tickets tab", () -> home.getSupportFragmentManager().findFragmentByTag("mytickets") != null
                && home.getSupportFragmentManager().findFragmentByTag("mytickets").getView() != null);
        return home;
    }

    /** Opens the launcher and lets its splash delay pass. */
    protected SplashScreenActivity launch() {
        return launch(new Intent());
    }

    protected SplashScreenActivity launch(Intent intent) {
        intent.setClassName("com.galdavio.android", SplashScreenActivity.class.getName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        idle();
        return splash;
    }

    /** Opens the screen that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", started);
        Class<T> type;
        try {
            type = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        callers.put(activity, from);
        requests.put(activity, started.intent);
        idle();
        return activity;
    }

    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, Intent> requests = new HashMap<>();

    /** Hands the finished screen's result to the screen that opened it through next(). */
    protected void back(Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(callers.get(finished)).receiveResult(requests.get(finished), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(String what, java.util.function.BooleanSupplier condition) {
        ServerTest.waitUntil(what, condition);
    }
}
