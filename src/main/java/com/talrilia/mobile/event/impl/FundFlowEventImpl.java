/*
 * Handles the data replies and taps of a fund-flow ranking screen, keeping the screen's list in
 * step with pages the server sends. onDataRefeshHandle caches the activity from the view map,
 * shows either the error view or the list for the content command, and hands non-empty pages to
 * setDataList. setDataList merges each page into activity.subData by absolute index, then posts to
 * msgHandler so the adapter is refreshed and the progress dialog closed. The person and
 * institution buttons set flowListType, which later decides whether getCode or getHxsymbol
 * supplies the stock code in both setDataList and onSubItemClick.
 */
package com.talrilia.mobile.event.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrilia.mobile.FundFlowActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.resolver.impl.FundFlowDataContext;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * FundFlow事件处理类，处理界面跳转或者处理上下文初始化工作。
 */
public class FundFlowEventImpl extends SystemMenuBasicEventImpl {

	// 个人或机构标识位
	private int flowListType = 0;

	/**
	 * 其它参数
	 */
	FundFlowActivity activity;

	private int logCrrentFirstIndex;

	private int logCrrentLastIndex;

	private int deletesum;

	private int dataListFirstIndexBeforeScroll;
	private int dataListLastIndexBeforeScroll;
	/**
	 * A Handler built with no looper argument runs on the thread that created this object; it
	 * ignores the message contents and only rebinds subData to the adapter while the sub-list is
	 * visible, then closes the progress dialog.
	 */
	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.d("行情中心", "更新");
			try {
				if (activity.sublist.getVisibility() == View.VISIBLE) {
					activity.subListAdapter.setitems(activity.subData);
					activity.subListAdapter.notifyDataSetChanged();
				}
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (FundFlowActivity) viewHashMap.get("activity");
		// A state of -1 on a non-refresh request only closes the dialog; a null list also skips
		// the superclass call, while every non-null list reaches it.
		if (state == -1 && isRefresh == false) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		} else {
			if (dataList == null) {
				if (requestID == R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT) {
					// 数据无内容
					activity.showError();
				}
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			} else {
				if (requestID == R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT) {
					// 恢复数据提示
					if (dataList.size() <= 0) {
						activity.showError();
					} else {
						activity.showListView();
					}
					setDataList(dataList);
				}
				super.onDataRefeshHandle(viewHashMap, requestID, state,
						dataList, isRefresh);
			}
		}
	}

	/**
	 * 根据返回的数据，生成用以显示的List
	 * 
	 * @param dataList
	 */
	private void setDataList(ArrayList<?> dataList) {
		// dataList的第一条数据的值为，从start开始
		if (dataList.size() == 0) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			return;
		}
		// Each entry's getIndex is its zero-based position in the whole ranking, so the first and
		// last entries bound where this page sits; the "+1" values are one-based positions.
		int dataListFirstIndex = ((FundFlowDataContext) dataList.get(0))
				.getIndex();
		logCrrentFirstIndex = dataListFirstIndex + 1;
		activity.pageCount = ((FundFlowDataContext) dataList.get(0))
				.getPageCount();
		// dataList的最后一条数据的值为，从start+dataList.size()-1,index是从0开始的，所以最后要加1
		int dataListLastIndex = ((FundFlowDataContext) dataList.get(dataList
				.size() - 1)).getIndex();
		logCrrentLastIndex = dataListLastIndex + 1;
		if (FundFlowActivity.firstItem > dataListLastIndex + 5
				|| FundFlowActivity.firstItem + FundFlowActivity.ItemCount < dataListFirstIndex - 5) {
			LogUtils.d("行情中心", "停止刷新");
		}
		LogUtils.d("行情中心", "刷新...");
		// Page count and total count are read from the first entry only, so each entry is assumed
		// to carry the same totals.
		Utility.FundFlowCount = ((FundFlowDataContext) dataList.get(0))
				.getTotal();

		int currentDatalistLength = activity.subData.size();
		ArrayList<FundFlowDataContext> tempData = (ArrayList<FundFlowDataContext>) dataList;
		// A page is appended only when it starts exactly where subData ends; for example subData
		// holding 20 items and a page with indices 20 to 39 grows the list to 40.
		if (currentDatalistLength == dataListFirstIndex) {
			activity.subData.addAll((Collection<? extends FundFlowDataContext>) tempData);
			LogUtils.d("行情中心", "添加更多dataListFirstIndex" + dataListFirstIndex
					+ "currentDatalistLength" + currentDatalistLength);
			ChangeStockTool.getInstance().setFromActivityTag(4);
			// This walks the whole of subData, not just the new page, registering each row with
			// ChangeStockTool under tag 4.
			for (int i = 0; i < activity.subData.size(); i++) {
				FundFlowDataContext fdc = activity.subData
						.get(i);
				String innerCode = fdc.getSymbol();
				String stockCode = fdc.getHxsymbol();
				if (flowListType == 0) {
					stockCode = fdc.getCode();
				}

				String stockName = fdc.getStockName();
				StockDataContext sdc = ChangeStockTool.getInstance()
						.getStock(innerCode, stockCode, stockName, "");
				ChangeStockTool.getInstance().addStockList(sdc);
			}
		} else {
			// Otherwise rows overwrite the slots they index; with 40 items held and a page of
			// indices 30 to 49, slots 30 to 39 are replaced and indices 40 to 49 are dropped
			// because set cannot grow the list.
			for (int i = 0; i < tempData.size(); i++) {
				FundFlowDataContext tempDataContext = tempData.get(i);
				int tempIndex = tempDataContext.getIndex();
				if (tempIndex < currentDatalistLength) {
					activity.subData.set(tempIndex, tempDataContext);
				}
			}
		}
		Message m = new Message();
		Bundle data = new Bundle();
		data.putInt("dataListFirstIndexBeforeScroll",
				dataListFirstIndexBeforeScroll);
		data.putInt("dataListLastIndexBeforeScroll",
				dataListLastIndexBeforeScroll + 1);
		m.setData(data);
		// The adapter update is left to msgHandler rather than done here.
		msgHandler.sendMessage(m);
	}

	/**
	 * Uses the activity from param, which shadows the field, and clears the list before asking for
	 * a new page; each of the five Integer params must be present, since unboxing a missing one
	 * throws.
	 */
	public void OnItemClick(View view, HashMap<String, Object> param) {
		FundFlowActivity activity = (FundFlowActivity) param.get("activity");
		activity.showDialog(SystemBasicActivity.Process_Dialog);
		dataListFirstIndexBeforeScroll = 0;
		dataListLastIndexBeforeScroll = 0;

		activity.initListViewItem();
		// 类型
		int position = (Integer) param.get("position");
		int templetType = (Integer) param.get("templetType");
		int rankType = (Integer) param.get("rankType");
		int colorType = (Integer) param.get("colorType");
		int arrowIndex = (Integer) param.get("arrowIndex");
		activity.subListAdapter.setListStyle(colorType, arrowIndex,
				flowListType, position, templetType, rankType);
		// The request uses the same COMMAND_LAYOUT_FUNDFLOWCONTENT id that onDataRefeshHandle
		// checks, with the activity's current page and REQUEST_COUNT rows.
		ActivityRequestContext context = SystemRequestCommand
				.getFundFlowRequestContext(R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT,
						templetType, rankType, activity.page,
						FundFlowActivity.REQUEST_COUNT);
		context.setNeedRefresh(false);
		activity.addRequestToRequestCache(context);
	}

	/**
	 * 点击个人按钮
	 * 
	 * @param view
	 * @param param
	 */
	public void onClickPersonBtn(View view, HashMap<String, Object> param) {
		// The cached activity is kept once set, so param is read only on the first call.
		if (activity == null) {
			activity = (FundFlowActivity) param.get("activity");
		}

		activity.personBtn.setSelected(true);
		activity.personBtn.setFocusable(true);
		activity.bussinesBtn.setSelected(false);
		activity.bussinesBtn.setFocusable(false);
		// Zero selects the code field in later lookups; initMenu rebuilds the menu for that type.
		flowListType = 0;
		activity.initMenu(flowListType);
	}

	/**
	 * 点击机构按钮
	 * 
	 * @param view
	 * @param param
	 */
	public void onClickBussinesBtn(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (FundFlowActivity) param.get("activity");
		}
		activity.bussinesBtn.setSelected(true);
		activity.bussinesBtn.setFocusable(true);
		activity.personBtn.setSelected(false);
		activity.personBtn.setFocusable(false);
		flowListType = 1;
		activity.initMenu(flowListType);
	}

	/**
	 * 点击列表项，跳转到个股页面
	 * 
	 * @param viewCurrent
	 * @param param
	 */
	public void onSubItemClick(View viewCurrent, HashMap<String, Object> param) {
		activity = (FundFlowActivity) param.get("activity");
		// The position is parsed from its string form, and the bounds check below means an
		// out-of-range tap does nothing.
		int position = Integer.valueOf(param.get("position").toString());
		String code = "";
		if (activity.subData != null && activity.subData.size() > position) {
			String symbol = activity.subData
					.get(position).getSymbol();
			String name = activity.subData.get(position)
					.getStockName();
			// 适配字段
			if (flowListType == 0) {
				code = activity.subData.get(position)
						.getCode();
			} else if (flowListType == 1) {
				code = activity.subData.get(position)
						.getHxsymbol();
			}
			activity.setRequestParams(code, name, symbol);
			// The next screen gets the symbol, the chosen code and the name, with refresh enabled.
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(
							activity.getRequestCommand(), symbol, code, name, "");
			contxt.setNeedRefresh(true);
			activity.moveNextActivity(activity.getRequestClass(), contxt,
					Utility.DEFAULT_MOVETYEP);
		}
	}
}
