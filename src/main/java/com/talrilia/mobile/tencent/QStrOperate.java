package com.talrilia.mobile.tencent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Time texts for list labels ("上次更新时间 : ..."). */
public class QStrOperate {

	/**
	 * A time in milliseconds (as text) as a label: under a minute ago "刚刚", under an hour
	 * "n分钟前", earlier today "今天 HH:mm", otherwise "MM-dd HH:mm". Text that is no number is
	 * returned as it is.
	 */
	public static String getTimeState(String millis) {
		long time;
		try {
			time = Long.parseLong(millis.trim());
		} catch (Exception e) {
			return millis;
		}
		long now = System.currentTimeMillis();
		long ago = now - time;
		if (ago < 60 * 1000L) {
			return "刚刚";
		}
		if (ago < 60 * 60 * 1000L) {
			return ago / (60 * 1000L) + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		if (today.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return "今天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
		}
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
