/*
 * Gson-mapped article body with subject, content, id, created/modified numbers and a list of
 * attachments, each attachment holding a thumbnail and a url string.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleContent {

  @Expose
  @SerializedName("content")
  private String content;

  /**
   * created and modified are Integer, so absent keys give null and values beyond the int range
   * fail to parse.
   */
  @Expose
  @SerializedName("created")
  private Integer created;

  @Expose
  @SerializedName("id")
  private Integer id;

  @Expose
  @SerializedName("modified")
  private Integer modified;

  @Expose
  @SerializedName("subject")
  private String subject;

  /**
   * The explicit null matches the default. The list stays null, not empty, when the JSON has no
   * "attachment" key, so callers must check it before iterating.
   */
  @Expose
  @SerializedName("attachment")
  private List<Attachment> attachment = null;

  public List<Attachment> getAttachment() {
    return attachment;
  }

  public String getContent() {
    return content;
  }

  public Integer getCreated() {
    return created;
  }

  public Integer getId() {
    return id;
  }

  public Integer getModified() {
    return modified;
  }

  public String getSubject() {
    return subject;
  }

  public void setAttachment(List<Attachment> attachment) {
    this.attachment = attachment;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCreated(Integer created) {
    this.created = created;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setModified(Integer modified) {
    this.modified = modified;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  /**
   * Non-static inner class, so every Attachment holds a reference to an enclosing ArticleContent,
   * and code outside must create one as article.new Attachment().
   */
  public class Attachment {
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    @Expose
    @SerializedName("url")
    private String url;

    public String getThumbnail() {
      return thumbnail;
    }

    public String getUrl() {
      return url;
    }

    public void setThumbnail(String thumbnail) {
      this.thumbnail = thumbnail;
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }
}
