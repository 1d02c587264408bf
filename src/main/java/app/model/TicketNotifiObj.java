/*
 * Holds one ticket notification's text, ids, time, read and click state and the action taken on
 * it. Each private field is read and written through its own getter and setter. describe builds
 * the debug text in place of toString.
 */
package app.model;

public class TicketNotifiObj {

    /**
     * Boxed fields: requestId, time, roleId and userId stay null until set. By contrast, id,
     * isRead and click start at 0 and false.
     */
    private Integer requestId;
    private String subject;
    private String content;
    /**
     * getTime returns this as it is, so unboxing it to a long while it is still null throws.
     */
    private Long time;
    private String event;

    /**
     * Read through isRead() and written through setRead().
     */
    private boolean isRead;
    private String messageId;
    /**
     * A String here, while TenantNotifiItem stores tenantId as an int, so moving a value between
     * the two needs a conversion.
     */
    private String tenantId;
    private String type;

    private String action;
    private String actionBy;
    private Integer roleId;
    private Integer userId;

    private boolean click;
    private int id;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getAction() {
        return action;
    }

    public String getActionBy() {
        return actionBy;
    }

    public String getContent() {
        return content;
    }

    /**
     * Only subject and content are quoted; messageId, tenantId and type are printed bare, and null
     * fields print as null. toString is not overridden, so logging the object itself gives
     * Object's default text.
     */
    public String describe() {
        return "TicketNotifiObj{" +
                "id=" + id +
                ", requestId=" + requestId +
                ", subject='" + subject + '\'' +
                ", content='" + content + '\'' +
                ", time=" + time +
                ", event='" + event + '\'' +
                ", isRead=" + isRead +
                ", messageId=" + messageId +
                ", tenantId=" + tenantId +
                ", type=" + type +

                ", action=" + action +
                ", actionBy=" + actionBy +
                ", roleId=" + roleId +
                ", userId=" + userId +

                ", click=" + click +
                '}';
    }

    public String getEvent() {
        return event;
    }

    public int getId() {
        return id;
    }

    public String getMessageId() {
        return messageId;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public String getSubject() {
        return subject;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }

    public boolean isClick() {
        return click;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionBy(String actionBy) {
        this.actionBy = actionBy;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }
}
