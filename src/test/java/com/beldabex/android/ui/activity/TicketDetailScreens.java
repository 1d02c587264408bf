package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import harness.AppTest;
import harness.ServerTest;
import stubserver.Store;
import stubserver.Tickets;

/**
 * Opening a ticket as the ticket list opens it (request 6032, "bundle" {ticket_id, roleId, isRead,
 * originated}) for a signed-in user, and the tickets the tests make for themselves.
 */
public abstract class TicketDetailScreens extends AppTest {

    public static final int AGENT_ID = 1, CLIENT_ID = 2;

    /**
     * FileProvider keeps the roots it resolved in a static cache, while every test gets its own
     * app folders: an earlier test's roots must not stand in for this test's.
     */
    @org.junit.Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Robolectric reports external storage as removed; the device the tests stand for has it mounted. */
    @org.junit.Before
    public void mountExternalStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    public static Store store() {
        return ServerTest.server().store();
    }

    /** A new ticket raised by the client, assigned to the agent in team 1; more keys from extra. */
    public static JsonObject newTicket(String subject, JsonObject extra) {
        JsonObject t = new JsonObject();
        t.addProperty("subject", subject);
        t.addProperty("description", "<p>" + subject + ", details.</p>");
        t.addProperty("clientId", CLIENT_ID);
        t.addProperty("createdById", CLIENT_ID);
        t.addProperty("techId", AGENT_ID);
        t.addProperty("teamId", 1);
        t.addProperty("categoryId", 1);
        t.addProperty("priorityId", 2);
        if (extra != null) {
            for (String k : extra.keySet()) {
                if (!k.equals("subject") && !k.equals("requestId") && !k.equals("requestNo")) t.add(k, extra.get(k));
            }
        }
        return Tickets.insert(store(), t);
    }

    public static JsonObject newTicket(String subject) {
        return newTicket(subject, null);
    }

    public static int id(JsonObject ticket) {
        return ticket.get("requestId").getAsInt();
    }

    /** Signs in, then opens the ticket from a screen as the list does; waits for it to load. */
    public TicketDetailActivity open(String email, String password, int requestId, int roleId, boolean isRead) {
        // the core keeps the session data in statics: what an earlier test fetched must not stand in
        com.beldabex.android.core.BeldabexCore.setFeaturesDetails(null);
        com.beldabex.android.core.BeldabexCore.setPlanDetails(null);
        com.beldabex.android.core.BeldabexCore.setFileProperties(null);
        com.beldabex.android.core.BeldabexCore.setUserProfile(null);
        com.beldabex.android.core.BeldabexCore.setThemeDetails(null);
        signedIn(email, password);
        waitUntil("the session data", () -> !com.beldabex.android.core.BeldabexCore.isFeatureDetailsNull()
                && !com.beldabex.android.core.BeldabexCore.isPlanDetailsNull()
                && !com.beldabex.android.core.BeldabexCore.isFilePropertiesNull());
        return openSignedIn(requestId, roleId, isRead);
    }

    /** Opens the ticket as the list does for the user signed in already; waits for it to load. */
    public TicketDetailActivity openSignedIn(int requestId, int roleId, boolean isRead) {
        Activity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("ticket_id", requestId + "");
        bundle.putInt("roleId", roleId);
        bundle.putBoolean("isRead", isRead);
        bundle.putBoolean("originated", false);
        Intent intent = new Intent(list, TicketDetailActivity.class);
        intent.putExtra("bundle", bundle);
        list.startActivityForResult(intent, 6032);
        TicketDetailActivity detail = next(list);
        waitLoaded(detail);
        return detail;
    }

    public TicketDetailActivity agentOpens(JsonObject ticket) {
        return open(AGENT, AGENT_PASSWORD, id(ticket), 2, true);
    }

    public TicketDetailActivity clientOpens(JsonObject ticket) {
        return open(CLIENT, CLIENT_PASSWORD, id(ticket), 1, true);
    }

