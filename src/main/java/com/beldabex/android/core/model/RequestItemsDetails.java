/*
 * Describes one service item attached to a ticket: its ids, stage, quantity, a parent flag,
 * free-form custom field values and the nested item record. Gson fills the nested
 * ServiceItemsDetails from the "item" object and the map from the "customFields" object. toString
 * prints every field, and renders the map and the nested item through their own toString.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RequestItemsDetails {
    /**
     * A primitive boolean, so an absent key reads as false and cannot be told apart from an
     * explicit false. The numeric fields below are boxed and read as null instead.
     */
    @Expose
    @SerializedName("parent")
    private boolean parent;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("itemId")
    private Integer itemId;

    @Expose
    @SerializedName("ticketId")
    private Integer ticketId;

    @Expose
    @SerializedName("stage")
    private Integer stage;

    @Expose
    @SerializedName("quantity")
    private Integer quantity;

    /**
     * The JSON key is customFields, although the field is named customFieldDetails. Gson turns
     * each string, number or boolean value into its text, for example 5 becomes "5". A nested
     * object or array as a value makes parsing fail.
     */
    @Expose
    @SerializedName("customFields")
    private Map<String, String> customFieldDetails;

    /**
     * Filled from the "item" object. itemId above is a separate field, and nothing here checks
     * that it matches the nested record's id.
     */
    @Expose
    @SerializedName("item")
    private ServiceItemsDetails itemsDetails;

    public Map<String, String> getCustomFieldDetails() {
        return customFieldDetails;
    }

    public Integer getId() {
        return id;
    }

    public Integer getItemId() {
        return itemId;
    }

    public ServiceItemsDetails getItemsDetails() {
        return itemsDetails;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Integer getStage() {
        return stage;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public boolean isParent() {
        return parent;
    }

    /**
     * Stores the caller's map reference directly, so later changes to that map show through
     * getCustomFieldDetails.
     */
    public void setCustomFieldDetails(Map<String, String> customFieldDetails) {
        this.customFieldDetails = customFieldDetails;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setItemsDetails(ServiceItemsDetails itemsDetails) {
        this.itemsDetails = itemsDetails;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setStage(Integer stage) {
        this.stage = stage;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    @Override
    public String toString() {
        return "RequestItemsDetails{" +
                "parent=" + parent +
                ", id=" + id +
                ", itemId=" + itemId +
                ", ticketId=" + ticketId +
                ", stage=" + stage +
                ", quantity=" + quantity +
                ", customFieldDetails=" + customFieldDetails +
                ", itemsDetails=" + itemsDetails +
                '}';
    }
}
