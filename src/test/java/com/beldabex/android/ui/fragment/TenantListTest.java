/*
 * Tests the tenant list that the launcher shows without a session, on top of SignInFlow, which
 * gives tenantAddress, the splash and the login steps. A tenant is added through the registration
 * dialog, which checks the address with its server before storing it. A right swipe edits a stored
 * tenant, a left swipe deletes it after a confirm, and tapping a row opens its login screen. Each
 * path is checked both on screen and in TenantDbHelper's stored rows. After the list finishes with
 * result code 4001, the next screen the splash opens is the login screen.
 */
package com.beldabex.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.model.TenantItem;
import com.beldabex.android.ui.activity.LoginActivity;
import com.galdavio.android.R;
import com.galdavio.android.ui.TenantActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import harness.SignInFlow;

/** The tenant list the launcher opens without a session: add, edit, delete and open a tenant. */
public class TenantListTest extends SignInFlow {

    /**
     * Stored tenant URLs carry the https scheme; tenantAddress has none.
     */
    private String url() {
        return "https://" + tenantAddress;
    }

    /** A tenant the user added on an earlier run. */
    private void storedTenant() {
        // Written straight to the tenant database before the list opens, so the list loads it.
        new TenantDbHelper(RuntimeEnvironment.getApplication()).addTenant(url());
    }

    /**
     * Polls until row 0 shows the name, then looks the row up again because rows can be rebound
     * while loading.
     */
    private static View rowShowing(RecyclerView list, String name) {
        waitUntil("the row of " + name, () -> name.equals(((TextView) row(list, 0).findViewById(R.id.tenant_name)).getText().toString()));
        return row(list, 0);
    }

    /** Swipes row 0 of the list as the list's ItemTouchHelper reports it. */
    private static void swipe(RecyclerView list, int direction) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i))).onSwiped(list.findViewHolderForAdapterPosition(0), direction);
                idle();
                return;
            }
        }
        throw new AssertionError("the list has no swipe handler");
    }

    @Test
    public void anAddressIsCheckedAgainstItsServerThenTheLoginScreenOpens() {
        TenantActivity tenants = tenantList();
        tenants.findViewById(R.id.add_tenant).performClick();
        idle();
        Dialog registration = ShadowDialog.getLatestDialog();
        TextView address = registration.findViewById(R.id.tenant_url);
        View next = registration.findViewById(R.id.action_view);

        next.performClick();
        // An empty address and one with a space are refused in the dialog itself, each with its
        // own message.
        assertEquals("Please Enter Details", dialogMessage());
        address.setText("help desk.example.com");
        next.performClick();
        assertEquals("Invalid URL", dialogMessage());
        // An address whose server check fails shows the toast, and nothing is stored.
        address.setText("127.0.0.1:1");
        next.performClick();
        waitUntil("the failed check", () -> "Unable to add Tenant".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new TenantDbHelper(tenants).isTenantURLPresent("https://127.0.0.1:1"));

        address.setText(tenantAddress);
        next.performClick();
        waitUntil("the tenant added", tenants::isFinishing);
        assertEquals(4001, shadowOf(tenants).getResultCode());
        assertTrue(new TenantDbHelper(tenants).isTenantURLPresent(url()));
        // The new tenant is stored active but not authenticated until a login succeeds.
        assertTrue(new TenantDbHelper(tenants).isTenantActive(url()));
        assertFalse(new TenantDbHelper(tenants).isAuthenticated(url()));
        close(tenants);
        LoginActivity login = next(splash);
        waitForLoginForm(login);
    }

    @Test
    public void closingTheAddDialogWhileTheAddressIsCheckedKeepsTheAppRunning() {
        TenantActivity tenants = tenantList();
        Dialog registration = addressEntered(tenants);
        registration.findViewById(R.id.action_view).performClick();
        // The dialog is closed right after the check starts. The check still finishes the list
        // with the tenant stored.
        registration.findViewById(R.id.close).performClick();

        waitUntil("the check's reply", tenants::isFinishing);
        assertEquals(4001, shadowOf(tenants).getResultCode());
        assertTrue(new TenantDbHelper(tenants).isTenantURLPresent(url()));
    }

    @Test
    public void aStoredTenantIsEditedThenDeleted() throws Exception {
        storedTenant();
        TenantActivity tenants = tenantList();
        RecyclerView list = tenants.findViewById(R.id.recycler_view);
        rowShowing(list, "Example Help Desk");
        // the row stores the name and id the tenant's server gave
        TenantItem stored = new TenantDbHelper(tenants).getAllTenants(null, null).get(0);
        assertEquals("Example Help Desk", stored.getTenantName());
        // The name and id come from the tenant's server when the tenant was added.
        assertEquals(1, (int) stored.getTenantId());

        swipe(list, ItemTouchHelper.RIGHT);
        Dialog edit = ShadowDialog.getLatestDialog();
        TextView address = edit.findViewById(R.id.tenant_url);
        assertEquals(url(), address.getText().toString());
        edit.findViewById(R.id.action_view).performClick();
        // Saving the unchanged address is refused as a duplicate.
        assertEquals("Tenant already exists", dialogMessage());
        // The same test server reached through localhost counts as another address, and its check
        // returns the name "Second Help Desk".
        String other = "https://localhost:" + server().port();
        address.setText(other);
        edit.findViewById(R.id.action_view).performClick();
        waitUntil("the tenant updated", () -> "Successfully updated.".equals(((TextView) tenants.findViewById(R.id.added_text)).getText().toString()));
        assertEquals(other, ((TextView) rowShowing(list, "Second Help Desk").findViewById(R.id.tenant_url)).getText().toString());
        // The edit replaces the old URL instead of adding a second tenant.
        assertFalse(new TenantDbHelper(tenants).isTenantURLPresent(url()));

        swipe(list, ItemTouchHelper.LEFT);
        assertEquals("Are you sure you want delete this tenant ?", dialogMessage());
        confirmDialog();
        // After confirming, the adapter is empty and the URL is gone from the database.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(new TenantDbHelper(tenants).isTenantURLPresent(other));
    }

    @Test
    public void tappingAStoredTenantOpensItsLoginScreen() {
        storedTenant();
        TenantActivity tenants = tenantList();
        RecyclerView list = tenants.findViewById(R.id.recycler_view);

        rowShowing(list, "Example Help Desk").findViewById(R.id.tenant_layout).performClick();

        // No wait is needed: the tap finishes the list at once and sets the core tenant URL.
        assertTrue(tenants.isFinishing());
        assertEquals(4001, shadowOf(tenants).getResultCode());
        assertEquals(url(), BeldabexCore.getTenantUrl());
        close(tenants);
        LoginActivity login = next(splash);
        waitForLoginForm(login);
    }
}
