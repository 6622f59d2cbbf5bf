/*
 * Builds a GET request that confirms an order. The id parameter carries the order number and d
 * carries the dept code; there is no header, and the reply is decoded as UTF-8.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class SureOrderNumPackage extends DataPackage{
	//GET 方法请求服务器的参数
		private static final String TAG_ID = "id";
		private static final String TAG_D= "d";
		
		private  String orderNum;
		/**
		 * Only the three-argument constructor sets this; the two-argument one leaves it null.
		 */
		private  String deptCode;

		public SureOrderNumPackage(int requestId,String orderNum){
			super();
			this.requestID = requestId;
			this.orderNum = orderNum;
		}
		
		public SureOrderNumPackage(int requestId,String orderNum,String deptCode){
			super();
			this.requestID = requestId;
			this.orderNum = orderNum;
			this.deptCode = deptCode;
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
			// Example: orderNum 1001 and deptCode 05 give id=1001&d=05.
			param.append(TAG_ID).append("=").append(orderNum).append("&").append(TAG_D).append("=").append(deptCode);
			return param.toString().trim();
		}

		@Override
		public Object getData() throws Exception {
			return CommonUtils.toUTF8Str(tempData);
		}
		
		
		public String getOrderNum() {
			return orderNum;
		}



		/**
		 * There is no setter for deptCode, so only the order number can change after construction.
		 */
		public void setOrderNum(String orderNum) {
			this.orderNum = orderNum;
		}

}
