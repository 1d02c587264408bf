package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

/**
 * A single timezone entry. zoneId is boxed and may be null. No toString is defined, so
 * TimezoneDetailsList prints these entries with Object's default.
 */
public class TimezoneDetails
{
    @c_2("country_code")
    @a
    private String countryCode;

    @c_2("zone_id")
    @a
    private Integer zoneId;

    @c_2("zone_name")
    @a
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
