/*
 * Drives the ticket edit screen end to end under Robolectric. A ticket carrying the FIELDS payload
 * is created through the inherited helpers and opened by an agent, and the edit screen is reached
 * through the detail menu. The form is filled only after it has loaded. The first test changes
 * each editable field type and reads back what the test server stored. The second test checks the
 * refusal dialogs for a required dropdown and for a malformed email, checks that a form put back
 * to its starting values sends nothing, and checks the error text shown when the screen starts
 * without ticket data.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Tickets;

/** Editing a ticket's custom fields (EditTicketActivity from the ticket menu). */
public class EditTicketTest extends TicketDetailScreens {

    /**
     * Custom-field payload for the new ticket, with one field of each type the form renders: text,
     * dropdown, radio, checkbox, date and email. It also has a second text field with editable
     * false, which must stay disabled and unchanged. Impact is the only required field. The email
     * starts as null, and the second test relies on that when it checks that nothing was stored.
     */
    private static final String FIELDS = "{\"customFields\": ["
            + "{\"columnId\": 1001, \"name\": \"c1001\", \"label\": \"Employee ID\", \"type\": \"textfield\", \"data\": \"E-1\", \"editable\": true, \"field_required\": false},"
            + "{\"columnId\": 1003, \"name\": \"c1003\", \"label\": \"Impact\", \"type\": \"dropdown\", \"data\": \"Single user\", \"editable\": true, \"field_required\": true,"
            + " \"customOptions\": [{\"option_id\": 31, \"option_title\": \"Single user\", \"option_value\": \"Single user\"}, {\"option_id\": 32, \"option_title\": \"Department\", \"option_value\": \"Department\"}]},"
            + "{\"columnId\": 1004, \"name\": \"c1004\", \"label\": \"Working from\", \"type\": \"radio\", \"data\": \"Office\", \"editable\": true, \"field_required\": false,"
            + " \"customOptions\": [{\"option_id\": 41, \"option_title\": \"Office\", \"option_value\": \"Office\"}, {\"option_id\": 42, \"option_title\": \"Home\", \"option_value\": \"Home\"}]},"
            + "{\"columnId\": 1005, \"name\": \"c1005\", \"label\": \"Remote access allowed\", \"type\": \"checkbox\", \"data\": \"false\", \"editable\": true, \"field_required\": false},"
            + "{\"columnId\": 1006, \"name\": \"Select date\", \"label\": \"Needed by\", \"type\": \"date\", \"data\": \"2025-01-15\", \"editable\": true, \"field_required\": false},"
            + "{\"columnId\": 1007, \"name\": \"c1007\", \"label\": \"Alternate email\", \"type\": \"email\", \"data\": null, \"editable\": true, \"field_required\": false},"
            + "{\"columnId\": 1012, \"name\": \"c1012\", \"label\": \"Asset tag\", \"type\": \"textfield\", \"data\": \"AT-9\", \"editable\": false, \"field_required\": false}]}";

    /**
     * Rule supplied by TicketForms and applied around each test in this class; the dropdown picks
     * below run with it in place.
     */
    @Rule
    public final TestRule realSpinners = TicketForms.realSpinners();

    @Test
    public void anAgentEditsTheCustomFieldsFromTheTicketMenu() {
        JsonObject ticket = newTicket("Edit my fields", JsonParser.parseString(FIELDS).getAsJsonObject());
        EditTicketActivity edit = editFromMenu(agentOpens(ticket));
        DynamicFieldView form = loaded(edit);
        // Asset tag has editable false, so its text box must be disabled; its stored value is
        // checked as unchanged at the end of the test.
        assertFalse(TicketForms.field(form, "Asset tag", R.id.custom_edittext).isEnabled());

        TicketForms.<EditText>field(form, "Employee ID", R.id.custom_edittext).setText("E-2");
        CreateTicketTest.pick(TicketForms.field(form, "Impact", R.id.custom_spinner), "Department");
        TicketForms.tap(TicketForms.row(form, "Working from"), "Home");
        TicketForms.field(form, "Remote access allowed", R.id.customCheckbox).performClick();
        TicketForms.<EditText>field(form, "Alternate email", R.id.custom_edittext).setText("alt@example.com");
        // Tapping the date text view opens a DatePickerDialog, which is then fetched as the latest
        // dialog shown.
        TicketForms.field(form, "Needed by", R.id.tv_for_custom).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 5 here is stored as month 06 in the
        // day-month-year order checked below, unlike the year-first form used in FIELDS.
        date.updateDate(2025, 5, 30);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the picked date reaches the form before the update
        // reads it.
        idle();
        edit.findViewById(R.id.edit_ticket_activity_update_btn).performClick();

        // The activity finishes once the update succeeds, so waiting for isFinishing keeps the
        // store reads below from running before the request lands.
        waitUntil("the update", edit::isFinishing);
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(5001, shadowOf(edit).getResultCode());
        JsonObject stored = Tickets.find(store(), id(ticket));
        assertEquals("E-2", TicketForms.custom(stored, 1001));
        assertEquals("Department", TicketForms.custom(stored, 1003));
        assertEquals("Home", TicketForms.custom(stored, 1004));
        // The checkbox started as the string false, so a single click stores the string true.
        assertEquals("true", TicketForms.custom(stored, 1005));
        assertEquals("30-06-2025", TicketForms.custom(stored, 1006));
        assertEquals("alt@example.com", TicketForms.custom(stored, 1007));
        assertEquals("AT-9", TicketForms.custom(stored, 1012));
    }

