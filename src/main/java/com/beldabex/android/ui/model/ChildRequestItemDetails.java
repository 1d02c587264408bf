/*
 * Mutable holder that groups one TicketFieldDetails with a list of CommonItemsDetails options and
 * a list of SubmitTicketConfig entries. All three stay null until set.
 */
package com.beldabex.android.ui.model;

import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TicketFieldDetails;

import java.util.List;

public class ChildRequestItemDetails {
    private TicketFieldDetails requestDetails;
    private List<CommonItemsDetails> selectedOptionsList;
    private List<SubmitTicketConfig> ticketConfigList;

    public TicketFieldDetails getRequestDetails() {
        return requestDetails;
    }
    public List<CommonItemsDetails> getSelectedOptionsList() {
        return selectedOptionsList;
    }
    public List<SubmitTicketConfig> getTicketConfigList() {
        return ticketConfigList;
    }
    public void setRequestDetails(TicketFieldDetails requestDetails) {
        this.requestDetails = requestDetails;
    }
    /**
     * The given list reference is stored as is, so later changes a caller makes to that list show
     * through getSelectedOptionsList.
     */
    public void setSelectedOptionsList(List<CommonItemsDetails> selectedOptionsList) {
        this.selectedOptionsList = selectedOptionsList;
    }
    /**
     * Stored by reference as well, so the same list object is shared with the caller.
     */
    public void setTicketConfigList(List<SubmitTicketConfig> ticketConfigList) {
        this.ticketConfigList = ticketConfigList;
    }
}
