/*
 * Maps one service item's JSON to fields through Gson, together with three nested types it
 * carries: ChildServiceItemsDetails for entries of "childItems", ServiceItemsCustomColumns for
 * entries of "customColumns", and ServiceItemsChoicesDetails for each column's "choices". Gson
 * builds the whole tree in one pass, starting with the outer item and filling the nested lists
 * inside it. After that, the getters and setters read or replace single fields with no checks and
 * no derived values. No field depends on another, so flags such as costVisibility or published
 * change nothing by themselves; the code that displays or submits the item has to apply them.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ServiceItemsDetails {
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("shortDescription")
    private String shortDescription;

    /**
     * Primitive, like the other boolean flags in this class, so an absent key reads as false and
     * cannot be told apart from an explicit false.
     */
    @Expose
    @SerializedName("deliveryTimeVisibility")
    private boolean deliveryTimeVisibility;

    @Expose
    @SerializedName("categoryId")
    private Integer categoryId;

    /**
     * Boxed Double: {"cost": 12.5} gives 12.5, and a missing key gives null, so unboxing to double
     * without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("cost")
    private Double cost;

    /**
     * Read independently of cost, so a false value here does not clear or hide cost on this
     * object.
     */
    @Expose
    @SerializedName("costVisibility")
    private boolean costVisibility;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("allowAttachments")
    private boolean allowAttachments;

    /**
     * Entries become ServiceItemsCustomColumns objects, each with its own nested choices and
     * levels. The list is null when the key is absent.
     */
    @Expose
    @SerializedName("customColumns")
    private List<ServiceItemsCustomColumns> itemsCustomColumnsList;

    /**
     * Timestamps are kept as the raw JSON strings, and no parsing or time zone handling happens in
     * this class.
     */
    @Expose
    @SerializedName("createdAt")
    private String createdAt;

    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;

    @Expose
    @SerializedName("published")
    private boolean published;

    @Expose
    @SerializedName("showQuantity")
    private boolean showQuantity;

    /**
     * These two bounds are also plain strings, so any check that the item is currently available
     * has to parse them somewhere else.
     */
    @Expose
    @SerializedName("availableFrom")
    private String availableFrom;

    @Expose
    @SerializedName("expireDate")
    private String expireDate;

    /**
     * A deleted item still parses normally. Nothing here filters it out of lists that contain it.
     */
    @Expose
    @SerializedName("deleted")
    private boolean deleted;

    /**
     * Stored apart from cost, so formatting a price needs both fields, and either one may be null
     * on its own.
     */
    @Expose
    @SerializedName("currency")
    private String currency;

    /**
     * Entries become ChildServiceItemsDetails objects, which carry their own custom values and
     * ticket fields apart from this item's.
     */
    @Expose
    @SerializedName("childItems")
    private List<ChildServiceItemsDetails> childItemsDetailsList;

    @Expose
    @SerializedName("visibleTo")
    private Integer visibleTo;

    @Expose
    @SerializedName("orderBy")
    private Integer orderBy;

    /**
     * Holds only the reference number as sent, and nothing in this class resolves it to another
     * object.
     */
    @Expose
    @SerializedName("slaRefId")
    private Integer slaRefId;

    /**
     * Parsed from "ticketFieldsInfo", separately from the "ticketFields" object below. The two
     * come from different keys, and nothing here keeps them consistent.
     */
    @Expose
    @SerializedName("ticketFieldsInfo")
    private List<SubmitTicketConfig> ticketFieldsInfoList;

    /**
     * A single object rather than a list, unlike ticketFieldsInfoList above, and null when the key
     * is missing.
     */
    @Expose
    @SerializedName("ticketFields")
    private TicketFieldDetails ticketFieldsDetails;

    public String getAvailableFrom() {
        return availableFrom;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public List<ChildServiceItemsDetails> getChildItemsDetailsList() {
        return childItemsDetailsList;
    }

    public Double getCost() {
        return cost;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public List<ServiceItemsCustomColumns> getItemsCustomColumnsList() {
        return itemsCustomColumnsList;
    }

    public String getName() {
        return name;
    }

    public Integer getOrderBy() {
        return orderBy;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public Integer getSlaRefId() {
        return slaRefId;
    }

    public String getSubject() {
        return subject;
    }

    public TicketFieldDetails getTicketFieldsDetails() {
        return ticketFieldsDetails;
    }

    public List<SubmitTicketConfig> getTicketFieldsInfoList() {
        return ticketFieldsInfoList;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getVisibleTo() {
        return visibleTo;
    }

    public boolean isAllowAttachments() {
        return allowAttachments;
    }

    public boolean isCostVisibility() {
        return costVisibility;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isDeliveryTimeVisibility() {
        return deliveryTimeVisibility;
    }

    public boolean isPublished() {
        return published;
    }

    public boolean isShowQuantity() {
        return showQuantity;
    }

    public void setAllowAttachments(boolean allowAttachments) {
        this.allowAttachments = allowAttachments;
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Like every list setter here, it keeps the passed reference, so mutating the list afterwards
     * changes this item too.
     */
    public void setChildItemsDetailsList(List<ChildServiceItemsDetails> childItemsDetailsList) {
        this.childItemsDetailsList = childItemsDetailsList;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public void setCostVisibility(boolean costVisibility) {
        this.costVisibility = costVisibility;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDeliveryTimeVisibility(boolean deliveryTimeVisibility) {
        this.deliveryTimeVisibility = deliveryTimeVisibility;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setItemsCustomColumnsList(List<ServiceItemsCustomColumns> itemsCustomColumnsList) {
        this.itemsCustomColumnsList = itemsCustomColumnsList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderBy(Integer orderBy) {
        this.orderBy = orderBy;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setShowQuantity(boolean showQuantity) {
        this.showQuantity = showQuantity;
    }

    public void setSlaRefId(Integer slaRefId) {
        this.slaRefId = slaRefId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTicketFieldsDetails(TicketFieldDetails ticketFieldsDetails) {
        this.ticketFieldsDetails = ticketFieldsDetails;
    }

    public void setTicketFieldsInfoList(List<SubmitTicketConfig> ticketFieldsInfoList) {
        this.ticketFieldsInfoList = ticketFieldsInfoList;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVisibleTo(Integer visibleTo) {
        this.visibleTo = visibleTo;
    }

    @Override
    public String toString() {
        // Nested lists are printed through their elements' toString. The ticketFieldsDetails value
        // appears under the label "ticketFieldsList", so search logs for that label.
        return "ServiceItemsDetails{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", deliveryTimeVisibility=" + deliveryTimeVisibility +
                ", categoryId=" + categoryId +
                ", cost=" + cost +
                ", costVisibility=" + costVisibility +
                ", icon='" + icon + '\'' +
                ", subject='" + subject + '\'' +
                ", allowAttachments=" + allowAttachments +
                ", itemsCustomColumnsList=" + itemsCustomColumnsList +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", published=" + published +
                ", showQuantity=" + showQuantity +
                ", availableFrom='" + availableFrom + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", deleted=" + deleted +
                ", currency='" + currency + '\'' +
                ", childItemsDetailsList=" + childItemsDetailsList +
                ", visibleTo=" + visibleTo +
                ", orderBy=" + orderBy +
                ", slaRefId=" + slaRefId +
                ", ticketFieldsInfoList=" + ticketFieldsInfoList +
                ", ticketFieldsList=" + ticketFieldsDetails +
                '}';
    }

    /**
     * One child of a parent item, read from "childItems". It is static so Gson can build it
     * without a parent instance.
     */
    public static class ChildServiceItemsDetails {

        @Expose
        @SerializedName("itemId")
        private Integer itemId;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * Boxed, so an absent quantity is null rather than 0, and code that sums quantities has to
         * handle that case.
         */
        @Expose
        @SerializedName("quantity")
        private Integer quantity;

        /**
         * Primitive, so a child whose JSON omits "mandatory" parses as not mandatory.
         */
        @Expose
        @SerializedName("mandatory")
        private boolean mandatory;

        @Expose
        @SerializedName("childServiceRequest")
        private boolean childServiceRequest;

        /**
         * Reuses the Custom type nested in CreateRequestItemDetails, so changing that type's
         * fields changes how this key is parsed as well.
         */
        @Expose
        @SerializedName("custom")
        private List<CreateRequestItemDetails.Custom> customList;

        /**
         * Each child has its own ticket field details, read from the child's own "ticketFields"
         * key and separate from the parent item's.
         */
        @Expose
        @SerializedName("ticketFields")
        private TicketFieldDetails ticketFieldDetails;

        public List<CreateRequestItemDetails.Custom> getCustomList() {
            return customList;
        }

        public Integer getItemId() {
            return itemId;
        }

        public String getName() {
            return name;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public TicketFieldDetails getTicketFieldDetails() {
            return ticketFieldDetails;
        }

        public boolean isChildServiceRequest() {
            return childServiceRequest;
        }

        public boolean isMandatory() {
            return mandatory;
        }

        public void setChildServiceRequest(boolean childServiceRequest) {
            this.childServiceRequest = childServiceRequest;
        }

        public void setCustomList(List<CreateRequestItemDetails.Custom> customList) {
            this.customList = customList;
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

        public void setMandatory(boolean mandatory) {
            this.mandatory = mandatory;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public void setTicketFieldDetails(TicketFieldDetails ticketFieldDetails) {
            this.ticketFieldDetails = ticketFieldDetails;
        }

        @Override
        public String toString() {
            // Prints only itemId, name, mandatory and childServiceRequest. Quantity, custom values
            // and ticket fields do not appear in the text.
            return "ChildServiceItemsDetails{" +
                    "itemId=" + itemId +
                    ", name='" + name + '\'' +
                    ", mandatory=" + mandatory +
                    ", childServiceRequest=" + childServiceRequest +
                    '}';
        }
    }

    /**
     * One configurable field of a service item, read from an entry of "customColumns". It holds
     * separate labels and required flags for agents and users.
     */
    public static class ServiceItemsCustomColumns {
        /**
         * Each entry becomes a ServiceItemsChoicesDetails. Entries marked deleted are still
         * included here.
         */
        @Expose
        @SerializedName("choices")
        private List<ServiceItemsChoicesDetails> choicesDetailsList;

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("dataType")
        private String dataType;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("columnName")
        private String columnName;

        /**
         * The agent label and user label below are independent strings, so either one can be null
         * while the other is set.
         */
        @Expose
        @SerializedName("agentLabel")
        private String agentLabel;

        @Expose
        @SerializedName("userLabel")
        private String userLabel;

        /**
         * The agent and user requirement flags are separate primitives, and both default to false
         * when their keys are missing.
         */
        @Expose
        @SerializedName("agentRequired")
        private boolean agentRequired;

        @Expose
        @SerializedName("userRequired")
        private boolean userRequired;

        @Expose
        @SerializedName("visibleTo")
        private Integer visibleTo;

        @Expose
        @SerializedName("categoryId")
        private Integer categoryId;

        @Expose
        @SerializedName("usedFor")
        private Integer usedFor;

        @Expose
        @SerializedName("metaColumnType")
        private String metaColumnType;

        /**
         * A JSON object with open-ended values. Gson turns numbers in it into Double by default,
         * so {"max": 3} stores 3.0, and reading it as an Integer with a cast fails.
         */
        @Expose
        @SerializedName("fieldOptions")
        private Map<String, Object> fieldOptionsList;

        @Expose
        @SerializedName("inputType")
        private String inputType;

        /**
         * Entries use FieldLevelsDetails, and the list is null when "levels" is absent.
         */
        @Expose
        @SerializedName("levels")
        private List<FieldLevelsDetails> fieldLevelsDetailsList;

        @Expose
        @SerializedName("placeholder")
        private String placeholder;

        /**
         * Boxed, so a column without "parentId" has null here rather than 0.
         */
        @Expose
        @SerializedName("parentId")
        private Integer parentId;

        /**
         * Primitive, so it defaults to false when "disabled" is missing.
         */
        @Expose
        @SerializedName("disabled")
        private boolean disabled;

        public String getAgentLabel() {
            return agentLabel;
        }

        public Integer getCategoryId() {
            return categoryId;
        }

        public List<ServiceItemsChoicesDetails> getChoicesDetailsList() {
            return choicesDetailsList;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getDataType() {
            return dataType;
        }

        public String getDescription() {
            return description;
        }

        public List<FieldLevelsDetails> getFieldLevelsDetailsList() {
            return fieldLevelsDetailsList;
        }

        public Map<String, Object> getFieldOptionsList() {
            return fieldOptionsList;
        }

        public Integer getId() {
            return id;
        }

        public String getInputType() {
            return inputType;
        }

        public String getMetaColumnType() {
            return metaColumnType;
        }

        public Integer getParentId() {
            return parentId;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public Integer getUsedFor() {
            return usedFor;
        }

        public String getUserLabel() {
            return userLabel;
        }

        public Integer getVisibleTo() {
            return visibleTo;
        }

        public boolean isAgentRequired() {
            return agentRequired;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public boolean isUserRequired() {
            return userRequired;
        }

        public void setAgentLabel(String agentLabel) {
            this.agentLabel = agentLabel;
        }

        public void setAgentRequired(boolean agentRequired) {
            this.agentRequired = agentRequired;
        }

        public void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
        }

        public void setChoicesDetailsList(List<ServiceItemsChoicesDetails> choicesDetailsList) {
            this.choicesDetailsList = choicesDetailsList;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public void setFieldLevelsDetailsList(List<FieldLevelsDetails> fieldLevelsDetailsList) {
            this.fieldLevelsDetailsList = fieldLevelsDetailsList;
        }

        public void setFieldOptionsList(Map<String, Object> fieldOptionsList) {
            this.fieldOptionsList = fieldOptionsList;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public void setMetaColumnType(String metaColumnType) {
            this.metaColumnType = metaColumnType;
        }

        public void setParentId(Integer parentId) {
            this.parentId = parentId;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public void setUsedFor(Integer usedFor) {
            this.usedFor = usedFor;
        }

        public void setUserLabel(String userLabel) {
            this.userLabel = userLabel;
        }

        public void setUserRequired(boolean userRequired) {
            this.userRequired = userRequired;
        }

        public void setVisibleTo(Integer visibleTo) {
            this.visibleTo = visibleTo;
        }

        @Override
        public String toString() {
            // Fields are printed in alphabetical order rather than in declaration order.
            return "ServiceItemsCustomColumns{" +
                    "agentLabel='" + agentLabel + '\'' +
                    ", agentRequired=" + agentRequired +
                    ", categoryId=" + categoryId +
                    ", choicesDetailsList=" + choicesDetailsList +
                    ", columnName='" + columnName + '\'' +
                    ", dataType='" + dataType + '\'' +
                    ", description='" + description + '\'' +
                    ", disabled=" + disabled +
                    ", fieldOptionsList=" + fieldOptionsList +
                    ", id=" + id +
                    ", inputType='" + inputType + '\'' +
                    ", metaColumnType='" + metaColumnType + '\'' +
                    ", parentId=" + parentId +
                    ", placeholder='" + placeholder + '\'' +
                    ", usedFor=" + usedFor +
                    ", userLabel='" + userLabel + '\'' +
                    ", userRequired=" + userRequired +
                    ", visibleTo=" + visibleTo +
                    '}';
        }
    }
    /**
     * One selectable value of a custom column, read from an entry of "choices".
     */
    public static class ServiceItemsChoicesDetails {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("value")
        private String value;

        /**
         * Deleted choices still parse and stay in the list, so code offering them for selection
         * needs to check this flag.
         */
        @Expose
        @SerializedName("deleted")
        private boolean deleted;

        public Integer getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Labels its text "ItemChoices", so log output does not show this class's name.
            return "ItemChoices{" +
                    "id=" + id +
                    ", value='" + value + '\'' +
                    ", deleted=" + deleted +
                    '}';
        }
    }
}
