package harness;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galdavio.android.ui.SplashScreenActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Base of tests that run the whole app as the manifest declares it (application class, launcher),
 * against the stand-in server started in this JVM. A screen that starts another is followed with
 * next(); a screen that finishes hands its result back to its caller with back().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The tenant URL a user types for the stand-in: 127.0.0.1:port. */
    protected String tenantAddress;

    @Before
    public void startServer() throws Exception {
        tenantAddress = ServerTest.server().tenantUrl();
        ServerTest.retrofitOnMainThread();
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
        lastRequest = started;
        lastCaller = from;
        Class<T> type;
        try {
            type = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        idle();
        return activity;
    }

    private ShadowActivity.IntentForResult lastRequest;
    private Activity lastCaller;

    /** Hands the finished screen's result to the screen that opened it (the last next() call). */
    protected void back(Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(lastCaller).receiveResult(lastRequest.intent, shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(String what, java.util.function.BooleanSupplier condition) {
        ServerTest.waitUntil(what, condition);
    }
}
