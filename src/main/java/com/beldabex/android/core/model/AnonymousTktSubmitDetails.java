package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO class for Anonymous Ticket details to submit
 */

public class AnonymousTktSubmitDetails {

    /**
     * Elements are CreateRequestDetails.AttachmentId, a different type from the nested
     * AttachmentId below. The list is null by default, and Gson then leaves the key out.
     */
    @Expose
    @SerializedName("attachmentId")
    private List<CreateRequestDetails.AttachmentId> attachmentId = null;

    /**
     * The captchaId and captchaString values are sent as given. This class does not check that
     * either one is set.
     */
    @Expose
    @SerializedName("captchaId")
    private String captchaId;

    @Expose
    @SerializedName("captchaString")
    private String captchaString;

    @Expose
    @SerializedName("contentType")
    private String contentType;

    /**
     * The country, state, district, taluk and village fields are independent strings. No code here
     * ties one to another.
     */
    @Expose
    @SerializedName("country")
    private String country;

    /**
     * Elements are CreateRequestDetails.Custom, which is a different type from the nested Custom
     * class here.
     */
    @Expose
    @SerializedName("custom")
    private List<CreateRequestDetails.Custom> custom = null;

    /**
     * Subject and description are sent as given. Empty strings are not turned into null.
     */
    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("district")
    private String district;

    /**
     * The email, name and phone values pass through with no format check in this class.
     */
    @Expose
    @SerializedName("email")
    private String email;

    /**
     * The itemId, priority, requestType and source fields are boxed Integers. Left unset they stay
     * null and are omitted rather than sent as zero.
     */
    @Expose
    @SerializedName("itemId")
    private Integer itemId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * Pincode and phone are strings, so leading zeros and symbols pass through unchanged.
     */
    @Expose
    @SerializedName("pincode")
    private String pincode;

    @Expose
    @SerializedName("priority")
    private Integer priority;

    @Expose
    @SerializedName("requestType")
    private Integer requestType;

    @Expose
    @SerializedName("source")
    private Integer source;

    /**
     * The field is named state, but the JSON key is state_name. Rename only the field and never
     * the key, or the server will not find the value.
     */
    @Expose
    @SerializedName("state_name")
    private String state;

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("taluk")
    private String taluk;

    @Expose
    @SerializedName("village")
    private String village;

    /**
     * Getter for Attachment ID
     * @return the Attachment ID
     */
    public List<CreateRequestDetails.AttachmentId> getAttachmentId() {
        return attachmentId;
    }

    /**
     * Getter for Captcha ID
     * @return the Captcha ID
     */
    public String getCaptchaId() {
        return captchaId;
    }

    /**
     * Getter for Captcha String
     * @return the Captcha String
     */
    public String getCaptchaString() {
        return captchaString;
    }

    /**
     * Getter for Content Type
     * @return the Content Type
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Getter for Country
     * @return the Country
     */
    public String getCountry() {
        return country;
    }

    /**
     * Getter for Custom field Data
     * @return the Custom Field
     */
    public List<CreateRequestDetails.Custom> getCustom() {
        return custom;
    }

    /**
     * Getter for Description
     * @return the Description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Getter for District
     * @return the District
     */
    public String getDistrict() {
        return district;
    }

    /**
     * Getter for Email ID
     * @return the Email ID
     */
    public String getEmail() {
        return email;
    }

    /**
     * Getter for Item ID
     * @return the Item ID
     */
    public Integer getItemId() {
        return itemId;
    }

    /**
     * Getter for Name
     * @return the Name
     */
    public String getName() {
        return name;
    }

    /**
     * Getter for Phone
     * @return the Phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Getter for Pincode
     * @return the Pincode
     */
    public String getPincode() {
        return pincode;
    }

    /**
     * Getter for Priority
     * @return the Priority
     */
    public Integer getPriority() {
        return priority;
    }

    /**
     * Getter for Request Type
     * @return the Request Type
     */
    public Integer getRequestType() {
        return requestType;
    }

