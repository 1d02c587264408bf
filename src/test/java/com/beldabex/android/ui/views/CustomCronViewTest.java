/*
 * Builds a CustomCronView through DynamicFieldView.addCustomCronView in a bare FragmentActivity
 * after signing in. It feeds the view cron strings through setValue and compares getValue, and the
 * first chip of each field, with the expected values. The same view is then cleared with its clear
 * icon and narrowed with its type dropdown, so each step builds on the state the earlier steps
 * left behind.
 */
package com.beldabex.android.ui.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import harness.AppTest;

/** The advanced schedule's cron field: a stored cron parsed back into its fields, built again, cleared and narrowed by type. */
public class CustomCronViewTest extends AppTest {

    /**
     * Text of the first chip in the group, or null when the group is hidden or empty, as it is for
     * a wildcard field.
     */
    private static String chip(View cron, int chipGroup) {
        android.view.ViewGroup chips = cron.findViewById(chipGroup);
        return chips.getVisibility() != View.VISIBLE || chips.getChildCount() == 0 ? null
                : ((TextView) chips.getChildAt(0).findViewById(R.id.custom_choices_label_txt_view)).getText().toString();
    }

    @Test
    public void aCronIsParsedIntoItsFieldsBuiltAgainClearedAndNarrowedByType() {
        signedIn(AGENT, AGENT_PASSWORD);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicFieldView form = new DynamicFieldView(host);
        host.setContentView(form);
        CustomCronView cron = (CustomCronView) form.addCustomCronView(host, host.getSupportFragmentManager());

        // Only the stepped range is expanded: "8-18/5" becomes 8, 13, 18. Lists and plain ranges
        // are kept, while the month and weekday chips use names, so 1,10-12 becomes JAN,OCT-DEC
        // and 1-5 becomes MON-FRI.
        cron.setValue("0,30 8-18/5 1,15 1,10-12 1-5");
        assertEquals("0,30 8,13,18 1,15 1,10-12 1-5", cron.getValue());
        assertEquals("0,30", chip(cron, R.id.custom_cron_view_minutes_data_chip_group));
        assertEquals("8,13,18", chip(cron, R.id.custom_cron_view_hours_data_chip_group));
        assertEquals("1,15", chip(cron, R.id.custom_cron_view_date_data_chip_group));
        assertEquals("JAN,OCT-DEC", chip(cron, R.id.custom_cron_view_month_data_chip_group));
        assertEquals("MON-FRI", chip(cron, R.id.custom_cron_view_weekdays_data_chip_group));
        // Month numbers 2 and 12 show as FEB,DEC, and weekdays 0 and 6 as SUN,SAT.
        cron.setValue("15 * * 2,12 0,6");
        assertEquals("15 * * 2,12 0,6", cron.getValue());
        assertEquals("FEB,DEC", chip(cron, R.id.custom_cron_view_month_data_chip_group));
        assertEquals("SUN,SAT", chip(cron, R.id.custom_cron_view_weekdays_data_chip_group));
        assertEquals("a wildcard part drops the earlier chip", null, chip(cron, R.id.custom_cron_view_hours_data_chip_group));
        cron.setValue("*/15 9/6 * * 1-5");
        assertEquals("a step from * or from one number runs to the field's end", "0,15,30,45 9,15,21 * * 1-5", cron.getValue());

        cron.findViewById(R.id.custom_cron_view_clear_img_view).performClick();
        // Runs work that the clear action posts with a delay before the value is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("minutes fall back to 00, the rest to every value", "0 * * * *", cron.getValue());
        assertEquals("0", chip(cron, R.id.custom_cron_view_minutes_data_chip_group));
        assertEquals(null, chip(cron, R.id.custom_cron_view_month_data_chip_group));

        // The type dropdown opens a DropDownOptionsDialogView, found among the host's fragments;
        // if several are found, the last one is kept.
        cron.findViewById(R.id.custom_cron_view_options_type_data_txt_view).performClick();
        idle();
        DropDownOptionsDialogView types = null;
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof DropDownOptionsDialogView) types = (DropDownOptionsDialogView) f;
        }
        RecyclerView rows = types.getView().findViewById(R.id.dropdown_dialog_recyler_view);
        // The dialog's list is never laid out, so row 4 is bound by hand; it reads "Hour".
        View hour = bound(rows, 4);
        assertEquals("Hour", ((TextView) hour.findViewById(R.id.custom_dropdown_items_data_txt_view)).getText().toString());
        hour.findViewById(R.id.custom_dropdown_items_data_txt_view).performClick();
        idle();
        // The Hour type hides the hours and weekdays fields and relabels the minutes field "At",
        // while the value stays "0 * * * *".
        assertEquals(View.GONE, cron.findViewById(R.id.custom_cron_view_hours_layout).getVisibility());
        assertEquals(View.GONE, cron.findViewById(R.id.custom_cron_view_weekdays_layout).getVisibility());
        assertEquals("At", ((TextView) cron.findViewById(R.id.custom_cron_view_minutes_label_txt_view)).getText().toString());
        assertEquals("0 * * * *", cron.getValue());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
