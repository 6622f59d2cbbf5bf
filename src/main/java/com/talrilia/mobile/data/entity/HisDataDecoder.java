/*
 * Describes the field layout of chart records and places a clock time on a trading-day axis.
 * RETURN_IMAGE_DATA maps each command string resource id to the ordered field codes its records
 * carry, and is built once in the static block. findIndex walks a table of HHMM trading spans. It
 * uses inTimeSpan to find the span that holds the time, getTimeSpanLenght to add up the minutes of
 * the spans before it, and getMinNum to count minutes from midnight.
 */
package com.talrilia.mobile.data.entity;

import com.talrilia.mobile.R;

import java.util.HashMap;

public class HisDataDecoder
{
	/**
	 * Field codes 0 to 10 name record fields, and they are unboxed into the int arrays of
	 * RETURN_IMAGE_DATA.
	 */
	public static final Integer TIMESTAMP = new Integer(0);

	public static final Integer OPEN = new Integer(1);

	public static final Integer HIGH = new Integer(2);

	public static final Integer LOW = new Integer(3);

	public static final Integer CLOSE = new Integer(4);

	public static final Integer PRECLOSE = new Integer(5);

	public static final Integer VOL = new Integer(6);

	public static final Integer AVERAGE = new Integer(7);

	public static final Integer TURNOVER = new Integer(8);

	public static final Integer TOTALVOL = new Integer(9);

	public static final Integer TOTALTURNOVER = new Integer(10);

	/**
	 * Each array lists the fields in the order they appear in one record of that command's data.
	 */
	public static final HashMap<Integer, int[]> RETURN_IMAGE_DATA = new HashMap<Integer, int[]>();
	static
	{
		RETURN_IMAGE_DATA.put(R.string.COMMAND_FUND_RT, new int[] { TIMESTAMP, CLOSE, TURNOVER, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_FUTURES_BOND_RT, new int[] { TIMESTAMP, CLOSE, TURNOVER, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_STOCKFUTURES_RT, new int[] { TIMESTAMP, CLOSE, TURNOVER, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_HK_RT, new int[] { TIMESTAMP, CLOSE, TURNOVER, VOL });
		// The _ZS commands carry AVERAGE in the third slot, where the other real-time commands
		// carry TURNOVER.
		RETURN_IMAGE_DATA.put(R.string.COMMAND_HK_RT_ZS, new int[] { TIMESTAMP, CLOSE, AVERAGE, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT, new int[] { TIMESTAMP, CLOSE, TURNOVER, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT_ZS, new int[] { TIMESTAMP, CLOSE, AVERAGE, VOL });
		// This command's order differs from the K-line entries below: PRECLOSE comes second, and
		// CLOSE comes before HIGH and LOW.
		RETURN_IMAGE_DATA.put(R.string.COMMAND_FUTURES_BOND_KL, new int[] { TIMESTAMP, PRECLOSE, OPEN, CLOSE, HIGH, LOW,
				VOL });
		// 日
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_KLINE, new int[] { TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		// 五分
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_FIVE_MIN, new int[] { TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		// 十五分
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_FIFTEEN_MIN, new int[] { TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE,
				VOL });
		// 三十分
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_THIRTY_MIN, new int[] { TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE,
				VOL });
		// 时
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_HOUR, new int[] { TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		// 周
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_WEEK, new int[] { TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		// 月
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_MONTH, new int[] { TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		// 季
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_SEASON, new int[] { TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		// 年
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_YEAR, new int[] { TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
	}

	/**
	 * 根据给定的交易时间段，获得当前时间的x坐标
	 * 
	 * @param tradeTimes
	 *            交易时间
	 * @param curr
	 *            当前时间
	 * @return 时间x坐标
	 */
	public static int findIndex(int[][] tradeTimes, DateTime curr)
	{
		int rtnValue = 0;
		// Takes spans {930,1130} and {1300,1500} at 13:15 as an example. currTime is 1315, so the
		// first span fails and adds 120 minutes. In the second span, minNum is 795 and the start
		// is 780 minutes, so the result is 15 + 120 = 135.
		int currTime = curr.getHour() * 100 + curr.getMinute();
		int lastSpanTime = 0;
		for (int spanIndex = 0; spanIndex < tradeTimes.length; spanIndex++)
		{
			int[] timespan = tradeTimes[spanIndex];
			// Spans are tested in array order and the first one holding the time wins. A time
			// outside every span returns 0.
			if (inTimeSpan(currTime, timespan))
			{
				int minNum = getMinNum(curr);
				int hourOffset = (timespan[0] / 100) * 60;
				int sub = minNum - (hourOffset + timespan[0] % 100);
				rtnValue = sub + lastSpanTime;
				break;
			} else
			{
				lastSpanTime += getTimeSpanLenght(timespan);
			}
		}
		return rtnValue;
	}

	/**
	 * 时间是否在给定的时间段内
	 * 
	 * @param time
	 *            给定的时间
	 * @param timespan
	 *            给定的时间段
	 * @return 若在时间段内，返回true，否则返回false
	 */
	private static boolean inTimeSpan(int time, int[] timespan)
	{
		// The end is exclusive, and a span whose end is not after its start never matches.
		return (timespan[1] > timespan[0] && time >= timespan[0] && time < timespan[1]);
	}

	/**
	 * 获得当前时间分钟数
	 * 
	 * @param currTime
	 *            当前时间
	 * @return 当前时间中的分钟数
	 */
	private static int getMinNum(DateTime currTime)
	{
		return currTime.getHour() * 60 + currTime.getMinute();
	}

	/**
	 * 获得时间段的长度
	 * 
	 * @param timespan
	 *            给定的时间段
	 * @return 时间段的长度
	 */
	private static int getTimeSpanLenght(int[] timespan)
	{
		// Works in minutes and adds a day when the end is before the start. For 2100 to 0230, (30
		// - 0) + (2 - 21) * 60 = -1110, and adding 1440 gives 330.
		int rtnValue = (timespan[1] % 100 - timespan[0] % 100) + ((timespan[1] / 100 - timespan[0] / 100) * 60);
		if (timespan[1] < timespan[0])
		{
			rtnValue += 24 * 60;
		}
		return rtnValue;
	}
}
