/*
 * Gson-mapped response for one asset: a Header whose fields are all text except the Boolean
 * defaultGrouped, and a single Payload with typed values, including long dates, an Integer itemId
 * and a list of CustomField entries. Unlike AssetDetails, "payload" here is one object, so an
 * array under that key makes Gson throw. CustomField is the only class with behaviour beyond
 * accessors: a four-argument constructor and a toString that renders its fields inside braces.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetEachDetail {

  @Expose
  @SerializedName("header")
  private Header header;

  @Expose
  @SerializedName("payload")
  private Payload payload;

  public Header getHeader() {
    return header;
  }

  public Payload getPayload() {
    return payload;
  }

  public void setHeader(Header header) {
    this.header = header;
  }

  public void setPayload(Payload payload) {
    this.payload = payload;
  }

  public class Header {

    @Expose
    @SerializedName("category")
    private String category;

    /**
     * Boxed Boolean, so an absent key gives null rather than false, and unboxing it in if
     * (getDefaultGrouped()) then throws NullPointerException.
     */
    @Expose
    @SerializedName("defaultGrouped")
    private Boolean defaultGrouped;

    /**
     * Dates in the header stay as Strings, while Payload stores the same keys as long; the two are
     * parsed independently.
     */
    @Expose
    @SerializedName("endDate")
    private String endDate;

    @Expose
    @SerializedName("item")
    private String item;

    @Expose
    @SerializedName("itemDec")
    private String itemDec;

    @Expose
    @SerializedName("model")
    private String model;

    @Expose
    @SerializedName("startDate")
    private String startDate;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("team")
    private String team;

    public String getCategory() {
      return category;
    }

    public Boolean getDefaultGrouped() {
      return defaultGrouped;
    }

    public String getEndDate() {
      return endDate;
    }

    public String getItem() {
      return item;
    }

    public String getItemDec() {
      return itemDec;
    }

    public String getModel() {
      return model;
    }

    public String getStartDate() {
      return startDate;
    }

    public String getState() {
      return state;
    }

    public String getTeam() {
      return team;
    }

    public void setCategory(String category) {
      this.category = category;
    }

    public void setDefaultGrouped(Boolean defaultGrouped) {
      this.defaultGrouped = defaultGrouped;
    }

    public void setEndDate(String endDate) {
      this.endDate = endDate;
    }

    public void setItem(String item) {
      this.item = item;
    }

    public void setItemDec(String itemDec) {
      this.itemDec = itemDec;
    }

    public void setModel(String model) {
      this.model = model;
    }

    public void setStartDate(String startDate) {
      this.startDate = startDate;
    }

    public void setState(String state) {
      this.state = state;
    }

    public void setTeam(String team) {
      this.team = team;
    }
  }

  /**
   * Non-static inner class like Header and CustomField, so each instance holds a reference to an
   * enclosing AssetEachDetail.
   */
  public class Payload {
    @Expose
    @SerializedName("category")
    private String category;

    /**
     * A missing "endDate" or "startDate" leaves 0, which cannot be told apart from a real 0.
     */
    @Expose
    @SerializedName("endDate")
    private long endDate;

    @Expose
    @SerializedName("item")
    private String item;

    @Expose
    @SerializedName("itemDec")
    private String itemDec;

    /**
     * Of the two classes, only Payload carries itemId, and it is a nullable Integer.
     */
    @Expose
    @SerializedName("itemId")
    private Integer itemId;

    @Expose
    @SerializedName("model")
    private String model;

    @Expose
    @SerializedName("startDate")
    private long startDate;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("team")
    private String team;

    /**
     * Null, not empty, when "customFields" is absent.
     */
    @Expose
    @SerializedName("customFields")
    private List<CustomField> customFields = null;

    public String getCategory() {
      return category;
    }

    public List<CustomField> getCustomFields() {
      return customFields;
    }

    public long getEndDate() {
      return endDate;
    }

    public String getItem() {
      return item;
    }

    public String getItemDec() {
      return itemDec;
    }

    public Integer getItemId() {
      return itemId;
    }

    public String getModel() {
      return model;
    }

    public long getStartDate() {
      return startDate;
    }

    public String getState() {
      return state;
    }

    public String getTeam() {
      return team;
    }

    public void setCategory(String category) {
      this.category = category;
    }

    public void setCustomFields(List<CustomField> customFields) {
      this.customFields = customFields;
    }

    public void setEndDate(long endDate) {
      this.endDate = endDate;
    }

    public void setItem(String item) {
      this.item = item;
    }

    public void setItemDec(String itemDec) {
      this.itemDec = itemDec;
    }

    public void setItemId(Integer itemId) {
      this.itemId = itemId;
    }

    public void setModel(String model) {
      this.model = model;
    }

    public void setStartDate(long startDate) {
      this.startDate = startDate;
    }

    public void setState(String state) {
      this.state = state;
    }

    public void setTeam(String team) {
      this.team = team;
    }
  }

  /**
   * Declares no no-argument constructor, so code creates it through the four-argument constructor
   * on an enclosing instance, for example detail.new CustomField("n", "text", "Name", "x").
   */
  public class CustomField{
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("data")
    private String data;

    /**
     * The fourth parameter is named value but is stored in data, which is written and read under
     * the JSON key "data".
     */
    public CustomField(String name, String type, String label, String value) {
      this.name = name;
      this.type = type;
      this.label = label;
      this.data = value;
    }

    public String getData() {
      return data;
    }

    public String getLabel() {
      return label;
    }

    public String getName() {
      return name;
    }

    public String getType() {
      return type;
    }

    public void setData(String data) {
      this.data = data;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setType(String type) {
      this.type = type;
    }

    /**
     * Puts each field in quotes inside braces. name "a", type "text", label "A" and data null give
     * {name="a",type="text",label="A",data="null"}, because a null field concatenates as the text
     * null.
     */
    @Override public String toString() {
      return "{" +
          "name=\"" + name + "\"" +
          ",type=\"" + type + "\"" +
          ",label=\"" + label + "\"" +
          ",data=\"" + data + "\"" +
          "}";
    }
  }
}
