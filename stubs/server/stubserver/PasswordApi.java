/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import stubserver.Router.Access;

/**
 * Passwords and verification: a forgotten password is reset with the code sent to the user's
 * e-mail or mobile ("passwordResets": tempId, key, userId, otpAttemptsLeft); a signed-in user
 * changes the password with the current one; a verification link or code is sent again
 * ("verifications": key, otp, type, userId, otpAttemptsLeft) and a mobile code verifies the number.
 * A user's repeated request while one is pending sends a new code and counts otpAttemptsLeft down.
 */
final class PasswordApi implements Api {

    @Override
    public void register(Router router, Store store) {
        router.post("servicedesk/api/v1/forgotPassword/request", Access.OPEN, x -> {
            boolean mobile = "MOBILE".equals(x.query("type"));
            JsonObject user = userBy(store, mobile ? "phone" : "email", text(x.bodyObject().get(mobile ? "mobile" : "email")));
            if (user == null) {
                x.error(451, "");
                return;
            }
            JsonObject reset = store.findOne("passwordResets", "userId", user.get("userId").getAsInt());
            if (reset == null) {
                reset = new JsonObject();
                reset.addProperty("tempId", UUID.randomUUID().toString());
                reset.add("userId", user.get("userId"));
                reset.addProperty("otpAttemptsLeft", 3);
                store.insert("passwordResets", "id", reset);
            } else if (!countDown(x, reset)) {
                return;
            }
            reset.addProperty("key", AuthApi.newCode());
            JsonObject answer = new JsonObject();
            answer.add("temp_id", reset.get("tempId"));
            answer.add("otpAttemptsLeft", reset.get("otpAttemptsLeft"));
            answer.addProperty("verification_format", mobile ? 2 : 1);
            x.json(200, answer);
        });
        router.post("servicedesk/api/v1/forgotPassword/reset", Access.OPEN, x -> {
            JsonObject body = x.bodyObject();
            JsonObject reset = store.findOne("passwordResets", "tempId", text(body.get("tempId")));
            if (reset == null || !reset.get("key").getAsString().equals(text(body.get("key")))) {
                JsonObject inner = new JsonObject();
                inner.addProperty("response", "Invalid verification code");
                x.error(400, inner.toString());
                return;
            }
            store.remove("passwordResets", "tempId", reset.get("tempId").getAsString());
            JsonObject user = store.findOne("users", "userId", reset.get("userId").getAsInt());
            user.add("password", body.get("newPassword"));
            // A reset also lifts a block and a demanded password change.
            user.remove("blocked");
            user.remove("passwordExpired");
            x.json(200, new JsonObject());
        });
        router.post("servicedesk/api/v1/profile/password", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            JsonObject user = x.user();
            if (!user.get("password").getAsString().equals(text(body.get("oldPassword")))) {
                x.error(400, "Current password is incorrect");
                return;
            }
            user.add("password", body.get("newPassword"));
            user.remove("passwordExpired");
            x.message(200, "Password updated");
        });
        router.get("servicedesk/api/v1/registration/resent", Access.OPEN, x -> {
            boolean mobile = x.query("mobile") != null;
            JsonObject user = userBy(store, mobile ? "phone" : "email", x.query(mobile ? "mobile" : "email"));
            if (user == null) {
                x.error(451, "Account not registered!");
                return;
            }
            String type = mobile ? "mobile" : "email";
            List<JsonObject> pending = store.find("verifications",
                    v -> v.get("userId").equals(user.get("userId")) && type.equals(v.get("type").getAsString()));
            JsonObject verification = pending.isEmpty() ? null : pending.get(0);
            if (verification == null) {
                verification = new JsonObject();
                verification.addProperty("key", UUID.randomUUID().toString());
                verification.addProperty("type", type);
                verification.add("userId", user.get("userId"));
                verification.addProperty("otpAttemptsLeft", 3);
                store.insert("verifications", "id", verification);
            } else if (!countDown(x, verification)) {
                return;
            }
            verification.addProperty("otp", AuthApi.newCode());
            JsonObject answer = new JsonObject();
            answer.addProperty("message", mobile ? "Verification code sent" : "Verification link sent");
            answer.addProperty("verification_format", mobile ? 2 : 1);
            answer.add("otpAttemptsLeft", verification.get("otpAttemptsLeft"));
            answer.add("otp_key", verification.get("key"));
            x.json(200, answer);
        });
        router.get("servicedesk/api/v1/registration/verify/{key}", Access.OPEN, x -> {
            JsonObject verification = store.findOne("verifications", "key", x.param("key"));
            if (verification == null || !verification.get("otp").getAsString().equals(x.query("otp"))) {
                x.error(400, "Invalid verification code");
                return;
            }
            store.remove("verifications", "key", x.param("key"));
            store.findOne("users", "userId", verification.get("userId").getAsInt()).addProperty("mobileVerified", true);
            x.message(200, "Mobile number verified");
        });
    }

    /**
     * A repeated request while a code is pending counts down as AuthApi's OTP resend does:
     * one attempt less each time, refused once none are left.
     */
    private static boolean countDown(Exchange x, JsonObject pending) throws IOException {
        int left = pending.get("otpAttemptsLeft").getAsInt();
        if (left <= 0) {
            JsonObject inner = new JsonObject();
            inner.addProperty("response", "OTP resend attempts exceeded");
            x.error(400, inner.toString());
            return false;
        }
        pending.addProperty("otpAttemptsLeft", left - 1);
        return true;
    }

    private static JsonObject userBy(Store store, String key, String value) {
        for (JsonObject u : store.list("users")) {
            if (value != null && u.has(key) && value.equalsIgnoreCase(u.get(key).getAsString())) {
                return u;
            }
        }
        return null;
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
