package harness;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.R;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.util.AccountSwitchHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of tests that talk to the stand-in help-desk server through the core: starts the server
 * once (free port, in this JVM), makes the JVM trust its certificate, and before each test gives a
 * fresh Activity with BeldabexCore initialised for the stand-in's tenant URL and the app's key and
 * secret. Callbacks arrive on the main looper, as on a device: use Await / waitUntil, which idle it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ServerTest {

    /** Seeded users (stubs/server-data/seed/auth.json). */
    public static final String AGENT = "agent@example.com", AGENT_PASSWORD = "agent-pass";
    public static final String CLIENT = "client@example.com", CLIENT_PASSWORD = "client-pass";

    private static final long TIMEOUT_MS = 30_000;
    private static StubServer server;
    private static boolean retrofitOnMainThread;

    protected Activity activity;
    /** The tenant URL as the core holds it: https://127.0.0.1:port. */
    protected String tenantUrl;

    /** The stand-in, started on first use. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                trustStandIn();
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException("cannot start the stand-in server", e);
            }
        }
        return server;
    }

    /** The core builds its TLS from the JVM defaults, which read these properties. */
    private static void trustStandIn() throws Exception {
        URL url = ServerTest.class.getResource("/tls/truststore.p12");
        String path;
        if ("file".equals(url.getProtocol())) {
            path = Paths.get(url.toURI()).toString();
        } else {
            File copy = File.createTempFile("truststore", ".p12");
            copy.deleteOnExit();
            try (InputStream in = url.openStream()) {
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            path = copy.getPath();
        }
        System.setProperty("javax.net.ssl.trustStore", path);
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * On a device Retrofit hands every callback to the main thread. It picks its platform once, by
     * java.vm.name, which under Robolectric is the JVM's, so it would call back on OkHttp's threads.
     * Retrofit alone is shown the device's VM name while it picks (OkHttp picks first, as it is).
     */
    static synchronized void retrofitOnMainThread() throws Exception {
        if (retrofitOnMainThread) {
            return;
        }
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class<?> platform = Class.forName("retrofit2.Platform", true, ServerTest.class.getClassLoader());
            Method get = platform.getDeclaredMethod("get");
            get.setAccessible(true);
            if (!get.invoke(null).getClass().getName().endsWith("$Android")) {
                throw new IllegalStateException("Retrofit was used before ServerTest set it up");
            }
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        retrofitOnMainThread = true;
    }

    /** BeldabexCore keeps the session in statics, which outlive a test in the same sandbox. */
    public static void forgetCoreSession() {
        BeldabexCore.setAuthToken(null);
        BeldabexCore.setUserProfile(null);
        BeldabexCore.setThemeDetails(null);
        BeldabexCore.setPlanDetails(null);
        BeldabexCore.setFeaturesDetails(null);
        BeldabexCore.setFileProperties(null);
    }

    @Before
    public void initCore() throws Exception {
        retrofitOnMainThread();
        server().store().restore();
        forgetCoreSession();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BeldabexProperties properties = new BeldabexProperties();
        properties.setTenantUrl(server().tenantUrl());
        properties.setAppKey(activity.getString(R.string.APP_KEY));
        properties.setAppSecret(activity.getString(R.string.APP_SECRET));
        BeldabexCore.init(activity, properties);
        tenantUrl = BeldabexCore.getTenantUrl();
    }

    /**
     * Signs in as the app does: account switching on (splash screen), the tenant row added (tenant
     * registration), password sign-in and the session data it fetches, then the user row stored
     * (home screen).
     */
    protected void signIn(String email, String password) {
        BeldabexCore.setSwitchAcctActivated(activity, true);
        TenantDbHelper tenants = new TenantDbHelper(activity);
        if (!tenants.isTenantURLPresent(tenantUrl)) {
            tenants.addTenant(tenantUrl);
        }
        Await<Boolean> login = new Await<>();
        BeldabexCore.getInstance().getAuthService().authenticate(activity, email, password, login);
        login.data();
        waitUntil("the session data", () -> !BeldabexCore.isUserProfileNull() && !BeldabexCore.isFeatureDetailsNull()
                && !BeldabexCore.isFilePropertiesNull() && !BeldabexCore.isThemeDetailsNull() && !BeldabexCore.isPlanDetailsNull());
        new AccountSwitchHelper(activity).storeUserDetailsDB(activity);
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }
}
