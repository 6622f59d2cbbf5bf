/*
 * Builds requests that add, delete and reorder a user's saved items, choosing both the body and
 * the HTTP method from requestID. The cookie constructors serve the innercode-based IDs, and the
 * userId/code/managerType constructor serves COMMAND_MYSTOCK_MANAGER. The userId/token/code
 * constructor serves the two IDs that end in an underscore. Replies to the manager and underscore
 * IDs are read as UTF-8, and all others as GBK.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.net.URLEncoder;

public class MyGoodsManage extends DataPackage{
	//标签头区域
	private static final String MT_TAG = "mt";
	private static final String INNERCODE_TAG = "innercode";
	private static final String INNERCODESTR_TAG = "innercodestr";
	private static final String GROUPID_TAG="groupid";
	/**
	 * Sent as "0" in the add request; none of the code shown changes it.
	 */
	private String groupid = "0";
	private static final String USERID_Tag = "userid";
	private static final String TOKEN_Tag = "token";
	private static final String Code_Tag = "code";
	private String innercodes;
	private String userId;
	private String code;
	private String token;
	private int managerType;
	/**
	 * Starts as "0" and is overwritten with Utility.tmid when that is non-null at request time.
	 * Once overwritten, it keeps that value on later calls even if tmid becomes null.
	 */
	private String devicetoken = "0";
	
	public MyGoodsManage(int requestID, String cookie) {
		this.requestID = requestID;
		this.cookie = "usertoken=" + cookie;
	}
	
	public MyGoodsManage(int requestID, String innerCode, String cookie) {
		this.requestID = requestID;
		this.innercodes = innerCode;
		this.cookie = "usertoken=" + cookie;
	}
	
	public MyGoodsManage(int requestID, String userId, String code, int managerType) {
		this.requestID = requestID;
		this.userId = userId;
		this.code = code;
		this.managerType = managerType;
	}

	public MyGoodsManage(int requestID, String userId, String token, String code) {
		this.requestID = requestID;
		this.code = code;
		this.userId = userId;
		this.token = token;
	}

	public String getRequestMethod() {
		// Only COMMAND_MYSTOCK_MANAGER goes out as GET; every other ID, including unmatched ones,
		// uses POST.
		if(requestID ==R.string.COMMAND_MYSTOCK_MANAGER)
			return "GET";
		else 
			return "POST";
	}

	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The single and bulk delete branches build the same string,
		// "innercode=<codes>&mt=<millis>".
		if(requestID == R.string.COMMAND_DEL_MYGOODS) {
			param.append(INNERCODE_TAG).append("=").append(innercodes).append("&")
				.append(MT_TAG).append("=").append(System.currentTimeMillis());
		} else if(requestID == R.string.COMMAND_DELALL_MYGOODS) {
			param.append(INNERCODE_TAG).append("=").append(innercodes).append("&")
				.append(MT_TAG).append("=").append(System.currentTimeMillis());
		} else if(requestID == R.string.COMMAND_ADD_MYGOODS) {
			param.append(GROUPID_TAG).append("=").append(groupid).append("&")
			.append(INNERCODE_TAG).append("=").append(innercodes).append("&")
			.append(MT_TAG).append("=").append(System.currentTimeMillis());
		} else if(requestID == R.string.COMMAND_DEL_MYGOODS_ 
				|| requestID == R.string.COMMAND_ADD_MYGOODS_) {
			param.append(USERID_Tag).append("=").append(userId).append("&")
			.append(Code_Tag).append("=").append(code).append("&")
			.append(TOKEN_Tag).append("=").append(token);
		} else if(requestID == R.string.COMMAND_MYSTOCK_MANAGER){
			try {
				if(Utility.tmid!= null){
					devicetoken = Utility.tmid;
				}
				
				// Every value here is URL-encoded as UTF-8; token is the fixed text "0" and status
				// is managerType as a number. A null userId or code makes encode throw, and the
				// catch prints the trace and returns whatever was appended before the failure.
				param.append("userid").append("=").append(URLEncoder.encode(userId, "utf-8")).append("&")
						.append("token").append("=").append(URLEncoder.encode("0", "utf-8")).append("&")
						.append("clientid").append("=").append(URLEncoder.encode("1201", "utf-8")).append("&")
						.append("devicetoken").append("=").append(URLEncoder.encode(devicetoken, "utf-8")).append("&")
						.append("stocks").append("=").append(URLEncoder.encode(code, "utf-8")).append("&")
						.append("status").append("=").append(managerType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(requestID == R.string.COMMAND_SETSTOCK_ORDERNUM) {
			// Sends the stored innercodes as innercodestr with no timestamp.
			param.append(INNERCODESTR_TAG).append("=").append(innercodes);
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		if(requestID == R.string.COMMAND_DEL_MYGOODS_ 
				|| requestID == R.string.COMMAND_ADD_MYGOODS_
				|| requestID == R.string.COMMAND_MYSTOCK_MANAGER)
			return CommonUtils.toUTF8Str(tempData);
		else
			return CommonUtils.toStr(tempData, "gbk");
	}

}
