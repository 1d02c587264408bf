package com.beldabex.android.ui.interfaces;

import com.beldabex.android.core.exceptions.BeldabexException;

/**
 * Fetches data and hands it to the given LoadCreateTicketData; may throw BeldabexException.
 */
public interface FetchData {
    void fetchDataList(LoadCreateTicketData ticketData) throws BeldabexException;
}
