/*
 * Builds GET statistics requests that describe the device, app and user. getRequestData first
 * picks a device id, then takes one of three paths. The login-statistics ID sends login state,
 * customer id, device id and app id. A non-empty widgetSize sends device and app details with the
 * fixed widget product id and the screen joined to the widget size. Otherwise the same details go
 * out with the constructor's productId. The constructor chosen decides which fields are filled.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 方法说明：用户分析数据包
 */
public class UserAnalysisDataPackage extends DataPackage{
	//GET 方法请求服务器的参数
		//应用版本标签
	public static final String SOFTVER_TAG="softver";
	
		//终端系统标签
	public static final String MOS_TAG="mos";
	
		//软件编号标签
		public static final String SOFTID_TAG="softid";
		
		//渠道标签
		public static final String CHANNEL_TAG="channel";
		
		//设备型号标签
		public static final String UA_TAG="ua";

		//屏幕宽高像素标签
		public static final String SCREEN_TAG="screen";
		
		public static final String USERKEY_TAG="userkey";
		
		public static final String MAC_TAG="devicemac";
		
		public static final String ENTER_TAG="enter";
		public static final String SWITCH_TAG="switch";
		
		/**
		 * The three-int constructor stores this, but getRequestData does not read it.
		 */
		private int nowid=0;

		/**
		 * This software id is sent instead of productId on the widget path.
		 */
		private static final String widgetProductId = "10110";
		
		private int switchValue;
		private String deviceId;
		private String productId;
		private int enterAppValue;
		private String widgetSize;
		private String uid;
		private String logState;

		public UserAnalysisDataPackage(int requestID,int switchvalue) {
			super();
			this.requestID = requestID;
			this.switchValue=switchvalue;
		}

		public UserAnalysisDataPackage(int requestID,int switchvalue,int nowid) {
			super();
			this.requestID = requestID;
			this.switchValue=switchvalue;
			this.nowid=nowid;
		}
		
		/**
		 * Only this constructor sets productId, which the non-widget path sends as softid.
		 */
		public UserAnalysisDataPackage(int requestID,String productId) {
			super();
			this.requestID = requestID;
			this.productId = productId;
		}
		
		/**
		 * A non-empty widgetSize from this constructor or the next one selects the widget path.
		 */
		public UserAnalysisDataPackage(int requestID,String widgetSize,int switchValue) {
			super();
			this.requestID = requestID;
			this.widgetSize=widgetSize;
			this.switchValue=switchValue;
		}
		
		public UserAnalysisDataPackage (int requestID,String widgetSize,int switchValue,int enterAppValue) {
			super();
			this.requestID = requestID;
			this.widgetSize=widgetSize;
			this.switchValue=switchValue;
			this.enterAppValue=enterAppValue;
		}
		
		/**
		 * Sets the uid and logState sent on the login-statistics path.
		 */
		public UserAnalysisDataPackage(int requestID,String uid,String logState){
			super();
			this.requestID=requestID;
			this.uid=uid;
			this.logState=logState;
		}

		@Override
		public int headerSize() {
			return 0;
		}
		
		@Override
		public String getRequestMethod() {
			return "GET";
		}

		@Override
		public String getRequestData() {
			StringBuilder param = new StringBuilder();
			// 设备号无效时使用MAC地址
			if(Utility.DEVICEID!=null&&!"".equals(Utility.DEVICEID)&&!"0".equals(Utility.DEVICEID))
			{
				deviceId=Utility.DEVICEID;
			}else{
				deviceId=Utility.DEVICEMAC;
			}
			if(requestID==R.string.COMMAND_TONGJI_DENGLU_YONGHU)
			{
				// This path returns early. It sends only the fixed proid and icid, logState, uid
				// as custid, the chosen device id, and Utility.PRODUCTID as appid.
				param.append("proid=10007&icid=YOUR_ICID_HERE").append("&logstate=").append(logState).
				append("&custid=").append(uid).append("&deviceid=").append(deviceId).append("&appid=").append(Utility.PRODUCTID);
				return param.toString();
			}else
			{
				if(widgetSize!=null&&!"".equals(widgetSize))
				{
					// SCREEN and widgetSize are joined by |, so screen s and widget size w give
					// screen=s|w, and the widget product id replaces productId.
					param.append(CHANNEL_TAG).append("=").append(Utility.CHANNEL).append("&").
					append(MOS_TAG).append("=").append(Utility.OS).append("&").
					append(SOFTID_TAG).append("=").append(widgetProductId).append("&").
					append(SOFTVER_TAG).append("=").append(Utility.VERSIONNAME).append("&").
					append(UA_TAG).append("=").append(Utility.DEVICE).append("&").
					append(SCREEN_TAG).append("=").append(Utility.SCREEN).append("|").append(widgetSize).append("&").
					append(USERKEY_TAG).append("=").append(deviceId).append("&").
					append(MAC_TAG).append("=").append(Utility.DEVICEMAC).append("&").append(SWITCH_TAG).append("=").append(enterAppValue).append("&")
					.append(ENTER_TAG).append("=").append(switchValue);

				}else{
					
				// Sends the same fields without the widget size or the switch parameter, ending
				// with enter=switchValue.
				param.append(CHANNEL_TAG).append("=").append(Utility.CHANNEL).append("&").
				append(MOS_TAG).append("=").append(Utility.OS).append("&").
				append(SOFTID_TAG).append("=").append(productId).append("&").
				append(SOFTVER_TAG).append("=").append(Utility.VERSIONNAME).append("&").
				append(UA_TAG).append("=").append(Utility.DEVICE).append("&").
				append(SCREEN_TAG).append("=").append(Utility.SCREEN).append("&").
				append(USERKEY_TAG).append("=").append(deviceId).append("&").
				append(MAC_TAG).append("=").append(Utility.DEVICEMAC).append("&")
				.append(ENTER_TAG).append("=").append(switchValue);
				}

				
				return param.toString();
			}

		}

		@Override
		public Object getData() throws Exception {
			return CommonUtils.toUTF8Str(tempData);
		}
}
