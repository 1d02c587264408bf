/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

import stubserver.Router.Access;

/**
 * Sign-in, token refresh and sign-off (seed/auth.json: "app" = the app's client id and secret,
 * "users" = user records: the profile's JSON keys plus "password"), one-time passwords ("otps") and
 * SAML codes ("samlCodes"). Login failures answer with the error body the core reads:
 * {"message": "{\"response\": text}"}.
 */
final class AuthApi implements Api {

    private static final Random RANDOM = new SecureRandom();

    @Override
    public void register(Router router, Store store) {
        store.load("auth");
        router.post("Oauth/rest/client/v1/auth", Access.OPEN, x -> login(x, store));
        router.post("Oauth/rest/client/v1/otp", Access.OPEN, x -> requestOtp(x, store));
        router.get("Oauth/rest/client/v1/otp/resend", Access.OPEN, x -> resendOtp(x, store));
        router.get("Oauth/rest/client/v1/auth/saml", Access.OPEN, x -> samlLogin(x, store));
        router.get("Oauth/rest/client/refresh", Access.OPEN, x -> refresh(x, store));
        router.post("Oauth/rest/client/logoff", Access.USER, x -> {
            // An agent who signs off unavailable gets no tickets assigned until back.
            if (x.bodyObject().has("agentUnavailable") && x.bodyObject().get("agentUnavailable").getAsBoolean()) {
                x.user().addProperty("assign_me", false);
            }
            store.sessions().close(x.session());
            x.message(200, "Signed out");
        });
    }

