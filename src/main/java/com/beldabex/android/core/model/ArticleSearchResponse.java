/*
 * Gson-mapped search hit holding an article id, a subject and a url.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleSearchResponse {
	/**
	 * Primitive int, so a missing "articleId" key leaves 0 rather than null, and that 0 cannot be
	 * told apart from a real id of 0.
	 */
	@Expose
	@SerializedName("articleId")
	private int articleId;
	@Expose
	@SerializedName("subject")
	private String subject;
	@Expose
	@SerializedName("url")
	private String url;
	public int getArticleId() {
		return articleId;
	}
	public String getSubject() {
		return subject;
	}
	public String getUrl() {
		return url;
	}
	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
