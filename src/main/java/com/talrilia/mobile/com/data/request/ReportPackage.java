/*
 * Serves several report commands from one class, depending on the request id. For the five listed
 * report ids, the query comes from the inherited parameter map through getQueryString("UTF-8"),
 * and login cookies are attached when a user is logged in. The report-content id sends only
 * "id=<id>". Each constructor sets only one of these inputs: the id or the map.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.util.HashMap;

/**
 * 文 件 描 述 : 投研
 * 
 */
public class ReportPackage extends DataPackage {

	private static final String ID_TAG = "id";
	/**
	 * Public key names for the parameter map. Of the tags declared here, only ID_TAG is used
	 * inside this class.
	 */
	public static final String COUNT_TAG = "pc";
	public static final String PAGE_TAG = "pn";

	public static final String SPACE_TAG = "space";
  public static final String RTYPE_TAG = "rtype";
    
	public static final String INDUSTRY_TAG = "industry";//行业研究
  
  public static final String GRDTYPE_TAG = "grdtype";
  
	public static final String EPS_TAG = "eps";
  
	public static final String GRDCHANGE_TAG = "grdchange";
	private String id;

	public ReportPackage(int requestID, String id) {
		this.requestID = requestID;
		this.id = id;
	}

	public ReportPackage(int requestID, HashMap<String, Object> paramsmap) {
		this.requestID = requestID;
		this.mRequestParams = paramsmap;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	/**
	 * For the five report commands, when Utility.isLogin() is true, returns
	 * "userToken=...;loginStateCookie=...;snapCookie=...;" built from Utility.userinfo. Every
	 * other case returns null.
	 */
	@Override
	public String getCookie() {
		if (requestID == R.string.COMMAND_REPORT_GSYJ
				|| requestID == R.string.COMMAND_REPORT_HYYJ
				|| requestID == R.string.COMMAND_REPORT_YJYC
				|| requestID == R.string.COMMAND_REPORT_QSCH
				|| requestID == R.string.COMMAND_REPORT_CLBG) {
			if (Utility.isLogin()) {
				StringBuilder cookiebuffer = new StringBuilder();
				cookiebuffer.append("userToken").append("=").append(
						Utility.userinfo.getUsertoken()).append(";");
				cookiebuffer.append("loginStateCookie").append("=").append(
						Utility.userinfo.getStateCookie()).append(";");
				cookiebuffer.append("snapCookie").append("=").append(
						Utility.userinfo.getSnapCookie()).append(";");
				return cookiebuffer.toString();
			}
		}
		return null;
	}

	@Override
	public String getRequestData() {
		if (requestID == R.string.COMMAND_REPORT_GSYJ
				|| requestID == R.string.COMMAND_REPORT_HYYJ
				|| requestID == R.string.COMMAND_REPORT_YJYC
				|| requestID == R.string.COMMAND_REPORT_QSCH
				|| requestID == R.string.COMMAND_REPORT_CLBG) {
			// The map given to the second constructor is turned into the query here, with UTF-8
			// encoding.
			return getQueryString("UTF-8");
		}

		// The id is not encoded, so "88" gives "id=88". When the map constructor was used, id is
		// null and gives "id=null".
		if (requestID == R.string.COMMAND_LAYOUT_REPORTCONTENT) {
			return ID_TAG + "=" + id;
		}
		// Any other request id gets a null query.
		return null;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
