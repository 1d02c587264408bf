/*
 * Holds the JSON body for creating or describing a service item, which Gson fills from a response
 * or turns into a request. Every field carries @Expose and @SerializedName, so it survives a Gson
 * instance that drops unannotated fields, and its JSON key is fixed whatever the Java name.
 * Boolean flags are primitives, so they default to false when a key is missing and are always
 * written out. Ids, cost and dates are boxed or strings, so they stay null when absent. The nested
 * custom-column and child-item lists reuse element types from ServiceItemsDetails.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A plain mutable bean with no validation: each setter stores its argument as given, and each
 * getter returns the stored reference.
 */
public class CreateServiceItemDetails
{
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
     * A missing "deliveryTimeVisibility" key reads as false, because the field is a primitive.
     */
    @Expose
    @SerializedName("deliveryTimeVisibility")
    private boolean deliveryTimeVisibility;
    /**
     * The category is held only as an id; this class never resolves or checks it.
     */
    @Expose
    @SerializedName("categoryId")
    private Integer categoryId;
    /**
     * A boxed Double, so an absent cost stays null and not 0.0. A null cost is left out of the
     * JSON unless the Gson instance serializes nulls.
     */
    @Expose
    @SerializedName("cost")
    private Double cost;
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
     * The JSON key is "customColumns", but the Java name differs, so code must use this field name
     * while the payload uses the annotated key.
     */
    @Expose
    @SerializedName("customColumns")
    private List<ServiceItemsDetails.ServiceItemsCustomColumns> itemsCustomColumnsList;
    /**
     * Timestamps stay as raw strings, and nothing here parses or checks their format.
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
     * Stored as a plain string alongside expireDate; the class does not check that one comes
     * before the other.
     */
    @Expose
    @SerializedName("availableFrom")
    private String availableFrom;
    @Expose
    @SerializedName("expireDate")
    private String expireDate;
    @Expose
    @SerializedName("deleted")
    private boolean deleted;
    @Expose
    @SerializedName("currency")
    private String currency;
    /**
     * The JSON key "childItems" maps onto nested detail objects of the same type that
     * ServiceItemsDetails uses, so both models share one element shape.
     */
    @Expose
    @SerializedName("childItems")
    private List<ServiceItemsDetails.ChildServiceItemsDetails> childItemsDetailsList;
    @Expose
    @SerializedName("visibleTo")
    private Integer visibleTo;
    @Expose
    @SerializedName("orderBy")
    private Integer orderBy;
    @Expose
    @SerializedName("slaRefId")
    private Integer slaRefId;

    public String getAvailableFrom() {
        return availableFrom;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up in this
     * object and in any later serialization.
     */
    public List<ServiceItemsDetails.ChildServiceItemsDetails> getChildItemsDetailsList() {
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

    /**
     * Like the child list, this is the stored reference, not a copy.
     */
    public List<ServiceItemsDetails.ServiceItemsCustomColumns> getItemsCustomColumnsList() {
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

    public void setChildItemsDetailsList(List<ServiceItemsDetails.ChildServiceItemsDetails> childItemsDetailsList) {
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

    /**
     * Replaces the whole list reference; null is accepted and leaves the field unset for
     * serialization.
     */
    public void setItemsCustomColumnsList(List<ServiceItemsDetails.ServiceItemsCustomColumns> itemsCustomColumnsList) {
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

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVisibleTo(Integer visibleTo) {
        this.visibleTo = visibleTo;
    }

    @Override
    public String toString() {
        // Builds a debug string by concatenation. Null fields print as "null", and the lists print
        // through their elements' own toString.
        return "CreateServiceItemDetails{" +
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
                '}';
    }
}
