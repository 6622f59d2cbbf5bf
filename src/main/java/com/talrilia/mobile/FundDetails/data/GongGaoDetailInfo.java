/*
 * Holds a single text body, reached through setTexts and getTexts.
 */
package com.talrilia.mobile.FundDetails.data;

public class GongGaoDetailInfo {
	// 正文
	private String text;

	public void setTexts(String text) {
		this.text = text;
	}

	public String getTexts() {
		return text;
	}
}
