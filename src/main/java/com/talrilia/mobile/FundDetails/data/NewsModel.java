package com.talrilia.mobile.FundDetails.data;

import java.io.Serializable;

/**
 * One notice or report of a stock's list, and the page it opens (id, title, date, body).
 */
public class NewsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * NoticeFragment passes this on as the "newsid" extra to open the item.
	 */
	private String newsid;
	private String title;
	private String time;
	/**
	 * NoticeFragment fills only id, title and time, so content stays null there.
	 */
	private String content;

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
