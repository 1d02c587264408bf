/*
 * A dynamic field bound to ticket field details; its validity check and its update check each
 * return a Pair of a boolean result and the related details.
 */
package com.beldabex.android.ui.views.interfaces;

import android.util.Pair;

import com.beldabex.android.core.model.TicketFieldDetails;

public interface TicketFieldsValue extends DynamicField {

    public Pair<Boolean, TicketFieldDetails> isTicketFieldsValid();
    public void setTicketFieldDetails(TicketFieldDetails value);
    public Pair<Boolean, TicketFieldDetails> isTicketFieldUpdated(TicketFieldDetails ticketFieldDetails);
}
