/*
 * Single-request response wrapper that reuses ApprovalRequestData's nested Header and
 * ApprovalData, pairing "header" with one "data" object rather than a list.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalRequestDetails {

  @Expose
  @SerializedName("header")
  private ApprovalRequestData.Header header;

  /**
   * JSON "data" must be an object here; an array under that key makes Gson throw.
   */
  @Expose
  @SerializedName("data")
  private ApprovalRequestData.ApprovalData approvalRequestData;

  public ApprovalRequestData.ApprovalData getApprovalRequestData() {
    return approvalRequestData;
  }

  public ApprovalRequestData.Header getHeader() {
    return header;
  }

  public void setApprovalRequestData(
      ApprovalRequestData.ApprovalData approvalRequestData) {
    this.approvalRequestData = approvalRequestData;
  }

  public void setHeader(ApprovalRequestData.Header header) {
    this.header = header;
  }
}
