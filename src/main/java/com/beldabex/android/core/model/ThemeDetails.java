/*
 * Holds a tenant's theme and sign-in settings as Gson reads them from JSON. These cover the name,
 * logo, colour, tab names and search title, a set of on/off switches, and email and password
 * patterns with a policy text. Every flag is a boxed Boolean, so any switch absent from the
 * response reads as null rather than false. The class only stores values; it compiles no patterns
 * and applies no settings itself.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeDetails {

    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     * tenantId sits beside id; both are boxed and null when absent.
     */
    @Expose
    @SerializedName("tenantId")
    private Integer tenantId;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * logo and colour are stored as sent; no URL or colour parsing happens here.
     */
    @Expose
    @SerializedName("logo")
    private String logo;

    @Expose
    @SerializedName("colour")
    private String colour;

    /**
     * A null here, as in every Boolean field of this class, throws NullPointerException when
     * unboxed in a condition like if (theme.getDisplayTitle()), while Boolean.TRUE.equals(...)
     * reads null as false.
     */
    @Expose
    @SerializedName("displayTitle")
    private Boolean displayTitle;

    @Expose
    @SerializedName("searchTitle")
    private String searchTitle;

    /**
     * The JSON key isPickTicket keeps its is prefix, so the accessors become getIsPickTicket and
     * setIsPickTicket; Gson binds through the field, not through these accessors.
     */
    @Expose
    @SerializedName("isPickTicket")
    private Boolean isPickTicket;

    @Expose
    @SerializedName("rcTabName")
    private String rcTabName;

    @Expose
    @SerializedName("footerOnOff")
    private Boolean footerOnOff;

    @Expose
    @SerializedName("childTabName")
    private String childTabName;

    @Expose
    @SerializedName("isAnonymous")
    private Boolean isAnonymous;

    @Expose
    @SerializedName("clientLocationFilter")
    private Boolean clientLocationFilter;

    @Expose
    @SerializedName("signUp")
    private Boolean signUp;

    @Expose
    @SerializedName("rc")
    private Boolean rc;

    /**
     * Kept as a raw string. Compiling it with java.util.regex.Pattern throws
     * PatternSyntaxException if the pattern is malformed, and throws NullPointerException if the
     * value is null.
     */
    @Expose
    @SerializedName("emailRegex")
    private String emailRegex;

    @Expose
    @SerializedName("captcha")
    private Boolean captcha;

    /**
     * passwordPolicy is free text and passwordRegex holds the pattern. They arrive as separate
     * keys, and nothing here checks that they agree.
     */
    @Expose
    @SerializedName("passwordPolicy")
    private String passwordPolicy;

    @Expose
    @SerializedName("passwordRegex")
    private String passwordRegex;

    public Boolean getCaptcha() {
        return captcha;
    }

    public String getChildTabName() {
        return childTabName;
    }

    public Boolean getClientLocationFilter() {
        return clientLocationFilter;
    }

    public String getColour() {
        return colour;
    }

    public Boolean getDisplayTitle() {
        return displayTitle;
    }

    public String getEmailRegex() {
        return emailRegex;
    }

    public Boolean getFooterOnOff() {
        return footerOnOff;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getIsAnonymous() {
        return isAnonymous;
    }

    public Boolean getIsPickTicket() {
        return isPickTicket;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPasswordPolicy() {
        return passwordPolicy;
    }

    public String getPasswordRegex() {
        return passwordRegex;
    }

    public Boolean getRc() {
        return rc;
    }

    public String getRcTabName() {
        return rcTabName;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public Boolean getSignUp() {
        return signUp;
    }

    public Integer getTenantId() {
        return tenantId;
    }

    public void setCaptcha(Boolean captcha) {
        this.captcha = captcha;
    }

    public void setChildTabName(String childTabName) {
        this.childTabName = childTabName;
    }

    public void setClientLocationFilter(Boolean clientLocationFilter) {
        this.clientLocationFilter = clientLocationFilter;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setDisplayTitle(Boolean displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setEmailRegex(String emailRegex) {
        this.emailRegex = emailRegex;
    }

    public void setFooterOnOff(Boolean footerOnOff) {
        this.footerOnOff = footerOnOff;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsAnonymous(Boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setIsPickTicket(Boolean isPickTicket) {
        this.isPickTicket = isPickTicket;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPasswordPolicy(String passwordPolicy) {
        this.passwordPolicy = passwordPolicy;
    }

    public void setPasswordRegex(String passwordRegex) {
        this.passwordRegex = passwordRegex;
    }

    public void setRc(Boolean rc) {
        this.rc = rc;
    }

    public void setRcTabName(String rcTabName) {
        this.rcTabName = rcTabName;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public void setSignUp(Boolean signUp) {
        this.signUp = signUp;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }
}
