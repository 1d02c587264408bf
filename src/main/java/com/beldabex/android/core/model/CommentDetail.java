/*
 * Holds a comment on a request, mapped by Gson to and from JSON through the keys in its
 * SerializedName annotations, with its attachments held as a list of CommentAttachment entries.
 * Each field is a plain stored value with pass-through accessors.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentDetail {
    /**
     * Despite the name, this is a list of CommentAttachment objects read from the attachmentId
     * key. It stays null when the key is absent, and the setter keeps the caller's own list
     * instance.
     */
    @Expose
    @SerializedName("attachmentId")
    private List<CommentAttachment> attachmentId = null;

    @Expose
    @SerializedName("contentType")
    private String contentType;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("is_private")
    private Boolean isPrivate;

    /**
     * requestId is a String here, so Gson reads a numeric JSON value as its text.
     */
    @Expose
    @SerializedName("requestId")
    private String requestId;

    @Expose
    @SerializedName("subject")
    private String subject;

    public CommentDetail() {
    }

    public List<CommentAttachment> getAttachmentId() {
        return attachmentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getIsPrivate() {
        return isPrivate;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSubject() {
        return subject;
    }

    public void setAttachmentId(List<CommentAttachment> attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
