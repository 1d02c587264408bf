/*
 * Models a ticket in memory with its comments and attachments, plus public string constants naming
 * four tables and their columns. The outer object holds ticket-wide ids, text and time stamps and
 * owns two lists: attachments tied to the ticket by requestId, and CommentDetails entries, each
 * with its own attachments tied to the comment by commentId. Unlike the other models in this
 * package, none of these classes carries Gson annotations, and nothing here reads the constants.
 * Every class is a plain holder with an implicit default constructor, getters, setters and
 * toString.
 */
package com.beldabex.android.core.model;

import java.util.List;

public class FieldTicketDetails {

    // Table and column names
    public static final String FIELD_TICKETS_TABLE_NAME = "field_tickets_table";
    public static final String TICKET_ATTACHMENTS_TABLE_NAME = "ticket_attachments_table";
    public static final String TICKET_COMMENTS_TABLE_NAME = "ticket_comments_table";
    public static final String COMMENT_ATTACHMENTS_TABLE_NAME = "comment_attachments_table";

    /**
     * The constants are plain strings that the compiler does not tie to the fields below, so
     * renaming a field leaves every column name unchanged.
     */
    public static final String REQUEST_ID = "Request_Id";
    public static final String PRIORITY_ID = "Priority_Id";
    public static final String STATE_ID = "State_Id";
    public static final String TICKET_TYPE = "Ticket_Type";
    public static final String ROLE_ID = "Role_Id";
    public static final String TENANT_ID = "Tenant_Id";
    public static final String USER_ID = "User_Id";
    public static final String COMMENT_ID = "Comment_Id";
    public static final String ATTACHMENT_URL = "Attachment_Url";
    public static final String REQUEST_NO = "Request_No";
    public static final String SUBJECT = "Subject";
    public static final String DESCRIPTION = "Description";
    public static final String PRIORITY = "Priority";
    public static final String STATE = "State";
    public static final String CREATED_BY = "Created_By";
    public static final String CREATED_TIME = "Created_Time";
    public static final String MODIFIED_TIME = "Modified_Time";
    public static final String UPDATED_TIME = "Updated_Time";
    public static final String IS_UPDATED = "Is_Updated";
    public static final String IS_PRIVATE = "Is_Private";

    /**
     * All ids are Integer wrappers that stay null until set, so unboxing one into an int throws
     * NullPointerException.
     */
    private Integer requestId;
    private Integer priorityId;
    private Integer stateId;
    private Integer ticketType;
    private Integer roleId;
    private Integer tenantId;
    private Integer userId;
    private String requestNo;
    private String subject;
    private String description;
    /**
     * priority and state are kept as text beside priorityId and stateId; no setter keeps a pair
     * consistent, so callers must set both.
     */
    private String priority;
    private String state;
    private String createdBy;
    /**
     * All four time stamps are Strings stored as given; nothing here parses, validates or orders
     * them.
     */
    private String createdTime;
    private String modifiedTime;
    private String updatedTime;
    /**
     * Primitive, so a freshly built ticket reports isUpdated() as false until setUpdated(true) is
     * called.
     */
    private boolean updated;

    /**
     * Resolves to the nested FieldTicketDetails.AttachmentDetails, the kind keyed by requestId,
     * not to the CommentDetails variant of the same simple name.
     */
    private List<AttachmentDetails> attachmentDetailsList;
    /**
     * Both lists start null, not empty, so callers must set or null-check them before iterating;
     * the getters return the stored list itself.
     */
    private List<CommentDetails> commentDetailsList;

    public List<AttachmentDetails> getAttachmentDetailsList() {
        return attachmentDetailsList;
    }

