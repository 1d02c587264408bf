/*
 * Drives the login screen through each sign-in route against the test server: email and password,
 * a one-time code sent by SMS, an identity-provider (SAML) redirect, forgotten and expired
 * passwords, and blocked or unverified accounts. Each test starts from loginScreen() and acts on
 * views by id. It follows started activities with next() and close(), usually until the main
 * screen is taken from the splash screen. SignInFlow helpers such as signIn, waitUntil and
 * newDialogAfter type input and wait for asynchronous replies. Tests seed users, OTPs and SAML
 * codes in the server's record store, then check the app's preferences, core state and that store.
 * Every dialog and fragment these tests look up is found under the fragment tag "LoginActivity".
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.dbController.UserDetailsDbHelper;
import com.beldabex.android.core.util.AccountSwitchHelper;
import com.beldabex.android.ui.fragment.ForgotPasswordFragment;
import com.beldabex.android.ui.views.dialogviews.RequestOTPDialogView;
import com.galdavio.android.R;
import com.galdavio.android.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import harness.SignInFlow;
import stubserver.Sessions;

/** Signing in on the login screen the tenant list opens, against the stand-in. */
public class LoginTest extends SignInFlow {

    @Test
    public void goodCredentialsGoHome() {
        LoginActivity login = loginScreen();

        signIn(login, CLIENT, CLIENT_PASSWORD);
        // The login screen must finish before it is closed; the main screen is then taken as the
        // activity the splash screen started, not one started by the login screen.
        waitUntil("the login screen closing", login::isFinishing);

        close(login);
        MainActivity home = next(splash);
        waitUntil("the profile", () -> !BeldabexCore.isUserProfileNull());
        assertEquals(CLIENT, BeldabexCore.getUserProfile().getEmail());
        assertEquals(tenantAddress, BeldabexCore.getTenantUrl().replace("https://", ""));
        assertFalse(home.isFinishing());
        // the tokens and session data the sign-in stored
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // The access token saved in the default preferences is the key for finding the server-side
        // session; if no session matches, reading session.userId on the next line throws.
        Sessions.Session session = server().sessions().byAccessToken(prefs.getString("access_token", null));
        // User id 2 is the CLIENT account in the server store, the same id the current_user_id
        // preference must hold below.
        assertEquals(2, session.userId);
        // Core state and preferences must hold exactly the tokens the server issued for this
        // session, with the token type stored in lower case.
        assertEquals(session.accessToken, BeldabexCore.getAccessToken());
        assertEquals(session.refreshToken, prefs.getString("refresh_token", null));
        assertEquals("bearer", prefs.getString("token_type", null));
        // Profile, session ids and file properties arrive after the main screen opens, so they are
        // polled together; the test expects tenant id 1 and SLA enabled for this tenant.
        waitUntil("the session data", () -> prefs.getInt("current_user_id", -1) == 2
                && prefs.getInt("current_tenant_id", -1) == 1 && !BeldabexCore.isFilePropertiesNull()
                && BeldabexCore.isSlaEnable());
        // 10485760 is 10 × 1024 × 1024, read from the separate file_properties preferences rather
        // than the default ones; the fallback 0 makes a missing key fail the check.
        assertEquals(10485760, home.getSharedPreferences("file_properties", 0).getInt("supported_file_size", 0));
        // The tenant table must mark this tenant authenticated, and the account-switch helper must
        // report the same URL as the current tenant.
        assertTrue(new TenantDbHelper(home).isAuthenticated(BeldabexCore.getTenantUrl()));
        assertEquals(BeldabexCore.getTenantUrl(), new AccountSwitchHelper(home).getCurrentTenantUrl(home));
        // the password is kept neither in the preferences nor in the account row for switching
        assertFalse(prefs.getAll().containsValue(CLIENT_PASSWORD));
        // The account row for user 2 in tenant 1 is written asynchronously, so the test waits
        // until the fetch returns at least one row before reading get(0).
        waitUntil("the account row", () -> !new UserDetailsDbHelper(home).fetchUserDetails(2, 1, null).isEmpty());
        // Only inequality is checked: whatever the password column holds must differ from the
        // plain password.
        assertNotEquals(CLIENT_PASSWORD, new UserDetailsDbHelper(home).fetchUserDetails(2, 1, null).get(0).getPassword());
    }

