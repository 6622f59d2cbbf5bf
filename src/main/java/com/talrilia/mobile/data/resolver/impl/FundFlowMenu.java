package com.talrilia.mobile.data.resolver.impl;

/**
 * One entry of the fund flow menu (R.array.personal_order / business_order): the ranking it
 * opens, its template, colouring and sort arrow.
 */
public class FundFlowMenu extends ListViewMenu {

	private static final long serialVersionUID = 1L;

	/**
	 * These four are plain ints with no range checks. Each is 0 until it is set.
	 */
	private int templetType;
	private int rankType;
	private int colorType;
	private int arrowIndex;

	public int getTempletType() {
		return templetType;
	}

	public void setTempletType(int templetType) {
		this.templetType = templetType;
	}

	public int getRankType() {
		return rankType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public int getColorType() {
		return colorType;
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	public int getArrowIndex() {
		return arrowIndex;
	}

	public void setArrowIndex(int arrowIndex) {
		this.arrowIndex = arrowIndex;
	}
}
