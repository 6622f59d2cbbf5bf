/*
 * Builds a GET request for a strategy line. It sends stratid, the current screen width and height
 * from Utility, and loginid, and getData returns the response without converting it to a string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;

public class StrategyLinePackage extends DataPackage{
	
	//GET 方法请求服务器的参数
		private static final String TAG_STATEGYID = "stratid";
		
		private static final String TAG_WIDE = "width";
		
		private static final String TAG_HEIGHT = "height";
		
		private  String stratid;
		
		public StrategyLinePackage(int requestId,String stratid){
			super();
			this.requestID = requestId;
			this.stratid=stratid;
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
			// Screen size and user are read when the string is built; with no logged-in user
			// loginid falls back to 0, e.g. stratid=3&width=720&height=1280&loginid=0.
			if(Utility.userinfo!=null)
			{
				param.append(TAG_STATEGYID).append("=").append(stratid).append("&").append(TAG_WIDE).append("=").
				append(Utility.screenWidth).append("&").append(TAG_HEIGHT).append("=").append(Utility.screenHeight).
				append("&").append("loginid").append("=").append(Utility.userinfo.getUserid());
			}else{
				param.append(TAG_STATEGYID).append("=").append(stratid).append("&").append(TAG_WIDE).append("=").
				append(Utility.screenWidth).append("&").append(TAG_HEIGHT).append("=").append(Utility.screenHeight).
				append("&").append("loginid").append("=").append("0");
			}

			return param.toString().trim();
		}

		@Override
		public Object getData() throws Exception {
			// Returns the inherited tempData without the string conversion the sibling packages
			// apply.
			return tempData;
		}
		public String getStratid() {
			return stratid;
		}

		/**
		 * Replacing stratid changes the next query that is built.
		 */
		public void setStratid(String stratid) {
			this.stratid = stratid;
		}

	

}
