/*
 * Builds the POST body for several snapshot list requests and passes the reply to requestSplit
 * from DataPackage. getRequestData uses one of three parameter layouts, chosen by requestID. The
 * layout, profit and mark IDs send a code list, COMMAND_LAYOUT_QZZJS sends a start/end range, and
 * every other ID sends a block/sort/type/range query. The innercodes constructor leaves block,
 * start and end at 0, so with those later layouts the fields go out as 0.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;

public class MultiSnapShotPackage extends DataPackage {
	/*标签值*/
	//标签头区域
	private static final String START_TAG = "start";
	private static final String SORT_TAG = "sort";
	private static final String CODE_TAG = "code";
	private static final String TYPE_TAG = "type";
	private static final String BLOCK_TAG="block";
	private static final String END_TAG="end";

	/**开始的位置*/
	private int startIndex;
	/**总数*/
	private int total;
	/**需要更新的innercode*/
	private String innerCodes;
	private int block;
    private int sort;
    private int type;
    /**结束的位置*/
	private int endIndex;
	
	public MultiSnapShotPackage(int requestID, int block,
			int sort,int type,int start,int end) {
		this.requestID = requestID;
		this.block = block;
		this.sort = sort;
		this.type = type;
		this.startIndex = start;
		this.endIndex = end;
	}
	
	public MultiSnapShotPackage(int requestID, String innercodes,
			int sort, int type) {
		this.requestID = requestID;
		this.innerCodes = innercodes;
		this.sort = sort;
		this.type = type;
	}

	public int headerSize() {
		// Returns 3, while every other package here returns 0.
		return 3;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		if(requestID == R.string.COMMAND_LAYOUT_DPFX 
				|| requestID == R.string.COMMAND_LAYOUT_ZXG
				|| requestID == R.string.COMMAND_LAYOUT_ZJLL
				|| requestID == R.string.COMMAND_MYSTOCK_PROFIT
				|| requestID == R.string.COMMAND_LAYOUT_HKZS
				|| requestID == R.string.COMMAND_PMD_MARK) {
			// Example: innerCodes "A,B", sort 1 and type 0 give "code=A,B&sort=1&type=0". A null
			// innerCodes is appended as the text "null".
			param.append(CODE_TAG).append("=").append(innerCodes).append("&")
				.append(SORT_TAG).append("=").append(sort).append("&")
				.append(TYPE_TAG).append("=").append(type);
		} else if(requestID == R.string.COMMAND_LAYOUT_QZZJS) {
			param.append(START_TAG).append("=").append(startIndex).append("&")
				.append(END_TAG).append("=").append(endIndex).append("&")
				.append(TYPE_TAG).append("=").append(type).append("&")
				.append(SORT_TAG).append("=").append(sort);
		} else {
			param.append(BLOCK_TAG).append("=").append(block).append("&")
				.append(SORT_TAG).append("=").append(sort).append("&")
				.append(TYPE_TAG).append("=").append(type).append("&")
				.append(START_TAG).append("=").append(startIndex).append("&")
				.append(END_TAG).append("=").append(endIndex);
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
	
	public int getStartIndex() {
		return startIndex;
	}
	
	/**
	 * Not set by either constructor; it stays 0 until setTotal stores a value.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * Replaces the code list after construction, so the next getRequestData call sends the new
	 * codes.
	 */
	public void setInnerCodes(String innerCodes) {
		this.innerCodes = innerCodes;
	}

	
}
