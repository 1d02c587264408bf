/*
 * Mutable holder for an app key, an app secret, a tenant URL and an optional Android Bundle, with
 * every field null until its setter runs.
 */
package com.beldabex.android.core.model;

import android.os.Bundle;
import android.util.Log;

public class BeldabexProperties {

  private String appKey, appSecret, tenantUrl;
  private Bundle detailBundle = null;

  public String getAppKey() {
    return appKey;
  }

  public String getAppSecret() {
    return appSecret;
  }

  public Bundle getDetailBundle() {
    return detailBundle;
  }

  public String getTenantUrl() {
    return tenantUrl;
  }

  public void setAppKey(String appKey) {

    this.appKey = appKey;
  }

  public void setAppSecret(String appSecret) {
    this.appSecret = appSecret;
  }

  public void setDetailBundle(Bundle detailBundle) {
    this.detailBundle = detailBundle;
  }

  public void setTenantUrl(String tenantUrl) {
    // Logs at info level under the tag "ContentValues". The URL is appended without a space, so
    // "x" logs as "setTenantUrl: Tenant Urlx".
    Log.i("ContentValues", "setTenantUrl: Tenant Url"+tenantUrl);
    this.tenantUrl = tenantUrl;
  }
}
