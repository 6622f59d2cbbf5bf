/*
 * Builds a GET query that reports counts of the user's saved items together with device and app
 * details, and returns the reply as UTF-8. The constructor stores the counts, the type flag and
 * source. getRequestData reads the remaining values from Utility statics at call time, including
 * the user id when a logged-in user is present.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.net.URLEncoder;

public class MyStockStatPackage extends DataPackage {
    // 请求参数
    private static final String TAG_ACTION = "action";
    private static final String TAG_CLIENTID = "clientid";
	private static final String TAG_DEVICEUID = "deviceuid";
	private static final String TAG_DEVICEMODEL = "devicemodel";
	private static final String TAG_DEVICEOS = "deviceos";
	private static final String TAG_DEVICEVERSION = "deviceversion";
	private static final String TAG_DEVICETIME = "devicetime";
	private static final String TAG_SOURCE = "source";
	private static final String CHANNEL_TAG = "channel";
    private static final String SOFTVER_TAG = "softver";
    private static final String SCREEN_TAG = "screen";
    private static final String USERID_TAG = "userid";
    private static final String TYPE_TAG = "type";
    private static final String UPLOAD_TAG = "upload";
    private static final String DOWNLOAD_TAG = "download";
    private static final String LOCAL_TAG = "local";

    /**
     * Declared here and so hides the requestID inherited from DataPackage. The constructor writes
     * this field and getRequestID returns it, so code that reads the inherited field directly sees
     * a value this constructor never sets.
     */
    public int requestID;
    public String source;
    /**
     * action and clientId are fixed values sent unchanged in every request.
     */
    private static final String action = "AT0030";
    private static final String clientId = "1011";
  
    /**
     * Not set by the constructor. getRequestData fills it only when Utility.userinfo exists with
     * state 1; otherwise it is appended as "null" or as a value left from an earlier call.
     */
    private String userId;
    // 自选股本地存储数
    private int localSize;
    //自选股提交数
    private int upLoadSize;
    //自选股下载数
    private int downloadSize;
    //本地行情标记位字段
    private int type;

    
    public MyStockStatPackage(int requestID,int localSize,int upLoadSize,int downLoadSize ,int type,String source){
    	this.requestID = requestID;
    	this.source = source;
    	this.localSize = localSize;
    	this.upLoadSize = upLoadSize;
    	this.downloadSize = downLoadSize;
    	this.type = type;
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
		 StringBuffer param = new StringBuffer();
		 try {
			
			 // Only the device model, device version, device time and channel are URL-encoded. The
			 // other values, including source and userId, are appended as they are.
			 if(Utility.userinfo != null && Utility.userinfo.getState() == 1){
				userId = Utility.userinfo.getUserid();
			 }
			// 自选股请求拼接
			 param.append(TAG_ACTION).append("=").append(action).append("&")
			 .append(TAG_CLIENTID).append("=").append(clientId).append("&")
			 .append(TAG_DEVICEUID).append("=").append(Utility.DEVICEID).append("&")
			 .append(TAG_DEVICEMODEL).append("=").append(URLEncoder.encode(Utility.DEVICE,"UTF-8")).append("&")
			 .append(TAG_DEVICEOS).append("=").append(Utility.OS).append("&")
			 .append(TAG_DEVICEVERSION).append("=").append(URLEncoder.encode(Utility.DEVICEVERSION,"UTF-8")).append("&")
			 .append(TAG_DEVICETIME).append("=").append(URLEncoder.encode(Utility.getCurrentTime(),"UTF-8")).append("&")
			 .append(TAG_SOURCE).append("=").append(source).append("&")
			 .append(CHANNEL_TAG).append("=").append(URLEncoder.encode(Utility.CHANNEL,"UTF-8")).append("&")
			 .append(SOFTVER_TAG).append("=").append(Utility.VERSIONNAME).append("&")
			 .append(SCREEN_TAG).append("=").append(Utility.SCREEN).append("&")
			 .append(USERID_TAG).append("=").append(userId).append("&")
			 .append(LOCAL_TAG).append("=").append(localSize).append("&")
			 .append(UPLOAD_TAG).append("=").append(upLoadSize).append("&")
			 .append(DOWNLOAD_TAG).append("=").append(downloadSize).append("&")
			 .append(TYPE_TAG).append("=").append(type);
		 } catch (Exception e) {
		 }
		 // Any exception in the block above is swallowed, so the text built before it is still
		 // returned; trim only strips outer whitespace.
		 return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		  return CommonUtils.toUTF8Str(tempData);
	}
	/**
	 * Returns this class's own requestID field, the one the constructor sets.
	 */
	@Override
	public int getRequestID() {
		return requestID;
	}

	public String getSource() {
			return source;
	}
    public String getAction() {
        return action;
    }

}
