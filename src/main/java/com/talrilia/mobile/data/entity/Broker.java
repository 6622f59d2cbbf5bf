/*
 * Holds one broker's record as string fields — ids, name, pinyin, package, launch target, apk
 * size, link, web and other flags, update time and trade type — each with a getter and setter.
 * compareTo orders brokers by their pinyin field, upper-cased, so sorting a list of brokers puts
 * them in pinyin order. toString returns the broker name, so printing or string-joining a broker
 * shows its name.
 */
package com.talrilia.mobile.data.entity;

/**
 * Two brokers with equal pinyin compare as 0, while equals, inherited from Object, still tells
 * them apart. A sorted set would keep only one of them.
 */
public class Broker implements Comparable<Broker>{
	
	private String brokerId;//branch_id
	private String brokerSid;//stock_id
	private String brokerName;
	private String brokerPY;
	private String brokerPackage;
	private String brokerLaunch;
	private String multiapk;//1有子证券公司、0没有
	private String brokerApkSize;
	private String brokerLink;
	private String brokerWaiver;//放弃单一进度0代表，不放弃；1代表，放弃
	private String brokerWeb;
	private String brokerWxts;
	private String updateTime;
	private String tradeType;
	
	public String getBrokerId() {
		return brokerId;
	}
	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}
	public String getBrokerSid() {
		return brokerSid;
	}
	public void setBrokerSid(String brokerSid) {
		this.brokerSid = brokerSid;
	}
	public String getBrokerName() {
		return brokerName;
	}
	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}
	public String getBrokerPY() {
		return brokerPY;
	}
	public void setBrokerPY(String brokerPY) {
		this.brokerPY = brokerPY;
	}
	public String getBrokerPackage() {
		return brokerPackage;
	}
	public void setBrokerPackage(String brokerPackage) {
		this.brokerPackage = brokerPackage;
	}
	public String getBrokerLaunch() {
		return brokerLaunch;
	}
	public void setBrokerLaunch(String brokerLaunch) {
		this.brokerLaunch = brokerLaunch;
	}
	public String getBrokerApkSize() {
		return brokerApkSize;
	}
	public void setBrokerApkSize(String brokerApkSize) {
		this.brokerApkSize = brokerApkSize;
	}
	public String getBrokerLink() {
		return brokerLink;
	}
	public void setBrokerLink(String brokerLink) {
		this.brokerLink = brokerLink;
	}
	public String getBrokerWaiver() {
		return brokerWaiver;
	}
	public void setBrokerWaiver(String brokerWaiver) {
		this.brokerWaiver = brokerWaiver;
	}
	public String getBrokerWeb() {
		return brokerWeb;
	}
	public void setBrokerWeb(String brokerWeb) {
		this.brokerWeb = brokerWeb;
	}
	public String getMultiapk() {
		return multiapk;
	}
	public void setMultiapk(String multiapk) {
		this.multiapk = multiapk;
	}
	public String getBrokerWxts() {
		return brokerWxts;
	}
	public void setBrokerWxts(String brokerWxts) {
		this.brokerWxts = brokerWxts;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getTradeType() {
		return tradeType;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	/**
	 * 按拼音（忽略大小写）排序
	 */
	@Override
	public int compareTo(Broker another) {
		// A null pinyin counts as the empty string, so such brokers sort before all others. For
		// example, null, "zs" and "Ab" sort as null, "Ab", "zs", since they compare as "", "AB",
		// "ZS".
		String this_py = "";
		String another_py = "";
		if(this.brokerPY != null){
			// toUpperCase with no argument uses the default locale, so the case mapping follows
			// the device's language setting.
			this_py = this.brokerPY.toUpperCase();
		}
		if(another.brokerPY != null){
			another_py = another.brokerPY.toUpperCase();
		}
		// String.compareTo compares UTF-16 code units, so after upper-casing, digits sort before
		// letters and letters sort A to Z.
		return this_py.compareTo(another_py);
	}

	/**
	 * 返回券商名称
	 */
	@Override
	public String toString(){
		// Returns null when no name has been set.
		return brokerName;
	}
}
