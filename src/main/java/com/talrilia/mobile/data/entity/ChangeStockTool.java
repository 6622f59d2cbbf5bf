/*
 * Holds, in one lazily created shared instance, a list of StockDataContext entries, a position in
 * that list, a destroy flag and a list of activities to finish together. The static flag cfBoo
 * splits this state into two independent sets: when it is false, the methods use the plain fields,
 * and when it is true, the _CF fields. Each call reads the flag at that moment, so it must keep
 * the same value across the calls that belong to one set. fromActivityTag has no _CF twin and is
 * written only while cfBoo is false.
 */
package com.talrilia.mobile.data.entity;

import android.app.Activity;

import com.talrilia.mobile.R;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeStockTool
{

	public static final int MYSTOCK_TAG = 0;
	public static final int SEARCH_TAG = 1;
	public static final int STOCKLIST_TAG = 2;
	public static final int REPORT_TAG = 3;
	public static final int FUNDFLOW_TAG = 4;
	public static final int NEWBROWSER_TAG = 5;
	public static final int STOCKCHENGFEN_TAG = 6;
	public static final int SHAKESTOCK_TAG = 7;
	public static final int PMD_TAG = 8;
	public static final int CLH_TAG = 9;
	public static final int WIDGET_TAG = 10;
	public static final int NEWSCLIENT_TAG = 11;
	public static final int WEIXIN_TAG = 12;
	public static final int PROFIT_TAG = 13; //盈亏比例
	public static final int ALERTSTOCK_TAG = 14; //预警列表
	public static final int GEGUPAIHANG_TAG = 15; //个股排行

	/**
	 * The instance is created on the first getInstance call and reused after that.
	 */
	private static ChangeStockTool changeStockTool;

	public static Map<String, List<StockDataContext>> stockMap = new HashMap<String, List<StockDataContext>>();

	/**
	 * This flag chooses which field set each getter and setter touches.
	 */
	public static boolean cfBoo = false;

	private boolean isDestroyKL;

	private int fromActivityTag;

	private int listIndex;

	private List<StockDataContext> stockList = new ArrayList<StockDataContext>();

	private boolean isDestroyKL_CF;

	private int listIndex_CF;

	private List<StockDataContext> stockCFList = new ArrayList<StockDataContext>();

	private ChangeStockTool()
	{
	}

	public static ChangeStockTool getInstance()
	{
		if (changeStockTool == null)
		{
			changeStockTool = new ChangeStockTool();
		}
		return changeStockTool;
	}

	public int getFromActivityTag()
	{
		return fromActivityTag;
	}

	public boolean isChanageStock()
	{
		// Returns false for eight tags (report, shake, PMD, CLH, news client, Weixin, profit and
		// alert) and true for every other value, including MYSTOCK_TAG and SEARCH_TAG.
		return fromActivityTag != REPORT_TAG && fromActivityTag != SHAKESTOCK_TAG && fromActivityTag != PMD_TAG
				&& fromActivityTag != CLH_TAG && fromActivityTag != NEWSCLIENT_TAG && fromActivityTag != WEIXIN_TAG
				&& fromActivityTag != PROFIT_TAG && fromActivityTag != ALERTSTOCK_TAG;
	}

	public void setFromActivityTag(int fromActivityTag)
	{
		// With cfBoo false, this records the tag and empties the main stock list. With cfBoo true,
		// the tag is ignored and only the _CF list is emptied.
		if (!cfBoo)
		{
			this.fromActivityTag = fromActivityTag;
			stockList.clear();
		} else
		{
			stockCFList.clear();
		}

	}

	public boolean isDestroyKL()
	{
		return !cfBoo ? isDestroyKL : isDestroyKL_CF;
	}

	public void setDestroyKL(boolean isDestroyKL)
	{
		if (!cfBoo)
		{
			this.isDestroyKL = isDestroyKL;
		} else
		{
			this.isDestroyKL_CF = isDestroyKL;
		}
	}

	public List<StockDataContext> getStockList()
	{
		return !cfBoo ? stockList : stockCFList;
	}

	public int myStockListSize()
	{
		return getStockList().size();
	}

	public void setStockList(List<StockDataContext> stockList)
	{
		if (!cfBoo)
		{
			// The caller's list object is stored as it is, so later changes the caller makes to it
			// show up here.
			this.stockList = stockList;
		} else
		{
			this.stockCFList = stockList;
		}
	}
	
	public void addStockList(List<StockDataContext> stockList)
	{
		if (!cfBoo)
		{
			this.stockList.addAll(stockList);
		} else
		{
			this.stockCFList.addAll(stockList);
		}
	}
	
	public StockDataContext getStock(String innerCode, String stockCode, String stockName, String stockMark)
	{
		StockDataContext sdc = new StockDataContext(R.string.COMMAND_LAYOUT_ZXG);
		// 设置股票innerCode
		sdc.setAttributeByID(1, innerCode);
		// 设置股票stockCode
		sdc.setAttributeByID(3, stockCode);
		// 设置股票名称
		sdc.setAttributeByID(4, stockName);
		// 设置股票市场
		sdc.setAttributeByID(2, stockMark);
		return sdc;
	}

	public void addStockList(StockDataContext sdc)
	{
		if (!cfBoo)
		{
			this.stockList.add(sdc);
		} else
		{
			this.stockCFList.add(sdc);
		}
	}

	public int getIndex(String stockValue, int fromTag)
	{
		List<StockDataContext> tempList = getStockList();
		if (stockValue == null || "".equals(stockValue))
		{
			return -1;
		}
		// Compares attribute 1, the innerCode that getStock sets, and returns the first matching
		// position. It returns -1 when nothing matches or when the value is null or empty.
		for (int i = 0; i < tempList.size(); i++)
		{
			String tempCode = tempList.get(i).getAttributeByID(1);
			if (tempCode.equals(stockValue))
			{
				return i;
			}
		}
		return -1;
	}

	public int getListIndex()
	{
		return !cfBoo ? listIndex : listIndex_CF;
	}

	public void setListIndex(int listIndex)
	{
		if (!cfBoo)
		{
			this.listIndex = listIndex;
		} else
		{
			this.listIndex_CF = listIndex;
		}
	}

	/**
	 * tag区别取innerCode还是stockCode or StockName or stockMark
	 */
	public String getValue(int index, int tag)
	{
		List<StockDataContext> tempList = getStockList();
		StockDataContext sdc = tempList.get(index);
		String value = null;
		// Maps tags 0 to 3 onto attribute ids 1, 3, 4 and 2, the same ids getStock writes. Any
		// other tag returns null, and the index must be within the active list.
		switch (tag)
		{
			case 0:
				value = sdc.getAttributeByID(1);
				break;
			case 1:
				value = sdc.getAttributeByID(3);
				break;
			case 2:
				value = sdc.getAttributeByID(4);
				break;
			case 3:
				value = sdc.getAttributeByID(2);
				break;
		}

		return value;
	}

	private List<Activity> activityList = new ArrayList<Activity>();

	private List<Activity> activityCFList = new ArrayList<Activity>();

	public List<Activity> getActivityList()
	{
		return !cfBoo ? activityList : activityCFList;
	}

	public void FinishActivitys()
	{
		// Activities that are already finishing are skipped, and the active list is emptied
		// afterwards.
		if (!cfBoo)
		{
			for (int i = 0; i < activityList.size(); ++i)
			{
				Activity activity = activityList.get(i);
				if (!activity.isFinishing())
				{
					activity.finish();
				}
			}
		} else
		{
			for (int i = 0; i < activityCFList.size(); ++i)
			{
				Activity activity = activityCFList.get(i);
				if (!activity.isFinishing())
				{
					activity.finish();
				}
			}
		}

		clearActivityList();
	}
	
	public void FinishActivitys(String finishActivity)
	{
		if (!cfBoo)
		{
			for (int i = 0; i < activityList.size(); ++i)
			{
				Activity activity = activityList.get(i);
				String activityName = activity.getClass().getSimpleName();
				// Only the main set spares activities whose simple class name equals the argument;
				// the _CF set finishes all of them. In both cases the list is cleared, so a spared
				// activity is no longer tracked.
				if (!activity.isFinishing() && !activityName.equals(finishActivity))
				{
					activity.finish();
				}
			}
		} else
		{
			for (int i = 0; i < activityCFList.size(); ++i)
			{
				Activity activity = activityCFList.get(i);
				if (!activity.isFinishing())
				{
					activity.finish();
				}
			}
		}

		clearActivityList();
	}
	
	public void clearActivityList()
	{
		if (!cfBoo)
		{
			activityList.clear();
		} else
		{
			activityCFList.clear();
		}
	}

	public void addActivityList(Activity activity)
	{
		if (!cfBoo)
		{
			activityList.add(activity);
		} else
		{
			activityCFList.add(activity);
		}
	}

}
