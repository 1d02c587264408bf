/*
 * Holds a user profile read from or written to JSON with Gson. Each field has @Expose and a
 * @SerializedName key, so the JSON keys, not the Java names, decide the mapping. That mapping
 * stays the same whether or not Gson is set to skip fields without @Expose. Plain getters and
 * setters reach the fields directly with no checks or copies, so a list passed in or returned is
 * shared with the caller. Nested ActivityDetail objects fill the activityDetails list, one per
 * element of the JSON array.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailedUserProfile
{
    /**
     * Stays null when the key is missing from the JSON, so callers must check before iterating.
     */
    @Expose
    @SerializedName("activityDetails")
    private List<ActivityDetail> activityDetails;

    /**
     * Fields typed as Object take whatever shape Gson builds from the JSON value: a string gives
     * String, a number gives Double, an object gives a Map, an array gives a List, and JSON null
     * gives null, so readers must check the type before casting.
     */
    @Expose
    @SerializedName("address_line1")
    private Object addressLine1;

    @Expose
    @SerializedName("address_line2")
    private Object addressLine2;

    @Expose
    @SerializedName("alt_phone")
    private Object altPhone;

    @Expose
    @SerializedName("city")
    private Object city;

    @Expose
    @SerializedName("company")
    private Object company;

    @Expose
    @SerializedName("country")
    private Object country;

    @Expose
    @SerializedName("designation")
    private Object designation;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("notification_email")
    private String notificationEmail;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("postal_code")
    private Object postalCode;

    @Expose
    @SerializedName("state")
    private Object state;

    @Expose
    @SerializedName("teamSupervisor")
    private String teamSupervisor;

    /**
     * Boxed so that a missing or null timezone_id stays null; unboxing it to int without a check
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("timezone_id")
    private Integer timezoneId;

    @Expose
    @SerializedName("userId")
    private String userId;

    /**
     * The explicit null equals the default, so a missing teamAgent key leaves the field null
     * rather than an empty list.
     */
    @Expose
    @SerializedName("teamAgent")
    private List<String> teamAgent = null;

    public List<ActivityDetail> getActivityDetails()
    {
        return activityDetails;
    }

    /**
     * Returns the raw decoded value, e.g. a JSON number 12345 comes back as Double 12345.0, not as
     * a String or Integer.
     */
    public Object getAddressLine1()
    {
        return addressLine1;
    }

    public Object getAddressLine2()
    {
        return addressLine2;
    }

    public Object getAltPhone()
    {
        return altPhone;
    }

    public Object getCity()
    {
        return city;
    }

    public Object getCompany()
    {
        return company;
    }

    public Object getCountry()
    {
        return country;
    }

    public Object getDesignation()
    {
        return designation;
    }

    public String getEmail()
    {
        return email;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getImage()
    {
        return image;
    }

    public String getLanguage()
    {
        return language;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getNotificationEmail()
    {
        return notificationEmail;
    }

    public String getPhone()
    {
        return phone;
    }

    public Object getPostalCode()
    {
        return postalCode;
    }

    public Object getState()
    {
        return state;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this profile.
     */
    public List<String> getTeamAgent()
    {
        return teamAgent;
    }

    public String getTeamSupervisor()
    {
        return teamSupervisor;
    }

    /**
     * May return null, see the field note.
     */
    public Integer getTimezoneId()
    {
        return timezoneId;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setActivityDetails(List < ActivityDetail > activityDetails)
    {
        this.activityDetails = activityDetails;
    }

    public void setAddressLine1(Object addressLine1)
    {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(Object addressLine2)
    {
        this.addressLine2 = addressLine2;
    }

    public void setAltPhone(Object altPhone)
    {
        this.altPhone = altPhone;
    }

    public void setCity(Object city)
    {
        this.city = city;
    }

    public void setCompany(Object company)
    {
        this.company = company;
    }

    public void setCountry(Object country)
    {
        this.country = country;
    }

    public void setDesignation(Object designation)
    {
        this.designation = designation;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public void setNotificationEmail(String notificationEmail)
    {
        this.notificationEmail = notificationEmail;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setPostalCode(Object postalCode)
    {
        this.postalCode = postalCode;
    }

    public void setState(Object state)
    {
        this.state = state;
    }

    public void setTeamAgent(List < String > teamAgent)
    {
        this.teamAgent = teamAgent;
    }

    public void setTeamSupervisor(String teamSupervisor)
    {
        this.teamSupervisor = teamSupervisor;
    }

    public void setTimezoneId(Integer timezoneId)
    {
        this.timezoneId = timezoneId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    /**
     * Declared without static, so code that builds one needs an enclosing profile, as in
     * profile.new ActivityDetail().
     */
    public class ActivityDetail
    {
        /**
         * Primitive long, so a missing activityTime key leaves 0, which cannot be told apart from
         * a real zero.
         */
        @Expose
        @SerializedName("activityTime")
        private long activityTime;

        @Expose
        @SerializedName("clientActivity")
        private String clientActivity;

        /**
         * Also primitive, so an absent id reads as 0.
         */
        @Expose
        @SerializedName("id")
        private long id;

        public long getActivityTime()
        {
            return activityTime;
        }

        public String getClientActivity()
        {
            return clientActivity;
        }

        public long getId()
        {
            return id;
        }

        public void setActivityTime(long activityTime)
        {
            this.activityTime = activityTime;
        }

        public void setClientActivity(String clientActivity)
        {
            this.clientActivity = clientActivity;
        }

        public void setId(long id)
        {
            this.id = id;
        }

    }

}
