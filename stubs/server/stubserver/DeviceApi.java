/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Router.Access;

/**
 * Push registration of the signed-in user's devices (collection "devices": the DeviceInfo keys
 * platform, device_id, token, plus id and userId). Registering again updates the device's token;
 * unregistering a device that is not registered answers 400, as the app expects.
 */
final class DeviceApi implements Api {

    @Override
    public void register(Router router, Store store) {
        router.post("servicedesk/api/v1/push/device/register", Access.USER, x -> {
            JsonObject body = x.bodyObject();
            JsonObject device = find(store, x, body);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("userId", x.session().userId);
                device.add("device_id", body.get("device_id"));
                store.insert("devices", "id", device);
            }
            device.add("platform", body.get("platform"));
            device.add("token", body.get("token"));
            x.message(200, "Device registered");
        });
        // Sign-out unregisters after signing off, so the device (its id and push token) is
        // enough here, whether or not the session still works.
        router.post("servicedesk/api/v1/push/device/unregister", Access.OPEN, x -> {
            JsonObject body = x.bodyObject();
            JsonObject device = null;
            for (JsonObject d : store.list("devices")) {
                if (same(d, body, "device_id") && same(d, body, "token")) {
                    device = d;
                }
            }
            if (device == null) {
                x.error(400, "Device not registered");
                return;
            }
            store.remove("devices", "id", device.get("id").getAsInt());
            x.message(200, "Device unregistered");
        });
    }

    /** The caller's device with the body's device_id. */
    private static JsonObject find(Store store, Exchange x, JsonObject body) {
        for (JsonObject d : store.find("devices", d -> d.get("userId").getAsInt() == x.session().userId)) {
            if (same(d, body, "device_id")) {
                return d;
            }
        }
        return null;
    }

    /** Both hold the same value under key (a missing value matches a missing one). */
    private static boolean same(JsonObject a, JsonObject b, String key) {
        String value = text(a.get(key));
        return value == null ? text(b.get(key)) == null : value.equals(text(b.get(key)));
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
