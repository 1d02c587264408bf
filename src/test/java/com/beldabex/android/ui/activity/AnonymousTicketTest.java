/*
 * Runs the anonymous ticket screen end to end under Robolectric against the server reached through
 * server(). The screen is reached three ways: by a visitor from the login screen, by an agent from
 * the ticket list, and through BeldabexUi. Each test opens the screen and waits in loaded until
 * the dynamic form and its spinner options are in place. It then fills the shared fields with
 * fill, submits through CreateTicketTest.submit and checks the records the server stored. The
 * captcha layout's visibility shows which mode the screen is in, and lastCaptcha reads the
 * server's captcha store so a test can type the answer it expects.
 */
package com.beldabex.android.ui.activity;

import static com.beldabex.android.ui.activity.CreateTicketTest.pick;
import static com.beldabex.android.ui.activity.CreateTicketTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.galdavio.android.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import harness.SignInFlow;

/** Tickets filed through CreateAnonymsTktActivity: by a visitor from the login screen, or by a signed-in user for someone else. */
public class AnonymousTicketTest extends SignInFlow {

    @Rule
    public final TestRule realSpinners = TicketForms.realSpinners();

    @Test
    public void aVisitorSubmitsATicketWithTheCaptchaFromTheLoginScreen() {
        // The create-ticket link opens an options dialog, which is taken as the first fragment in
        // the manager after idle has run; its incident option then starts the anonymous screen.
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_activity_create_anyms_txt_view).performClick();
        idle();
        DialogFragment options = (DialogFragment) login.getSupportFragmentManager().getFragments().get(0);
        options.getView().findViewById(R.id.submit_tkt_option_dialog_view_incident_txt_view).performClick();
        CreateAnonymsTktActivity anonymous = next(login);
        DynamicFieldView form = loaded(anonymous);
        assertEquals(View.VISIBLE, anonymous.findViewById(R.id.create_anyms_tkt_captcha_layout).getVisibility());
        fill(form, "Visitor without a login");
        // This custom field opens a DatePickerDialog; month 0 in updateDate is the first month,
        // since DatePicker months count from zero, and the pick is asserted later as custom field
        // 1006.
        TicketForms.field(form, "Needed by", R.id.tv_for_custom).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Flushes the picker's callback so the field holds the date before any submit.
        idle();
        EditText captcha = anonymous.findViewById(R.id.create_anyms_tkt_captcha_edittext);

        // An empty captcha is refused with this message before anything is sent, so the id of the
        // captcha now on screen can be saved to notice when a new one arrives.
        assertEquals("Please enter the captcha value", submit(anonymous));
        String first = lastCaptcha().get("captchaId").getAsString();
        captcha.setText("wrong");
        anonymous.findViewById(R.id.create_anyms_tkt_submit_button).performClick();
        // The wait ends only once a captcha with a different id is stored and the progress bar is
        // gone, because the screen fetches a fresh captcha after a wrong answer; checking the
        // toast earlier would race that fetch.
        waitUntil("a new captcha", () -> lastCaptcha() != null && !first.equals(lastCaptcha().get("captchaId").getAsString())
                && anonymous.findViewById(R.id.create_anyms_tkt_prgsbar).getVisibility() != View.VISIBLE);
        assertEquals("Captcha value invalid", ShadowToast.getTextOfLatestToast());
        assertNull(TicketForms.ticket("Visitor without a login"));

