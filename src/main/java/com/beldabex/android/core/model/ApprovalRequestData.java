/*
 * Gson-mapped model of a paged approval-request response. The outer object carries paging numbers,
 * approved/rejected/requested totals, a Header and a list of ApprovalData entries. Each
 * ApprovalData nests a list of status entries (the nested ApprovalRequestDetails), a creator as
 * ApproverDetails and ticket fields as TicketInfoDetails, so a single fromJson call fills the
 * whole tree. Every class is a plain holder with getters and setters and no logic, and every field
 * is a boxed or reference type, so an absent JSON key leaves it null. @Expose only matters when
 * the Gson instance is built with excludeFieldsWithoutExposeAnnotation, while @SerializedName
 * fixes the exact JSON key either way.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ApprovalRequestData {

  /**
   * count, limit and page are Integer, so a response without them leaves null here. A caller
   * unboxing into int, as in int n = getCount(), then throws NullPointerException.
   */
  @Expose @SerializedName("count") private Integer count;
  @Expose @SerializedName("header") private Header header;
  @Expose @SerializedName("limit") private Integer limit;
  @Expose @SerializedName("page") private Integer page;
  /**
   * approved, rejected and requested are read from separate keys, and nothing here checks that
   * they add up to count.
   */
  @Expose @SerializedName("approved") private Integer approved;
  @Expose @SerializedName("rejected") private Integer rejected;
  @Expose @SerializedName("requested") private Integer requested;
  /**
   * The JSON key "data" must hold an array here, and a single object under "data" makes Gson
   * throw. The top-level ApprovalRequestDetails class maps that single-object shape instead.
   */
  @Expose @SerializedName("data") private List<ApprovalData> approvalDataList;

  /**
   * Returns the stored list itself rather than a copy, so a caller's edits change this object's
   * list.
   */
  public List<ApprovalData> getApprovalDataList() {
    return approvalDataList;
  }

  public Integer getApproved() {
    return approved;
  }

  public Integer getCount() {
    return count;
  }

  public Header getHeader() {
    return header;
  }

  public Integer getLimit() {
    return limit;
  }

  public Integer getPage() {
    return page;
  }

  public Integer getRejected() {
    return rejected;
  }

  public Integer getRequested() {
    return requested;
  }

  public void setApprovalDataList(List<ApprovalData> approvalDataList) {
    this.approvalDataList = approvalDataList;
  }

  public void setApproved(Integer approved) {
    this.approved = approved;
  }

  public void setCount(Integer count) {
    this.count = count;
  }

  public void setHeader(Header header) {
    this.header = header;
  }

  public void setLimit(Integer limit) {
    this.limit = limit;
  }

  public void setPage(Integer page) {
    this.page = page;
  }

  public void setRejected(Integer rejected) {
    this.rejected = rejected;
  }

  public void setRequested(Integer requested) {
    this.requested = requested;
  }

  /**
   * Static nested, so Gson and callers can create it without an enclosing ApprovalRequestData
   * instance.
   */
  public static class ApprovalData {

    /**
     * The key "approvalRequestStatusInfo" fills this list. Its element type resolves to the nested
     * ApprovalRequestData.ApprovalRequestDetails, which shadows the top-level class of the same
     * name in this package, so each element holds per-approver status fields, not a header/data
     * pair.
     */
    @Expose @SerializedName("approvalRequestStatusInfo") private List<ApprovalRequestDetails> approvalRequestDetails;
    /**
     * Read as a number here, while Header keeps the same "approval_condition" key as a String.
     * Gson accepts a numeric string such as "2" for this field but throws on non-numeric text.
     */
    @Expose @SerializedName("approval_condition") private Integer approvalCondition;
    /**
     * createdAt and updatedAt are Long, so values beyond the int range still fit. This class does
     * no conversion or unit handling on them.
     */
    @Expose @SerializedName("created_at") private Long createdAt;
    /**
     * Gson builds Object values with its default handling: JSON numbers become Double (2 turns
     * into 2.0), objects become maps and arrays become lists. Callers must check a value's type
     * before casting it.
     */
    @Expose @SerializedName("custom_field") private Map<String, Object> customField;
    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("form_id") private Integer formId;
    @Expose @SerializedName("id") private Integer id;
    @Expose @SerializedName("parentId") private Integer parentId;
    @Expose @SerializedName("ref_id") private Integer refId;
    @Expose @SerializedName("ref_type") private Integer refType;
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("subject") private String subject;
    /**
     * Each value must be a JSON string or primitive. A number 5 is read as "5", while a nested
     * object or array as a value makes parsing throw.
     */
    @Expose @SerializedName("ticket_headers") private Map<String, String> ticketHeaders;
    @Expose @SerializedName("ticket_info") private TicketInfoDetails ticketInfoDetails;
    @Expose @SerializedName("updated_at") private Long updatedAt;
    /**
     * Despite the field name, this is filled from the "created_by" key; the getter and setter keep
     * the field name.
     */
    @Expose @SerializedName("created_by") private ApproverDetails approverDetails;

    public Integer getApprovalCondition() {
      return approvalCondition;
    }

    public List<ApprovalRequestDetails> getApprovalRequestDetails() {
      return approvalRequestDetails;
    }

    public ApproverDetails getApproverDetails() {
      return approverDetails;
    }

    public Long getCreatedAt() {
      return createdAt;
    }

    public Map<String, Object> getCustomField() {
      return customField;
    }

    public String getDescription() {
      return description;
    }

    public Integer getFormId() {
      return formId;
    }

    public Integer getId() {
      return id;
    }

    public Integer getParentId() {
      return parentId;
    }

    public Integer getRefId() {
      return refId;
    }

    public Integer getRefType() {
      return refType;
    }

    public String getStatus() {
      return status;
    }

    public String getSubject() {
      return subject;
    }

    public Map<String, String> getTicketHeaders() {
      return ticketHeaders;
    }

    public TicketInfoDetails getTicketInfoDetails() {
      return ticketInfoDetails;
    }

    public Long getUpdatedAt() {
      return updatedAt;
    }

    public void setApprovalCondition(Integer approvalCondition) {
      this.approvalCondition = approvalCondition;
    }

    public void setApprovalRequestDetails(
        List<ApprovalRequestDetails> approvalRequestDetails) {
      this.approvalRequestDetails = approvalRequestDetails;
    }

    public void setApproverDetails(ApproverDetails approverDetails) {
      this.approverDetails = approverDetails;
    }

    public void setCreatedAt(Long createdAt) {
      this.createdAt = createdAt;
    }

    public void setCustomField(Map<String, Object> customField) {
      this.customField = customField;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setFormId(Integer formId) {
      this.formId = formId;
    }

    public void setId(Integer id) {
      this.id = id;
    }

    public void setParentId(Integer parentId) {
      this.parentId = parentId;
    }

    public void setRefId(Integer refId) {
      this.refId = refId;
    }

    public void setRefType(Integer refType) {
      this.refType = refType;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public void setSubject(String subject) {
      this.subject = subject;
    }

    public void setTicketHeaders(Map<String, String> ticketHeaders) {
      this.ticketHeaders = ticketHeaders;
    }

    public void setTicketInfoDetails(TicketInfoDetails ticketInfoDetails) {
      this.ticketInfoDetails = ticketInfoDetails;
    }

    public void setUpdatedAt(Long updatedAt) {
      this.updatedAt = updatedAt;
    }
  }

  /**
   * One status entry of an ApprovalData. It holds two ApproverDetails, one read from "approver"
   * and one from "approved_by", and either may be null on its own.
   */
  public static class ApprovalRequestDetails {
    @Expose @SerializedName("approved_by") private ApproverDetails approvedBy;
    @Expose @SerializedName("approver") private ApproverDetails approverDetails;
    @Expose @SerializedName("created_at") private Long createdAt;
    @Expose @SerializedName("id") private Integer id;
    @Expose @SerializedName("note") private String note;
    /**
     * Status is free text, and no set of allowed values is enforced here.
     */
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("updated_at") private Long updatedAt;

    public ApproverDetails getApprovedBy() {
      return approvedBy;
    }

    public ApproverDetails getApproverDetails() {
      return approverDetails;
    }

    public Long getCreatedAt() {
      return createdAt;
    }

    public Integer getId() {
      return id;
    }

    public String getNote() {
      return note;
    }

    public String getStatus() {
      return status;
    }

    public Long getUpdatedAt() {
      return updatedAt;
    }

    public void setApprovedBy(ApproverDetails approvedBy) {
      this.approvedBy = approvedBy;
    }

    public void setApproverDetails(ApproverDetails approverDetails) {
      this.approverDetails = approverDetails;
    }

    public void setCreatedAt(Long createdAt) {
      this.createdAt = createdAt;
    }

    public void setId(Integer id) {
      this.id = id;
    }

    public void setNote(String note) {
      this.note = note;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public void setUpdatedAt(Long updatedAt) {
      this.updatedAt = updatedAt;
    }
  }

  /**
   * Person record used for the creator of an ApprovalData and for both people on a status entry.
   * Gson fills only the keys present, so a partial object leaves the rest null.
   */
  public static class ApproverDetails {
    /**
     * address, branch, company, designation and location are numbers, not text; a quoted numeric
     * value such as "3" still parses to 3.
     */
    @Expose @SerializedName("address") private Integer address;
    @Expose @SerializedName("alt_phone") private String altPhone;
    @Expose @SerializedName("branch") private Integer branch;
    @Expose @SerializedName("company") private Integer company;
    @Expose @SerializedName("designation") private Integer designation;
    @Expose @SerializedName("email") private String email;
    @Expose @SerializedName("first_name") private String firstName;
    @Expose @SerializedName("image") private String image;
    @Expose @SerializedName("last_name") private String lastName;
    @Expose @SerializedName("location") private Integer location;
    @Expose @SerializedName("notification_email") private String notificationEmail;
    @Expose @SerializedName("phone") private String phone;
    @Expose @SerializedName("thumbnail") private String thumbnail;
    /**
     * The key is "userId" in camelCase, unlike the snake_case "first_name" and "last_name".
     */
    @Expose @SerializedName("userId") private Integer userId;

    public Integer getAddress() {
      return address;
    }

    public String getAltPhone() {
      return altPhone;
    }

    public Integer getBranch() {
      return branch;
    }

    public Integer getCompany() {
      return company;
    }

    public Integer getDesignation() {
      return designation;
    }

    public String getEmail() {
      return email;
    }

    public String getFirstName() {
      return firstName;
    }

    public String getImage() {
      return image;
    }

    public String getLastName() {
      return lastName;
    }

    public Integer getLocation() {
      return location;
    }

    public String getNotificationEmail() {
      return notificationEmail;
    }

    public String getPhone() {
      return phone;
    }

    public String getThumbnail() {
      return thumbnail;
    }

    public Integer getUserId() {
      return userId;
    }

    public void setAddress(Integer address) {
      this.address = address;
    }

    public void setAltPhone(String altPhone) {
      this.altPhone = altPhone;
    }

    public void setBranch(Integer branch) {
      this.branch = branch;
    }

    public void setCompany(Integer company) {
      this.company = company;
    }

    public void setDesignation(Integer designation) {
      this.designation = designation;
    }

    public void setEmail(String email) {
      this.email = email;
    }

    public void setFirstName(String firstName) {
      this.firstName = firstName;
    }

    public void setImage(String image) {
      this.image = image;
    }

    public void setLastName(String lastName) {
      this.lastName = lastName;
    }

    public void setLocation(Integer location) {
      this.location = location;
    }

    public void setNotificationEmail(String notificationEmail) {
      this.notificationEmail = notificationEmail;
    }

    public void setPhone(String phone) {
      this.phone = phone;
    }

    public void setThumbnail(String thumbnail) {
      this.thumbnail = thumbnail;
    }

    public void setUserId(Integer userId) {
      this.userId = userId;
    }
  }

  /**
   * Every field is a String, including itemId, requestId and requestNo. Gson reads a JSON number
   * into them as its text, so 42 becomes "42" and 42.0 stays "42.0".
   */
  public static class TicketInfoDetails {

    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("itemDescription") private String itemDescription;
    @Expose @SerializedName("itemId") private String itemId;
    @Expose @SerializedName("itemName") private String itemName;
    @Expose @SerializedName("requestId") private String requestId;
    @Expose @SerializedName("requestNo") private String requestNo;
    @Expose @SerializedName("subject") private String subject;

    public String getDescription() {
      return description;
    }

    public String getItemDescription() {
      return itemDescription;
    }

    public String getItemId() {
      return itemId;
    }

    public String getItemName() {
      return itemName;
    }

    public String getRequestId() {
      return requestId;
    }

    public String getRequestNo() {
      return requestNo;
    }

    public String getSubject() {
      return subject;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setItemDescription(String itemDescription) {
      this.itemDescription = itemDescription;
    }

    public void setItemId(String itemId) {
      this.itemId = itemId;
    }

    public void setItemName(String itemName) {
      this.itemName = itemName;
    }

    public void setRequestId(String requestId) {
      this.requestId = requestId;
    }

    public void setRequestNo(String requestNo) {
      this.requestNo = requestNo;
    }

    public void setSubject(String subject) {
      this.subject = subject;
    }
  }

  /**
   * Header of the list response, also used by the top-level ApprovalRequestDetails. approvers is a
   * single String, not a list, so any splitting is left to callers.
   */
  public static class Header {

    @Expose @SerializedName("approval_condition") private String approvalCondition;
    @Expose @SerializedName("approvers") private String approvers;
    /**
     * The key "custom" maps to customData, and as with ticketHeaders its values must be strings or
     * primitives.
     */
    @Expose @SerializedName("custom") private Map<String, String> customData;
    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("subject") private String subject;

    public String getApprovalCondition() {
      return approvalCondition;
    }

    public String getApprovers() {
      return approvers;
    }

    public Map<String, String> getCustomData() {
      return customData;
    }

    public String getDescription() {
      return description;
    }

    public String getSubject() {
      return subject;
    }

    public void setApprovalCondition(String approvalCondition) {
      this.approvalCondition = approvalCondition;
    }

    public void setApprovers(String approvers) {
      this.approvers = approvers;
    }

    public void setCustomData(Map<String, String> customData) {
      this.customData = customData;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setSubject(String subject) {
      this.subject = subject;
    }
  }
}
