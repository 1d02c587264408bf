/*
 * Holds one user's profile as Gson reads it from JSON. Each field is tied to a fixed JSON key by
 * @SerializedName, so a Java field may be renamed freely but its key may not. No method derives,
 * checks or links values: each setter stores its argument, and the matching getter returns that
 * same reference. Many facts arrive as an Integer id next to a String name, such as branch and
 * branchName, and the two are stored separately, so changing one leaves the other stale. Primitive
 * boolean flags read false when their key is absent, while every boxed or object field stays null.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfile {

    /**
     * Integer rather than int, so an absent "address" key leaves null instead of 0, and callers
     * must null-check before unboxing. A JSON number outside the int range makes Gson fail the
     * parse.
     */
    @SerializedName("address")
    private Integer address;

    @SerializedName("addressName")
    private String addressName;

    /**
     * A primitive, so a missing "approver" key reads as false, and a caller cannot tell a missing
     * key from an explicit false.
     */
    @SerializedName("approver")
    private boolean approver;

    @SerializedName("branch")
    private Integer branch;

    @SerializedName("branchName")
    private String branchName;

    /**
     * clientTimezoneId, tenantTimezoneId, timezone and timezoneOfset are four separate fields
     * filled from four separate keys, and nothing here keeps them consistent with one another.
     */
    @SerializedName("clientTimezoneId")
    private Integer clientTimezoneId;

    @SerializedName("company")
    private Integer company;

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("country")
    private String country;

    /**
     * Each element of the JSON array is parsed into RequestDetails.CustomField, so that type
     * decides what an element looks like. An absent key leaves the list null rather than empty.
     */
    @SerializedName("custom")
    private List<RequestDetails.CustomField> customFieldList;

    @SerializedName("designation")
    private Integer designation;

    @SerializedName("designationName")
    private String designationName;

    @SerializedName("district")
    private String district;

    @SerializedName("email")
    private String email;

    /**
     * emailVerified and mobileVerified are stored exactly as received; setEmail and setPhone do
     * not reset them when the address or number changes.
     */
    @SerializedName("emailVerified")
    private boolean emailVerified;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("language")
    private String language;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("locationTag")
    private Integer locationTag;

    @SerializedName("locationTagName")
    private String locationTagName;

    @SerializedName("mobileVerified")
    private boolean mobileVerified;

    @SerializedName("notificationEmail")
    private String notificationEmail;

    @SerializedName("phone")
    private String phone;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("plan")
    private Integer plan;

    @SerializedName("reportingManagerEmail")
    private String reportingManagerEmail;

    @SerializedName("reportingManagerId")
    private Integer reportingManagerId;

    @SerializedName("reportingManagerName")
    private String reportingManagerName;

    @SerializedName("role")
    private String role;

    @SerializedName("roleId")
    private Integer roleId;

    /**
     * Unlike the camelCase keys around it, this key is "state_name" with an underscore, and the
     * JSON must use that exact spelling for the value to arrive.
     */
    @SerializedName("state_name")
    private String stateName;

    @SerializedName("taluk")
    private String taluk;

    @SerializedName("tenantId")
    private Integer tenantId;

    @SerializedName("tenantTimezoneId")
    private Integer tenantTimezoneId;

    @SerializedName("ticketItemUpdateAgentEnabled")
    private boolean ticketItemUpdateAgentEnabled;

    @SerializedName("timezone")
    private String timezone;

    /**
     * The key is spelled "timezoneOfset" and must stay that way. As a Long it accepts only whole
     * JSON numbers within the long range; a fractional value such as 19800.5 makes Gson fail the
     * parse rather than round it.
     */
    @SerializedName("timezoneOfset")
    private Long timezoneOfset;

    @SerializedName("userId")
    private Integer userId;

    /**
     * Declared as Object, so Gson chooses the Java type from the JSON shape: a number becomes a
     * Double, a string a String, an object a map and an array a list. A level sent as 3 therefore
     * comes back as 3.0, so callers must check the runtime type before casting.
     */
    @SerializedName("userLevel")
    private Object userLevel;

    @SerializedName("village")
    private String village;

    public Integer getAddress() {
        return this.address;
    }

    public String getAddressName() {
        return this.addressName;
    }

    public Integer getBranch() {
        return this.branch;
    }

    public String getBranchName() {
        return this.branchName;
    }

    public Integer getClientTimezoneId() {
        return this.clientTimezoneId;
    }

    public Integer getCompany() {
        return this.company;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getCountry() {
        return this.country;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through it
     * changes this profile.
     */
    public List<RequestDetails.CustomField> getCustomFieldList() {
        return this.customFieldList;
    }

    public Integer getDesignation() {
        return this.designation;
    }

    public String getDesignationName() {
        return this.designationName;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getLastName() {
        return this.lastName;
    }

    public Integer getLocationTag() {
        return this.locationTag;
    }

    public String getLocationTagName() {
        return this.locationTagName;
    }

    public String getNotificationEmail() {
        return this.notificationEmail;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPincode() {
        return this.pincode;
    }

    public Integer getPlan() {
        return this.plan;
    }

    public String getReportingManagerEmail() {
        return this.reportingManagerEmail;
    }

    public Integer getReportingManagerId() {
        return this.reportingManagerId;
    }

    public String getReportingManagerName() {
        return this.reportingManagerName;
    }

    public String getRole() {
        return this.role;
    }

    public Integer getRoleId() {
        return this.roleId;
    }

    public String getStateName() {
        return this.stateName;
    }

    public String getTaluk() {
        return this.taluk;
    }

    public Integer getTenantId() {
        return this.tenantId;
    }

    public Integer getTenantTimezoneId() {
        return this.tenantTimezoneId;
    }

    public String getTimezone() {
        return this.timezone;
    }

    /**
     * Returns null when the key was absent, so unboxing the result into a long without a check
     * throws NullPointerException.
     */
    public Long getTimezoneOfset() {
        return this.timezoneOfset;
    }

    public Integer getUserId() {
        return this.userId;
    }

    /**
     * Returns whatever Gson or setUserLevel stored, typed only as Object; the field's comment
     * lists the runtime types that JSON input produces.
     */
    public Object getUserLevel() {
        return this.userLevel;
    }

    public String getVillage() {
        return this.village;
    }

    public boolean isApprover() {
        return this.approver;
    }

    public boolean isEmailVerified() {
        return this.emailVerified;
    }

    public boolean isMobileVerified() {
        return this.mobileVerified;
    }

    public boolean isTicketItemUpdateAgentEnabled() {
        return this.ticketItemUpdateAgentEnabled;
    }

    /**
     * Stores only the id and leaves addressName as it was, so set both when the address changes.
     */
    public void setAddress(Integer address) {
        this.address = address;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setApprover(boolean approver) {
        this.approver = approver;
    }

    public void setBranch(Integer branch) {
        this.branch = branch;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setClientTimezoneId(Integer clientTimezoneId) {
        this.clientTimezoneId = clientTimezoneId;
    }

    public void setCompany(Integer company) {
        this.company = company;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Keeps the caller's list reference, so any later change the caller makes to that list also
     * shows up in this profile.
     */
    public void setCustomFieldList(List<RequestDetails.CustomField> customFieldList) {
        this.customFieldList = customFieldList;
    }

    public void setDesignation(Integer designation) {
        this.designation = designation;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocationTag(Integer locationTag) {
        this.locationTag = locationTag;
    }

    public void setLocationTagName(String locationTagName) {
        this.locationTagName = locationTagName;
    }

    public void setMobileVerified(boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    public void setNotificationEmail(String notificationEmail) {
        this.notificationEmail = notificationEmail;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setPlan(Integer plan) {
        this.plan = plan;
    }

    public void setReportingManagerEmail(String reportingManagerEmail) {
        this.reportingManagerEmail = reportingManagerEmail;
    }

    public void setReportingManagerId(Integer reportingManagerId) {
        this.reportingManagerId = reportingManagerId;
    }

    public void setReportingManagerName(String reportingManagerName) {
        this.reportingManagerName = reportingManagerName;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setTaluk(String taluk) {
        this.taluk = taluk;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantTimezoneId(Integer tenantTimezoneId) {
        this.tenantTimezoneId = tenantTimezoneId;
    }

    public void setTicketItemUpdateAgentEnabled(boolean ticketItemUpdateAgentEnabled) {
        this.ticketItemUpdateAgentEnabled = ticketItemUpdateAgentEnabled;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimezoneOfset(Long timezoneOfset) {
        this.timezoneOfset = timezoneOfset;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Accepts any object; nothing here limits it to the shapes Gson would produce from JSON.
     */
    public void setUserLevel(Object userLevel) {
        this.userLevel = userLevel;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    /**
     * Builds a one-line description in a fixed field order, puts most text values in single quotes
     * and prints null fields as null. The reportingManagerEmail, reportingManagerId and
     * reportingManagerName fields are not included. customFieldList comes last and is printed
     * through the list's own toString.
     */
    public String toString() {
        return "UserProfile{address=" + this.address + ", addressName='" + this.addressName + '\'' + ", approver=" + this.approver + ", branch=" + this.branch + ", branchName='" + this.branchName + '\'' + ", clientTimezoneId=" + this.clientTimezoneId + ", company='" + this.company + '\'' + ", companyName='" + this.companyName + '\'' + ", country='" + this.country + '\'' + ", designation=" + this.designation + ", designationName='" + this.designationName + '\'' + ", district='" + this.district + '\'' + ", email='" + this.email + '\'' + ", emailVerified=" + this.emailVerified + ", firstName='" + this.firstName + '\'' + ", lastName='" + this.lastName + '\'' + ", language='" + this.language + '\'' + ", locationTag=" + this.locationTag + ", locationTagName='" + this.locationTagName + '\'' + ", mobileVerified=" + this.mobileVerified + ", notificationEmail='" + this.notificationEmail + '\'' + ", phone='" + this.phone + '\'' + ", pincode='" + this.pincode + '\'' + ", plan=" + this.plan + ", role='" + this.role + '\'' + ", roleId=" + this.roleId + ", stateName='" + this.stateName + '\'' + ", taluk='" + this.taluk + '\'' + ", tenantId=" + this.tenantId + ", tenantTimezoneId=" + this.tenantTimezoneId + ", ticketItemUpdateAgentEnabled=" + this.ticketItemUpdateAgentEnabled + ", timezone='" + this.timezone + '\'' + ", timezoneOfset=" + this.timezoneOfset + ", userId=" + this.userId + ", userLevel=" + this.userLevel + ", village='" + this.village + '\'' + ", customFieldList=" + this.customFieldList + '}';
    }
}
