package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * POJO for Create Item Details
 */

public class AddRequestItemDetails {

    /**
     * Gson writes the Integer keys as JSON object names, which are strings, and parses them back
     * to Integer. Object values come back as Gson's default types, such as Double for numbers.
     */
    @Expose
    @SerializedName("customFields")
    private Map<Integer, Object> customFieldList;

    /**
     * Boxed Integers stay null when unset. Gson then leaves them out of its output instead of
     * sending zero.
     */
    @Expose
    @SerializedName("itemId")
    private Integer itemId;

    @Expose
    @SerializedName("quantity")
    private Integer quantity;

    @Expose
    @SerializedName("ticketId")
    private Integer ticketId;

    /**
     * Getter for Custom Field List
     *
     * @return the Custom Field List
     */
    public Map<Integer, Object> getCustomFieldList() {
        return customFieldList;
    }

    /**
     * Getter for Item ID
     *
     * @return the Item ID
     */
    public Integer getItemId() {
        return itemId;
    }

    /**
     * Getter for Quantity
     *
     * @return the Quantity
     */
    public Integer getQuantity() {
        return quantity;
    }

    /**
     * Getter for Ticket ID
     *
     * @return the Ticket ID
     */
    public Integer getTicketId() {
        return ticketId;
    }

    /**
     * Setter for Custom Field List
     *
     * @param customFieldList the Custom Field List
     */
    public void setCustomFieldList(Map<Integer, Object> customFieldList) {
        this.customFieldList = customFieldList;
    }

    /**
     * Setter for Item ID
     *
     * @param itemId the Item ID
     */
    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    /**
     * Setter for Quantity
     *
     * @param quantity the Quantity
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * Setter for Ticket ID
     *
     * @param ticketId the Ticket ID
     */
    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    @Override
    public String toString() {
        return "UpdateRequestItemDetails{" +
                ", itemId=" + itemId +
                ", ticketId=" + ticketId +
                ", quantity=" + quantity +
                ", customFieldList=" + customFieldList + '}';
    }
}