    /** Waits until the ticket's title is shown and nothing is loading. */
    public static void waitLoaded(TicketDetailActivity detail) {
        waitUntil("the ticket to load", () -> title(detail).startsWith("#REQ-")
                && ((RecyclerView) detail.findViewById(com.beldabex.android.ui.R.id.details_recyclerview)).getAdapter() != null
                && detail.findViewById(com.beldabex.android.ui.R.id.tkt_details_prgsbar).getVisibility() != View.VISIBLE
                && detail.findViewById(com.beldabex.android.ui.R.id.sla_progressbar).getVisibility() != View.VISIBLE);
    }

    public static String title(TicketDetailActivity detail) {
        androidx.appcompat.widget.Toolbar toolbar = detail.findViewById(com.beldabex.android.ui.R.id.tktdetails_toolbar);
        return toolbar.getTitle() == null ? "" : toolbar.getTitle().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        TextView v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        return v.getText().toString();
    }

    public static int count(Activity activity, int recyclerId) {
        RecyclerView list = activity.findViewById(recyclerId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays out a recycler view (Robolectric has no window size) so its rows exist. */
    public static RecyclerView laidOut(View root, int recyclerId) {
        RecyclerView list = root.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Taps the view clickId in the row of a list that shows text (clickId 0: the row itself). */
    public static void tapRow(View root, int recyclerId, String text, int clickId) {
        View[] found = new View[1];
        waitUntil("a row showing " + text, () -> {
            RecyclerView list = laidOut(root, recyclerId);
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (withText(list.getChildAt(i), text) != null) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        (clickId == 0 ? found[0] : found[0].findViewById(clickId)).performClick();
        idle();
        laidOut(root, recyclerId);
    }

    /** Opens the update sheet of the detail strip whose title is key. */
    public static void tapStrip(TicketDetailActivity detail, String key) {
        tapRow(detail.getWindow().getDecorView(), com.beldabex.android.ui.R.id.details_recyclerview, key,
                com.beldabex.android.ui.R.id.detail_spinner_item_lyout);
    }

    /** The value the detail strip shows under the title key. */
    public static String stripValue(TicketDetailActivity detail, String key) {
        RecyclerView list = laidOut(detail.getWindow().getDecorView(), com.beldabex.android.ui.R.id.details_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (key.contentEquals(((TextView) row.findViewById(com.beldabex.android.ui.R.id.title)).getText())) {
                return ((TextView) row.findViewById(com.beldabex.android.ui.R.id.data)).getText().toString();
            }
        }
        throw new AssertionError("no strip item " + key);
    }

    /** Opens the ticket menu and taps the entry with this view id. */
    public static void menu(TicketDetailActivity detail, int entryId) {
        detail.findViewById(com.beldabex.android.ui.R.id.ticket_details_menu_img_view).performClick();
        com.beldabex.android.ui.views.dialogviews.TicketMenuOptnDialogView menu = shown(detail, "ticket_menu_optn_dialog_view");
        menu.getView().findViewById(entryId).performClick();
        idle();
    }

    /** Hands a finished screen's result to the screen that started it for that request. */
    public static void returnTo(Activity caller, org.robolectric.shadows.ShadowActivity.IntentForResult request, Activity finished) {
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The fragment shown with this tag by the activity, after the queue has run. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity activity, String tag) {
        idle();
        T f = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no fragment " + tag, f);
        return f;
    }

    /** The message of the alert dialog shown last, or null. */
    public static String alertMessage() {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** A file with the bytes of a class-path resource (stubs/server-data), under the app's files. */
    public static java.io.File file(Activity activity, String resource, String name) throws java.io.IOException {
        java.io.File f = new java.io.File(activity.getFilesDir(), name);
        try (java.io.InputStream in = TicketDetailScreens.class.getResourceAsStream(resource)) {
            java.nio.file.Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /** Grants the picker's permissions, as the user would at the prompt. */
    public static void grantStorageAndCamera() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Hands the picker's result (the picked file) to the screen that asked for it last. */
    public static void pick(Activity activity, java.io.File picked) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing was asked of a picker", asked);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                picked == null ? null : new Intent().setData(android.net.Uri.fromFile(picked)));
        idle();
    }

    /** The first view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
