/*
 * Holds one root-cause record for a request, read from and written to JSON by Gson through the
 * keys named in each @SerializedName, with plain getters and setters and no other logic. When a
 * key is absent, the primitive int fields read as 0 and the boxed Integer and Boolean fields read
 * as null, so callers must null-check createdTime and the kb flag before unboxing. The three kb
 * fields typed as Object hold whatever Gson builds for the JSON value (a map, a list, a string, a
 * number or null), so readers must check the runtime type before casting.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RcaDetails {

    /**
     * Boxed, unlike modifiedTime, which is a primitive int: an absent createdTime reads as null,
     * while an absent modifiedTime reads as 0.
     */
    @Expose
    @SerializedName("createdTime")
    private Integer createdTime;

    @Expose
    @SerializedName("createrId")
    private int createrId;
    @Expose
    @SerializedName("createrName")
    private String createrName;
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("isKbAdded")
    private Boolean isKbAdded;

    /**
     * Declared as Object, so Gson picks the concrete type from the JSON token, for example a map
     * for an object or a number for a numeric value.
     */
    @Expose
    @SerializedName("kbAddedBy")
    private Object kbAddedBy;

    @Expose
    @SerializedName("kbTopic")
    private Object kbTopic;

    @Expose
    @SerializedName("kbTopicId")
    private Object kbTopicId;

    @Expose
    @SerializedName("modifiedTime")
    private int modifiedTime;

    @Expose
    @SerializedName("profilePic")
    private String profilePic;
    @Expose
    @SerializedName("requestId")
    private int requestId;

    @Expose
    @SerializedName("rootCause")
    private String rootCause;

    public Integer getCreatedTime() {
        return createdTime;
    }

    public int getCreaterId() {
        return createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the boxed field as is. Assigning the result to a primitive boolean throws
     * NullPointerException when the key was missing.
     */
    public Boolean getKbAdded() {
        return isKbAdded;
    }

    public Object getKbAddedBy() {
        return kbAddedBy;
    }

    public Object getKbTopic() {
        return kbTopic;
    }

    public Object getKbTopicId() {
        return kbTopicId;
    }

    public int getModifiedTime() {
        return modifiedTime;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getRootCause() {
        return rootCause;
    }

    public void setCreatedTime(Integer createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKbAdded(Boolean kbAdded) {
        isKbAdded = kbAdded;
    }

    public void setKbAddedBy(Object kbAddedBy) {
        this.kbAddedBy = kbAddedBy;
    }

    public void setKbTopic(Object kbTopic) {
        this.kbTopic = kbTopic;
    }

    public void setKbTopicId(Object kbTopicId) {
        this.kbTopicId = kbTopicId;
    }

    public void setModifiedTime(int modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setRootCause(String rootCause) {
        this.rootCause = rootCause;
    }
}
