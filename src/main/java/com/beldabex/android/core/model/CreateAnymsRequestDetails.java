/*
 * Gathers contact details, captcha values, an item id and quantity, and lists of child items,
 * attachments and custom entries into one object that Gson writes to or reads from JSON, each
 * field under the key in its SerializedName. The three lists use nested types of
 * CreateRequestItemDetails, and ticketFields nests a CreateRequestDetails object under the
 * ticketFields key. The accessors store and return the given instances without checks. Under
 * Gson's default settings, any field left null is omitted when the object is serialized.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateAnymsRequestDetails {
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * source and quantity are Integer, so with default Gson settings leaving them unset omits them
     * from the JSON instead of sending 0.
     */
    @Expose
    @SerializedName("source")
    private Integer source;

    @Expose
    @SerializedName("quantity")
    private Integer quantity;

    @Expose
    @SerializedName("itemId")
    private Integer itemId;

    /**
     * captchaId and captchaString travel as two independent strings, and nothing here ties one to
     * the other.
     */
    @Expose
    @SerializedName("captchaId")
    private String captchaId;
    @Expose
    @SerializedName("captchaString")
    private String captchaString;

    /**
     * The field names differ from their keys: childItemsDetailsList is sent as childItems,
     * attachmentDetailsList as attachmentId and customList as custom. Only the annotation strings
     * matter on the wire.
     */
    @Expose
    @SerializedName("childItems")
    private List<CreateRequestItemDetails.ChildItemsDetails> childItemsDetailsList;

    @Expose
    @SerializedName("attachmentId")
    private List<CreateRequestItemDetails.AttachmentDetails> attachmentDetailsList;

    @Expose
    @SerializedName("custom")
    private List<CreateRequestItemDetails.Custom> customList;
    /**
     * ticketFields is serialized as a nested JSON object rather than flattened into this one.
     */
    @Expose
    @SerializedName("ticketFields")
    private CreateRequestDetails ticketFields;


    public CreateAnymsRequestDetails() {
    }

    public List<CreateRequestItemDetails.ChildItemsDetails> getChildItemsDetailsList() {
        return childItemsDetailsList;
    }

    public List<CreateRequestItemDetails.AttachmentDetails> getAttachmentDetailsList() {
        return attachmentDetailsList;
    }

    public List<CreateRequestItemDetails.Custom> getCustomList() {
        return customList;
    }

    public void setChildItemsDetailsList(List<CreateRequestItemDetails.ChildItemsDetails> childItemsDetailsList) {
        this.childItemsDetailsList = childItemsDetailsList;
    }

    public void setAttachmentDetailsList(List<CreateRequestItemDetails.AttachmentDetails> attachmentDetailsList) {
        this.attachmentDetailsList = attachmentDetailsList;
    }

    public void setCustomList(List<CreateRequestItemDetails.Custom> customList) {
        this.customList = customList;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getSource() {
        return source;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public String getCaptchaString() {
        return captchaString;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setCaptchaString(String captchaString) {
        this.captchaString = captchaString;
    }

    public CreateRequestDetails getTicketFields() {
        return ticketFields;
    }

    public void setTicketFields(CreateRequestDetails ticketFields) {
        this.ticketFields = ticketFields;
    }

    /**
     * Prints only the scalar fields and leaves out the three lists and ticketFields. source is
     * wrapped in quotes like the strings, so source 2 and quantity 1 print as source='2' and
     * quantity=1.
     */
    @Override
    public String toString() {
        return "CreateAnymsRequestDetails{" +
                "name='" + name + '\'' +
                ", lastName='" + lastName + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", source='" + source + '\'' +
                ", captchaId='" + captchaId + '\'' +
                ", captchaString='" + captchaString + '\'' +
                ", itemId=" + itemId +
                ", quantity=" + quantity +
                '}';
    }


}
