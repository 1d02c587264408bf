/*
 * Holds one tenant's record, with register and unregister notification flags, as plain public
 * fields that the setters also write. It carries no Gson annotations, and toString prints every
 * field, with tenantUrl before tenantName.
 */
package app.model;

public class TenantNotifiItem {

    public int id;
    public int userId;
    public int tenantId;
    public String tenantName;
    public String tenantUrl;

    /**
     * Independent flags: no code here ties one to the other, so both may be true at once.
     */
    public boolean notifiReg;
    public boolean notifiUnReg;

    public int getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getTenantUrl() {
        return tenantUrl;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * id, notifiReg and notifiUnReg have setters but no getters. They are read through the public
     * fields or through toString.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setNotifiReg(boolean notifiReg) {
        this.notifiReg = notifiReg;
    }

    public void setNotifiUnReg(boolean notifiUnReg) {
        this.notifiUnReg = notifiUnReg;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setTenantUrl(String tenantUrl) {
        this.tenantUrl = tenantUrl;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "TenantNotifiItem{" +
                "id=" + id +
                ", userId=" + userId +
                ", tenantId=" + tenantId +
                ", tenantUrl='" + tenantUrl + '\'' +
                ", tenantName='" + tenantName + '\'' +
                ", notifiReg=" + notifiReg +
                ", notifiUnReg=" + notifiUnReg +
                '}';
    }
}
