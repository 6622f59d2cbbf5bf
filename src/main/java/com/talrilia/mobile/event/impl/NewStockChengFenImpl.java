/*
 * Handles events for a sortable list of constituent stocks shown by NewStockChengFenActivity. A
 * column header click picks a sort code and a direction, and server replies are merged into the
 * activity's static subDataList. A click calls changeRankingType, which flips the direction,
 * empties subDataList and queues a snapshot request for 30 rows from offset 0. The reply reaches
 * onDataRefeshHandle, which passes non-empty pages to setDataList; that method writes rows by
 * their own indexes and posts the page window to msgHandler, which redraws the adapter only if the
 * visible rows lie inside that window. Sort state lives in static fields, so all instances share
 * it, and initColumn resets it.
 */
package com.talrilia.mobile.event.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrilia.mobile.NewStockChengFenActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class NewStockChengFenImpl extends SystemMenuBasicEventImpl {
	private ImageView arrowprice;
	private ImageView arrowzd;
	private ImageView arrowzdf;
	private ImageView arrowhs;
	private ImageView arrowcjl;
	private ImageView arrowcje;
	private ImageView arrowlb;
	private ImageView arrowzhangs;
	private ImageView arrowzf;
	private ImageView arrowzuos;

	private Button hs;
	/**
	 * Seven {index, flag} pairs; onClickZdf reads only [0][1], where 0 selects sort code 14 and
	 * any other value selects code 15, and initColumn sets every flag back to 1.
	 */
	public static int[][] stockrankingflag_zdf = new int[][] { { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 }, { 4, 1 },
			{ 5, 1 }, { 6, 1 } };
	/**
	 * onClickHs stores the clicked column's number, 0 to 7, in [0][1] and reads it back as btnid;
	 * initColumn resets every second element to 0.
	 */
	public static int[][] stockrankingflag = new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 5, 0 },
			{ 6, 0 } };

	public static String requestCode;
	public static String[] name = { "涨  跌", "换  手", "成交量", "成交额", "量  比", "涨  速", "震  幅", "昨  收" };

	private NewStockChengFenActivity activity;

	/**
	 * Sort code sent with every snapshot request; 15 is both the starting value and the reset
	 * value, and the click handlers set 4, 5, 6, 14, 16, 17, 21 or 25 depending on the column.
	 */
	public static int requestSort = 15;
	/**
	 * Sort direction, 0 or 1, flipped by changeRankingType before each request; after the flip, 1
	 * draws the arrow_rfall image and 0 draws arrow_grise.
	 */
	public static int requestType = 1;

	/**
	 * Set by changeRankingType so that rows are not written into subDataList by index while a new
	 * sort is pending; cleared only when a reply is appended to the list.
	 */
	private boolean isLockSetData = false;

	private int isdialogshow = 0;
	private int btnid = -1;
	/**
	 * One-based positions of the current page's first and last rows.
	 */
	private int logCrrentFirstIndex;
	private int logCrrentLastIndex;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		// The activity and the hs button are read from the map again on every reply.
		this.activity = (NewStockChengFenActivity) viewHashMap.get("activity");
		this.hs = (Button) viewHashMap.get("hs");
		// Because the saved window is reset to 0..0 on each reply, the more-than-three-rows test
		// in setDataList compares against row 0; for example, a page of rows 30..59 gives |0 - 30|
		// = 30 > 3, so trimming runs.
		dataListFirstIndexBeforeScroll = 0;
		dataListLastIndexBeforeScroll = 0;
		// A null list only closes the progress dialog; the base handler is not called.
		if (dataList == null) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			if (isdialogshow != 1) {
				isdialogshow = 1;
			}
		} else {
			isdialogshow = 0;
			// Only the constituent-list command is handled here, and every non-null reply still
			// goes on to the base class; an empty page shows the error view instead of calling
			// setDataList.
			if (requestID == R.string.COMMAND_LAYOUT_CHENGFEN) {
				if (dataList.size() <= 0) {
					activity.showError();
				} else {
					activity.showListView();
					// After a restart request the update toast is shown once, and then the flag is
					// cleared.
					if (activity.isReStartRequestBoo()) {
						activity.showUpdateToast(true);
						activity.setReStartRequestBoo(false);
					}
					setDataList(dataList);
				}
				// The raw page, even an empty one, is also handed to ChangeStockTool with source
				// tag 6.
				ChangeStockTool.getInstance().setFromActivityTag(6);
				ChangeStockTool.getInstance().setStockList((List) dataList);
			}

			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		}

	}

	/**
	 * 处理获取data数据，只获取可见区+上下各5条数据
	 * 
	 * @param dataList
	 */
	private void setDataList(ArrayList<?> dataList) {
		// The first and last rows of the page carry their absolute list positions, so the page is
		// written into subDataList by index; an empty page never reaches here because the caller
		// shows an error instead of calling this.
		int dataListFirstIndex = ((StockDataContext) dataList.get(0)).getIndex();
		// The server indexes are zero-based; the log fields keep them one-based.
		logCrrentFirstIndex = dataListFirstIndex + 1;
		int dataListLastIndex = ((StockDataContext) dataList.get(dataList.size() - 1)).getIndex();
		logCrrentLastIndex = dataListLastIndex + 1;

		// The page is merged only if it overlaps the visible window widened by five rows on each
		// side; with firstItem 40, ItemCount 10 and a page of rows 0..29, the test 40 <= 34 fails,
		// so the page is only logged.
		if (((NewStockChengFenActivity.firstItem <= (dataListLastIndex + 5) && (NewStockChengFenActivity.ItemCount + NewStockChengFenActivity.firstItem) >= (dataListFirstIndex - 5)))) {
			// The total row count is carried on the first row.
			Utility.StockAccount = ((StockDataContext) dataList.get(0)).getTotal();

			// If subDataList already reaches the page's first index, rows are replaced in place;
			// otherwise the whole page is appended.
			if (NewStockChengFenActivity.subDataList.size() > dataListFirstIndex) {
				deletesum = 0;
				for (int index = dataListFirstIndex; index <= dataListLastIndex; index++) {
					try {
						// While a new sort is pending, rows are counted but not written; a set
						// past the list end throws, and that row is skipped.
						if (!isLockSetData) {
							NewStockChengFenActivity.subDataList.set(index, (StockDataContext) dataList
									.get(index - dataListFirstIndex));
						}
						deletesum = deletesum + 1;
					} catch (Exception e) {
					}
				}
				// When the page has moved more than three rows from the saved window, every row
				// before its first index and after its last index is set to null, so only the
				// current page keeps data while the list keeps its size and positions.
				if (Math.abs(dataListFirstIndexBeforeScroll - dataListFirstIndex) > 3
						|| Math.abs(dataListLastIndexBeforeScroll - dataListLastIndex) > 3) {
					dataListFirstIndexBeforeScroll = dataListFirstIndex;
					dataListLastIndexBeforeScroll = dataListLastIndex;
					int currentdatalistLength = 0;
					deletesum = 0;
					for (int index = 0; index < dataListFirstIndexBeforeScroll; index++) {
						try {
							NewStockChengFenActivity.subDataList.set(index, null);
							deletesum = deletesum + 1;
						} catch (Exception e) {
						}
					}
					// This turns the one-based log value back into the zero-based first index.
					logCrrentFirstIndex = logCrrentFirstIndex - 1;
					currentdatalistLength = NewStockChengFenActivity.subDataList.size();
					deletesum = 0;
					for (int index = (dataListLastIndexBeforeScroll + 1); index < currentdatalistLength; index++) {
						try {
							NewStockChengFenActivity.subDataList.set(index, null);
							deletesum = deletesum + 1;
						} catch (Exception e) {
						}
					}
				}
			} else {
				// Appending clears the lock, and the page is added at the list end whatever its
				// own indexes are.
				isLockSetData = false;
				NewStockChengFenActivity.subDataList.addAll((Collection<? extends StockDataContext>) dataList);
				dataListFirstIndexBeforeScroll = dataListFirstIndex;
				dataListLastIndexBeforeScroll = dataListLastIndex;
				// If the list is scrolled away from the top, another 30-row request from offset 0
				// is queued with the current sort.
				if (NewStockChengFenActivity.firstItem != 0) {
					ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_CHENGFEN, NewStockChengFenActivity.innerCode_, requestSort,
							requestType, 0, 30);
					request.setNeedRefresh(true);
					activity.addRequestToRequestCache(request);
				}

			}
			// The window is posted with an exclusive upper bound, last + 1, which handleMessage
			// compares with firstItem + ItemCount.
			Message m = new Message();
			Bundle data = new Bundle();
			data.putInt("dataListFirstIndexBeforeScroll", dataListFirstIndexBeforeScroll);
			data.putInt("dataListLastIndexBeforeScroll", dataListLastIndexBeforeScroll + 1);
			m.setData(data);
			msgHandler.sendMessage(m);
		} else {
			LogUtils.d("行情中心", "停止刷新");
		}
	}

	/**
	 * Sorts by price with code 4, and does nothing while the list is still scrolling; when coming
	 * from another column the direction is set to 0 first, so the flip in changeRankingType makes
	 * it 1, while a repeat click just flips the current direction.
	 */
	public void onClickPrice(View view, HashMap<String, Object> param) {
		if (NewStockChengFenActivity.isListViewScrollStop) {
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param.get("viewHashMapObj");
			this.activity = (NewStockChengFenActivity) param.get("activity");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");

			// Only the price arrow stays visible.
			arrowprice.setVisibility(ImageView.VISIBLE);
			arrowzd.setVisibility(ImageView.INVISIBLE);
			arrowzdf.setVisibility(ImageView.INVISIBLE);
			arrowhs.setVisibility(ImageView.INVISIBLE);
			arrowcjl.setVisibility(ImageView.INVISIBLE);
			arrowcje.setVisibility(ImageView.INVISIBLE);
			arrowlb.setVisibility(ImageView.INVISIBLE);
			arrowzhangs.setVisibility(ImageView.INVISIBLE);
			arrowzf.setVisibility(ImageView.INVISIBLE);
			arrowzuos.setVisibility(ImageView.INVISIBLE);

			if (requestSort != 4) {
				requestType = 0;
			}
			requestSort = 4;
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			// The arrow image is chosen after changeRankingType has flipped requestType, so it
			// shows the new direction; for example, from code 15 with direction 1, type becomes 0
			// and is then flipped to 1, giving arrow_rfall.
			changeRankingType();
			arrowprice.setVisibility(ImageView.VISIBLE);
			if (requestType == 1) {
				arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				arrowprice.setBackgroundResource(R.drawable.arrow_grise);
			}
		}

	}

	/**
	 * 点击换手 震幅事件
	 * 
	 */
	public void onClickHs(View view, HashMap<String, Object> param) {
		// activity is not read from param here, so an earlier callback must already have set it;
		// the clicked header is identified by its view tag, and a zuos tag skips the whole block.
		if (NewStockChengFenActivity.isListViewScrollStop) {
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param.get("viewHashMapObj");
			String viewObj = view.getTag().toString();
			if (!"zuos".equals(viewObj)) {
				arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
				arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
				arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
				arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
				arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
				arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
				arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
				arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
				arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
				arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");

				arrowprice.setVisibility(ImageView.INVISIBLE);
				arrowzdf.setVisibility(ImageView.INVISIBLE);
				arrowzd.setVisibility(ImageView.INVISIBLE);
				arrowhs.setVisibility(ImageView.INVISIBLE);
				arrowcjl.setVisibility(ImageView.INVISIBLE);
				arrowcje.setVisibility(ImageView.INVISIBLE);
				arrowlb.setVisibility(ImageView.INVISIBLE);
				arrowzhangs.setVisibility(ImageView.INVISIBLE);
				arrowzf.setVisibility(ImageView.INVISIBLE);
				arrowzuos.setVisibility(ImageView.INVISIBLE);

				// The zd arrow is the default when the tag matches no column.
				ImageView tempArrow = arrowzd;
				// Each branch records the column number in stockrankingflag[0][1] and sets the
				// direction to 0 when the column changes, so the flip below starts the new column
				// at 1.
				if ("zd".equals(viewObj)) {
					stockrankingflag[0][1] = 0;
					arrowzd.setVisibility(ImageView.VISIBLE);
					tempArrow = arrowzd;
					// 自动顺序次序调整
					if (requestSort != 14) {
						requestType = 0;
					}
					requestSort = 14;
				} else if ("hs".equals(viewObj)) {
					stockrankingflag[0][1] = 1;
					arrowhs.setVisibility(ImageView.VISIBLE);
					tempArrow = arrowhs;
					// 自动顺序次序调整
					if (requestSort != 25) {
						requestType = 0;
					}
					requestSort = 25;
				} else if ("cjl".equals(viewObj)) {
					stockrankingflag[0][1] = 2;
					arrowcjl.setVisibility(ImageView.VISIBLE);
					tempArrow = arrowcjl;
					// 自动顺序次序调整
					if (requestSort != 5) {
						requestType = 0;
					}
					requestSort = 5;
				} else if ("cje".equals(viewObj)) {
					stockrankingflag[0][1] = 3;
					arrowcje.setVisibility(ImageView.VISIBLE);
					tempArrow = arrowcje;
					// 自动顺序次序调整
					if (requestSort != 6) {
						requestType = 0;
					}
					requestSort = 6;
				} else if ("lb".equals(viewObj)) {
					stockrankingflag[0][1] = 4;
					arrowlb.setVisibility(ImageView.VISIBLE);
					tempArrow = arrowlb;
					// 自动顺序次序调整
					if (requestSort != 21) {
						requestType = 0;
					}
					requestSort = 21;
				} else if ("zhangs".equals(viewObj)) {
					stockrankingflag[0][1] = 5;
					arrowzhangs.setVisibility(ImageView.VISIBLE);
					tempArrow = arrowzhangs;
					// 自动顺序次序调整
					if (requestSort != 16) {
						requestType = 0;
					}
					requestSort = 16;
				} else if ("zf".equals(viewObj)) {
					stockrankingflag[0][1] = 6;
					arrowzf.setVisibility(ImageView.VISIBLE);
					tempArrow = arrowzf;
					// 自动顺序次序调整
					if (requestSort != 17) {
						requestType = 0;
					}
					requestSort = 17;
				} else if ("zuos".equals(viewObj)) {
					stockrankingflag[0][1] = 7;
					arrowzuos.setVisibility(ImageView.VISIBLE);
					tempArrow = arrowzuos;
				}
				// The switch maps the column number back to the same code each branch set; for a
				// tag that matches no column, btnid keeps the previous click's column and that
				// column's code is applied again.
				btnid = stockrankingflag[0][1];

				switch (btnid) {
				case 0:
					requestSort = 14;
					break;
				case 1:
					requestSort = 25;
					break;
				case 2:
					requestSort = 5;
					break;
				case 3:
					requestSort = 6;
					break;
				case 4:
					requestSort = 21;
					break;
				case 5:
					requestSort = 16;
					break;
				case 6:
					requestSort = 17;
					break;
				}

				// btnid 7, the zuos column, returns before any request is sent.
				if (btnid == 7) {
					return;
				}
				tempArrow.setVisibility(ImageView.VISIBLE);
				activity.showDialog(SystemBasicActivity.Process_Dialog);
				changeRankingType();
				if (requestType == 1) {
					tempArrow.setBackgroundResource(R.drawable.arrow_rfall);
				} else {
					tempArrow.setBackgroundResource(R.drawable.arrow_grise);
				}
			}
		}
	}

	/**
	 * 点击涨跌幅事件
	 * 
	 */
	public void onClickZdf(View view, HashMap<String, Object> param) {
		// Sorts by change percent: a stockrankingflag_zdf[0][1] value of 0 chooses code 14, and
		// any other value chooses code 15, whose reset flag is 1; switching to 15 from another
		// code first sets the direction to 0.
		if (NewStockChengFenActivity.isListViewScrollStop) {
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param.get("viewHashMapObj");
			this.activity = (NewStockChengFenActivity) param.get("activity");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
			arrowprice.setVisibility(ImageView.INVISIBLE);
			arrowzdf.setVisibility(ImageView.VISIBLE);
			arrowzd.setVisibility(ImageView.INVISIBLE);
			arrowhs.setVisibility(ImageView.INVISIBLE);
			arrowcjl.setVisibility(ImageView.INVISIBLE);
			arrowcje.setVisibility(ImageView.INVISIBLE);
			arrowlb.setVisibility(ImageView.INVISIBLE);
			arrowzhangs.setVisibility(ImageView.INVISIBLE);
			arrowzf.setVisibility(ImageView.INVISIBLE);
			arrowzuos.setVisibility(ImageView.INVISIBLE);
			int btnid = stockrankingflag_zdf[0][1];
			if (btnid == 0) {
				requestSort = 14;
				if (requestSort != 14) {
					requestType = 0;
				}

			} else {
				if (requestSort != 15) {
					requestType = 0;
				}
				requestSort = 15;
			}

			activity.showDialog(SystemBasicActivity.Process_Dialog);
			changeRankingType();
			arrowzdf.setVisibility(ImageView.VISIBLE);
			if (requestType == 1) {
				arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that built this object; it redraws only if firstItem..firstItem + ItemCount lies inside the
	 * posted window, so window 0..30 with firstItem 5 and ItemCount 10 passes because 5 >= 0 and
	 * 15 <= 30.
	 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int first = data.getInt("dataListFirstIndexBeforeScroll");
			int last = data.getInt("dataListLastIndexBeforeScroll");
			if (NewStockChengFenActivity.firstItem >= first
					&& (NewStockChengFenActivity.firstItem + NewStockChengFenActivity.ItemCount) <= last) {
				LogUtils.d("行情中心", "更新");
				try {
					activity.subAdapter.setitems(NewStockChengFenActivity.subDataList);
					activity.subAdapter.notifyDataSetChanged();
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
				} catch (Exception e) {

				}
				super.handleMessage(msg);
			} else {
				// Otherwise the dialog is closed and the adapter is left as it was.
				LogUtils.d("行情中心", "更新异常返回");
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			}
		}

	};
	/**
	 * These are the bounds of the last saved page window; setDataList compares against them, and
	 * each reply resets them to 0.
	 */
	private int dataListFirstIndexBeforeScroll;
	private int dataListLastIndexBeforeScroll;
	/**
	 * Count of rows touched by the latest loop in setDataList.
	 */
	private int deletesum;

	/**
	 * Starts a new sort: it locks index writes, flips requestType, empties subDataList and shows
	 * the empty list at once, then queues a refreshing request for the first 30 rows with the new
	 * code and direction.
	 */
	public void changeRankingType() {
		isLockSetData = true;
		if (requestType == 0) {
			requestType = 1;
		} else {
			requestType = 0;
		}
		NewStockChengFenActivity.initListViewItem();
		// Calling removeAll with the list itself clears it in place, so the static list object
		// stays the same.
		NewStockChengFenActivity.subDataList.removeAll(NewStockChengFenActivity.subDataList);
		activity.subAdapter.setitems(NewStockChengFenActivity.subDataList);
		activity.subAdapter.notifyDataSetChanged();
		ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
				R.string.COMMAND_LAYOUT_CHENGFEN, NewStockChengFenActivity.innerCode_, requestSort, requestType, 0, 30);
		request.setNeedRefresh(true);
		activity.addRequestToRequestCache(request);
	}

	/**
	 * Opens the detail screen for the tapped row, reading its attributes 1, 4, 3 and 2 as inner
	 * code, name, stock code and market; setRequestParams runs before getRequestCommand and
	 * getRequestClass are read.
	 */
	public void onSubItemClick(View view, HashMap<String, Object> param) {
		this.activity = (NewStockChengFenActivity) param.get("activity");
		// position indexes subDataList directly; a row nulled by setDataList is ignored.
		int position = (Integer) param.get("position");
		if (NewStockChengFenActivity.subDataList.get(position) == null) {
			return;
		}
		String innerCode = NewStockChengFenActivity.subDataList.get(position).getAttributeByID(1);
		String name = NewStockChengFenActivity.subDataList.get(position).getAttributeByID(4);
		String stockCode = NewStockChengFenActivity.subDataList.get(position).getAttributeByID(3);
		String stockMark = NewStockChengFenActivity.subDataList.get(position).getAttributeByID(2);
		activity.setRequestParams(stockMark);

		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(
				activity.getRequestCommand(), innerCode, stockCode, name, stockMark);
		contxt.setNeedRefresh(true);
		activity.moveNextActivityForChengFen(activity.getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);

	}

	/**
	 * 重置表头
	 */
	public static void initColumn() {
		// Resets all seven flag pairs: change-percent flags to 1, column flags to 0, and the sort
		// back to code 15 with direction 1, the same values the fields start with.
		for (int index = 0; index < 7; index++) {
			stockrankingflag_zdf[index][1] = 1;
			stockrankingflag[index][1] = 0;
			requestType = 1;
			requestSort = 15;
		}
	}

}
