/*
 * Identifies a request item to delete through three integer ids: the record id, the item id and
 * the ticket id. Gson writes them under camelCase keys.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteRequestItemDetails
{
    @Expose
    @SerializedName(value = "id")
    private Integer id;
    @Expose
    @SerializedName(value = "itemId")
    private Integer itemId;
    /**
     * Like the other ids, this is boxed, so an unset ticketId stays null and is left out of the
     * JSON by default.
     */
    @Expose
    @SerializedName(value = "ticketId")
    private Integer ticketId;

    public Integer getId() {
        return id;
    }

    public Integer getItemId() {
        return itemId;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    @Override
    public String toString() {
        // Builds a debug string from the three ids, with any unset id printing as "null".
        return "UpdateRequestItemDetails{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", ticketId=" + ticketId +
                '}';
    }
}
