/*
 * Serializable holder for one news article's body: id, title, link, date, source, picture,
 * content, comment count and favourite flag. Only newsId, commentCount and isFavorited have
 * setters, so the other fields must be filled by something that does not use setters.
 */
package com.talrilia.mobile.news.entity;

/**
 * 新闻正文（由 XmlPullUtil 按字段名从正文 XML 填入）。
 */
public class NewsDetailEntitiy implements java.io.Serializable {

	/**
	 * Fixed at 1, so the serialized form keeps the same version id when fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String newsId;
	private String title;
	private String url;
	private String date;
	private String media;
	private String picture;
	private String content;
	private int commentCount;
	private boolean isFavorited;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getDate() {
		return date;
	}

	public String getMedia() {
		return media;
	}

	public String getPicture() {
		return picture;
	}

	public String getContent() {
		return content;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * The getter is named getIsFavorited rather than isFavorited, to match setIsFavorited.
	 */
	public boolean getIsFavorited() {
		return isFavorited;
	}

	public void setIsFavorited(boolean isFavorited) {
		this.isFavorited = isFavorited;
	}
}
