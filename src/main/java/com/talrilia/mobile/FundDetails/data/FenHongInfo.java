/*
 * Holds one fund's dividend record as a serializable bean: identity strings for the fund and a
 * list of inner Datas rows with four text fields each. Every value is stored and returned as
 * given, with no parsing or validation. toString prints the fund fields followed by the list's own
 * toString, which prints each row in turn.
 */
package com.talrilia.mobile.FundDetails.data;

import java.io.Serializable;
import java.util.ArrayList;

public class FenHongInfo  implements Serializable{
		//基金名
		private String fundname;
		//基金代码
		private String fundcode;
		//基金类型
		private String fundtype;
		/**
		 * Null until setDatas is called; getDatas hands back this same list object, so edits made
		 * through the getter change the record itself.
		 */
		private ArrayList<Datas> datas;
		
		public void setFundname(String fundname) {
			this.fundname = fundname;
		}
		public String getFundname() {
			return fundname;
		}
		public void setFundcode(String fundcode) {
			this.fundcode = fundcode;
		}
		public String getFundcode() {
			return fundcode;
		}
		public void setFundtype(String fundtype) {
			this.fundtype = fundtype;
		}
		public String getFundtype() {
			return fundtype;
		}
		
		public void setDatas(ArrayList<Datas> datas) {
			this.datas = datas;
		}
		public ArrayList<Datas> getDatas() {
			return datas;
		}
		
		@Override
		public String toString() {
			return "FenHongInfo [fundname=" + fundname + ", fundcode="
					+ fundcode + ", fundtype=" + fundtype + ", datas=" + datas
					+ "]";
		}	
		
		/**
		 * This inner class is Serializable and keeps a reference to its outer instance,
		 * which is serialized along with it.
		 */
		public class Datas implements Serializable{
			/**
			 * Datas is an inner class, so rows are built from an existing record, as record.new
			 * Datas(), and all four fields start null.
			 */
			private String registerdate;
			private String distplan;
			private String perinterest;
			private String xrgivedate;
			
			public void setRegisterdate(String registerdate) {
				this.registerdate = registerdate;
			}
			public String getRegisterdate() {
				return registerdate;
			}
			public void setDistplan(String distplan) {
				this.distplan = distplan;
			}
			public String getDistplan() {
				return distplan;
			}
			public void setPerinterest(String perinterest) {
				this.perinterest = perinterest;
			}
			public String getPerinterest() {
				return perinterest;
			}
			public void setXrgivedate(String xrgivedate) {
				this.xrgivedate = xrgivedate;
			}
			public String getXrgivedate() {
				return xrgivedate;
			}
			@Override
			public String toString() {
				return "Datas [registerdate=" + registerdate + ", distplan="
						+ distplan + ", perinterest=" + perinterest
						+ ", xrgivedate=" + xrgivedate + "]";
			}
	
		}
}
