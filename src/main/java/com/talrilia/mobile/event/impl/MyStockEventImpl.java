/*
 * Handles the events of the favourite-stock list screen: server replies, row clicks, sort-column
 * taps and moving to the edit screen. A COMMAND_GET_MYGOODS reply merges the returned codes into
 * Utility.shareStockRecent and requests quotes with COMMAND_LAYOUT_ZXG. When codes came back,
 * synBoo turns the first quote reply into a cleanup pass that drops unnamed stocks and requests
 * again. The next reply replaces MyStockActivity.mystockdatalist and posts message 81, which
 * rebinds the adapter through msgHandler. Each sort button sets the static requestSort and calls
 * changeRankingType, which flips requestType, empties the list and requests quotes again; then it
 * shows one arrow. Sort state is kept in static fields, shared by all instances and reset by
 * initColumn.
 */
package com.talrilia.mobile.event.impl;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.mobile.MyStockActivity;
import com.talrilia.mobile.MyStockEditActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.mobile.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自选股页面事件处理。
 * 
 */
public class MyStockEventImpl {

	/**
	 * 涨跌按钮
	 */
	public static Button zdf;

	/**
	 * Assigned in onDataRefeshHandle, onFling and onItemClick; the sort-button handlers only read
	 * it, so one of those must have run first.
	 */
	MyStockActivity activity;
	private ImageView arrowzdf;
	private ImageView arrowprice;
	private ImageView arrowhs;
	private Button hs;
	/**
	 * Set when GET_MYGOODS returned codes; it makes the next COMMAND_LAYOUT_ZXG reply a cleanup
	 * pass, and that pass clears it again.
	 */
	private boolean synBoo = false;
	public static Toast syntoast;
	/**
	 * 每列排序的标识
	 */
	public static int[][] mystockflag_zdf = { { 0, 1 } };
	public static int[][] MYSTOCKDEFAULTFLAG_ZDF = { { 0, 1 } };

