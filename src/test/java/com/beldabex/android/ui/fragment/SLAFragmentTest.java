/*
 * Drives the SLA sheet of a ticket created with the fields from `withSla`. The first test moves
 * the ticket to another SLA after the same SLA is refused. The second sets a custom resolution
 * time through a date picker and then a time picker. It checks resolutionDue in the store as UTC
 * epoch seconds, and checks that slaId is unchanged.
 */
package com.beldabex.android.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.activity.TicketDetailScreens;
import com.beldabex.android.ui.views.dialogviews.SlaResolutionDialogView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

import stubserver.Tickets;

/** Changing a ticket's SLA and setting its own resolution time (job 9). */
public class SLAFragmentTest extends TicketDetailScreens {

    /**
     * Extra fields passed to newTicket; slaId 1 is what the strip shows as "Standard SLA".
     */
    private static JsonObject withSla() {
        JsonObject extra = new JsonObject();
        extra.addProperty("slaId", 1);
        extra.addProperty("slaTagGroupId", 3);
        return extra;
    }

    @Test
    public void anAgentMovesTheTicketToAnotherSla() {
        JsonObject ticket = newTicket("SLA change", withSla());
        TicketDetailActivity detail = agentOpens(ticket);
        assertEquals("Standard SLA", stripValue(detail, "SLA"));

        tapStrip(detail, "SLA");
        View sheet = ((SLAFragment) shown(detail, "sla_frag")).getView();
        sheet.findViewById(R.id.sla_fragment_update_button).performClick();
        // Updating with the current SLA still selected is refused with this toast.
        assertEquals(detail.getString(R.string.select_different_sla), ShadowToast.getTextOfLatestToast());

        tapRow(sheet, R.id.sla_recycler_view, "Priority SLA", R.id.stateCheck);
        sheet.findViewById(R.id.sla_fragment_update_button).performClick();
        // "Priority SLA" has slaId 2. The test waits for the store write first, then for the
        // reloaded strip.
        waitUntil("the new SLA", () -> Tickets.integer(Tickets.find(store(), id(ticket)), "slaId") == 2);
        waitUntil("the reload", () -> "Priority SLA".equals(stripValue(detail, "SLA")));
    }

    @Test
    public void anAgentSetsACustomResolutionTime() {
        JsonObject ticket = newTicket("Custom resolution time", withSla());
        TicketDetailActivity detail = agentOpens(ticket);

        tapStrip(detail, "SLA");
        SLAFragment sla = shown(detail, "sla_frag");
        View row = sla.getView().findViewById(R.id.sla_fragment_set_resolution_time_layout);
        // The resolution time row shows only once the sheet has loaded.
        waitUntil("the resolution time row", () -> row.getVisibility() == View.VISIBLE);
        // The update sends the SLA picked in the list, which is preset to the ticket's once it loads.
        RecyclerView slas = sla.getView().findViewById(R.id.sla_recycler_view);
        waitUntil("the SLA list", () -> slas.getAdapter() != null && slas.getAdapter().getItemCount() > 0);
        row.performClick();
        idle();
        SlaResolutionDialogView picker = (SlaResolutionDialogView) sla.getChildFragmentManager().findFragmentByTag(SLAFragment.TAG);
        // The due time is UTC now plus three days at 16:30:00. Seconds and nanos are zeroed
        // because the pickers set only the date, hour and minute.
        LocalDateTime due = LocalDateTime.now(ZoneOffset.UTC).plusDays(3).withHour(16).withMinute(30).withSecond(0).withNano(0);
        picker.getView().findViewById(R.id.sla_resolution_dialog_resolution_date_txt_view).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, hence the − 1.
        date.updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the date opens the time picker, which is now the latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(16, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        picker.getView().findViewById(R.id.sla_resolution_dialog_resolution_update_txt_view).performClick();

        waitUntil("the resolution time", () -> Tickets.find(store(), id(ticket)).has("resolutionDue"));
        // The stored value must equal the due time as UTC epoch seconds. slaId stays 1 because the
        // update sends the preset SLA.
        assertEquals(due.toEpochSecond(ZoneOffset.UTC), Tickets.find(store(), id(ticket)).get("resolutionDue").getAsLong());
        assertEquals(1, Tickets.integer(Tickets.find(store(), id(ticket)), "slaId"));
    }
}
