package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.dialogviews.MultiSelectOptnDialogView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import harness.ServerTest;

/** Small helpers of the schedule, calendar and timesheet tests. */
final class ScheduleScreens {

    private ScheduleScreens() {
    }

    /** Opens a screen with the "bundle" extra its callers send. */
    static <T extends Activity> T open(Class<T> screen, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName("com.galdavio.android", screen.getName());
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out at phone size, as the screen would draw it. */
    static void lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        idle();
    }

    /** The row at a position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        lay(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position + " of " + count(list) + " (" + list.getChildCount() + " laid out, shown " + list.isShown() + ")", holder);
        return holder.itemView;
    }

    /** A row bound by the list's adapter, as the list binds it when it scrolls there. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text view (of this id) of the first row showing text, or null. */
    static TextView rowText(RecyclerView list, int id, String text) {
        for (int i = 0; i < count(list); i++) {
            TextView view = bound(list, i).findViewById(id);
            if (view != null && text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** Scrolls a list to its last row, as a user's swipe does. */
    static void scrollToEnd(RecyclerView list) {
        lay(list);
        list.scrollBy(0, 100_000);
        idle();
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The fragment of this type the screen added last (a dialog it shows). */
    static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        idle();
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) {
                return type.cast(fragments.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Taps the option with this text in the open option picker (DropDownOptionsDialogView). */
    static void choose(FragmentActivity screen, String option) {
        DropDownOptionsDialogView picker = shown(screen, DropDownOptionsDialogView.class);
        RecyclerView rows = picker.getView().findViewById(R.id.dropdown_dialog_recyler_view);
        ServerTest.waitUntil("option " + option, () -> rowText(rows, R.id.custom_dropdown_items_data_txt_view, option) != null);
        rowText(rows, R.id.custom_dropdown_items_data_txt_view, option).performClick();
        idle();
    }

    /** Ticks these options in the open multi-select picker and submits. */
    static void tick(FragmentActivity screen, String... options) {
        MultiSelectOptnDialogView picker = shown(screen, MultiSelectOptnDialogView.class);
        RecyclerView rows = picker.getView().findViewById(R.id.dialog_view_multi_select_optn_recyler_view);
        for (String option : options) {
            ServerTest.waitUntil("option " + option, () -> rowText(rows, R.id.location_data_dialog_items_data_txt_view, option) != null);
            rowText(rows, R.id.location_data_dialog_items_data_txt_view, option).performClick();
        }
        picker.getView().findViewById(R.id.dialog_view_multi_select_optn_submit_txt_view).performClick();
        idle();
    }

    /** Chooses the option with this title in a form's spinner, as the list's row tap does. */
    static void select(com.beldabex.android.ui.views.DynamicSpinner spinner, String title) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + title);
    }

    /** The first view under root of this id showing exactly this text, or null. */
    static TextView withText(View root, int id, String text) {
        if (root instanceof TextView && (id == 0 || root.getId() == id) && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((android.view.ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the text field labelled label (or "label *") under root. */
    static void fill(View root, String label, String value) {
        TextView labelView = withText(root, 0, label);
        if (labelView == null) labelView = withText(root, 0, label + " *");
        assertNotNull("no field labelled " + label, labelView);
        View field = labelView;
        android.widget.EditText edit = null;
        while (edit == null && field.getParent() instanceof View) {
            field = (View) field.getParent();
            edit = editIn(field);
        }
        assertNotNull("no text box for " + label, edit);
        edit.setText(value);
    }

    private static android.widget.EditText editIn(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText found = editIn(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** True when no spinner under v is still loading its options. */
    static boolean loaded(View v) {
        if (v.getId() == R.id.spnr_prgsbar && v.getVisibility() == View.VISIBLE) return false;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (!loaded(((android.view.ViewGroup) v).getChildAt(i))) return false;
            }
        }
        return true;
    }

    /** Sets the date in the open date picker and confirms it. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks a date and then a time in a timer field's date and time pickers (CustomTimerDateField). */
    static void pickDateTime(View form, int dateView, int year, int month, int day, int hour, int minute) {
        form.findViewById(dateView).performClick();
        pickDate(year, month, day);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The message of the alert dialog shown last, or null. */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Taps the positive button of the alert dialog shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A file with the bytes of a class-path resource (stubs/server-data), under the app's files. */
    static File file(Activity activity, String resource, String name) throws IOException {
        File f = new File(activity.getFilesDir(), name);
        try (InputStream in = ScheduleScreens.class.getResourceAsStream(resource)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /** Hands the picked file to the picker the screen opened last, as the gallery would. */
    static void pick(Activity activity, File picked) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing was asked of a picker", asked);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        idle();
    }
}
