/*
 * Carries a date range and a data-type selector for history queries. getYYYYMMDD builds an integer
 * date of the form year*10000 + month*100 + day, for today or for seven days earlier, in the
 * GMT+08:00 zone. Every constructor leaves m_iQueryType and m_bIsHistory at their defaults. The
 * two-int constructor also keeps m_iHistoryType as HISTORY_TYPE_ENTRUST.
 */
package cn.galvizo.trade.stock.common;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 查询历史数据的参数
 * */
public class QueryHistoryParam
{
	/** 历史委托数据*/
	public static final byte HISTORY_TYPE_ENTRUST = 0;
	/** 历史撤单数据*/
	public static final byte HISTORY_TYPE_CANCEL = 1;
	/** 历史委托单数据*/
	public static int HISTORY_ENTRUST = 1;
	/** 历史成交数据*/
	public static int HISTORY_BARGIN = 0;
	
	/** 开始日期*/
	public int m_nBeginDate=0;
	/** 结束日期*/
	public int m_nEndDate=0;
	/** 查询的数据类型*/
	public byte m_iHistoryType=HISTORY_TYPE_ENTRUST;
	/**
	 * HISTORY_BARGIN and HISTORY_ENTRUST are non-final statics, so a reassignment anywhere changes
	 * the default for instances created afterwards.
	 */
	public int m_iQueryType=HISTORY_BARGIN;
	
	//是否是历史查询
	public boolean m_bIsHistory=false;
	
	public QueryHistoryParam(byte iHistoryType)
	{
		m_nBeginDate=0;
		m_nEndDate=0;
		m_iHistoryType=iHistoryType;
	}
	public QueryHistoryParam(int nBeginDate,int nEndDate)
	{
		m_nBeginDate=nBeginDate;
		m_nEndDate=nEndDate;
	}
	public QueryHistoryParam(int nBeginDate,int nEndDate,byte iHistoryType)
	{
		m_nBeginDate=nBeginDate;
		m_nEndDate=nEndDate;
		m_iHistoryType=iHistoryType;
	}
	
	/**nWeekOffset大于0时得到一周前的日期，否则得到当天日期(YYYYMMDD)*/
	public static int getYYYYMMDD(int nWeekOffset)
	{
		// 设置时区
		TimeZone tzone = TimeZone.getTimeZone("GMT+08:00");
		// 获得一个日历
		Calendar calendar = Calendar.getInstance(tzone);
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);

		// Any positive offset subtracts exactly seven days, whatever its size. Zero or a negative
		// value returns today.
		if (nWeekOffset>0)
		{
			int monthdate = 0;
			int[] minMoth = { 4, 6, 9, 11 };
			date = date - 7;
			// Borrows the length of the previous month. For example, day 3 becomes -4, and a
			// 30-day previous month turns it into day 26. January wraps to December of the year
			// before.
			if (date <= 0) {
				if (month == 1)
				{
					month = 12;
					year = year - 1;
				}
				else
				{
					month = month - 1;
				}
				// 按上一个月的天数计算
				monthdate = 31;
				for (int i = 0; i < minMoth.length; i++) {
					if (month == minMoth[i]) {
						monthdate = 30;
						break;
					}
				}
				if (month  == 2) {
					// Gregorian leap rule: divisible by 400, or by 4 but not by 100.
					if ((year %400 == 0) || ((year % 4 == 0) && (year%100 != 0))) {
						monthdate = 29;
					} else {
						monthdate = 28;
					}
				}
				date = date + monthdate;
			}
		}
		int time=year * 10000 + month * 100 + date;
		return time;
	}
}
