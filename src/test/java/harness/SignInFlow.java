package harness;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.activity.LoginActivity;
import com.galdavio.android.R;
import com.galdavio.android.ui.MainActivity;
import com.galdavio.android.ui.SplashScreenActivity;
import com.galdavio.android.ui.TenantActivity;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * Steps of the start and session tests: users of their own on the stand-in, the way from the
 * launcher to the tenant list and the login screen, screens opened and closed in any order, and
 * what the last dialog says.
 */
public abstract class SignInFlow extends AppTest {

    private static final AtomicInteger USERS = new AtomicInteger();

    /** The stand-in server of this JVM. */
    protected static StubServer server() {
        return ServerTest.server();
    }

    /** The launcher of this test, once launched by tenantList(). */
    protected SplashScreenActivity splash;

    /**
     * A client user of the stand-in made for this test (own e-mail and 10-digit mobile number),
     * so that the test may change it; flags such as "blocked" or "passwordExpired" are set true.
     */
    protected static JsonObject newUser(String password, String... flags) {
        return copyOf(CLIENT, password, flags);
    }

    /** An agent of the stand-in made for this test, as newUser makes a client. */
    protected static JsonObject newAgent(String password) {
        return copyOf(AGENT, password);
    }

    private static JsonObject copyOf(String seeded, String password, String... flags) {
        int n = USERS.incrementAndGet();
        JsonObject user = ServerTest.server().store().findOne("users", "email", seeded).deepCopy();
        user.remove("userId");
        user.addProperty("email", "user" + n + "." + System.nanoTime() % 100000 + "@example.com");
        user.addProperty("notificationEmail", user.get("email").getAsString());
        user.addProperty("phone", String.format("98%08d", (System.nanoTime() + n) % 100_000_000));
        user.addProperty("password", password);
        for (String flag : flags) {
            user.addProperty(flag, true);
        }
        return ServerTest.server().store().insert("users", "userId", user);
    }

    /** The tenant list, as the launcher opens it for a user who has been through the walkthrough. */
    protected TenantActivity tenantList() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("WALKTHROUGH_FINISH", true).commit();
        splash = launch();
        return next(splash);
    }

    /** A user who signed in earlier opens the app: the home screen the launcher opens. */
    protected MainActivity homeOf(String email, String password) {
        signedIn(email, password);
        splash = launch();
        return withTicketsTab(next(splash));
    }

    /** The add-tenant dialog of the tenant list, with the stand-in's address typed in. */
    protected Dialog addressEntered(TenantActivity tenants) {
        tenants.findViewById(R.id.add_tenant).performClick();
        idle();
        Dialog registration = ShadowDialog.getLatestDialog();
        ((TextView) registration.findViewById(R.id.tenant_url)).setText(tenantAddress);
        return registration;
    }

    /** The stand-in's login screen: the user adds its address on the tenant list. */
    protected LoginActivity loginScreen() {
        TenantActivity tenants = tenantList();
        addressEntered(tenants).findViewById(R.id.action_view).performClick();
        waitUntil("the tenant added", tenants::isFinishing);
        close(tenants);
        LoginActivity login = next(splash);
        waitForLoginForm(login);
        return login;
    }

    /** Waits until the login screen has built its form from the server's configs and logo. */
    protected static void waitForLoginForm(LoginActivity login) {
        waitUntil("the login form", () -> login.findViewById(R.id.login_activity_progressbar).getVisibility() == View.GONE
                && login.findViewById(R.id.login_activity_username_signin_btn).isEnabled());
    }

    /** Runs the action and waits until it has shown a new dialog (an answer of the server). */
    protected static void newDialogAfter(Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != before);
    }

    /** Types into the login form and taps its sign-in button. */
    protected static void signIn(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.registration_email_input)).setText(email);
        ((TextView) login.findViewById(R.id.registration_password_input)).setText(password);
        login.findViewById(R.id.login_activity_username_signin_btn).performClick();
        idle();
    }

    /** Hands a finished screen's result to the screen that opened it. */
    protected void close(Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        back(finished);
    }

    /** The message of the dialog shown last (platform or AndroidX AlertDialog). */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        if (dialog instanceof android.app.AlertDialog) {
            return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage());
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The title of the dialog shown last. */
    protected static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getTitle());
        }
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? "" : title.getText().toString();
    }

    /** Taps the positive button of the dialog shown last. */
    protected static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /** The view of row {@code position}, with the list laid out tall enough to hold it. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }
}
