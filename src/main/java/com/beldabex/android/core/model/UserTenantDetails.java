/*
 * Mutable holder of user, tenant, app-key and token values. Each field has one plain getter and
 * setter with no other logic. The fields carry no Gson annotations.
 */
package com.beldabex.android.core.model;

/**
 * One row of the user-tenant table (UserDetailsDbHelper).
 */
public class UserTenantDetails {

    /**
     * Boxed, so it stays null until set; unboxing it before then throws a NullPointerException.
     */
    private Integer userId;

    private String userName;

    private String emailId;

    private String password;

    /**
     * Boxed like userId, so a row without a tenant reads back as null rather than 0.
     */
    private Integer tenantId;

    private String tenantName;

    private String tenantUrl;

    private String appKey;

    private String appSecret;

    /**
     * Paired with refreshToken and tokenType, and each is set on its own; nothing here keeps the
     * three in step.
     */
    private String accessToken;

    private String refreshToken;

    private String tokenType;

    /**
     * Primitive, so a new object reports false until setTokenExpired(true) is called.
     */
    private boolean tokenExpired;

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getPassword() {
        return password;
    }

    public Integer getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getTenantUrl() {
        return tenantUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public boolean isTokenExpired() {
        return tokenExpired;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setTenantUrl(String tenantUrl) {
        this.tenantUrl = tenantUrl;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setTokenExpired(boolean tokenExpired) {
        this.tokenExpired = tokenExpired;
    }
}