    private static String text(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
        }
        return null;
    }

    private static void loginError(Exchange x, int code, String text) throws IOException {
        JsonObject inner = new JsonObject();
        inner.addProperty("response", text);
        x.error(code, inner.toString());
    }

    private static void login(Exchange x, Store store) throws IOException {
        JsonObject body = x.bodyObject();
        JsonObject app = store.object("app");
        if (!text(app, "appKey").equals(text(body, "appId")) || !text(app, "appSecret").equals(text(body, "clientSecret"))) {
            loginError(x, 401, "Unknown application");
            return;
        }
        String type = text(body, "type");
        if ("otp_sms".equals(type) || "otp_email".equals(type)) {
            otpLogin(x, store, body);
            return;
        }
        if (!"password".equals(type)) {
            x.error(400, "");
            return;
        }
        String name = text(body, "username", "userName", "email");
        String password = text(body, "password");
        JsonObject user = null;
        for (JsonObject u : store.list("users")) {
            if (name != null && name.equalsIgnoreCase(text(u, "email"))) {
                user = u;
            }
        }
        if (user == null || password == null || !password.equals(text(user, "password"))) {
            loginError(x, 401, "Invalid username or password");
            return;
        }
        signedIn(x, store, user);
    }

    /**
     * A user whose account is blocked answers 472, one whose e-mail or mobile number is not
     * verified 458 (verifyType 1 e-mail, 2 mobile, 3 both), one who must change the password 465
     * with a session to change it with; everyone else gets a session.
     */
    private static void signedIn(Exchange x, Store store, JsonObject user) throws IOException {
        if (flag(user, "blocked")) {
            x.error(472, "");
            return;
        }
        boolean email = user.has("emailVerified") && !flag(user, "emailVerified");
        boolean mobile = user.has("mobileVerified") && !flag(user, "mobileVerified");
        if (email || mobile) {
            JsonObject inner = new JsonObject();
            inner.addProperty("verifyType", email && mobile ? "3" : email ? "1" : "2");
            x.error(458, inner.toString());
            return;
        }
        Sessions.Session session = store.sessions().open(user.get("userId").getAsInt());
        if (flag(user, "passwordExpired")) {
            x.error(465, token(session).toString());
            return;
        }
        x.json(200, token(session));
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** A one-time password for the user with that mobile number (otp_sms) or e-mail (otp_email). */
    private static void requestOtp(Exchange x, Store store) throws IOException {
        JsonObject body = x.bodyObject();
        String type = text(body, "otpType");
        String recipient = text(body, "recipient");
        JsonObject user = null;
        for (JsonObject u : store.list("users")) {
            String address = text(u, "otp_sms".equals(type) ? "phone" : "email");
            if (recipient != null && recipient.equalsIgnoreCase(address)) {
                user = u;
            }
        }
        if (user == null || !("otp_sms".equals(type) || "otp_email".equals(type))) {
            x.error(457, "");
            return;
        }
        JsonObject otp = new JsonObject();
        otp.addProperty("otpId", UUID.randomUUID().toString());
        otp.addProperty("otp", newCode());
        otp.addProperty("type", type);
        otp.addProperty("recipient", recipient);
        otp.addProperty("userId", user.get("userId").getAsInt());
        otp.addProperty("otpAttemptsLeft", 3);
        otp.addProperty("loginAttemptsLeft", 3);
        store.insert("otps", "id", otp);
        x.json(200, otpAnswer(otp));
    }

    /** The same request with a new code, while resend attempts are left. */
    private static void resendOtp(Exchange x, Store store) throws IOException {
        JsonObject otp = store.findOne("otps", "otpId", x.query("otpId"));
        if (otp == null || otp.get("otpAttemptsLeft").getAsInt() <= 0) {
            loginError(x, 401, otp == null ? "Unknown OTP request" : "OTP resend attempts exceeded");
            return;
        }
        otp.addProperty("otp", newCode());
        otp.addProperty("otpAttemptsLeft", otp.get("otpAttemptsLeft").getAsInt() - 1);
        x.json(200, otpAnswer(otp));
    }

    private static JsonObject otpAnswer(JsonObject otp) {
        JsonObject o = new JsonObject();
        o.add("otpId", otp.get("otpId"));
        o.add("otpAttemptsLeft", otp.get("otpAttemptsLeft"));
        o.add("loginAttemptsLeft", otp.get("loginAttemptsLeft"));
        return o;
    }

    /** A right code signs in once; a wrong one uses up a login attempt. */
    private static void otpLogin(Exchange x, Store store, JsonObject body) throws IOException {
        JsonObject otp = store.findOne("otps", "otpId", text(body, "otpId"));
        if (otp == null || otp.get("loginAttemptsLeft").getAsInt() <= 0) {
            loginError(x, 401, "OTP expired, please request a new one");
            return;
        }
        if (!otp.get("otp").getAsString().equals(text(body, "otp")) || !otp.get("type").getAsString().equals(text(body, "type"))) {
            otp.addProperty("loginAttemptsLeft", otp.get("loginAttemptsLeft").getAsInt() - 1);
            JsonObject inner = new JsonObject();
            inner.add("loginAttemptsLeft", otp.get("loginAttemptsLeft"));
            x.error(401, inner.toString());
            return;
        }
        store.remove("otps", "otpId", otp.get("otpId").getAsString());
        signedIn(x, store, store.findOne("users", "userId", otp.get("userId").getAsInt()));
    }

    /**
     * The code the SAML identifier step issued after the identity provider signed the user in
     * (collection "samlCodes": code, refId, userId); each code signs in once.
     */
    private static void samlLogin(Exchange x, Store store) throws IOException {
        JsonObject code = store.findOne("samlCodes", "code", x.query("code"));
        if (code == null || !code.get("refId").getAsString().equals(x.query("refId"))) {
            loginError(x, 401, "Invalid SAML code");
            return;
        }
        store.remove("samlCodes", "code", code.get("code").getAsString());
        signedIn(x, store, store.findOne("users", "userId", code.get("userId").getAsInt()));
    }

    /** A six-digit code, as sent to a user (OTP, reset and verification codes, happy codes). */
    static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    private static void refresh(Exchange x, Store store) throws IOException {
        Sessions.Session s = store.sessions().refresh(x.header("X-refresh-token"));
        if (s == null) {
            x.error(497, "Session expired");
            return;
        }
        x.json(200, token(s));
    }

    private static JsonObject token(Sessions.Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", s.accessToken);
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("token_type", "bearer");
        return o;
    }
}
