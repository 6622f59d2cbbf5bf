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
	private String fld_Is_Today;
	private String fld_Is_BeforeToday;

	public String getFld_Stock_Code() {
		return fld_Stock_Code;
	}

	public void setFld_Stock_Code(String fld_Stock_Code) {
		this.fld_Stock_Code = fld_Stock_Code;
	}

	public String getFld_Stock_Name() {
		return fld_Stock_Name;
	}

	public void setFld_Stock_Name(String fld_Stock_Name) {
		this.fld_Stock_Name = fld_Stock_Name;
	}

	public String getFld_Offering_Price() {
		return fld_Offering_Price;
	}

	public void setFld_Offering_Price(String fld_Offering_Price) {
		this.fld_Offering_Price = fld_Offering_Price;
	}

	public String getFld_Issue_Volume() {
		return fld_Issue_Volume;
	}

	public void setFld_Issue_Volume(String fld_Issue_Volume) {
		this.fld_Issue_Volume = fld_Issue_Volume;
	}

	public String getFld_Top_Vol_Applied() {
		return fld_Top_Vol_Applied;
	}

	public void setFld_Top_Vol_Applied(String fld_Top_Vol_Applied) {
		this.fld_Top_Vol_Applied = fld_Top_Vol_Applied;
	}

	public String getFld_Offering_Proceeds() {
		return fld_Offering_Proceeds;
	}

	public void setFld_Offering_Proceeds(String fld_Offering_Proceeds) {
		this.fld_Offering_Proceeds = fld_Offering_Proceeds;
	}

	public String getFld_Net_Pay_Date() {
		return fld_Net_Pay_Date;
	}

	public void setFld_Net_Pay_Date(String fld_Net_Pay_Date) {
		this.fld_Net_Pay_Date = fld_Net_Pay_Date;
	}

	public String getFld_Is_Today() {
		return fld_Is_Today;
	}

	public void setFld_Is_Today(String fld_Is_Today) {
		this.fld_Is_Today = fld_Is_Today;
	}

	public String getFld_Is_BeforeToday() {
		return fld_Is_BeforeToday;
	}

	public void setFld_Is_BeforeToday(String fld_Is_BeforeToday) {
		this.fld_Is_BeforeToday = fld_Is_BeforeToday;
	}
}
