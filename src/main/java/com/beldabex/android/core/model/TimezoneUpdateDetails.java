package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

/**
 * Carries only the chosen timezone id, which stays null until setTimezone is called.
 */
public class TimezoneUpdateDetails
{
    @c_2("timezone")
    @a
    private Integer timezone;

    public Integer getTimezone() {
        return timezone;
    }

    public void setTimezone(Integer timezone) {
        this.timezone = timezone;
    }
}
