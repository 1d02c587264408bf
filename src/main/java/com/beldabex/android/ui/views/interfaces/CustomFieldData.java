/*
 * A dynamic field that also carries child request item details and a nested ticket-fields value,
 * each with its own getter and setter.
 */
package com.beldabex.android.ui.views.interfaces;

import com.beldabex.android.ui.model.ChildRequestItemDetails;

public  interface CustomFieldData extends DynamicField{

    public ChildRequestItemDetails getChildRequestItemDetails();
    public void setChildRequestItemDetails(ChildRequestItemDetails value);

    public TicketFieldsValue getTicketFieldsValue();
    public void setTicketFieldsValue(TicketFieldsValue value);
}
