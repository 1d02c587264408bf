/*
 * Holds the subject, privacy flag and content type of a ticket-reopen body, using the snake_case
 * JSON keys set by @SerializedName.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReOpenTicketDetails {
    @Expose
    @SerializedName(value = "subject")
    private String subject;

    /**
     * Boxed, so isPrivate() can return null when the key is absent or never set.
     */
    @Expose
    @SerializedName(value = "is_private")
    private Boolean isPrivate;

    @Expose
    @SerializedName(value = "content_type")
    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public String getSubject() {
        return subject;
    }

    public Boolean isPrivate() {
        return isPrivate;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPrivate(Boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Prints all three fields for logging. Strings are wrapped in single quotes, so an unset
     * subject shows as 'null'.
     */
    @Override
    public String toString() {
        return "ReOpenTicketDetails{" +
                "subject='" + subject + '\'' +
                ", isPrivate=" + isPrivate +
                ", contentType='" + contentType + '\'' +
                '}';
    }
}
