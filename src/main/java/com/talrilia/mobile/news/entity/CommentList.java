/*
 * Serializable value holder for one news comment. It keeps the author's id, name and logo, the
 * text and post time, praise and reply counts held as strings, the parent comment's id and author,
 * and praise, tag and hot flags. User id, comment count and hot can be set but have no getter.
 */
package com.talrilia.mobile.news.entity;

/**
 * 新闻评论。
 */
public class CommentList implements java.io.Serializable {

	/**
	 * Keeping this fixed lets serialized comments be read back while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String commentId;
	private String userId;
	private String userName;
	private String logo;
	private String content;
	private String postTime;
	/**
	 * Counts are held as strings, so any arithmetic on them needs parsing first.
	 */
	private String praiseCount;
	private String commentCount;
	private String parentUserName;
	/**
	 * A long, while commentId is a String, so matching a reply to its parent needs a conversion.
	 */
	private long parentId;
	private int isPraise;
	private int tag;
	private boolean hot;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getParentUserName() {
		return parentUserName;
	}

	public void setParentUserName(String parentUserName) {
		this.parentUserName = parentUserName;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}
}