        // The newest stored captcha is the one now on screen, so its text is the right answer.
        captcha.setText(lastCaptcha().get("text").getAsString());
        assertEquals("Ticket Successfully created", submit(anonymous));
        JsonObject ticket = TicketForms.ticket("Visitor without a login");
        // The requester is looked up by the ticket's clientId, and a visitor's ticket is both
        // filed for and created by that client.
        JsonObject requester = server().store().findOne("clients", "clientId", ticket.get("clientId").getAsInt());
        assertEquals("Robin Visitor", requester.get("name").getAsString());
        assertEquals(ticket.get("clientId"), ticket.get("createdById"));
        // Custom field 1003 holds the Impact spinner's pick made in fill.
        assertEquals("Single user", TicketForms.custom(ticket, 1003));
        assertEquals("2025-01-15", TicketForms.custom(ticket, 1006));
    }

    @Test
    public void anAgentFilesATicketForSomeoneElseWithoutACaptcha() {
        MainActivity home = homeOf(AGENT, AGENT_PASSWORD);
        home.findViewById(R.id.tickets_list_create_tkt_floating_btn).performClick();
        // The first floating button opens the create choices and this one picks the anonymous
        // form.
        home.findViewById(R.id.tickets_list_anyms_floating_btn).performClick();
        CreateAnonymsTktActivity anonymous = next(home);
        DynamicFieldView form = loaded(anonymous);
        assertEquals(View.GONE, anonymous.findViewById(R.id.create_anyms_tkt_captcha_layout).getVisibility());
        fill(form, "Filed for a caller");

        assertEquals("Ticket Successfully created", submit(anonymous));
        JsonObject ticket = TicketForms.ticket("Filed for a caller");
        // The signed-in user 1 is recorded as creator while the ticket is filed for a different
        // client.
        assertEquals(1, ticket.get("createdById").getAsInt());
        assertNotEquals(1, ticket.get("clientId").getAsInt());
    }

    @Test
    public void theUiModulesCallOpensTheFormForASignedInUserOrAVisitor() throws Exception {
        MainActivity home = homeOf(AGENT, AGENT_PASSWORD);
        // Both values of the signedIn flag go through the same entry point, and each started
        // intent is built into its own activity; the captcha shows only when the flag is false.
        for (boolean signedIn : new boolean[]{true, false}) {
            BeldabexUi.showCreateAnonymousTicketPage(home, signedIn, 2);
            Intent started = shadowOf(home).getNextStartedActivity();
            CreateAnonymsTktActivity anonymous = Robolectric.buildActivity(CreateAnonymsTktActivity.class, started).setup().get();
            loaded(anonymous);
            assertEquals(signedIn ? View.GONE : View.VISIBLE, anonymous.findViewById(R.id.create_anyms_tkt_captcha_layout).getVisibility());
        }
    }

    @Test
    public void aBadEmailIsNamed() {
        MainActivity home = homeOf(AGENT, AGENT_PASSWORD);
        home.findViewById(R.id.tickets_list_anyms_floating_btn).performClick();
        CreateAnonymsTktActivity anonymous = next(home);
        DynamicFieldView form = loaded(anonymous);
        fill(form, "Bad alternate address");
        // An address without an @ fails the client check, and the message is built from the field
        // label followed by a double space.
        TicketForms.<EditText>field(form, "Alternate email", R.id.custom_edittext).setText("robin(at)example.com");
        assertEquals("Alternate email  is Invalid", submit(anonymous));
        // Clearing the optional alternate email passes the check, so clearing the required email
        // is what produces the Required message.
        TicketForms.<EditText>field(form, "Alternate email", R.id.custom_edittext).setText("");
        TicketForms.<EditText>field(form, "Your Email", R.id.custom_edittext).setText("");
        assertEquals("Your Email  is Required", submit(anonymous));
        assertNull(TicketForms.ticket("Bad alternate address"));
    }

    /**
     * Fills the fields the submit checks need, plus the two spinners. The email's local part
     * carries the subject length, so each test's subject gives its own address: "Filed for a
     * caller" has 18 characters and gives robin.18.
     */
    private static void fill(DynamicFieldView form, String subject) {
        TicketForms.<EditText>field(form, "Your Name", R.id.custom_edittext).setText("Robin Visitor");
        TicketForms.<EditText>field(form, "Your Email", R.id.custom_edittext).setText("robin." + subject.length() + "@example.com");
        TicketForms.<EditText>field(form, "Subject", R.id.custom_edittext).setText(subject);
        TicketForms.<EditText>field(form, "Description", R.id.custom_edittext).setText("Please call back");
        pick(TicketForms.field(form, "Priority", R.id.custom_spinner), "Medium");
        pick(TicketForms.field(form, "Impact", R.id.custom_spinner), "Single user");
    }

    /** The form of the screen once it and its option lists have loaded. */
    private static DynamicFieldView loaded(CreateAnonymsTktActivity screen) {
        DynamicFieldView form = screen.findViewById(R.id.create_anyms_tkt_dynamicView);
        // Ready means the form has built its children, the progress bar is no longer visible, and
        // spinnersLoaded reports the option lists filled.
        waitUntil("the form", () -> form.getChildCount() > 0
                && screen.findViewById(R.id.create_anyms_tkt_prgsbar).getVisibility() != View.VISIBLE && CreateTicketTest.spinnersLoaded(form));
        return form;
    }

    /** The captcha the server issued last, or null. */
    static JsonObject lastCaptcha() {
        // The store is read in insertion order, so the last entry is the newest; an empty store
        // gives null, which the wait in the visitor test checks before it reads an id.
        List<JsonObject> captchas = server().store().list("captchas");
        return captchas.isEmpty() ? null : captchas.get(captchas.size() - 1);
    }
}