    /**
     * Getter for Source
     * @return the Source
     */
    public Integer getSource() {
        return source;
    }

    /**
     * Getter for State
     * @return the State
     */
    public String getState() {
        return state;
    }

    /**
     * Getter for Subject
     * @return the Subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Getter for Taluk
     * @return the Taluk
     */
    public String getTaluk() {
        return taluk;
    }

    /**
     * Getter for Village
     * @return the Village
     */
    public String getVillage() {
        return village;
    }

    /**
     * Setter for Attachment ID
     * @param attachmentId the Attachment ID
     */
    public void setAttachmentId(List<CreateRequestDetails.AttachmentId> attachmentId) {
        this.attachmentId = attachmentId;
    }

    /**
     * Setter for Captcha ID
     * @param captchaId the Captcha ID
     */
    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    /**
     * Setter for Captcha String
     * @param captchaString the Captcha String
     */
    public void setCaptchaString(String captchaString) {
        this.captchaString = captchaString;
    }

    /**
     * Setter for Content Type
     * @param contentType the Content Type
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Setter for Country
     * @param country the Country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Setter for Custom Field Data
     * @param custom the Custom Field Data
     */
    public void setCustom(List<CreateRequestDetails.Custom> custom) {
        this.custom = custom;
    }

    /**
     * Setter for Description
     * @param description the Description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Setter for District
     * @param district the District
     */
    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Setter for Email
     * @param email the Email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Setter for Item ID
     * @param itemId the Item ID
     */
    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    /**
     * Setter for Name
     * @param name the Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setter for Phone
     * @param phone the Phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Setter for Pincode
     * @param pincode the Pincode
     */
    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    /**
     * Setter for Priority
     * @param priority the Priority
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * Setter for Request Type
     * @param requestType the Request Type
     */
    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
    }

    /**
     * Setter for Source
     * @param source the Source
     */
    public void setSource(Integer source) {
        this.source = source;
    }

    /**
     * Setter for State
     * @param state The State
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Setter for Subject
     * @param subject the Subject
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Setter for Taluk
     * @param taluk the Taluk
     */
    public void setTaluk(String taluk) {
        this.taluk = taluk;
    }

    /**
     * Setter for Village
     * @param village the Village
     */
    public void setVillage(String village) {
        this.village = village;
    }

    /**
     * POJO class for Attachment ID
     */
    public static class AttachmentId {
        /**
         * Integer id, null until set, serialized under the key id.
         */
        @Expose
        @SerializedName("id")
        private Integer id;

        /**
         * Getter for ID
         *
         * @return the ID
         */
        public Integer getId() {
            return id;
        }

        /**
         * Setter for ID
         *
         * @param id the ID
         */
        public void setId(Integer id) {
            this.id = id;
        }
    }

    /**
     * POJO class for Custom field Data
     */
    public static class Custom {
        /**
         * Each entry pairs a columnId with a value typed String, so any other kind of data must be
         * converted to text before it is set.
         */
        @Expose
        @SerializedName("columnId")
        private Integer columnId;

        @Expose
        @SerializedName("value")
        private String value;

        /**
         * Lets Gson and callers build an empty instance and fill it through setters.
         */
        public Custom() {

        }

        /**
         * Standard Constructor for Create Custom
         *
         * @param columnId the column ID
         * @param value    the value
         */
        public Custom(Integer columnId, String value) {
            // Stores both arguments as given. A null for either one is not rejected.
            this.columnId = columnId;
            this.value = value;
        }

        /**
         * Getter for Column ID
         *
         * @return the Column ID
         */
        public Integer getColumnId() {
            return columnId;
        }

        /**
         * Getter for value
         *
         * @return the value
         */
        public String getValue() {
            return value;
        }

        /**
         * Setter for Column ID
         *
         * @param columnId the Column ID
         */
        public void setColumnId(Integer columnId) {
            this.columnId = columnId;
        }

        /**
         * Setter for Value
         *
         * @param value the value
         */
        public void setValue(String value) {
            this.value = value;
        }
    }
}
