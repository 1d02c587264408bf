/*
 * Holds the display state for an SLA schedule: a status, a colour string and text for each of the
 * response and resolution sides, a time format code, a friendly name and help text for each side.
 * It has no Gson annotations. It is filled either all at once through the nine-argument
 * constructor, or empty through the no-argument constructor and then field by field through the
 * setters. Accessors only store and return values, with no checks or derived state.
 */
package com.beldabex.android.core.model;

public class SLAScheduleState {
    private String status;

    private String responseColor;

    private String resolutionColor;

    /**
     * Boxed, so unboxing it on an object made with the empty constructor throws
     * NullPointerException.
     */
    private Integer timeFormat;

    private String friendlyName;

    private String helpTextResponse;

    private String helpTextResolution;

    private String resolutionText;

    private String responseText;

    /**
     * The parameters end with responseText and then resolutionText, the reverse of the field
     * order. The body assigns by name, so positional callers must follow the parameter order. For
     * example, passing "Due in 2h" and then "Due in 8h" as the last two arguments sets
     * responseText to "Due in 2h" and resolutionText to "Due in 8h".
     */
    public SLAScheduleState(String status, String responseColor, String resolutionColor, Integer timeFormat, String friendlyName, String helpTextResponse, String helpTextResolution, String responseText, String resolutionText) {
        this.status = status;
        this.responseColor = responseColor;
        this.resolutionColor = resolutionColor;
        this.timeFormat = timeFormat;
        this.friendlyName = friendlyName;
        this.helpTextResponse = helpTextResponse;
        this.helpTextResolution = helpTextResolution;
        this.resolutionText = resolutionText;
        this.responseText = responseText;
    }

    /**
     * Leaves every field null, including timeFormat, until the setters fill them.
     */
    public SLAScheduleState() {
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getHelpTextResolution() {
        return helpTextResolution;
    }

    public String getHelpTextResponse() {
        return helpTextResponse;
    }

    public String getResolutionColor() {
        return resolutionColor;
    }

    public String getResolutionText() {
        return resolutionText;
    }

    public String getResponseColor() {
        return responseColor;
    }

    public String getResponseText() {
        return responseText;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTimeFormat() {
        return timeFormat;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setHelpTextResolution(String helpTextResolution) {
        this.helpTextResolution = helpTextResolution;
    }

    public void setHelpTextResponse(String helpTextResponse) {
        this.helpTextResponse = helpTextResponse;
    }

    public void setResolutionColor(String resolutionColor) {
        this.resolutionColor = resolutionColor;
    }

    public void setResolutionText(String resolutionText) {
        this.resolutionText = resolutionText;
    }

    public void setResponseColor(String responseColor) {
        this.responseColor = responseColor;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeFormat(Integer timeFormat) {
        this.timeFormat = timeFormat;
    }
}