    @Test
    public void aBadUserNameAnEmptyOrWrongPasswordShowTheirMessages() {
        LoginActivity login = loginScreen();

        signIn(login, "not-an-address", CLIENT_PASSWORD);
        // The expected texts contain two spaces before Email and Password; assertEquals compares
        // exactly, so they must match the screen's strings character for character.
        assertEquals("Please enter a valid  Email", dialogMessage());

        signIn(login, CLIENT, "");
        assertEquals("Please enter a valid  Password", dialogMessage());

        // A wrong password can only be known from the server's answer, so the attempt is wrapped
        // in newDialogAfter to read the dialog shown after it rather than the earlier validation
        // dialog.
        newDialogAfter(() -> signIn(login, CLIENT, "not-the-password"));
        assertEquals("Invalid username or password", dialogMessage());
        assertFalse(login.isFinishing());
        // A refused attempt must leave no authenticated user and no access token in the default
        // preferences.
        assertFalse(BeldabexCore.isUserAuthenticated());
        assertNull(PreferenceManager.getDefaultSharedPreferences(login).getString("access_token", null));
    }

    @Test
    public void aOneTimePasswordSentToTheMobileNumberSignsIn() {
        JsonObject user = newUser("otp-user-pass");
        String phone = user.get("phone").getAsString();
        LoginActivity login = loginScreen();
        // The SMS one-time-code option is chosen before the mobile number is typed and the code
        // requested.
        login.findViewById(R.id.login_config_otp_sms_options_container_layout).performClick();
        TextView number = login.findViewById(R.id.login_activity_otp_input_txt_view);

        // A five-digit number is refused on the screen with a toast, not a dialog.
        number.setText("12345");
        login.findViewById(R.id.login_activity_request_otp_btn).performClick();
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());

        number.setText(phone);
        login.findViewById(R.id.login_activity_request_otp_btn).performClick();
        // The code dialog appears only after the request is answered, so the test waits for a
        // fragment under the tag before casting it.
        waitUntil("the OTP dialog", () -> login.getSupportFragmentManager().findFragmentByTag("LoginActivity") != null);
        RequestOTPDialogView dialog = (RequestOTPDialogView) login.getSupportFragmentManager().findFragmentByTag("LoginActivity");
        // The code the server generated is read from its otps store by recipient phone, so the
        // test can enter both a wrong and the right code.
        String otp = server().store().findOne("otps", "recipient", phone).get("otp").getAsString();

        // The wrong code always differs from the real one: 000000, or 111111 when the real code is
        // 000000.
        newDialogAfter(() -> enterOtp(dialog, otp.equals("000000") ? "111111" : "000000"));
        // After one wrong entry the message counts 2 attempts left and contains a line break.
        assertEquals("Incorrect OTP!\n you have 2 login attempts left.", dialogMessage());

