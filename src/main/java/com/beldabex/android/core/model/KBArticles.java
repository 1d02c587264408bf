/*
 * Models a knowledge-base topic read by Gson: its id, topic name and article count, plus a list of
 * KbArticle entries that each hold only an id and a subject.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KBArticles {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("topic")
    private String topic;

    /**
     * Kept as sent; nothing here checks article_count against the size of kbArticles.
     */
    @Expose
    @SerializedName("article_count")
    private Integer articleCount;

    /**
     * Null when the kbArticles key is missing, like every reference member here.
     */
    @Expose
    @SerializedName("kbArticles")
    private List<KbArticle> kbArticles = null;

    public Integer getArticleCount() {
        return articleCount;
    }

    public Integer getId() {
        return id;
    }

    public List<KbArticle> getKbArticles() {
        return kbArticles;
    }

    public String getTopic() {
        return topic;
    }

    public void setArticleCount(Integer articleCount) {
        this.articleCount = articleCount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKbArticles(List<KbArticle> kbArticles) {
        this.kbArticles = kbArticles;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * A non-static inner class, so creating one from Java code needs an enclosing KBArticles
     * instance, as in outer.new KbArticle().
     */
    public class KbArticle {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("subject")
        @Expose
        private String subject;

        public Integer getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
