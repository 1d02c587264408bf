/*
 * Models one ticket record together with an optional nested note, both filled by Gson from JSON
 * through the keys in their SerializedName annotations. The outer object carries ticket identity,
 * state, priority, SLA tag and timing fields, and its notesTransfer field holds a NotesTransfer
 * built from the nested JSON object under that key. Getters and setters pass values straight
 * through, so a list or nested object returned by a getter is the same instance the record holds.
 * Fields are boxed and stay null when their key is missing, except priorityId, the one primitive,
 * which falls back to 0.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

    public class ChildTicketDetails {

        /**
         * Because it is typed Object, Gson stores whatever JSON value arrives as a String, Double,
         * Boolean, List or map, so a reader must test the runtime type before casting.
         */
        @Expose
        @SerializedName("contentType")
        private Object contentType;

        /**
         * createTime and modifiedTime are Integer, so a JSON number beyond 2147483647 fails the
         * whole parse with a JsonSyntaxException.
         */
        @Expose
        @SerializedName("createTime")
        private Integer createTime;

        @Expose
        @SerializedName("created")
        private String created;

        @Expose
        @SerializedName("createdBy")
        private Object createdBy;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("modifiedTime")
        private Integer modifiedTime;

        /**
         * Gson builds this from the nested JSON object under notesTransfer, and it stays null when
         * the ticket has no such object.
         */
        @Expose
        @SerializedName("notesTransfer")
        private NotesTransfer notesTransfer;

        @Expose
        @SerializedName("priority")
        private String priority;

        /**
         * As a primitive int, a missing or null priorityId leaves 0, and a caller cannot tell that
         * apart from a real priority of 0.
         */
        @Expose
        @SerializedName("priorityId")
        private int priorityId;

        @Expose
        @SerializedName("requestId")
        private Integer requestId;

        @Expose
        @SerializedName("requestNo")
        private String requestNo;

        /**
         * The four requestSlaTag fields arrive as separate keys and are not checked against each
         * other, so a color may be present while the name or id is null.
         */
        @Expose
        @SerializedName("requestSlaTagColor")
        private String requestSlaTagColor;

        @Expose
        @SerializedName("requestSlaTagFriendlyName")
        private String requestSlaTagFriendlyName;

        @Expose
        @SerializedName("requestSlaTagId")
        private Integer requestSlaTagId;

        @Expose
        @SerializedName("requestSlaTagName")
        private String requestSlaTagName;

        @Expose
        @SerializedName("sentimentTag")
        private Integer sentimentTag;

        @Expose
        @SerializedName("source")
        private Integer source;

        @Expose
        @SerializedName("state")
        private String state;

        /**
         * The Java field is named stateId but binds to the JSON key state_id, so a key spelled
         * stateId in the JSON is ignored for this class.
         */
        @Expose
        @SerializedName("state_id")
        private Integer stateId;

        @Expose
        @SerializedName("subject")
        private String subject;

        /**
         * tech is a String here, so a JSON number or boolean under this key is read as its text,
         * while an object or array makes the parse fail.
         */
        @Expose
        @SerializedName("tech")
        private String tech;

        @Expose
        @SerializedName("ticketType")
        private Integer ticketType;

        /**
         * A boxed Boolean has three states: true, false, and null when the key is absent. Testing
         * it directly in an if unboxes it and throws on null.
         */
        @Expose
        @SerializedName("timesheet")
        private Boolean timesheet;

    public ChildTicketDetails() {
    }

    public Object getContentType() {
        return contentType;
    }

    public Integer getCreateTime() {
        return createTime;
    }

    public String getCreated() {
        return created;
    }

    public Object getCreatedBy() {
        return createdBy;
    }

    public String getDescription() {
        return description;
    }

    public Integer getModifiedTime() {
        return modifiedTime;
    }

    public NotesTransfer getNotesTransfer() {
        return notesTransfer;
    }

    public String getPriority() {
        return priority;
    }

    public int getPriorityId() {
        return priorityId;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getRequestSlaTagColor() {
        return requestSlaTagColor;
    }

    public String getRequestSlaTagFriendlyName() {
        return requestSlaTagFriendlyName;
    }

    public Integer getRequestSlaTagId() {
        return requestSlaTagId;
    }

    public String getRequestSlaTagName() {
        return requestSlaTagName;
    }

    public Integer getSentimentTag() {
        return sentimentTag;
    }

    public Integer getSource() {
        return source;
    }

    public String getState() {
        return state;
    }

    public Integer getStateId() {
        return stateId;
    }

    public String getSubject() {
        return subject;
    }

    public String getTech() {
        return tech;
    }

    public Integer getTicketType() {
        return ticketType;
    }

    public Boolean getTimesheet() {
        return timesheet;
    }

    public void setContentType(Object contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(Integer createTime) {
        this.createTime = createTime;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setModifiedTime(Integer modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setNotesTransfer(NotesTransfer notesTransfer) {
        this.notesTransfer = notesTransfer;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setPriorityId(int priorityId) {
        this.priorityId = priorityId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setRequestSlaTagColor(String requestSlaTagColor) {
        this.requestSlaTagColor = requestSlaTagColor;
    }

    public void setRequestSlaTagFriendlyName(String requestSlaTagFriendlyName) {
        this.requestSlaTagFriendlyName = requestSlaTagFriendlyName;
    }

    public void setRequestSlaTagId(Integer requestSlaTagId) {
        this.requestSlaTagId = requestSlaTagId;
    }

    public void setRequestSlaTagName(String requestSlaTagName) {
        this.requestSlaTagName = requestSlaTagName;
    }

    public void setSentimentTag(Integer sentimentTag) {
        this.sentimentTag = sentimentTag;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateId(Integer stateId) {
        this.stateId = stateId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }

    public void setTicketType(Integer ticketType) {
        this.ticketType = ticketType;
    }

    public void setTimesheet(Boolean timesheet) {
        this.timesheet = timesheet;
    }

    /**
     * Nested note object, declared static so Gson can create it through its public no-argument
     * constructor without an enclosing ChildTicketDetails.
     */
    public static class NotesTransfer {

        /**
         * Gson replaces this null with an ArrayList when the attachment array is present. Its
         * elements are Object, so each arrives as a map, String, Double, Boolean or list.
         */
        @Expose
        @SerializedName("attachment")
        private List<Object> attachment = null;

        @Expose
        @SerializedName("contentType")
        private String contentType;

        /**
         * Unlike the Integer createTime of the outer class, this one is a String, so a numeric
         * JSON value is kept as its text: for example, 1700 becomes "1700".
         */
        @Expose
        @SerializedName("createTime")
        private String createTime;

        @Expose
        @SerializedName("image")
        private String image;

        /**
         * isPrivate binds to the JSON key is_private and is reached through getPrivate and
         * setPrivate.
         */
        @Expose
        @SerializedName("is_private")
        private Boolean isPrivate;

        @Expose
        @SerializedName("noteId")
        private Integer noteId;

        @Expose
        @SerializedName("subject")
        private String subject;

        @Expose
        @SerializedName("technicianId")
        private String technicianId;

        public NotesTransfer() {
        }

        public List<Object> getAttachment() {
            return attachment;
        }

        public String getContentType() {
            return contentType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImage() {
            return image;
        }

        public Integer getNoteId() {
            return noteId;
        }

        public Boolean getPrivate() {
            return isPrivate;
        }

        public String getSubject() {
            return subject;
        }

        public String getTechnicianId() {
            return technicianId;
        }

        public void setAttachment(List<Object> attachment) {
            this.attachment = attachment;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNoteId(Integer noteId) {
            this.noteId = noteId;
        }

        public void setPrivate(Boolean aPrivate) {
            isPrivate = aPrivate;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTechnicianId(String technicianId) {
            this.technicianId = technicianId;
        }
    }
}
