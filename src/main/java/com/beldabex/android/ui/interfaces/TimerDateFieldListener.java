/*
 * Extends DynamicField with getter and setter pairs for a minutes string, start and end instants
 * in milliseconds, and start and end date strings, plus a validity check for each end.
 */
package com.beldabex.android.ui.interfaces;

import com.beldabex.android.ui.views.interfaces.DynamicField;

/**
 * Interface responsible for the all Date Field contract methods.
 */
public interface TimerDateFieldListener extends DynamicField{

    public String getTimeInMinutes();
    public void setTimeInMinutes(String timeInMinutes);

    /**
     * These are boxed Longs, so an unset instant can be held as null instead of a numeric default.
     */
    public Long getStartAtInMilliSeconds();
    public void setStartAtInMilliSeconds(Long startAtInMilliSeconds);

    public Long getEndAtInMilliSeconds();
    public void setEndAtInMilliSeconds(Long endAtInMilliSeconds);

    public String getStartAtDate();
    public void setStartAtDate(String startAtDate);

    public String getEndAtDate();
    public void setEndAtDate(String endAtDate);

    public boolean isValidStartAt();
    public boolean isValidEndAt();
}
