/*
 * Describes one time zone read from JSON: a country code, a numeric zone id and a zone name, bound
 * by snake_case keys. It has no toString override, so printing it, or a list holding it, shows
 * only the default class name and hash.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimezoneDetails
{
    @SerializedName("country_code")
    @Expose
    private String countryCode;

    @SerializedName("zone_id")
    @Expose
    private Integer zoneId;

    @SerializedName("zone_name")
    @Expose
    private String zoneName;

    public String getCountryCode() {
        return countryCode;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
