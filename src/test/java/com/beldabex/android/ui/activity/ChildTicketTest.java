/*
 * Opens the create-ticket screen directly, with the bundle a child-ticket list passes (subject,
 * ticket_id, ischildtkt), and checks both the form and what reaches the stub server. The agent
 * test fills the required fields and a date, submits, and reads the stored child back by its
 * subject. The second test checks that each empty required field is named and that nothing is
 * stored. It then checks that a client's launch leaves the screen finishing. The loaded, pick and
 * submit helpers come from CreateTicketTest, and loaded must run before any field is filled.
 */
package com.beldabex.android.ui.activity;

import static com.beldabex.android.ui.activity.CreateTicketTest.loaded;
import static com.beldabex.android.ui.activity.CreateTicketTest.pick;
import static com.beldabex.android.ui.activity.CreateTicketTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import harness.AppTest;

/**
 * Creating a child ticket: the create screen opened as a ticket's child list opens it (bundle
 * subject, ticket_id, ischildtkt).
 */
public class ChildTicketTest extends AppTest {

    @Rule
    public final TestRule realSpinners = TicketForms.realSpinners();

    @Test
    public void anAgentCreatesAChildOfATicket() {
        signedIn(AGENT, AGENT_PASSWORD);
        CreateTicketActivity create = openChildOf("5", "Monitor flickers");
        DynamicFieldView form = loaded(create);
        // The toolbar title and the ticketid and desc views show the bundle's values: ticket_id 5
        // appears as #5 and the subject as the description line.
        assertEquals("Child tickets", ((Toolbar) create.findViewById(R.id.crt_tkt_toolbar)).getTitle().toString());
        assertEquals("#5", ((TextView) create.findViewById(R.id.ticketid)).getText().toString());
        assertEquals("Monitor flickers", ((TextView) create.findViewById(R.id.desc)).getText().toString());

        TicketForms.<EditText>field(form, "Subject", R.id.custom_edittext).setText("Replace the monitor cable");
        TicketForms.<EditText>field(form, "Description", R.id.custom_edittext).setText("Cable is loose");
        pick(TicketForms.field(form, "Category", R.id.custom_spinner), "Hardware");
        pick(TicketForms.field(form, "Priority", R.id.custom_spinner), "High");
        pick(TicketForms.field(form, "Impact", R.id.custom_spinner), "Department");
        TicketForms.field(form, "Needed by", R.id.tv_for_custom).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 2 is stored as 03 in the custom value
        // checked below.
        date.updateDate(2025, 2, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The success message differs from the plain create screen's, which shows the ischildtkt
        // flag was taken up.
        assertEquals("Child Ticket Successfully Created", submit(create));
        JsonObject child = TicketForms.ticket("Replace the monitor cable");
        // parentId must equal the ticket_id given in the bundle; the custom fields 1006 and 1003
        // carry the picked date and Impact.
        assertEquals(5, child.get("parentId").getAsInt());
        assertEquals(1, child.get("categoryId").getAsInt());
        assertEquals(3, child.get("priorityId").getAsInt());
        assertEquals("2025-03-09", TicketForms.custom(child, 1006));
        assertEquals("Department", TicketForms.custom(child, 1003));
    }

    @Test
    public void anEmptyRequiredSubjectOrDescriptionIsNamedAndClientsCannotCreateChildren() {
        signedIn(AGENT, AGENT_PASSWORD);
        CreateTicketActivity create = openChildOf("5", "Monitor flickers");
        DynamicFieldView form = loaded(create);
        pick(TicketForms.field(form, "Category", R.id.custom_spinner), "Hardware");
        pick(TicketForms.field(form, "Priority", R.id.custom_spinner), "High");
        pick(TicketForms.field(form, "Impact", R.id.custom_spinner), "Department");
        TicketForms.<EditText>field(form, "Subject", R.id.custom_edittext).setText("Child without description");
        // The message has two spaces before is, and it is compared verbatim, so changing the
        // wording breaks these tests.
        assertEquals("Description  is Required", submit(create));
        TicketForms.<EditText>field(form, "Subject", R.id.custom_edittext).setText("");
        TicketForms.<EditText>field(form, "Description", R.id.custom_edittext).setText("Has a description");
        assertEquals("Subject  is Required", submit(create));
        // Neither failed submit stored anything, so no ticket with the first subject exists.
        assertNull(TicketForms.ticket("Child without description"));

        // The agent's stored profile is cleared before the client signs in, so the next screen
        // opens for the client alone.
        BeldabexCore.setUserProfile(null);
        signedIn(CLIENT, CLIENT_PASSWORD);
        // For a client the screen finishes during setup, so isFinishing is already true when
        // openChildOf returns.
        assertTrue(openChildOf("5", "Monitor flickers").isFinishing());
    }

    /**
     * Builds the intent as the child list does, with the three keys in a nested bundle extra named
     * bundle. Running setup takes the activity through create and resume, and the idle lets queued
     * form loading proceed before the caller waits on it.
     */
    private CreateTicketActivity openChildOf(String ticketId, String subject) {
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        bundle.putString("ticket_id", ticketId);
        bundle.putBoolean("ischildtkt", true);
        Intent intent = new Intent().putExtra("bundle", bundle);
        CreateTicketActivity create = Robolectric.buildActivity(CreateTicketActivity.class, intent).setup().get();
        idle();
        return create;
    }
}
