/*
 * Holds one income-rate ranking entry (a user id, a user name, a logo URL and a full income rate),
 * all stored as strings. Extending LitePal's DataSupport lets instances be saved and queried as
 * database rows.
 */
package com.talrilia.mobile.stock;

import org.litepal.crud.DataSupport;

public class Bean_CGNR extends DataSupport{
	/**
	 * Stored as text, so numeric sorting or arithmetic needs parsing first.
	 */
	private String FullIncomeRate;// FullIncomeRate收益率
	private String TalriliaUserID;
	private String TalriliaUserName;
	private String logoUrl;

	public String getFullIncomeRate() {
		return FullIncomeRate;
	}

	public void setFullIncomeRate(String fullIncomeRate) {
		FullIncomeRate = fullIncomeRate;
	}

	public String getTalriliaUserID() {
		return TalriliaUserID;
	}

	public void setTalriliaUserID(String talriliaUserID) {
		TalriliaUserID = talriliaUserID;
	}

	public String getTalriliaUserName() {
		return TalriliaUserName;
	}

	public void setTalriliaUserName(String talriliaUserName) {
		TalriliaUserName = talriliaUserName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

}
