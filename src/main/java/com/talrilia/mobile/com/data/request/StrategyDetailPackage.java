/*
 * Builds a GET request for one strategy's details. It sends strategyid plus a loginid taken from
 * the logged-in user, uses no header and decodes the reply as UTF-8.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

public class StrategyDetailPackage extends DataPackage{
	
	//GET 方法请求服务器的参数
		private static final String TAG_USERID = "strategyid";
		
		private  String strategyid;
		

		public StrategyDetailPackage(int requestId,String strategyid){
			super();
			this.requestID = requestId;
			this.strategyid=strategyid;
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
			// Utility.userinfo is read when the string is built, so a request built with no user
			// sends loginid=0, e.g. strategyid=7&loginid=0.
			if(Utility.userinfo!=null)
			{
				param.append(TAG_USERID).append("=").append(strategyid).append("&").append("loginid").append("=").append(Utility.userinfo.getUserid());
			}else{
				param.append(TAG_USERID).append("=").append(strategyid).append("&").append("loginid").append("=").append("0");
			}
			return param.toString().trim();
		}

		@Override
		public Object getData() throws Exception {
			return CommonUtils.toUTF8Str(tempData);
		}
		
		
		public String getStrategyid() {
			return strategyid;
		}



		/**
		 * Changing the id after construction affects the next getRequestData call.
		 */
		public void setStrategyid(String strategyid) {
			this.strategyid = strategyid;
		}
		
		

}