    @Test
    public void aRequiredFieldOrABadEmailIsNamedAndNothingChangedSendsNothing() {
        JsonObject ticket = newTicket("Check my fields", JsonParser.parseString(FIELDS).getAsJsonObject());
        EditTicketActivity edit = editFromMenu(agentOpens(ticket));
        DynamicFieldView form = loaded(edit);

        // two updates refused, by Impact and then by the email, each while the other is changed
        // (so in either order the fields are checked, a change comes before a refusal); then every
        // value is put back and nothing is sent
        TicketForms.<EditText>field(form, "Employee ID", R.id.custom_edittext).setText("E-2");
        TicketForms.field(form, "Remote access allowed", R.id.customCheckbox).performClick();
        TicketForms.<EditText>field(form, "Alternate email", R.id.custom_edittext).setText("alt@example.com");
        // Picking the placeholder option empties the required Impact field, which causes the first
        // refusal.
        CreateTicketTest.pick(TicketForms.field(form, "Impact", R.id.custom_spinner), "--- Select Option ---");
        // The expected text keeps the double space between the label and the words is Required
        // exactly as the dialog shows it.
        assertEquals("Impact  is Required", update(edit));
        CreateTicketTest.pick(TicketForms.field(form, "Impact", R.id.custom_spinner), "Department");
        // A value without an at sign is refused as an invalid email, while Impact is valid again.
        TicketForms.<EditText>field(form, "Alternate email", R.id.custom_edittext).setText("alt.example.com");
        assertEquals("Alternate email  is Invalid", update(edit));
        // From here each changed field is set back to its original value, with the checkbox
        // clicked a second time to return it to false, so the form matches the stored ticket.
        CreateTicketTest.pick(TicketForms.field(form, "Impact", R.id.custom_spinner), "Single user");
        // Emptying the email matches its null starting value; the store check below expects null,
        // not an empty string.
        TicketForms.<EditText>field(form, "Alternate email", R.id.custom_edittext).setText("");
        TicketForms.<EditText>field(form, "Employee ID", R.id.custom_edittext).setText("E-1");
        TicketForms.field(form, "Remote access allowed", R.id.customCheckbox).performClick();
        edit.findViewById(R.id.edit_ticket_activity_update_btn).performClick();
        idle();
        // With nothing changed, the button must be enabled again and the activity still open;
        // waitUntil polls until no update is pending.
        waitUntil("no update on its way", () -> edit.findViewById(R.id.edit_ticket_activity_update_btn).isEnabled());
        assertFalse(edit.isFinishing());
        JsonObject stored = Tickets.find(store(), id(ticket));
        assertEquals("E-1", TicketForms.custom(stored, 1001));
        assertEquals("Single user", TicketForms.custom(stored, 1003));
        assertEquals("false", TicketForms.custom(stored, 1005));
        assertNull(TicketForms.custom(stored, 1007));

        // An empty bundle gives the activity no ticket to edit, so it shows the generic error text
        // in its empty view instead of a form.
        EditTicketActivity broken = Robolectric.buildActivity(EditTicketActivity.class, new Intent().putExtra("bundle", new Bundle())).setup().get();
        assertEquals("Something went wrong , try again", ((TextView) broken.findViewById(R.id.edit_ticket_activity_empty_view)).getText().toString());
    }

    /**
     * Opens the detail screen's menu dialog fragment, taps its edit entry and returns the activity
     * that tap started, through the inherited next helper. The idle call lets the dialog fragment
     * attach first; without it the lookup by tag can return null.
     */
    private EditTicketActivity editFromMenu(TicketDetailActivity detail) {
        detail.findViewById(R.id.ticket_details_menu_img_view).performClick();
        idle();
        DialogFragment menu = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ticket_menu_optn_dialog_view");
        menu.getView().findViewById(R.id.ticket_type_dialog_view_edit_txt_view).performClick();
        return next(detail);
    }

    /**
     * Waits until the dynamic form has at least one child view and the progress bar is no longer
     * visible, so callers can look up fields by label. Both conditions are checked, because rows
     * can exist before loading ends and the bar can be hidden before the rows are added.
     */
    private static DynamicFieldView loaded(EditTicketActivity edit) {
        DynamicFieldView form = edit.findViewById(R.id.edit_ticket_activity_dynamicView);
        waitUntil("the fields", () -> form.getChildCount() > 0
                && edit.findViewById(R.id.edit_ticket_activity_progressbar).getVisibility() != View.VISIBLE);
        return form;
    }

    /**
     * Taps update, returns the message of the alert dialog that the tap shows, then dismisses that
     * dialog. Resetting ShadowAlertDialog first stops a dialog from an earlier call being
     * returned. If no new dialog appears, the assertion fails with the text no dialog.
     */
    private static String update(EditTicketActivity edit) {
        ShadowAlertDialog.reset();
        edit.findViewById(R.id.edit_ticket_activity_update_btn).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }
}