	/**
	 * Rows are indexed by currenttab, and column 1 picks the sort code in onClickBtnhs: 0→14,
	 * 1→25, 2→5, 3→6, 4→21, 5→16, 6→17, and 7 sends no request.
	 */
	public static int[][] mystockflag = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 },
			{ 4, 0 } };
	public static int[][] MYSTOCKDEFAULTFLAG = { { 0, 0 }, { 1, 0 }, { 2, 0 },
			{ 3, 0 }, { 4, 0 } };

	/**
	 * 列名
	 */
	public static String[] name = { "涨  跌", "换  手", "成交量", "成交额",
			"量  比", "涨  速", "震  幅", "昨  收" };

	public static String[] name_zdf = { "涨跌", "涨跌幅" };

	/**
	 * Indexes both flag tables; mystockflag_zdf has a single row, so only 0 is in range for it.
	 */
	public static int currenttab = 0;

	/**
	 * Built with no Looper argument, so it delivers on the constructing thread. Message 81 rebinds
	 * the adapter to the shared list; every message closes the progress dialog, and exceptions are
	 * swallowed.
	 */
	private Handler msgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 81:
					activity.mystockadapter.setitems(MyStockActivity.mystockdatalist);
					activity.mystockadapter.notifyDataSetChanged();
					break;
				}
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Flipped between 1 and 0 by changeRankingType; 1 shows arrow_rfall and 0 shows arrow_grise,
	 * and the log labels 0 as reverse order.
	 */
	public static int requestType = 1;// 升降序标识
	public static boolean isClearZXG = false;// 自选股是否已清空

	/**
	 * Sort codes, per the log text in changeRankingType: price 4, volume 5, turnover amount 6,
	 * change 14, change percent 15, speed 16, amplitude 17, volume ratio 21, turnover rate 25.
	 */
	public static int requestSort = 4;// 排序标识

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		zdf = (Button) viewHashMap.get("zdf");
		hs = (Button) viewHashMap.get("hs");
		activity = (MyStockActivity) viewHashMap.get("activity");
		HashMap listViewHashMap = activity.listViewHashMap;

		// A null reply closes the dialog and requests nothing more.
		if (dataList == null) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			return;
		}

		if (requestID == R.string.COMMAND_GET_MYGOODS) {
			// 自选股
			MyGoodsDataContext myGoods = (MyGoodsDataContext) dataList.get(0);
			// With codes, the quote request uses needRefresh false and keeps the dialog open for
			// the cleanup pass. Without codes, it asks for a refreshing request straight away and
			// closes the dialog. Both pass sort 0 and type 1.
			if (myGoods != null && !CommonUtils.isNull(myGoods.getInnercodes())) {
				// 更新自选股顺序
				String[] Innercodes = myGoods.getInnercodes().split(",");
				for (int index = 0; index < Innercodes.length; index++) {
					Utility.addStockRecent(Innercodes[index],
							Utility.shareStockRecent,false);
				}

				synBoo = true;
				ActivityRequestContext request = SystemRequestCommand
						.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
								Utility.getStockRecent(Utility.shareStockRecent),
								0, 1);
				request.setNeedRefresh(false);
				activity.addRequestToRequestCache(request);
			} else {
				// 请求自选股行情数据
				ActivityRequestContext request = SystemRequestCommand
						.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
								Utility.getStockRecent(Utility.shareStockRecent),
								0, 1);
				request.setNeedRefresh(true);
				activity.addRequestToRequestCache(request);

				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			}
		} else if (R.string.COMMAND_ADD_MYGOODS == requestID) {
			if (syntoast == null) {
				syntoast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
			}
			// Closes the sync dialog rather than the progress dialog. State 1 gives the success
			// text, 0 the retry text, and any other state the server message.
			activity.closeDialog(SystemBasicActivity.Syn_Dialog);
			int add_State = 0;
			String msg = "";
			MyGoodsManageDataContext mmdc = (MyGoodsManageDataContext) dataList
					.get(0);
			add_State = mmdc.getState();
			msg = mmdc.getMsg();
			LogUtils.d("mystocksyn", "add_State:" + add_State + " msg:" + msg);

			if (add_State == 1) {
				syntoast.setText("自选股已成功同步到网站，网站刷新有延迟，5分钟后即可在网站上查看到同步的自选股");
				syntoast.show();
			} else if (add_State == 0) {
				syntoast.setText("请稍候再试！");
				syntoast.show();
			} else {
				syntoast.setText(msg);
				syntoast.show();
			}
			Utility.isSyn = false;

		}

		// A separate if, not else-if, so quote replies are handled on their own regardless of the
		// branches above.
		if (requestID == R.string.COMMAND_LAYOUT_ZXG) {
			ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;
			// Attribute 4 is the name and attribute 1 the inner code. For codes A,B,C where B's
			// name is "null", B is removed and the repeated request asks only for A,C.
			if (synBoo) {
				// 去掉没有名称的股票后重新请求
				for (int index = 0; index < tempList.size(); index++) {
					StockDataContext sdc = tempList.get(index);
					String stockName = sdc.getAttributeByID(4);
					String innerCode = sdc.getAttributeByID(1);
					if (stockName == null || "".equals(stockName)
							|| "null".equals(stockName)) {
						Utility.shareStockRecent.remove(innerCode);
					}
				}
				ActivityRequestContext request = SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZXG, Utility
										.getStockRecent(Utility.shareStockRecent),
								0, 1);
				request.setNeedRefresh(true);
				activity.addRequestToRequestCache(request);

				synBoo = false;
			} else {
				// 刷新所有行情
				MyStockActivity.mystockdatalist = tempList;
				LogUtils
						.d("自选股", "收到自选股!个数：["
								+ MyStockActivity.mystockdatalist.size() + "]");

				// The adapter is updated through message 81 to msgHandler, not directly here.
				Message m = new Message();
				m.what = 81;
				msgHandler.sendMessage(m);

			}
		}
	}

	public void onFling(View view, HashMap<String, Object> param) {
		// The velocities arrive as strings in the map and are parsed; a missing or non-numeric
		// entry makes parseFloat throw.
		float velocityX = Float.parseFloat((String) param.get("velocityX"));
		float velocityY = Float.parseFloat((String) param.get("velocityY"));
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
				.get("viewHashMapObj");
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		activity = (MyStockActivity) param.get("activity");
		// Only horizontal flings count, where |vx| > |vy|: a negative vx passes 0 and a positive
		// vx passes 1. Vertical or equal speeds do nothing.
		if (velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
			flingcolumn(0);
		} else if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
			flingcolumn(1);
		}
	}

	/**
	 * 自选股点击股票，跳转到分时页
	 */
	public void onItemClick(View viewCurrent, HashMap<String, Object> param) {
		activity = (MyStockActivity) param.get("activity");
		// Position comes through toString; attributes 1, 4, 3 and 2 give the inner code, name,
		// code and market mark of that row.
		int position = Integer.valueOf(param.get("position").toString());
		String innerCode = MyStockActivity.mystockdatalist.get(position)
				.getAttributeByID(1);
		String name = MyStockActivity.mystockdatalist.get(position)
				.getAttributeByID(4);
		String stockCode = MyStockActivity.mystockdatalist.get(position)
				.getAttributeByID(3);
		String stockMark = MyStockActivity.mystockdatalist.get(position)
				.getAttributeByID(2);
		// Called before getRequestCommand and getRequestClass are read for the request and the
		// target screen.
		activity.setRequestParams(stockMark);
		ActivityRequestContext contxt = SystemRequestCommand
				.getTimeContentRequestContext(activity.getRequestCommand(),
						innerCode, stockCode, name, stockMark);
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(activity.getRequestClass(), contxt,
				Utility.DEFAULT_MOVETYEP);

	}

	/**
	 * 跳转编辑页面
	 */
	public void onClickMystockedit(View view, HashMap<String, Object> param) {
		// Reads its own local activity as the base type and leaves the field untouched.
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param
				.get("activity");
		activity.moveNextActivity(MyStockEditActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}

	/**
	 * 点击价格按钮，按价格排序并切换升降序
	 */
	public void onClickBtnprice(View view, HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
				.get("viewHashMapObj");
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		// Hides the other two arrows. changeRankingType flips requestType before the arrow is
		// chosen, so starting from 1 the flip gives 0 and shows arrow_grise.
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		requestSort = 4;
		activity.showDialog(SystemBasicActivity.Process_Dialog);
		changeRankingType();
		arrowprice.setVisibility(View.VISIBLE);
		if (requestType == 1) {
			arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
		} else {
			arrowprice.setBackgroundResource(R.drawable.arrow_grise);
		}

	}

	/**
	 * 点击涨跌/涨跌幅按钮，按其排序并切换升降序
	 */
	public void onClickBtnzdf(View view, HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
				.get("viewHashMapObj");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowprice.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");

		// The default row {0,1} gives 1, so the sort is 15 (change percent); 0 would give 14.
		int btnid = mystockflag_zdf[currenttab][1];
		if (btnid == 0) {
			requestSort = 14;
		} else {
			requestSort = 15;
		}

		activity.showDialog(SystemBasicActivity.Process_Dialog);
		changeRankingType();
		arrowzdf.setVisibility(View.VISIBLE);
		if (requestType == 1) {
			arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
		} else {
			arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
		}
	}

	/**
	 * 点击当前所选列的按钮，按该列排序并切换升降序
	 */

	public void onClickBtnhs(View view, HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
				.get("viewHashMapObj");
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		// A value outside 0–7 matches no case and keeps the previous requestSort, yet still
		// re-requests; 7 changes neither the request nor the arrows.
		int btnid = mystockflag[currenttab][1];
		switch (btnid) {
		case 0:
			requestSort = 14;
			break;
		case 1:
			requestSort = 25;// 换手
			break;
		case 2:
			requestSort = 5;// 成交量
			break;
		case 3:
			requestSort = 6;// 成交额
			break;
		case 4:
			requestSort = 21;// 量比
			break;
		case 5:
			requestSort = 16;// 涨速
			break;
		case 6:
			requestSort = 17;// 振幅
			break;
		}

		if (btnid != 7) {
			arrowhs.setVisibility(View.VISIBLE);
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			changeRankingType();
			arrowzdf.setVisibility(View.INVISIBLE);
			arrowprice.setVisibility(View.INVISIBLE);
			if (requestType == 1) {
				arrowhs.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				arrowhs.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * 对每个板块中的排列顺序表示符进行处理（降序or升序）
	 */
	public void changeRankingType() {
		// 标识更改
		if (requestType == 0) {
			requestType = 1;
		} else {
			requestType = 0;
		}

		// Removing the list from itself empties the shared list before new quotes arrive.
		MyStockActivity.mystockdatalist
				.removeAll(MyStockActivity.mystockdatalist);

		LogUtils.d("自选股", "更换排行依据,发送自选股行情请求...排序参数：[" + requestSort + "]"
				+ "顺序："+(requestType == 0 ? "逆" : "正") + "序");
		LogUtils
				.d(
						"自选股",
						"排序参数对照：价格为4，成交量为5，成交额为6，涨跌为14，"
								+ "涨跌幅为15，涨速为16，振幅为17，量比为21，换手为25");

		// Re-requests quotes for the current codes with the updated sort and direction.
		ActivityRequestContext request = SystemRequestCommand
				.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
						Utility.getStockRecent(Utility.shareStockRecent),
						requestSort, requestType);
		request.setNeedRefresh(true);
		activity.addRequestToRequestCache(request);
	}

	private void flingcolumn(int type) {
	}

	/**
	 * 初始化排序标识
	 */
	public static void initColumn() {
		// Resets only row 0 and sets requestSort to 0, which matches no branch of setArrow, so no
		// arrow is shown until a sort button is tapped.
		mystockflag_zdf[0][1] = 1;
		mystockflag[0][1] = 0;
		requestType = 1;
		requestSort = 0;
	}

	/**
	 * 设置箭头状态
	 */
	private void setArrow() {
		// All arrows are hidden first. Price (4) shows the price arrow, 15 shows the change arrow,
		// and the other codes show the column arrow only when they match the current column's
		// flag, for example 14 with flag 0.
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowprice.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		if (requestSort == 4) {
			arrowprice.setVisibility(View.VISIBLE);
			if (requestType == 1) {
				arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				arrowprice.setBackgroundResource(R.drawable.arrow_grise);
			}
		} else if (requestSort == 15) {
			arrowzdf.setVisibility(View.VISIBLE);
			if (requestType == 1) {
				arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
			}
		} else if ((requestSort == 14 && mystockflag[currenttab][1] == 0)
				|| (requestSort == 25 && mystockflag[currenttab][1] == 1)
				|| (requestSort == 5 && mystockflag[currenttab][1] == 2)
				|| (requestSort == 6 && mystockflag[currenttab][1] == 3)
				|| (requestSort == 21 && mystockflag[currenttab][1] == 4)
				|| (requestSort == 16 && mystockflag[currenttab][1] == 5)
				|| (requestSort == 17 && mystockflag[currenttab][1] == 6)) {
			arrowhs.setVisibility(View.VISIBLE);
			if (requestType == 1) {
				arrowhs.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				arrowhs.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

}
