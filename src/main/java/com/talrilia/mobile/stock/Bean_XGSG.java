/*
 * Serializable, read-only record of one new-share offering: code, name, offering price, issue
 * volume, top applied volume, proceeds, payment date and two flags. Every field is a String and
 * none has a setter.
 */
package com.talrilia.mobile.stock;

/**
 * 新股申购的一项。
 */
public class Bean_XGSG implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String fld_Stock_Code;
	private String fld_Stock_Name;
	private String fld_Offering_Price;
	private String fld_Issue_Volume;
	private String fld_Top_Vol_Applied;
	private String fld_Offering_Proceeds;
	private String fld_Net_Pay_Date;
	/**
	 * Both Is_ flags are strings, not booleans, so callers compare their text.
	 */
	private String fld_Is_Today;
	private String fld_Is_BeforeToday;

	public String getFld_Stock_Code() {
		return fld_Stock_Code;
	}

	public String getFld_Stock_Name() {
		return fld_Stock_Name;
	}

	public String getFld_Offering_Price() {
		return fld_Offering_Price;
	}

	public String getFld_Issue_Volume() {
		return fld_Issue_Volume;
	}

	public String getFld_Top_Vol_Applied() {
		return fld_Top_Vol_Applied;
	}

	public String getFld_Offering_Proceeds() {
		return fld_Offering_Proceeds;
	}

	public String getFld_Net_Pay_Date() {
		return fld_Net_Pay_Date;
	}

	public String getFld_Is_Today() {
		return fld_Is_Today;
	}

	public String getFld_Is_BeforeToday() {
		return fld_Is_BeforeToday;
	}
}
