/*
 * Links one knowledge article to a ticket as Gson reads it: a numeric articleId plus subject and
 * url strings, each of them null when its key is absent.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketArticleDetails {

    @Expose
    @SerializedName("articleId")
    private Integer articleId;

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("url")
    private String url;

    public Integer getArticleId() {
        return articleId;
    }

    public String getSubject() {
        return subject;
    }

    public String getUrl() {
        return url;
    }

    public void setArticleId(Integer articleId) {
        this.articleId = articleId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints all three fields; a null url shows as url='null', the same as the literal text null
     * would.
     */
    @Override
    public String toString() {
        return "TicketArticleDetails{" +
                "articleId=" + articleId +
                ", subject='" + subject + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
