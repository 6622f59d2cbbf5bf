/*
 * Holds the string keys and "1"/"0" flag values for course records, plus helpers that read a
 * course's status text by substring to decide whether it is over, which status drawable to show
 * and whether to show a sign-up count.
 */
package com.talrilia.mobile.acivity.peixun;

import android.text.TextUtils;

import com.talrilia.mobile.R;

public class KcUtils
{
	public static final String TRUE = "1";
	public static final String FALSE = "0";
	
	public static final String K_ID = "id";
	public static final String K_CLASSID = "classid";
	public static final String K_CLASSNAME = "classname";
	public static final String K_TEACHERID = "teacherid";
	public static final String K_TEACHERNAME = "teachername";
	public static final String K_LOGOURL = "logourl";
	public static final String K_JOINNUM = "joinnum";
	public static final String K_PLAYSTATUS = "playstatus";
	public static final String K_TIME = "time";
	public static final String K_NEXTTIME = "nexttime";
	public static final String K_PRICE = "price";
	public static final String K_PACKNAME = "packname";
	public static final String K_ISOVER = "isover";
	public static final String K_NEW_KC_FLAG = "isnew";
	public static final String K_TYPE = "type";
	public static final String K_PRODUCTID = "productid";
	public static final String K_PRICEID = "priceid";
	
	private static final String LIVE = "直播中";
	private static final String OVER = "已结束";
	private static final String COMING = "即将";
	
	/**
	 * Null or empty text is never over; otherwise the text only has to contain "已结束".
	 */
	public static boolean isOverStatus(String status)
	{
		if (TextUtils.isEmpty(status))
		{
			return false;
		}
		return status.contains(OVER);
	}
	
	/**
	 * Live is tested first, so text containing both markers gets the online drawable. Empty text,
	 * or text matching no marker, returns 0, which callers must treat as no drawable.
	 */
	public static int getStatusRes(String status)
	{
		int res = 0;
		if (!TextUtils.isEmpty(status))
		{
			if (status.contains(LIVE))
			{
				res = R.drawable.px_cls_state_online;
			}
			else if (status.contains(OVER))
			{
				res = R.drawable.px_cls_state_over;
			}
			// "即将开始"
			else if (status.contains(COMING))
			{
				res = R.drawable.px_cls_state_future;
			}
		}
		return res;
	}
	
	/**
	 * Only the exact text "-1" returns false; null, empty or any other value returns true, so an
	 * unknown count is still shown.
	 */
	public static boolean isShowJoinNum(String joinNum)
	{
	    boolean result = true;
	    if ("-1".equalsIgnoreCase(joinNum))
	    {
            result = false;
        }
	    return result;
	}
}
