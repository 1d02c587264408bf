package harness;

import android.app.Activity;

import org.junit.Test;

/**
 * The app's run command (README): starts the stand-in server, launches the launcher under
 * Robolectric through the manifest's application class and prints the screen it reaches.
 * Not a test: surefire runs it only when named, mvn test -Dtest=Launch.
 */
public class Launch extends AppTest {

    @Test
    public void run() {
        Activity splash = launch();
        Activity screen = next(splash);
        System.out.println("Stand-in help-desk server: https://" + tenantAddress);
        System.out.println("Launcher " + splash.getClass().getName() + " reached " + screen.getClass().getName()
                + " (" + screen.getWindow().getDecorView().findViewById(android.R.id.content) + ")");
    }
}
