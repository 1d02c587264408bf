/*
 * Plain holder that pairs a parsed TicketData with a ticket count, a from/to range and an
 * initial-load flag. It has no Gson annotations, so its fields carry no JSON key names; the ints
 * default to 0 and the flag to false until set.
 */
package com.beldabex.android.core.model;

public class TicketResponse {
    public TicketData getTicketData() {
        return ticketData;
    }

    public int getTicketsCount() {
        return ticketsCount;
    }

    public int getTicketsFrom() {
        return ticketsFrom;
    }

    public int getTicketsTo() {
        return ticketsTo;
    }

    public boolean isInitialLoad() {
        return isInitialLoad;
    }

    public void setInitialLoad(boolean initialLoad) {
        isInitialLoad = initialLoad;
    }

    public void setTicketData(TicketData ticketData) {
        this.ticketData = ticketData;
    }

    public void setTicketsCount(int ticketsCount) {
        this.ticketsCount = ticketsCount;
    }

    public void setTicketsFrom(int ticketsFrom) {
        this.ticketsFrom = ticketsFrom;
    }

    public void setTicketsTo(int ticketsTo) {
        this.ticketsTo = ticketsTo;
    }

    private TicketData ticketData;
    private int ticketsCount;
    private int ticketsFrom;
    private int ticketsTo;
    private boolean isInitialLoad;
}
