/*
 * Gson-mapped asset list response. One Header holds item, state and start/end dates as Strings,
 * and a list of Payload rows repeats those fields with dates as long values and adds id and
 * itemDec. The header and the rows are read separately, so nothing here ties a row back to the
 * header or checks that their values agree.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetDetails {

  @Expose
  @SerializedName("header")
  private Header header;

  /**
   * Stays null, not empty, when "payload" is absent.
   */
  @Expose
  @SerializedName("payload")
  private List<Payload> payload = null;

  public Header getHeader() {
    return header;
  }

  public List<Payload> getPayload() {
    return payload;
  }

  public void setHeader(Header header) {
    this.header = header;
  }

  public void setPayload(List<Payload> payload) {
    this.payload = payload;
  }

  /**
   * Header and Payload are non-static inner classes, so each instance references an enclosing
   * AssetDetails. Outside code must create them through one, for example details.new Header().
   */
  public class Header {
    @Expose
    @SerializedName("endDate")
    private String endDate;

    @Expose
    @SerializedName("item")
    private String item;

    @Expose
    @SerializedName("startDate")
    private String startDate;

    @Expose
    @SerializedName("state")
    private String state;

    public String getEndDate() {
      return endDate;
    }

    public String getItem() {
      return item;
    }

    public String getStartDate() {
      return startDate;
    }

    public String getState() {
      return state;
    }

    public void setEndDate(String endDate) {
      this.endDate = endDate;
    }

    public void setItem(String item) {
      this.item = item;
    }

    public void setStartDate(String startDate) {
      this.startDate = startDate;
    }

    public void setState(String state) {
      this.state = state;
    }
  }

  public class Payload {

    /**
     * endDate and startDate are primitive long, so a missing key leaves 0. Gson also accepts a
     * JSON string holding digits here, while non-numeric text throws.
     */
    @Expose
    @SerializedName("endDate")
    private long endDate;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("item")
    private String item;

    @Expose
    @SerializedName("itemDec")
    private String itemDec;

    @Expose
    @SerializedName("startDate")
    private long startDate;

    @Expose
    @SerializedName("state")
    private String state;

    public long getEndDate() {
      return endDate;
    }

    public Integer getId() {
      return id;
    }

    public String getItem() {
      return item;
    }

    public String getItemDec() {
      return itemDec;
    }

    public long getStartDate() {
      return startDate;
    }

    public String getState() {
      return state;
    }

    public void setEndDate(long endDate) {
      this.endDate = endDate;
    }

    public void setId(Integer id) {
      this.id = id;
    }

    public void setItem(String item) {
      this.item = item;
    }

    public void setItemDec(String itemDec) {
      this.itemDec = itemDec;
    }

    public void setStartDate(long startDate) {
      this.startDate = startDate;
    }

    public void setState(String state) {
      this.state = state;
    }
  }
}