    public List<CommentDetails> getCommentDetailsList() {
        return commentDetailsList;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDescription() {
        return description;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getPriority() {
        return priority;
    }

    public Integer getPriorityId() {
        return priorityId;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public Integer getRoleId() {
        return roleId;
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

    public Integer getTenantId() {
        return tenantId;
    }

    public Integer getTicketType() {
        return ticketType;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public Integer getUserId() {
        return userId;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setAttachmentDetailsList(List<AttachmentDetails> attachmentDetailsList) {
        this.attachmentDetailsList = attachmentDetailsList;
    }

    public void setCommentDetailsList(List<CommentDetails> commentDetailsList) {
        this.commentDetailsList = commentDetailsList;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setPriorityId(Integer priorityId) {
        this.priorityId = priorityId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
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

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setTicketType(Integer ticketType) {
        this.ticketType = ticketType;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Builds one string from every field. Printing commentDetailsList calls each comment's
     * toString, which in turn prints that comment's attachments, so the result covers the whole
     * ticket tree; the comment list is printed before the attachment list, the reverse of the
     * field declarations.
     */
    @Override
    public String toString() {
        return "FieldTicketDetails{" +
                "requestId=" + requestId +
                ", priorityId=" + priorityId +
                ", stateId=" + stateId +
                ", ticketType=" + ticketType +
                ", roleId=" + roleId +
                ", tenantId=" + tenantId +
                ", userId=" + userId +
                ", requestNo='" + requestNo + '\'' +
                ", subject='" + subject + '\'' +
                ", description='" + description + '\'' +
                ", priority='" + priority + '\'' +
                ", state='" + state + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", modifiedTime='" + modifiedTime + '\'' +
                ", updatedTime='" + updatedTime + '\'' +
                ", updated=" + updated +
                ", commentDetailsList=" + commentDetailsList +
                ", attachmentDetailsList=" + attachmentDetailsList +
                '}';
    }

    /**
     * One comment on a ticket, linked back by requestId and carrying its own attachments. Its
     * attachment list uses CommentDetails.AttachmentDetails: inside this class that simple name
     * resolves to the member type declared here, which shadows the outer one.
     */
    public static class CommentDetails {
        private List<AttachmentDetails> attachmentDetailsList;
        private Integer commentId;
        private Integer requestId;
        private Integer userId;
        private Integer tenantId;
        private String subject;
        private String description;
        private String createdTime;
        /**
         * Lowercase private is a Java keyword and cannot name a field, so this one is Private. Its
         * getter is isPrivate and the setter's parameter is aPrivate, so the assignment needs no
         * this. A new comment is not private until setPrivate(true) is called.
         */
        private boolean Private;

        public List<AttachmentDetails> getAttachmentDetailsList() {
            return attachmentDetailsList;
        }

        public Integer getCommentId() {
            return commentId;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getDescription() {
            return description;
        }

        public Integer getRequestId() {
            return requestId;
        }

        public String getSubject() {
            return subject;
        }

        public Integer getTenantId() {
            return tenantId;
        }

        public Integer getUserId() {
            return userId;
        }

        public boolean isPrivate() {
            return Private;
        }

        public void setAttachmentDetailsList(List<AttachmentDetails> attachmentDetailsList) {
            this.attachmentDetailsList = attachmentDetailsList;
        }

        public void setCommentId(Integer commentId) {
            this.commentId = commentId;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPrivate(boolean aPrivate) {
            Private = aPrivate;
        }

        public void setRequestId(Integer requestId) {
            this.requestId = requestId;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTenantId(Integer tenantId) {
            this.tenantId = tenantId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        /**
         * Prints subject and description first and the ids last; each attachment prints through
         * the nested class's toString, which shows commentId.
         */
        @Override
        public String toString() {
            return "CommentDetails{" +
                    "subject='" + subject + '\'' +
                    ", description='" + description + '\'' +
                    ", createdTime='" + createdTime + '\'' +
                    ", attachmentDetailsList=" + attachmentDetailsList +
                    ", Private=" + Private +
                    ", commentId=" + commentId +
                    ", requestId=" + requestId +
                    ", userId=" + userId +
                    ", tenantId=" + tenantId +
                    '}';
        }

        /**
         * Attachment owned by a comment: it carries commentId where the ticket-level
         * AttachmentDetails carries requestId, and the two are otherwise alike. Code outside
         * CommentDetails must write CommentDetails.AttachmentDetails to get this type and not the
         * ticket-level one.
         */
        public static class AttachmentDetails {
            private String attachmentUrl;
            private Integer commentId;
            private Integer userId;
            private Integer tenantId;

            public String getAttachmentUrl() {
                return attachmentUrl;
            }

            public Integer getCommentId() {
                return commentId;
            }

            public Integer getTenantId() {
                return tenantId;
            }

            public Integer getUserId() {
                return userId;
            }

            public void setAttachmentUrl(String attachmentUrl) {
                this.attachmentUrl = attachmentUrl;
            }

            public void setCommentId(Integer commentId) {
                this.commentId = commentId;
            }

            public void setTenantId(Integer tenantId) {
                this.tenantId = tenantId;
            }

            public void setUserId(Integer userId) {
                this.userId = userId;
            }

            /**
             * Uses the same AttachmentDetails{ prefix as the ticket-level class, so in logs the
             * two are told apart only by the commentId or requestId key.
             */
            @Override
            public String toString() {
                return "AttachmentDetails{" +
                        "attachmentUrl='" + attachmentUrl + '\'' +
                        ", commentId=" + commentId +
                        ", userId=" + userId +
                        ", tenantId=" + tenantId +
                        '}';
            }
        }
    }

    /**
     * Attachment owned by the ticket itself and linked by requestId; this is the type the outer
     * attachmentDetailsList holds.
     */
    public static class AttachmentDetails {
        private String attachmentUrl;
        private Integer requestId;
        private Integer userId;
        private Integer tenantId;

        public String getAttachmentUrl() {
            return attachmentUrl;
        }

        public Integer getRequestId() {
            return requestId;
        }

        public Integer getTenantId() {
            return tenantId;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        public void setRequestId(Integer requestId) {
            this.requestId = requestId;
        }

        public void setTenantId(Integer tenantId) {
            this.tenantId = tenantId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        /**
         * Prints the URL first, then requestId, userId and tenantId; any value not set prints as
         * null.
         */
        @Override
        public String toString() {
            return "AttachmentDetails{" +
                    "attachmentUrl='" + attachmentUrl + '\'' +
                    ", requestId=" + requestId +
                    ", userId=" + userId +
                    ", tenantId=" + tenantId +
                    '}';
        }
    }
}
