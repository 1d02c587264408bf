/*
 * Holds one tag record: its own id, a tag id, the id of its ticket and the tag text, which Gson
 * maps from JSON keys of the same names. Accessors pass values through unchanged, and toString
 * prints all four.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketTagsDetails {

    public Integer getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public Integer getTagId() {
        return tagId;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    @Override
    public String toString() {
        return "TicketTagsDetails{" +
                "id=" + id +
                ", tagId=" + tagId +
                ", ticketId=" + ticketId +
                ", tag='" + tag + '\'' +
                '}';
    }

    /**
     * The three ids are boxed Integers, so any of them is null when its key is missing, and
     * unboxing it then throws.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("tagId")
    private Integer tagId;

    @Expose
    @SerializedName("ticketId")
    private Integer ticketId;

    @Expose
    @SerializedName("tag")
    private String tag;
}
