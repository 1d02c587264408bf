/*
 * Holds a subset of user profile fields for JSON exchange through Gson, each tied to its key by
 * @SerializedName and marked @Expose. Several keys are spelled differently from the ones
 * UserProfile reads: first_Name, last_Name and notification_email here, against firstName,
 * lastName and notificationEmail there, while state_name is shared. timezone is an Integer here
 * but a String in UserProfile, so that value cannot be copied straight across. With default
 * settings Gson leaves null fields out of its output, so only the fields that were set are
 * written.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserUpdateDetails {

    @SerializedName("address")
    @Expose
    private Integer address;

    /**
     * address, branch, company, designation and locationTag hold ids only; unlike UserProfile,
     * this class has no matching name fields to keep in step.
     */
    @SerializedName("branch")
    @Expose
    private Integer branch;

    @SerializedName("company")
    @Expose
    private Integer company;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("designation")
    @Expose
    private Integer designation;

    @SerializedName("district")
    @Expose
    private String district;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * The keys "first_Name" and "last_Name" mix an underscore with a capital letter and must be
     * matched exactly; renaming the Java fields is safe, but changing these strings is not.
     */
    @SerializedName("first_Name")
    @Expose
    private String firstName;

    @SerializedName("last_Name")
    @Expose
    private String lastName;

    @SerializedName("locationTag")
    @Expose
    private Integer locationTag;

    /**
     * Uses the snake-case key "notification_email", unlike the plain "email" key above it.
     */
    @SerializedName("notification_email")
    @Expose
    private String notificationEmail;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("pincode")
    @Expose
    private String pincode;

    @SerializedName("state_name")
    @Expose
    private String stateName;

    @SerializedName("taluk")
    @Expose
    private String taluk;

    /**
     * An Integer, while UserProfile keeps timezone as a String next to a separate Integer
     * clientTimezoneId; the caller decides which of those supplies this value.
     */
    @SerializedName("timezone")
    @Expose
    private Integer timezone;

    @SerializedName("village")
    @Expose
    private String village;

    public Integer getAddress() {
        return this.address;
    }

    public Integer getBranch() {
        return this.branch;
    }

    public Integer getCompany() {
        return this.company;
    }

    public String getCountry() {
        return this.country;
    }

    public Integer getDesignation() {
        return this.designation;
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

    public String getLastName() {
        return this.lastName;
    }

    public Integer getLocationTag() {
        return this.locationTag;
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

    public String getStateName() {
        return this.stateName;
    }

    public String getTaluk() {
        return this.taluk;
    }

    public Integer getTimezone() {
        return this.timezone;
    }

    public String getVillage() {
        return this.village;
    }

    public void setAddress(Integer address) {
        this.address = address;
    }

    public void setBranch(Integer branch) {
        this.branch = branch;
    }

    public void setCompany(Integer company) {
        this.company = company;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDesignation(Integer designation) {
        this.designation = designation;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocationTag(Integer locationTag) {
        this.locationTag = locationTag;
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

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setTaluk(String taluk) {
        this.taluk = taluk;
    }

    public void setTimezone(Integer timezone) {
        this.timezone = timezone;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    /**
     * Lists fields in its own order rather than declaration order, and puts only String values in
     * quotes.
     */
    public String toString() {
        return "UserUpdateDetails{address=" + this.address + ", country='" + this.country + "', district='" + this.district + "', pincode='" + this.pincode + "', village='" + this.village + "', branch=" + this.branch + ", company=" + this.company + ", designation=" + this.designation + ", locationTag=" + this.locationTag + ", timezone=" + this.timezone + ", stateName='" + this.stateName + "', taluk='" + this.taluk + "', firstName='" + this.firstName + "', lastName='" + this.lastName + "', phone='" + this.phone + "', email='" + this.email + "', notificationEmail='" + this.notificationEmail + "'}";
    }
}
