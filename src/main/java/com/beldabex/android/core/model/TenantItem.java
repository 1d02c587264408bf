/*
 * Holds one tenant's name, URL, two ids and two flags. No field carries a JSON annotation, and
 * values are set through the constructors and setters. The full constructor sets every field in
 * parameter order, and the empty one leaves the Integers null and both booleans false for setters
 * to fill. The string constants name a table and its columns, which this class itself never reads.
 */
package com.beldabex.android.core.model;

public class TenantItem {

    private String tenantName;
    private String tenantUrl;
    /**
     * id and tenantId are separate values, and the constructor takes id before tenantId; both are
     * Integer, so swapping the two arguments still compiles.
     */
    private Integer id;
    private Integer tenantId;
    private boolean authenticated;
    private boolean tenantActive;

    public TenantItem(String tenantName, String tenantUrl, Integer id, Integer tenantId, boolean authenticated, boolean tenantActive) {
        this.tenantName = tenantName;
        this.tenantUrl = tenantUrl;
        this.id = id;
        this.tenantId = tenantId;
        this.authenticated = authenticated;
        this.tenantActive = tenantActive;
    }

    public TenantItem() {
    }

    public Integer getId() {
        return id;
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

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean isTenantActive() {
        return tenantActive;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTenantActive(boolean tenantActive) {
        this.tenantActive = tenantActive;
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

    // Database
    public static final String TABLE_TENANT = "tenant_details_table";

    public static final String S_NO = "s_no";

    public static final String TENANT_ID = "tenant_id";

    public static final String TENANT_NAME = "tenant_name";

    public static final String TENANT_URL = "tenant_url";

    public static final String IS_AUTHENDICATED = "is_authendicated";

    public static final String IS_TENANT_ACTIVE = "is_tenant_active";

    /**
     * Labels the authenticated flag as authendicated in the output, the spelling used by the
     * column name constant rather than the field name.
     */
    @Override
    public String toString() {
        return "TenantItem{" +
                "tenantName='" + tenantName + '\'' +
                ", tenantUrl='" + tenantUrl + '\'' +
                ", id=" + id +
                ", tenantId=" + tenantId +
                ", authendicated=" + authenticated +
                ", tenantActive=" + tenantActive +
                '}';
    }
}
