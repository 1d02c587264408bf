package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.ui.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;


import harness.AppTest;
import harness.Await;
import harness.ServerTest;
import stubserver.Store;

/**
 * Shared steps of the catalog, service request and approval tests: open a screen with the bundle
 * its caller sends, follow the screens it starts and hand their results back, tap list rows.
 */
abstract class CatalogScreens extends AppTest {


    /** Opens a screen with extra "bundle", as the app's callers start them. */
    protected static <T extends Activity> T open(Class<T> type, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The view of row {@code position}, after laying the list out tall enough to hold it. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps the view {@code textId} of the row showing {@code text}. */
    protected static void tapRow(RecyclerView list, int textId, String text) {
        for (int i = 0; i < count(list); i++) {
            View view = row(list, i).findViewById(textId);
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The first view under root with this id whose text is {@code text}, or null. */
    protected static View find(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The form field labelled {@code label} (a required field's label ends with " *"). */
    protected static EditText field(View root, String label) {
        View labelView = find(root, R.id.custom_edit_txt_label_txt_view, label);
        if (labelView == null) labelView = find(root, R.id.custom_edit_txt_label_txt_view, label + " *");
        assertNotNull("no field " + label, labelView);
        View parent = (View) labelView.getParent();
        while (parent.findViewById(R.id.custom_edittext) == null) parent = (View) parent.getParent();
        return parent.findViewById(R.id.custom_edittext);
    }

    protected static void fill(View root, String label, String value) {
        field(root, label).setText(value);
    }

    /**
     * The app as the login screen leaves it before anyone signs in: the tenant chosen, no
     * session, the features fetched without a token.
     */
    protected void atTheLoginScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BeldabexCore.setAuthToken(null);
        BeldabexCore.setUserProfile(null);
        BeldabexProperties properties = new BeldabexProperties();
        properties.setTenantUrl(tenantAddress);
        properties.setAppKey(activity.getString(R.string.APP_KEY));
        properties.setAppSecret(activity.getString(R.string.APP_SECRET));
        BeldabexCore.init(activity, properties);
        Await<FeaturesDetails> features = new Await<>();
        BeldabexCore.getInstance().getTicketService().fetchFeaturesList(true, activity, features);
        BeldabexCore.setFeaturesDetails(features.data());
    }

    /** The stand-in server's data. */
    protected static Store server() {
        return ServerTest.server().store();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The message of the alert shown last, or null. */
    protected static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Taps the alert's button (e.g. DialogInterface.BUTTON_POSITIVE). */
    protected static void tapAlert(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(FragmentManager manager, String tag) {
        idle();
        T fragment = (T) manager.findFragmentByTag(tag);
        assertNotNull("no fragment " + tag, fragment);
        return fragment;
    }

    protected static Bundle bundle(Object... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v instanceof Integer) b.putInt((String) keysAndValues[i], (Integer) v);
            else if (v instanceof Boolean) b.putBoolean((String) keysAndValues[i], (Boolean) v);
            else b.putString((String) keysAndValues[i], (String) v);
        }
        return b;
    }
}
