/*
 * Part of the stand-in for the tenant's help-desk server (not part of the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Router.Access;

/**
 * The signed-in user's own approvals (the approval requests of ApprovalApi where the user is one
 * of the approvers): filter 1 pending, 2 approved, 3 rejected by the user, newest first, paged
 * by page/limit, with the user's counts of each; the user's own approver row comes first in
 * approvalRequestStatusInfo.
 */
final class ApprovalListApi implements Api {

    private static final String[] STATUS = {null, "requested", "approve", "reject"};

    @Override
    public void register(Router router, Store store) {
        router.get("servicedesk/api/v1/approval-request", Access.USER, x -> {
            int userId = x.user().get("userId").getAsInt();
            int filter = x.queryInt("filter", 1);
            if (filter < 1 || filter > 3) {
                x.error(400, "Unknown filter " + filter);
                return;
            }
            int[] counts = new int[4];
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : store.list("approvalRequests")) {
                JsonObject mine = mine(r, userId);
                if (mine == null) continue;
                for (int f = 1; f <= 3; f++) {
                    if (STATUS[f].equals(Tickets.str(mine, "status"))) {
                        counts[f]++;
                        if (f == filter) found.add(r);
                    }
                }
            }
            found.sort(Comparator.comparingLong((JsonObject r) -> r.get("created_at").getAsLong()).reversed());
            int limit = x.queryInt("limit", 10), page = x.queryInt("page", 1);
            JsonArray data = new JsonArray();
            for (JsonObject r : Store.page(found, page, limit)) {
                JsonObject d = ApprovalApi.data(store, r);
                JsonArray info = d.getAsJsonArray("approvalRequestStatusInfo");
                JsonArray ordered = new JsonArray();
                for (JsonElement e : info) {
                    if (e.getAsJsonObject().get("id").equals(mine(r, userId).get("id"))) ordered.add(e);
                }
                for (JsonElement e : info) {
                    if (!e.getAsJsonObject().get("id").equals(mine(r, userId).get("id"))) ordered.add(e);
                }
                d.add("approvalRequestStatusInfo", ordered);
                data.add(d);
            }
            JsonObject list = new JsonObject();
            list.addProperty("count", found.size());
            list.addProperty("limit", limit);
            list.addProperty("page", page);
            list.addProperty("requested", counts[1]);
            list.addProperty("approved", counts[2]);
            list.addProperty("rejected", counts[3]);
            list.add("header", ApprovalApi.header());
            list.add("data", data);
            x.json(200, list);
        });
    }

    /** The user's approver row of a request, or null. */
    private static JsonObject mine(JsonObject request, int userId) {
        for (JsonElement e : request.getAsJsonArray("approvers")) {
            if (Tickets.integer(e.getAsJsonObject(), "userId") == userId) return e.getAsJsonObject();
        }
        return null;
    }
}
