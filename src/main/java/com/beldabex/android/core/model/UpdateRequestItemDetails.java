/*
 * Carries one item update: its id, item id, ticket id, quantity and stage, a map of custom field
 * values and a TicketFieldDetails object, all under camelCase keys. Gson writes the map as a JSON
 * object whose property names are the Integer keys in text form. For example, key 7 with value "x"
 * becomes {"7":"x"}, and reading parses such names back into Integers.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UpdateRequestItemDetails
{
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("itemId")
    @Expose
    private Integer itemId;

    @SerializedName("ticketId")
    @Expose
    private Integer ticketId;

    @SerializedName("quantity")
    @Expose
    private Integer quantity;

    @SerializedName("stage")
    @Expose
    private Integer stage;

    /**
     * Values are typed as Object, so JSON numbers read into this map come back as Double, e.g. 3
     * becomes 3.0. A property name that is not a number fails the Integer key parse.
     */
    @SerializedName("customFields")
    @Expose
    private  Map<Integer,Object> customFieldList;

    @SerializedName("ticketFields")
    @Expose
    private TicketFieldDetails ticketFieldDetails;

    public Map<Integer, Object> getCustomFieldList() {
        return customFieldList;
    }

    public Integer getId() {
        return id;
    }

    public Integer getItemId() {
        return itemId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Integer getStage() {
        return stage;
    }

    public TicketFieldDetails getTicketFieldDetails() {
        return ticketFieldDetails;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public void setCustomFieldList(Map<Integer, Object> customFieldList) {
        this.customFieldList = customFieldList;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setStage(Integer stage) {
        this.stage = stage;
    }

    public void setTicketFieldDetails(TicketFieldDetails ticketFieldDetails) {
        this.ticketFieldDetails = ticketFieldDetails;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    /**
     * Prints every field except ticketFieldDetails.
     */
    @Override
    public String toString() {
        return "UpdateRequestItemDetails{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", ticketId=" + ticketId +
                ", quantity=" + quantity +
                ", stage=" + stage +
                ", customFieldList=" + customFieldList +
                '}';
    }
}
