/*
 * Handles data for a stock browse list. On the ZJLL layout command it reorders the returned stocks
 * by each item's own index into the activity's list and stores the received list with
 * ChangeStockTool. It also shows either the list or an error. On the DPFX command it only replaces
 * the activity's list. In both cases a message to msgHandler pushes the list into the adapter and
 * refreshes it, after which the parent handler runs and the progress dialog closes. Item clicks
 * read the tapped stock's codes and open the next screen with a time-content request.
 */
package com.talrilia.mobile.event.impl;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.talrilia.mobile.NewBrowseActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.entity.StockType;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class NewBrowseEventImpl extends SystemMenuBasicEventImpl {
	public static Button zdf;
	private Button hs;
	public static int currenttab;
	public static int [][]  marketzdfflag = {{0,1}};
	public static String [] zdfname = {"涨跌","涨跌幅"}; 
	/**
	 * Each pair is [column, sub-column]; these defaults select sub-column 0 for columns 0 to 4.
	 */
	public static int [][]  MARKETDEFAULTFLAG = {{0,0},{1,0},{2,0},{3,0},{4,0}};
	public static int [][]  newbrowseflag = {{0,0},{1,0},{2,0},{3,0},{4,0}};//预置栏目所选中（列表页）
	//自选股 [栏目，子栏目]默认选中
	public static int [][]  MYSTOCKDEFAULTFLAG = {{0,0},{1,0},{2,0},{3,0},{4,0}};

	public static  String [] name = {"涨  跌","换  手","成交量","成交额","量  比","涨  速","震  幅","昨  收"};
	private static final int MSGTYPE_DMS = 2;

	NewBrowseActivity activity;
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
				int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// The buttons and activity are re-read from the view map on every call, so the map must
		// supply an "activity" entry each time.
		zdf = (Button) viewHashMap.get("zdf");
		hs = (Button) viewHashMap.get("hs");
		activity = (NewBrowseActivity)viewHashMap.get("activity");
		// With a null list, only ZJLL shows an error; other commands just close the dialog and
		// skip the parent handler.
		if(dataList == null){
			if(requestID == R.string.COMMAND_LAYOUT_ZJLL){
				activity.showError();
			}
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}else{
			if(requestID == R.string.COMMAND_LAYOUT_DPFX || requestID == R.string.COMMAND_LAYOUT_ZJLL){
				if(requestID == R.string.COMMAND_LAYOUT_ZJLL){
					// An empty list shows the error but still flows on, so an empty list is
					// arranged, stored and pushed to the adapter.
					if(dataList.size()<=0)
					{
						activity.showError();
					}else
					{
						activity.showListView();
						// After a restart-triggered request, the update toast is shown once and
						// the flag is cleared so later refreshes stay silent.
						if(activity.isReStartRequestBoo())
						{
							activity.showUpdateToast(true);
							activity.setReStartRequestBoo(false);
						}
					}
					ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>)dataList;
					arrangeDataList(tempList);
					//保存数据
					ChangeStockTool.getInstance().setFromActivityTag(5);
					ChangeStockTool.getInstance().setStockList(tempList);
				}else{
					activity.newBrowseDataList = (ArrayList<StockDataContext>)dataList;
				}
				// The adapter is updated through msgHandler rather than directly, so the refresh
				// runs on the handler's looper thread.
				Message m = new Message();
				m.what = MSGTYPE_DMS;
				msgHandler.sendMessage(m);
			}
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}
	}
	
	/**
	 * Places each item at the slot named by its getIndex, then copies the slots into the cleared
	 * activity list. For example, items with indexes 2, 0, 1 end up ordered 0, 1, 2. An item whose
	 * index is not below the list size is dropped, so its slot stays null and a null entry is
	 * added.
	 */
	private void arrangeDataList(ArrayList<StockDataContext> tempList) {
		if(tempList != null)
		{
			int tempSize = tempList.size();
			if(activity.newBrowseDataList != null)
			{
				activity.newBrowseDataList.clear();
			}
			StockDataContext[] tempArray = new StockDataContext[tempSize];
			StockDataContext sd;
			int index;
			for(int j=0; j < tempSize; j++)
			{
				sd = tempList.get(j);
				if(sd != null)
				{
					index = sd.getIndex();
					if(index < tempSize)
					{
						tempArray[index] = sd;
					}
				}
			}
			
			for(int j=0; j < tempSize; j++)
			{
				activity.newBrowseDataList.add(tempArray[j]);
			}
		}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this event object.
	 */
	Handler msgHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try{
				switch (msg.what) {
				case MSGTYPE_DMS:
					activity.newBrowseAdapter.setitems(activity.newBrowseDataList);
					activity.newBrowseAdapter.notifyDataSetChanged();
					break;
				}
				// The dialog is closed after the refresh, and any exception from the adapter calls
				// is ignored.
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			}catch(Exception e){
				
			}
			
			super.handleMessage(msg);
		}
	};
	
	public void onItemClick(View viewCurrent, HashMap<String, Object> param) {
		activity = (NewBrowseActivity)param.get("activity");
		// The position arrives as an object and is parsed from its string form.
		int position = Integer.valueOf(param.get("position").toString()).intValue();
		
		// Attribute IDs 1 to 4 give the inner code, stock mark, stock code and name, in the order
		// read below.
		String innerCode = activity.newBrowseDataList.get(position).getAttributeByID(1);
		String name = activity.newBrowseDataList.get(position).getAttributeByID(4);
		String stockCode = activity.newBrowseDataList.get(position).getAttributeByID(3);
		String stockMark = activity.newBrowseDataList.get(position).getAttributeByID(2);
		activity.setRequestParams(stockCode, stockMark);
		// The stock mark passed on is derived from both the code and the raw mark by
		// StockType.getStockMark.
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(),innerCode,stockCode,name,StockType.getStockMark(stockCode,stockMark));
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(activity.getRequestClass(), contxt, Utility.IMAGE_MOVETYPE);
	}
	
}
