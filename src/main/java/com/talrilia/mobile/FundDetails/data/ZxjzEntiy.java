/*
 * Groups a fund's code, name and type with a list of inner Data rows, each row holding a date, two
 * net values, a rate and two projected-profit values as strings. Fields are public and also
 * reachable through accessors. toString prints the header fields followed by the list, whose
 * elements print through Data.toString.
 */
package com.talrilia.mobile.FundDetails.data;

import java.util.List;

public class ZxjzEntiy {
	// 基金代码
	public String fundcode;
	// 基金名称
	public String fundname;
	// 基金类型
	public String fundtype;
	/**
	 * Null until assigned; getData returns this same list, so adding rows through it changes the
	 * entity.
	 */
	public List<Data> data;

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public String getFundcode() {
		return fundcode;
	}

	public void setFundname(String fundname) {
		this.fundname = fundname;
	}

	public String getFundname() {
		return fundname;
	}

	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}

	public String getFundtype() {
		return fundtype;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}

	public List<Data> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "ZxjzEntiy [fundcode=" + fundcode + ", fundname=" + fundname
				+ ", fundtype=" + fundtype + ", data=" + data + "]";
	}

	/**
	 * Data is a non-static inner class, so each row is built from an entity, as entity.new Data(),
	 * and keeps a reference to it.
	 */
	public class Data {
		// 日期
		public String enddate;
		// 单位净值
		public String unitnetvalue;
		// 累计净值
		public String netvalue;
		// 近一年收益率
		public String netastrate;
		// 预计收益 货币基金用
		public String preprofit;
		// 换算七日预计收益
		public String convert7prof;

		public String getPreprofit() {
			return preprofit;
		}

		public void setPreprofit(String preprofit) {
			this.preprofit = preprofit;
		}

		public String getConvert7prof() {
			return convert7prof;
		}

		public void setConvert7prof(String convert7prof) {
			this.convert7prof = convert7prof;
		}

		public String getEnddate() {
			return enddate;
		}

		public void setEnddate(String enddate) {
			this.enddate = enddate;
		}

		public void setUnitnetvalue(String unitnetvalue) {
			this.unitnetvalue = unitnetvalue;
		}

		public String getUnitnetvalue() {
			return unitnetvalue;
		}

		public void setNetvalue(String netvalue) {
			this.netvalue = netvalue;
		}

		public String getNetvalue() {
			return netvalue;
		}

		public void setNetastrate(String netastrate) {
			this.netastrate = netastrate;
		}

		public String getNetastrate() {
			return netastrate;
		}

		/**
		 * Prints all six fields; unset ones appear as the word null.
		 */
		@Override
		public String toString() {
			return "Data [enddate=" + enddate + ", unitnetvalue="
					+ unitnetvalue + ", netvalue=" + netvalue + ", netastrate="
					+ netastrate + ", preprofit=" + preprofit
					+ ", convert7prof=" + convert7prof + "]";
		}

	}
}
