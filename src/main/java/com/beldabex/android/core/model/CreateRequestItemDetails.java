/*
 * Describes an item request: the item id, quantity, requester, parent, custom values, attachments,
 * nested child items and an optional TicketFieldDetails block, each written by Gson under its
 * SerializedName key. Child items reuse this file's Custom class and TicketFieldDetails for their
 * own values. They have no childItems field, so the nesting stops at one level. Callers assemble
 * the whole tree with the setters before it is serialised, and no field is checked or defaulted.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateRequestItemDetails {

    @Expose
    @SerializedName("ccs")
    private String ccs;

    @Expose
    @SerializedName("itemId")
    private Integer itemId;

    @Expose
    @SerializedName("userId")
    private Integer userId;

    @Expose
    @SerializedName("parentId")
    private Integer parentId;

    @Expose
    @SerializedName("quantity")
    private Integer quantity;


    /**
     * The Java name customList differs from the wire key custom, so anything producing or parsing
     * the JSON must use custom.
     */
    @Expose
    @SerializedName("custom")
    private List<Custom> customList;

    /**
     * Despite the key attachmentId, each element is an AttachmentDetails object with both id and
     * url, not a bare number.
     */
    @Expose
    @SerializedName("attachmentId")
    private List<AttachmentDetails> attachmentDetailsList;

    /**
     * Each entry is a ChildItemsDetails, which carries its own itemId, quantity, custom list and
     * ticket fields block. A parent with two children sends two entries here.
     */
    @Expose
    @SerializedName("childItems")
    private List<ChildItemsDetails> childItemsDetailsList;

    /**
     * Serialised as a nested JSON object under ticketFields. A null value leaves the key out under
     * Gson's default settings.
     */
    @Expose
    @SerializedName("ticketFields")
    private TicketFieldDetails ticketFields;

    public List<AttachmentDetails> getAttachmentDetailsList() {
        return attachmentDetailsList;
    }

    public String getCcs() {
        return ccs;
    }

    public List<ChildItemsDetails> getChildItemsDetailsList() {
        return childItemsDetailsList;
    }

    public List<Custom> getCustomList() {
        return customList;
    }

    public Integer getItemId() {
        return itemId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public TicketFieldDetails getTicketFields() {
        return ticketFields;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAttachmentDetailsList(List<AttachmentDetails> attachmentDetailsList) {
        this.attachmentDetailsList = attachmentDetailsList;
    }

    public void setCcs(String ccs) {
        this.ccs = ccs;
    }

    public void setChildItemsDetailsList(List<ChildItemsDetails> childItemsDetailsList) {
        this.childItemsDetailsList = childItemsDetailsList;
    }

    public void setCustomList(List<Custom> customList) {
        this.customList = customList;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setTicketFields(TicketFieldDetails ticketFields) {
        this.ticketFields = ticketFields;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Prints every field except ticketFields. The lists show each element through that element's
     * own toString, for example [AttachmentDetails{id=5, url='a.png'}].
     */
    @Override
    public String toString() {
        return "CreateServiceItemDetails{" +
                "ccs='" + ccs + '\'' +
                ", itemId=" + itemId +
                ", userId=" + userId +
                ", parentId=" + parentId +
                ", quantity=" + quantity +
                ", customList=" + customList +
                ", attachmentDetailsList=" + attachmentDetailsList +
                ", childItemsDetailsList=" + childItemsDetailsList +
                '}';
    }

    public static class AttachmentDetails {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("url")
        private String url;

        public Integer getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Quotes the url in single quotes, so a null url prints as url='null' while a null id
         * prints as id=null.
         */
        @Override
        public String toString() {
            return "AttachmentDetails{" +
                    "id=" + id +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Same shape as the Custom classes in the other request models, but a distinct type, so lists
     * built for those models cannot be passed to setCustomList.
     */
    public static class Custom {

        @Expose
        @SerializedName("columnId")
        private Integer columnId;
        @Expose
        @SerializedName("value")
        private String value;

        public Custom() {
        }

        public Custom(Integer columnId, String value) {
            this.columnId = columnId;
            this.value = value;
        }

        /**
         * @return The columnId
         */
        public Integer getColumnId() {
            return columnId;
        }

        /**
         * @param columnId The columnId
         */
        public void setColumnId(Integer columnId) {
            this.columnId = columnId;
        }

        /**
         * @return The value
         */
        public String getValue() {
            return value;
        }

        /**
         * @param value The value
         */
        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * Holds the same item fields as the outer class for a single child. It has no user, parent,
     * ccs or attachment fields, so those are set only once, on the outer request.
     */
    public static class ChildItemsDetails{

        @Expose
        @SerializedName("itemId")
        private Integer itemId;

        @Expose
        @SerializedName("quantity")
        private Integer quantity;

        @Expose
        @SerializedName("custom")
        private List<Custom> childItemCustomList;

        /**
         * The Java name requestDetails is written under the key ticketFields, the same key the
         * outer class uses, so both levels produce the same JSON shape for this block.
         */
        @Expose
        @SerializedName("ticketFields")
        private TicketFieldDetails requestDetails;

        public List<Custom> getChildItemCustomList() {
            return childItemCustomList;
        }

        public Integer getItemId() {
            return itemId;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public TicketFieldDetails getRequestDetails() {
            return requestDetails;
        }

        public void setChildItemCustomList(List<Custom> childItemCustomList) {
            this.childItemCustomList = childItemCustomList;
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public void setRequestDetails(TicketFieldDetails requestDetails) {
            this.requestDetails = requestDetails;
        }

        /**
         * Like the outer toString, this one leaves out the ticket fields block and shows only the
         * item id, quantity and custom values.
         */
        @Override
        public String toString() {
            return "ChildItemsDetails{" +
                    "itemId=" + itemId +
                    ", quantity=" + quantity +
                    ", childItemCustomList=" + childItemCustomList +
                    '}';
        }
    }
}