        enterOtp(dialog, otp);
        waitUntil("the login screen closing", login::isFinishing);
        // The login screen finishes with result code 5004 here, the same code the SAML and
        // password tests below expect.
        assertEquals(5004, shadowOf(login).getResultCode());
        close(login);
        // The main screen returned by next(splash) is not needed; reaching it and loading the
        // profile is enough.
        next(splash);
        waitUntil("the profile", () -> !BeldabexCore.isUserProfileNull());
        assertEquals(user.get("email").getAsString(), BeldabexCore.getUserProfile().getEmail());
        // The one-time code must not be persisted in the default preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).getAll().containsValue(otp));
    }

    @Test
    public void anOtpWithAnEmptyBoxAfterAWrongOneIsNotSent() {
        JsonObject user = newUser("otp-user-pass");
        String phone = user.get("phone").getAsString();
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_config_otp_sms_options_container_layout).performClick();
        ((TextView) login.findViewById(R.id.login_activity_otp_input_txt_view)).setText(phone);
        login.findViewById(R.id.login_activity_request_otp_btn).performClick();
        waitUntil("the OTP dialog", () -> login.getSupportFragmentManager().findFragmentByTag("LoginActivity") != null);
        RequestOTPDialogView dialog = (RequestOTPDialogView) login.getSupportFragmentManager().findFragmentByTag("LoginActivity");
        String otp = server().store().findOne("otps", "recipient", phone).get("otp").getAsString();
        // A wrong code is submitted first, so the partial entry below is a second try in the same
        // dialog.
        newDialogAfter(() -> enterOtp(dialog, otp.equals("000000") ? "111111" : "000000"));

        // five of the six boxes: the wrong code is not sent again, the user is asked for the OTP
        Dialog window = dialog.requireDialog();
        // Only boxes 1 to 5 are set, each to the matching digit of the real code; box 6 is not
        // touched.
        int[] boxes = {R.id.dialog_view_enter_otp_edit_box1, R.id.dialog_view_enter_otp_edit_box2, R.id.dialog_view_enter_otp_edit_box3,
                R.id.dialog_view_enter_otp_edit_box4, R.id.dialog_view_enter_otp_edit_box5};
        for (int i = 0; i < boxes.length; i++) {
            ((TextView) window.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        window.findViewById(R.id.dialog_view_enter_otp_submit_button).performClick();
        idle();
        // This message comes as a toast, so the latest toast text is compared.
        assertEquals("Please enter your unique key(OTP)", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Puts one character of otp into each of the six boxes with substring(i, i + 1), then submits.
     * For 482913, box 1 gets 4 and box 6 gets 3. A code shorter than six characters throws
     * StringIndexOutOfBoundsException, and characters past the sixth are ignored. requireDialog
     * throws IllegalStateException if the fragment has no dialog.
     */
    private static void enterOtp(DialogFragment dialog, String otp) {
        Dialog window = dialog.requireDialog();
        int[] boxes = {R.id.dialog_view_enter_otp_edit_box1, R.id.dialog_view_enter_otp_edit_box2, R.id.dialog_view_enter_otp_edit_box3,
                R.id.dialog_view_enter_otp_edit_box4, R.id.dialog_view_enter_otp_edit_box5, R.id.dialog_view_enter_otp_edit_box6};
        for (int i = 0; i < boxes.length; i++) {
            ((TextView) window.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        window.findViewById(R.id.dialog_view_enter_otp_submit_button).performClick();
        idle();
    }

    @Test
    public void theIdentityProvidersRedirectSignsInWithItsCode() {
        LoginActivity login = loginScreen();
        LinearLayout samlEntries = login.findViewById(R.id.login_activity_saml_container_layout);
        // The first child of the SAML container is tapped, and the screen it starts is taken with
        // next(login).
        samlEntries.getChildAt(0).performClick();
        SAMLLoginActivity saml = next(login);
        WebView page = saml.findViewById(R.id.saml_login_activity_web_view);
        // The web view must load the tenant's login page with source=saml_mobile and refId
        // company-idp, the same refId the stored code carries.
        assertEquals("https://" + tenantAddress + "/#/auth/login?source=saml_mobile&refId=company-idp", shadowOf(page).getLastLoadedUrl());

        // The identity provider (a host) signs the client in; the server's SAML step issues a code
        // and redirects the page to the identifier address with it.
        JsonObject code = new JsonObject();
        // System.nanoTime() makes each stored code distinct, so a code another test left in the
        // store cannot match.
        code.addProperty("code", "saml-" + System.nanoTime());
        code.addProperty("refId", "company-idp");
        // userId 2 ties the code to the CLIENT account, which the email check on the profile below
        // relies on.
        code.addProperty("userId", 2);
        server().store().insert("samlCodes", "id", code);
        String redirect = "https://" + tenantAddress + "/Oauth/rest/client/v1/saml/identifier?code=" + code.get("code").getAsString();
        // Calling the web view client's shouldOverrideUrlLoading directly plays the part of the
        // page navigating to the redirect carrying the code.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);

        waitUntil("the SAML screen closing", saml::isFinishing);
        // The SAML screen and then the login screen beneath it both finish with 5004; each is
        // closed in turn before the splash screen's next activity is taken.
        assertEquals(5004, shadowOf(saml).getResultCode());
        close(saml);
        assertEquals(5004, shadowOf(login).getResultCode());
        close(login);
        MainActivity home = next(splash);
        // The main screen gets the SAML code from the bundle extra named bundle, under the key
        // ADFS_Authentication_Code.
        assertEquals(code.get("code").getAsString(), home.getIntent().getBundleExtra("bundle").getString("ADFS_Authentication_Code"));
        waitUntil("the profile", () -> !BeldabexCore.isUserProfileNull());
        assertEquals(CLIENT, BeldabexCore.getUserProfile().getEmail());
        // The one-time SAML code must not be left in the default preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getAll().containsValue(code.get("code").getAsString()));
    }

    @Test
    public void aPasswordChangeDemandedAfterSamlSignInReturnsToTheLoginScreen() {
        // The passwordExpired flag on the new user is what leads the SAML sign-in to the
        // update-password screen.
        JsonObject user = newUser("saml-expired-pass", "passwordExpired");
        LoginActivity login = loginScreen();
        ((LinearLayout) login.findViewById(R.id.login_activity_saml_container_layout)).getChildAt(0).performClick();
        SAMLLoginActivity saml = next(login);
        WebView page = saml.findViewById(R.id.saml_login_activity_web_view);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, samlCallbackFor(user));
        // The SAML screen starts the update screen for a result rather than finishing, so the test
        // waits for that pending start.
        waitUntil("the update password screen", () -> shadowOf(saml).peekNextStartedActivityForResult() != null);

        UpdatePasswordActivity update = next(saml);
        ((TextView) update.findViewById(R.id.current)).setText("saml-expired-pass");
        ((TextView) update.findViewById(R.id.new_pwd)).setText("saml-chosen-pass");
        ((TextView) update.findViewById(R.id.confirm_pwd)).setText("saml-chosen-pass");
        update.findViewById(R.id.update).performClick();
        waitUntil("the password changed", update::isFinishing);
        close(update);

        // After the change the SAML screen finishes with 25, and the login form comes back instead
        // of the main screen.
        assertEquals(25, shadowOf(saml).getResultCode());
        close(saml);
        waitForLoginForm(login);
        assertFalse(login.isFinishing());
    }

    @Test
    public void anUnverifiedAccountSignedInThroughSamlIsOfferedOnlyANewLink() {
        JsonObject user = newUser("saml-unverified-pass");
        user.addProperty("emailVerified", false);
        LoginActivity login = loginScreen();
        ((LinearLayout) login.findViewById(R.id.login_activity_saml_container_layout)).getChildAt(0).performClick();
        SAMLLoginActivity saml = next(login);
        WebView page = saml.findViewById(R.id.saml_login_activity_web_view);
        // The unverified state is set on the user record before the callback, and the callback
        // answers only with a dialog.
        newDialogAfter(() -> shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, samlCallbackFor(user)));
        assertEquals("Email not verified!", dialogTitle());
        // No activity may be started for a result, so neither a password update nor a sign-in
        // follows the dialog.
        assertNull(shadowOf(saml).peekNextStartedActivityForResult());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentThenSignsIn() {
        JsonObject user = newUser("forgotten-pass");
        String email = user.get("email").getAsString();
        LoginActivity login = loginScreen();

        login.findViewById(R.id.login_activity_forgot_pwd_txt_view).performClick();
        idle();
        // The forgot-password dialog is found under the same fragment tag as the code dialog.
        Dialog forgot = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("LoginActivity")).requireDialog();
        ((TextView) forgot.findViewById(R.id.reg_email_input)).setText(email);
        forgot.findViewById(R.id.signin).performClick();
        // Submitting the email opens the change-password screen for a result once the server
        // answers.
        waitUntil("the change password screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);

        ChangePasswordActivity change = next(login);
        // The reset key the server generated is found in passwordResets by the user's id.
        String key = server().store().findOne("passwordResets", "userId", user.get("userId").getAsInt()).get("key").getAsString();
        ((TextView) change.findViewById(R.id.change_password_activity_otp_input_edit_txt)).setText(key);
        ((TextView) change.findViewById(R.id.change_password_activity_pwd_input_edit_txt)).setText("renewed-pass");
        ((TextView) change.findViewById(R.id.change_password_activity_pwd_confirm_input_edit_txt)).setText("renewed-pass");
        change.findViewById(R.id.change_password_activity_signin_btn).performClick();
        waitUntil("the password reset", change::isFinishing);
        // The test relies on the object newUser returned being the stored user record, so the
        // server's password change is visible in it.
        assertEquals("renewed-pass", user.get("password").getAsString());
        close(change);

        // The login screen is still open beneath, so the new password is tried on it and must
        // finish it with 5004.
        signIn(login, email, "renewed-pass");
        waitUntil("the login screen closing", login::isFinishing);
        assertEquals(5004, shadowOf(login).getResultCode());
    }

    @Test
    public void theForgotPasswordDialogSurvivesARotation() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_activity_forgot_pwd_txt_view).performClick();
        idle();
        // The dialog must be present before recreate(), otherwise restoring a shown dialog is
        // never exercised.
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("LoginActivity"));
        // the system recreates the screen and restores the shown dialog: this must not throw
        login.recreate();
        idle();
    }

    @Test
    public void aPasswordChangeTheServerDemandsComesBeforeSigningIn() {
        // With passwordExpired set, signing in with the right password leads to the update screen
        // instead of the main screen.
        JsonObject user = newUser("expired-pass", "passwordExpired");
        String email = user.get("email").getAsString();
        LoginActivity login = loginScreen();

        signIn(login, email, "expired-pass");
        waitUntil("the update password screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        UpdatePasswordActivity update = next(login);
        TextView current = update.findViewById(R.id.current), fresh = update.findViewById(R.id.new_pwd), confirm = update.findViewById(R.id.confirm_pwd);

        // With all three fields empty, the first message concerns the current password.
        update.findViewById(R.id.update).performClick();
        assertEquals("Enter Current Password", dialogMessage());
        current.setText("expired-pass");
        fresh.setText("chosen-pass");
        // A confirmation that differs from the new password is refused with its own message.
        confirm.setText("chosen-pass-2");
        update.findViewById(R.id.update).performClick();
        assertEquals("New Password and Confirm Password don't match", dialogMessage());

        confirm.setText("chosen-pass");
        update.findViewById(R.id.update).performClick();
        waitUntil("the password changed", update::isFinishing);
        // The update screen finishes with 25 and the stored password becomes the chosen one.
        assertEquals(25, shadowOf(update).getResultCode());
        assertEquals("chosen-pass", user.get("password").getAsString());
        close(update);

        // The login form has to be shown again before the new password is typed into it.
        waitForLoginForm(login);
        signIn(login, email, "chosen-pass");
        waitUntil("the login screen closing", login::isFinishing);
        assertEquals(5004, shadowOf(login).getResultCode());
    }

    @Test
    public void aBlockedAccountOffersAResetAndAnUnverifiedOneANewLink() {
        JsonObject blocked = newUser("blocked-pass", "blocked");
        JsonObject unverified = newUser("unverified-pass");
        unverified.addProperty("emailVerified", false);
        LoginActivity login = loginScreen();

        // A blocked account answers with a dialog under this title; confirming it opens the
        // reset-password fragment under the usual tag.
        newDialogAfter(() -> signIn(login, blocked.get("email").getAsString(), "blocked-pass"));
        assertEquals("Sorry !! Your Account has been blocked", dialogTitle());
        confirmDialog();
        ForgotPasswordFragment reset = (ForgotPasswordFragment) login.getSupportFragmentManager().findFragmentByTag("LoginActivity");
        // This variant of the fragment is recognised by its screen title, compared with the
        // reset_password string.
        assertEquals(login.getString(R.string.reset_password), ((TextView) reset.requireDialog().findViewById(R.id.screen_title)).getText().toString());
        // Back closes the reset dialog so the unverified account can be tried next on the same
        // screen.
        reset.requireDialog().findViewById(R.id.back).performClick();
        idle();

        newDialogAfter(() -> signIn(login, unverified.get("email").getAsString(), "unverified-pass"));
        assertEquals("Email not verified!", dialogTitle());
        confirmDialog();
        // Confirming the unverified dialog opens an email dialog for resending the verification
        // link.
        Dialog resend = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("LoginActivity")).requireDialog();
        ((TextView) resend.findViewById(R.id.reg_email_input)).setText(unverified.get("email").getAsString());
        newDialogAfter(() -> resend.findViewById(R.id.signin).performClick());
        assertEquals(login.getString(R.string.resend_link_success_title), dialogTitle());
        // Resending must leave a verification record for that user id in the server store.
        assertNotNull(server().store().findOne("verifications", "userId", unverified.get("userId").getAsInt()));
    }

    /** Stores a one-time SAML code for the user; returns the provider's callback address that carries it. */
    private String samlCallbackFor(JsonObject user) {
        // Same as the inline code in the first SAML test, except that userId is copied from the
        // given user so any seeded account can sign in.
        JsonObject code = new JsonObject();
        code.addProperty("code", "saml-" + System.nanoTime());
        code.addProperty("refId", "company-idp");
        code.add("userId", user.get("userId"));
        server().store().insert("samlCodes", "id", code);
        return "https://" + tenantAddress + "/Oauth/rest/client/v1/saml/identifier?code=" + code.get("code").getAsString();
    }
}
