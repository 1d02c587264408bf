package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.R;
import com.beldabex.android.core.model.BeldabexProperties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import harness.AppTest;

/**
 * Shared steps of the asset, knowledge base, skill and field ticket tests: open a screen with the
 * intent its caller sends, read and tap list rows.
 */
abstract class SelfServiceScreens extends AppTest {

    /**
     * A user who chose the tenant but has not signed in (the login screen): the core set up for the
     * stand-in's tenant, no session. Returns the tenant URL as the core holds it.
     */
    protected String tenantChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BeldabexCore.setAuthToken(null);
        BeldabexProperties properties = new BeldabexProperties();
        properties.setTenantUrl(tenantAddress);
        properties.setAppKey(activity.getString(R.string.APP_KEY));
        properties.setAppSecret(activity.getString(R.string.APP_SECRET));
        BeldabexCore.init(activity, properties);
        return BeldabexCore.getTenantUrl();
    }

    /** Opens a screen with the intent its callers send (started for result). */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The view of row {@code position}, after laying the list out tall enough to hold it. */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The text of view {@code id} in every row. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
