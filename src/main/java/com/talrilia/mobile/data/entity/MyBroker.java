/*
 * Holds one saved broker entry, and which fields matter depends on myBrokerType: network entries
 * use id, sid, package and launch activity, web entries use a URL, and phone entries use a
 * department name and phone number. toString writes only the fields for the current type as a
 * comma-separated record. MyBrokerManager joins these records with ";" to save them and splits
 * them again to restore the list.
 */
package com.talrilia.mobile.data.entity;

/**
 * @Description: 我的券商对象
 */
public class MyBroker {
	private String brokerId;// 网络-券商ID
	private String brokerSid;// 网络-Sid
	private String brokerName; // 通用-券商名称
	private String brokerPackage;// 网络应用包名
	private String brokerLaunch; // 网络应用入口Activity
	private String brokerWebUrl; // IE-WebUrl
	private String brokerDeptName;// 电话-营业部
	private String brokerPhone;// 电话-电话
	/**
	 * Expected to be MyBrokerManager's constant 1, 2 or 3; any other value, including the default
	 * 0, makes toString return an empty string.
	 */
	private int myBrokerType;// 券商类型：1网络 2IE 3电话

	public int getMyBrokerType() {
		return myBrokerType;
	}

	public void setMyBrokerType(int myBrokerType) {
		this.myBrokerType = myBrokerType;
	}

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

	public String getBrokerWebUrl() {
		return brokerWebUrl;
	}

	public void setBrokerWebUrl(String brokerWebUrl) {
		this.brokerWebUrl = brokerWebUrl;
	}

	public String getBrokerDeptName() {
		return brokerDeptName;
	}

	public void setBrokerDeptName(String brokerDeptName) {
		this.brokerDeptName = brokerDeptName;
	}

	public String getBrokerPhone() {
		// Dereferences the field, so it is only usable once a phone has been set, which in the
		// shown code happens only for phone entries.
		return brokerPhone.trim();
	}

	public void setBrokerPhone(String brokerPhone) {
		this.brokerPhone = brokerPhone;
	}

	/**
	 * Field order must match MyBrokerManager.getMyBrokerList(String), e.g. a network entry gives
	 * "1,id,name,pkg,launch,sid" with sid last because the parser treats it as optional. A null
	 * field is appended as the text "null", and no field may contain "," or ";" without shifting
	 * the parsed positions.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		switch (myBrokerType) {
		case MyBrokerManager.MyBrokerType_NET:
			str.append(myBrokerType);
			str.append(",");
			str.append(brokerId);
			str.append(",");
			str.append(brokerName);
			str.append(",");
			str.append(brokerPackage);
			str.append(",");
			str.append(brokerLaunch);
			str.append(",");
			str.append(brokerSid);
			break;
		case MyBrokerManager.MyBrokerType_IE:
			str.append(myBrokerType);
			str.append(",");
			str.append(brokerName);
			str.append(",");
			str.append(brokerWebUrl);
			break;
		case MyBrokerManager.MyBrokerType_PHONE:
			str.append(myBrokerType);
			str.append(",");
			str.append(brokerName);
			str.append(",");
			str.append(brokerDeptName);
			str.append(",");
			str.append(brokerPhone);
			break;
		}
		return str.toString();
	}
}
