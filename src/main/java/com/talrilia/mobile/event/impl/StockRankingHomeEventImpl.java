/*
 * Drives a ranking list screen: tab clicks turn a main and sub tab index into a command id, block
 * number and sort settings, and queue a snapshot request on the activity. Column-header clicks
 * change the sort field or direction, empty the list and ask for the first page again. Replies
 * arrive in onDataRefeshHandle, which filters them by tab and by the latest command id, then
 * replaces the shared StockRankingHomeActivity.subDataList, merges a page into it through
 * setDataList, or fills the world market adapter. Handler objects then push subDataList into the
 * adapter and close the progress dialog. Tab indexes, sort field, sort direction, block and
 * command id are static, so a sort click or follow-up page request rebuilds from whatever
 * onItemClick or onClickDapan last set, and those must run first.
 */
package com.talrilia.mobile.event.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.StockRankingHomeActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.entity.StockType;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.data.resolver.impl.WorldMarketDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * stockrankinghome功能
 * 事件的实现类
 */
public class StockRankingHomeEventImpl extends SystemMenuBasicEventImpl{
	
	/**动态改变列表内容*/
	private int dataListFirstIndexBeforeScroll;
	/**
	 * With the field above, holds the first and last row index of the page that setDataList last
	 * kept as the live window. onItemClick and changeRankingType reset both to 0, setDataList
	 * moves them when a new page drifts more than 3 rows away, and the pair is then sent to
	 * msgHandler.
	 */
	private int dataListLastIndexBeforeScroll;
	/**
	 * One-based copies of the current page's first and last row index, used only to build log text
	 * in setDataList.
	 */
	private int logCrrentFirstIndex;
	private int logCrrentLastIndex;
	/**
	 * Running count of rows written or nulled in one pass of setDataList; it feeds the log lines
	 * only.
	 */
	private int deletesum;
	/**
	 * Code list sent instead of a block number when mainIndex is 2 and subIndex is 0; onItemClick
	 * sets it, and changeRankingType and setDataList resend it through the unpaged request
	 * overload.
	 */
	public static String requestCode;
	/** 
	 * 主标签Index，子标签Index
	 */
	public static int mainIndex = -1,subIndex;
	/**
	 * Row i belongs to sub tab i, so subIndex must stay within 0..6 to index it. Column 1 picks
	 * the sort field in onClickZdf: 0 gives field 14 and any other value gives 15. initColumn puts
	 * 1 back.
	 */
	public static int[][] stockrankingflag_zdf={{0,1},{1,1},{2,1},{3,1},{4,1},{5,1},{6,1}};	
	/**
	 * Column 1 of row subIndex records which header onClickHs last chose, from 0 for zd up to 10
	 * for zuid; initColumn resets it to 0 on every tab change.
	 */
	public static int[][] stockrankingflag={{0,0},{1,0},{2,0},{3,0},{4,0},{5,0},{6,0}};
	public static String[] name={"涨  跌","换  手","成交量","成交额","量  比","涨  速","震  幅","昨  收"};
	public static String[] qzName={"涨  跌","持仓量","增  仓","昨结算","买  价","卖  价","买  量","卖  量","成交量","最  高","最  低"};
	public static String[] name_zdf={"涨跌","涨跌幅"};
	/**行业标签输入标号*/
	public static int requestBlock = 252;
	/**排序方向*/
	public static int requestType = 1;
	/**排序字段*/
	public static int requestSort = 15;
	
	/**请求命令码*/
	private static int commandid;
	
	public static Button zdf;
	private Button hs;
	/**
	 * Sort arrows of the header columns; each header click reads them again from the view map,
	 * hides them all and shows only the chosen one.
	 */
	private ImageView arrowprice,arrowzd,arrowzdf,arrowhs,arrowcjl,arrowcje,arrowlb,arrowzhangs,arrowzf,arrowzuos,arrowzuid,arrowqzcjl,arrowzuig;
	
	/**
	 * Screen that every event and Handler works on. The tab button handlers set it only while it
	 * is null, while onItemClick, the data callback, the sub-item click and the price and zdf sort
	 * clicks overwrite it from their map each time.
	 */
	private StockRankingHomeActivity activity = null;
	/**
	 * Set by changeRankingType so that setDataList, while replacing rows in place, writes nothing
	 * into subDataList. It is cleared when setDataList takes its append path, and the first page
	 * after the list was emptied takes that path because the list size is then 0.
	 */
	private boolean isLockSetData = false;
	
		/**
		 * Becomes 1 when a reply with a null list arrives. It goes back to 0 after a non-null
		 * reply passes the world market checks, or when the alert's button is pressed.
		 */
		private int isdialogshow=0;
		/**
		 * Copy of stockrankingflag[subIndex][1] taken by onClickHs; onClickZdf declares a local of
		 * the same name, so only onClickHs writes this field.
		 */
		private int btnid = -1;
	Handler dpfxmsgHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		try{
			switch (msg.what) {
			case 71:
				activity.subAdapter.setitems(StockRankingHomeActivity.subDataList);
				activity.subAdapter.notifyDataSetChanged();
				break;
			}
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}catch(Exception e){	
		}
		super.handleMessage(msg);
	}
	};
	
	/**
	 * Returns the screen to its overview list: plain adapter and list type 0, a restart flag so
	 * the next non-empty reply shows the update toast, and mainIndex -1 so changeRankingType
	 * builds the COMMAND_LAYOUT_DPFX request. The switch itself is done by the activity's mHandler
	 * on message -1.
	 */
	public void onClickDapan(View v, HashMap<String, Object> viewHashMapObj) {
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");	
		}
		
		activity.setSubListAdapter(0);
		activity.subAdapter.changeListType(0);
		activity.setReStartRequestBoo(true);
		
		mainIndex=-1;
		
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(-1);
	}
	/**
	 * Each tab button takes the activity from the map only while the field is null, sets flagStock
	 * and posts its own code to the activity's mHandler. The code is 0 here, then 1, 2, 3, 4, 6
	 * and 7 for the following buttons, and flagStock is 0 only for the index futures and global
	 * buttons.
	 */
	public void onClickPersonalstock(View v, HashMap<String, Object> viewHashMapObj) {
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");	
		}
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(0);
	}
	public void onClickPlate(View v, HashMap<String, Object> viewHashMapObj) {
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");	
		}
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(1);
	}
	public void onClickHongkongstock(View v, HashMap<String, Object> viewHashMapObj) {
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");	
		}
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(2);
	}
	public void onClickIndexfutures(View v, HashMap<String, Object> viewHashMapObj) {
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");	
		}
		activity.flagStock=0;
		activity.mHandler.sendEmptyMessage(3);
	}
	public void onClickQuanqiu(View v, HashMap<String, Object> viewHashMapObj) {
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");	
		}
		activity.flagStock=0;
		activity.mHandler.sendEmptyMessage(4);
	}
	public void onClickFund(View v, HashMap<String, Object> viewHashMapObj) {
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");	
		}
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(6);
	}
	public void onClickLoan(View v, HashMap<String, Object> viewHashMapObj) {
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");	
		}
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(7);
	}
	public void onSubItemClick(View v, HashMap<String, Object> viewHashMapObj) {
		// The world market tab (mainIndex 4) fills worldMarketAdapter rather than subDataList, so
		// a row click there is ignored.
		if (mainIndex != 4)
		{
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");	
			// The clicked row is read from the shared subDataList by position; its attributes 1,
			// 4, 3 and 2 supply the inner code, name, stock code and mark passed on.
			int position = (Integer) viewHashMapObj.get("position");
			String innerCode = StockRankingHomeActivity.subDataList.get(position).getAttributeByID(1);
			String name = StockRankingHomeActivity.subDataList.get(position).getAttributeByID(4);
			String stockCode = StockRankingHomeActivity.subDataList.get(position).getAttributeByID(3);
			String stockMark = StockRankingHomeActivity.subDataList.get(position).getAttributeByID(2);
			// setRequestParams runs before getRequestCommand and getRequestClass are read, so any
			// state it sets on the activity is in place when they are read.
			activity.setRequestParams(stockMark);
			
			ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(
					activity.getRequestCommand(), innerCode, stockCode, name,StockType.getStockMark(
					stockCode, stockMark));
			contxt.setNeedRefresh(true);
			
			activity.moveNextActivity(activity.getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
		}
			
	}
	/**
	 * Switches to the tab named by the tabType entry, a string "main_sub". It resets the header
	 * flags, sort field 15, direction 1 and the scroll window, picks the block and command id for
	 * the pair, and queues a first-page request. With no entry nothing happens; any exception,
	 * such as one from a malformed tabType, is printed and leaves no request queued.
	 */
	public void onItemClick(View v, HashMap<String, Object> viewHashMapObj) {
		try {
			initColumn();
			String tabType = (String) viewHashMapObj.get("tabType");
			if (tabType != null) {
				activity.setReStartRequestBoo(true);

				// For example "2_3" gives mainIndex 2 and subIndex 3, which below selects block
				// 263 and COMMAND_LAYOUT_LCG.
				String[] indexs = tabType.split("_");
				mainIndex = Integer.valueOf(indexs[0]);
				subIndex = Integer.valueOf(indexs[1]);
				
				activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");
				dataListFirstIndexBeforeScroll = 0;
				dataListLastIndexBeforeScroll = 0;
				requestType = 1;
				requestSort = 15;
				StockRankingHomeActivity.initListViewItem();
				ActivityRequestContext request = null;
				// A subIndex outside 0..6 leaves requestBlock and commandid at their earlier
				// values, since both are static, and a request is still built from them.
				if (mainIndex == 0) {
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					
					if(subIndex==0){
						requestBlock = 252;
						commandid=R.string.COMMAND_LAYOUT_HSA;
					}else if(1 == subIndex){
						requestBlock = 1;
						commandid=R.string.COMMAND_LAYOUT_HA;
					}else if(2 == subIndex){
						requestBlock = 2;
						commandid=R.string.COMMAND_LAYOUT_SA;
					}else if(3 == subIndex){
						requestBlock = 5;
						commandid=R.string.COMMAND_LAYOUT_ZX;
					}else if(4 == subIndex){
						requestBlock = 6;
						commandid=R.string.COMMAND_LAYOUT_CY;
					}else if(5 == subIndex){
						requestBlock = 3;
						commandid=R.string.COMMAND_LAYOUT_HB;
					}else if(6 == subIndex){
						requestBlock = 4;
						commandid=R.string.COMMAND_LAYOUT_SB;
					}
					// The last two arguments ask for the first page, from 0 with 30 as the other
					// bound. Later pages come from setDataList, with bounds derived from the
					// visible rows.
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
							requestBlock, requestSort,requestType,0, 30);
					request.setNeedRefresh(true);
					
				}else if(1 == mainIndex){
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					
					if(subIndex==0){
						requestBlock = 251;
						commandid=R.string.COMMAND_LAYOUT_HOT;
					}else if(1 == subIndex){
						requestBlock = 417;
						commandid=R.string.COMMAND_LAYOUT_ZJH;
					}else if(2 == subIndex){
						requestBlock = 249;
						commandid=R.string.COMMAND_LAYOUT_ICB;
					}else if(3 == subIndex){
						requestBlock = 250;
						commandid=R.string.COMMAND_LAYOUT_DY;
					}
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
							requestBlock, requestSort,requestType,0, 30);
					request.setNeedRefresh(true);
					
				}else if(2 == mainIndex){
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					
					if(subIndex==0){
						requestCode = "6165,6166";
						commandid=R.string.COMMAND_LAYOUT_HKZS;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
								requestCode, requestSort,requestType);
					}else if(1 == subIndex){
						requestBlock = 259;
						commandid=R.string.COMMAND_LAYOUT_HKZB;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
								requestBlock, requestSort,requestType,0, 30);
					}else if(2 == subIndex){
						requestBlock = 262;
						commandid=R.string.COMMAND_LAYOUT_HCG;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
								requestBlock, requestSort,requestType,0, 30);
					}else if(3 == subIndex){
						requestBlock = 263;
						commandid=R.string.COMMAND_LAYOUT_LCG;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
								requestBlock, requestSort,requestType,0, 30);
					}else if(4 == subIndex){
						requestBlock = 261;
						commandid=R.string.COMMAND_LAYOUT_GQG;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
								requestBlock, requestSort,requestType,0, 30);
					}else if(5 == subIndex){
						requestBlock = 260;
						commandid=R.string.COMMAND_LAYOUT_HKCYB;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
								requestBlock, requestSort,requestType,0, 30);
					}
					request.setNeedRefresh(true);
					
				}else if(3 == mainIndex){
					activity.setSubListAdapter(0);
					// List type 1 switches the adapter to the alternate column set, whose sort
					// fields onClickHs maps separately for mainIndex 3.
					activity.subAdapter.changeListType(1);
					switch (subIndex) {
					case 0:	
						commandid=R.string.COMMAND_LAYOUT_QZZJS;
						// This sub tab passes 0 where the other tabs pass requestBlock.
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
								0, requestSort,requestType,0, 30);
						request.setNeedRefresh(true);
						break;
					case 1:		
						requestBlock = 421;
						commandid=R.string.COMMAND_FUTURES_BOND;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
								requestBlock, requestSort, activity.getType(requestType),0, 30);
						request.setNeedRefresh(true);
						break;
					default:
						break;
					}
				}else if(4 == mainIndex){
					// Adapter 1 is the world market list. Each subIndex 0 to 4 maps to one
					// category string, and unlike the other tabs this request is not flagged for
					// refresh.
					activity.setSubListAdapter(1);
					commandid = R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT;
					switch(subIndex){
					case 0:
					request = SystemRequestCommand.getWorldMarketRequestContext(commandid, "4");
					break;
					case 1:
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid, "1");
						break;
					case 2:
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid, "0");
						break;
					case 3:
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid, "2");
						break;
					case 4:
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid, "3");
						break;
					}
					request.setNeedRefresh(false);
				}else if(6 == mainIndex){
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					
					switch (subIndex) {
					case 0:
						requestBlock = 8;
						commandid = R.string.COMMAND_FUND_CLOSE;
						break;
					case 1:
						requestBlock = 9;
						commandid = R.string.COMMAND_FUND_OPEN;
						break;
					default:
						break;
					}
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
							requestBlock, requestSort,requestType,0, 30);
					request.setNeedRefresh(true);
				}else if(7 == mainIndex){
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					
					switch (subIndex) {
					case 0:
						requestBlock = 11;
						commandid = R.string.COMMAND_BOND_COUNTRY;
						break;
					case 1:
						requestBlock = 12;
						commandid = R.string.COMMAND_BOND_ENTERPRISE;
						break;
					case 2:		
						requestBlock = 14;
						commandid = R.string.COMMAND_BOND_CONVERT;
						break;
					default:
						break;
					}
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
							requestBlock, requestSort,requestType,0, 30);
					request.setNeedRefresh(true);
				}
				
				// Replies are matched in onDataRefeshHandle by comparing their requestId with the
				// static commandid set above.
				activity.addRequestToRequestCache(request);
				//重设涨跌幅的顺查或逆查
				if(mainIndex!=-1 && mainIndex!=4)
					if(activity.subAdapter!=null)
						activity.subAdapter.resetZdfSort();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Receives every reply for this screen. The order of checks is: failure, tab filtering,
	 * overview replacement, world market filtering, then the latest-command merge. Non-null
	 * replies reach super unless a world market check returns early.
	 */
	@Override
	public void onDataRefeshHandle(final HashMap<String, Object> viewHashMap, int requestId, int state, ArrayList<?> list,
			boolean isRefresh) {
		hs = (Button) viewHashMap.get("hs");
		
		activity=(StockRankingHomeActivity) viewHashMap.get("activity");
		// A null list counts as a failed request. The error view is shown except for
		// COMMAND_PMD_MARK, the progress dialog closes and super is not called.
		if(list==null){
			if(requestId!=R.string.COMMAND_PMD_MARK){
				activity.showError();
			}
			activity.closeDialog(SystemBasicActivity.Process_Dialog);		
			if(isdialogshow!=1){
				isdialogshow=1;
			}

		}else{
			if(requestId != R.string.COMMAND_PMD_MARK){
				// While the world market tab is open, replies to any other command return here,
				// before the list is shown or super is called.
				if(4 == mainIndex && requestId != R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT)
					return;
				// An empty reply shows the error view. A non-empty one shows the list and, once
				// after a tab or overview switch set the restart flag, the update toast.
				if (list.size() <= 0) {
					activity.showError();
				} else {
					activity.showListView();
					if (activity.isReStartRequestBoo()) {
						activity.showUpdateToast(true);
						activity.setReStartRequestBoo(false);
					}
				}
			}	
			// On the first view, the COMMAND_LAYOUT_DPFX reply replaces subDataList whole and is
			// handed to ChangeStockTool with tag 2. Message 71 then lets dpMsgHandler refresh the
			// adapter, and the method goes on to super.
			if (StockRankingHomeActivity.isFirstView&&requestId == R.string.COMMAND_LAYOUT_DPFX) {
				StockRankingHomeActivity.subDataList = (ArrayList<StockDataContext>)list;
				ChangeStockTool.getInstance().setFromActivityTag(2);
				ChangeStockTool.getInstance().setStockList(StockRankingHomeActivity.subDataList);
				
				Message m = new Message();
				m.what= 71;//通知界面更新
				dpMsgHandler.sendMessage(m);//	通知界面更新
			}
			
			if(!StockRankingHomeActivity.isFirstView&&requestId == R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT){
				ArrayList<WorldMarketDataContext> newlist = new ArrayList<WorldMarketDataContext>();
				// World market rows skip subDataList. Null rows, rows with a null or "--" name and
				// three named indices are dropped, the rest go straight to worldMarketAdapter, and
				// the method returns without calling super.
				for(int i=0;i<list.size();i++)						
				{
					WorldMarketDataContext tmpStock = (WorldMarketDataContext) list.get(i);
					if (tmpStock != null)
					{
						String s;
						if (tmpStock != null)
							s = tmpStock.getStockName();
						else
							s = "--";
						if (s==null||s.equals("--")||s.equalsIgnoreCase("英国富时100")||s.equalsIgnoreCase("英国AIM全股")||s.equalsIgnoreCase("南非Top40"))
							;
						else
							newlist.add(tmpStock);
					}
				}
				activity.worldMarketAdapter.setitems(newlist);
				activity.worldMarketAdapter.notifyDataSetChanged();
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
				return;
			}
			isdialogshow=0;
			//如果命令为返回的为最新的页面，则更新页面布局
			if(!StockRankingHomeActivity.isFirstView&&commandid==requestId){
				ChangeStockTool.getInstance().setFromActivityTag(2);
				ChangeStockTool.getInstance().setStockList((List)list);
				
				if(requestId == R.string.COMMAND_LAYOUT_HKZS){
					StockRankingHomeActivity.subDataList = (ArrayList<StockDataContext>) list;				
					Message m = new Message();
					m.what= 71;//通知界面更新
					dpMsgHandler.sendMessage(m);//通知界面更新
				}else
					this.setDataList(list);
			}
			super.onDataRefeshHandle(viewHashMap, requestId, state, list, isRefresh);
		}
	}
	/**
	 * 刷新数据时，设置数据
	 */
	Handler dpMsgHandler = new Handler(){
		// Runs on the looper of the thread that created this object. It copies subDataList into
		// the adapter only while the list view is visible, then closes the progress dialog; the
		// message content is not read.
		@Override
		public void handleMessage(Message msg) {

			try{
				if(activity.mSubList.getVisibility()==View.VISIBLE){
					activity.subAdapter.setitems(StockRankingHomeActivity.subDataList);
					activity.subAdapter.notifyDataSetChanged();
				}
				
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			}catch(Exception e){				
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Merges one returned page, whose rows carry their absolute positions through getIndex, into
	 * subDataList, then asks msgHandler to redraw. A page is used only if it lies within 5 rows of
	 * the visible span firstItem..firstItem+ItemCount. For example, rows 30..59 with firstItem 25
	 * and ItemCount 10 pass because 25 <= 64 and 35 >= 25, while firstItem 70 fails and the page
	 * is dropped with only a log line.
	 */
	private void setDataList(ArrayList<?> list) {
		
		//如果为空 则关闭刷新动画
		if(list.size()==0){
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			return;
		}
		int dataListFirstIndex = ((StockDataContext)list.get(0)).getIndex();
		logCrrentFirstIndex = dataListFirstIndex+1;
		int dataListLastIndex = ((StockDataContext)list.get(list.size()-1)).getIndex();
		logCrrentLastIndex = dataListLastIndex+1;
		if(StockRankingHomeActivity.firstItem<=(dataListLastIndex+5)&&(StockRankingHomeActivity.ItemCount+StockRankingHomeActivity.firstItem)>=(dataListFirstIndex-5)){
			LogUtils.d("行情中心","刷新...");
			Utility.StockAccount = ((StockDataContext)list.get(0)).getTotal();
			int currentDatalistLength = StockRankingHomeActivity.subDataList.size();
			//如果当前的数据列表长度大于返回的数据列表	
			if(currentDatalistLength>dataListFirstIndex){
				deletesum=0;
				for(int i=dataListFirstIndex;i<=dataListLastIndex;i++){
					try{
						// After a sort change the lock blocks writes here, though deletesum still
						// counts each row.
						if(false == isLockSetData)
						{
							//如果大于列表 则添加否则置换
							if(StockRankingHomeActivity.subDataList.size()>i)
								StockRankingHomeActivity.subDataList.set(i, (StockDataContext)list.get(i-dataListFirstIndex));
							else
								StockRankingHomeActivity.subDataList.add(i, (StockDataContext)list.get(i-dataListFirstIndex));
						}
						deletesum=deletesum+1;
					}catch(Exception e){
					}
				}
				
				LogUtils.d("涨跌排行","刷新：currenttab："+mainIndex+"dataListFirstIndex:"+
						logCrrentFirstIndex+"dataListLastIndex："+logCrrentLastIndex+"个数："+deletesum);
							
				//超出滑动范围数据，就清空
				if(Math.abs(dataListFirstIndexBeforeScroll-dataListFirstIndex)>3||Math.abs(dataListLastIndexBeforeScroll-dataListLastIndex)>3){
					dataListFirstIndexBeforeScroll=dataListFirstIndex;
					dataListLastIndexBeforeScroll=dataListLastIndex;
					deletesum=0;
					for(int i=0;i<dataListFirstIndexBeforeScroll;i++){
						try{
							StockRankingHomeActivity.subDataList.set(i, null);
							
							deletesum=deletesum+1;
						}catch(Exception e){					
						}
					}	
					
					logCrrentFirstIndex=logCrrentFirstIndex-1;
					LogUtils.d("行情中心","清空小于上限的数据：currenttab："+mainIndex+"起始：1"+"终止:"+logCrrentFirstIndex+"个数："+deletesum);
					int currentdatalistLength = StockRankingHomeActivity.subDataList.size();
					deletesum=0;
					for(int i=dataListLastIndexBeforeScroll+1;i<currentdatalistLength;i++){
						try{
							StockRankingHomeActivity.subDataList.set(i, null);
							deletesum=deletesum+1;
						}catch(Exception e){							
						}
					}	
					
					int logindex=logCrrentLastIndex+1;
					LogUtils.d("行情中心","清空大于下限的数据：currenttab："+mainIndex+"起始："+logindex+"终止:"+currentdatalistLength+"个数："+deletesum);
				}
			}else{     //如果要刷新的数据起点不在当前数据列表内，则追加数据
				isLockSetData  = false;
				// The whole page is added after the existing rows, and the sort lock is released.
				StockRankingHomeActivity.subDataList.addAll((Collection<? extends StockDataContext>) list);

				LogUtils.d("行情中心","添加更多currenttab:"+mainIndex+"dataListFirstIndex"+dataListFirstIndex+"currentDatalistLength"+currentDatalistLength);
				// If the list is scrolled away from the top, a follow-up request for the rows now
				// on screen is queued straight away.
				if (StockRankingHomeActivity.firstItem != 0) {
					ActivityRequestContext request=null;
					// This local commandid shadows the static one, so these follow-up requests
					// leave the latest command id, which onDataRefeshHandle checks, unchanged
					// while still matching it.
					int commandid = 0;
					//只有刷新时才需要进行这个
					switch (mainIndex) {
					case 0:
						switch (subIndex) {
						case 0:
							commandid=R.string.COMMAND_LAYOUT_HSA;
							break;
						case 1:
							commandid=R.string.COMMAND_LAYOUT_HA;
							break;
						case 2:
							commandid=R.string.COMMAND_LAYOUT_SA;
							break;
						case 3:
							commandid=R.string.COMMAND_LAYOUT_ZX;
							break;
						case 4:
							commandid=R.string.COMMAND_LAYOUT_CY;
							break;
						case 5:
							commandid=R.string.COMMAND_LAYOUT_HB;
							break;
						case 6:
							commandid=R.string.COMMAND_LAYOUT_SB;
							break;						
						}
						// The bounds come from the activity's helpers, applied to the first
						// visible row and to the first row past the visible span, plus one.
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
								requestBlock, requestSort,requestType,StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem),
								StockRankingHomeActivity.setLastRefreshItem(StockRankingHomeActivity.firstItem+StockRankingHomeActivity.ItemCount)+1);
						break;
					case 1:
						switch(subIndex){
						case 0:
							commandid=R.string.COMMAND_LAYOUT_HOT;
							break;
						case 1:
							commandid=R.string.COMMAND_LAYOUT_ZJH;
							break;
						case 2:
							commandid=R.string.COMMAND_LAYOUT_ICB;
							break;
						case 3:
							commandid=R.string.COMMAND_LAYOUT_DY;
							break;
						}
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
								requestBlock, requestSort,requestType,StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem),
								StockRankingHomeActivity.setLastRefreshItem(StockRankingHomeActivity.firstItem+StockRankingHomeActivity.ItemCount)+1);
						break;
					case 2:
						switch(subIndex){
						case 0:
							commandid=R.string.COMMAND_LAYOUT_HKZS;
							break;
						case 1:
							commandid=R.string.COMMAND_LAYOUT_HKZB;
							break;
						case 2:
							commandid=R.string.COMMAND_LAYOUT_HCG;
							break;
						case 3:
							commandid=R.string.COMMAND_LAYOUT_LCG;
							break;
						case 4:
							commandid=R.string.COMMAND_LAYOUT_GQG;
							break;
						case 5:
							commandid=R.string.COMMAND_LAYOUT_HKCYB;
							break;						
						}
						if(commandid==R.string.COMMAND_LAYOUT_HKZS){
							request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
									requestCode, requestSort,requestType);//不能分页
						}else{
							request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
									requestBlock, requestSort,requestType,StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem),
									StockRankingHomeActivity.setLastRefreshItem(StockRankingHomeActivity.firstItem+StockRankingHomeActivity.ItemCount)+1);
						}
						break;
					case 3:
						switch(subIndex){
						case 0:
							commandid=R.string.COMMAND_LAYOUT_QZZJS;
							break;
						case 1:
							commandid=R.string.COMMAND_FUTURES_BOND;
							break;
						}
						if(commandid==R.string.COMMAND_LAYOUT_QZZJS){		
							request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
									0, requestSort,requestType,StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem),
									StockRankingHomeActivity.setLastRefreshItem(StockRankingHomeActivity.firstItem+StockRankingHomeActivity.ItemCount)+1);
						}else if(commandid==R.string.COMMAND_FUTURES_BOND){
							// This command takes ItemCount as its last bound instead of the
							// computed bottom row plus one, and its direction goes through
							// activity.getType.
							request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid,
									requestBlock, requestSort,activity.getType(requestType),StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem),
									StockRankingHomeActivity.ItemCount);
						}
						break;
					case 6:
						switch (subIndex) {
						case 0:
							commandid = R.string.COMMAND_FUND_CLOSE;
							break;
						case 1:
							commandid = R.string.COMMAND_FUND_OPEN;
							break;
						}
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,
								requestSort,requestType,StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem),
								StockRankingHomeActivity.setLastRefreshItem(StockRankingHomeActivity.firstItem+StockRankingHomeActivity.ItemCount)+1);
								break;
					case 7:
						switch (subIndex) {
						case 0:
							commandid = R.string.COMMAND_BOND_COUNTRY;
							break;
						case 1:
							commandid = R.string.COMMAND_BOND_ENTERPRISE;
							break;
						case 2:
							commandid = R.string.COMMAND_BOND_CONVERT;
							break;
					}
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,
								requestSort,requestType,StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem),
								StockRankingHomeActivity.setLastRefreshItem(StockRankingHomeActivity.firstItem+StockRankingHomeActivity.ItemCount)+1);
					break;
					}
					LogUtils.d("stockranking","添加更多之后请求的刷新firstVItem:"+StockRankingHomeActivity.firstItem+"lastVItem:"+
							(StockRankingHomeActivity.firstItem+StockRankingHomeActivity.ItemCount)+"刷新上限："+
							StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem)+
							"刷新下限："+(StockRankingHomeActivity.setLastRefreshItem(StockRankingHomeActivity.firstItem+StockRankingHomeActivity.ItemCount)+1));
					request.setNeedRefresh(true);
					activity.addRequestToRequestCache(request);		
				}
			}
			
			// The recorded window goes to msgHandler with its last index raised by one, and
			// msgHandler compares the end of the visible span against that value.
			Message m = new Message();
			Bundle data = new Bundle();
			data.putInt("dataListFirstIndexBeforeScroll", dataListFirstIndexBeforeScroll);
			data.putInt("dataListLastIndexBeforeScroll", dataListLastIndexBeforeScroll+1);								
			m.setData(data);
			msgHandler.sendMessage(m);//通知界面更新
		}else{
			LogUtils.d("行情中心","停止刷新");
		}
	}
	
	/**
	 * Redraws only when the visible span firstItem..firstItem+ItemCount fits within the window
	 * sent by setDataList. With a window of 30..60, firstItem 35 and ItemCount 10 redraw because
	 * 35 >= 30 and 45 <= 60, while firstItem 55 gives 65 and only closes the dialog.
	 */
	Handler msgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int firstIndex = data.getInt("dataListFirstIndexBeforeScroll");
			int lastIndex = data.getInt("dataListLastIndexBeforeScroll");
			
			if ((StockRankingHomeActivity.firstItem >= firstIndex
					&& StockRankingHomeActivity.firstItem
							+ StockRankingHomeActivity.ItemCount <= lastIndex)) 
			{
				LogUtils.d("行情中心", "更新");
				try {
					if(activity.mSubList.getVisibility()==View.VISIBLE){
						activity.subAdapter.setitems(StockRankingHomeActivity.subDataList);
						activity.subAdapter.notifyDataSetChanged();
					}
					
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				LogUtils.d("行情中心", "更新异常返回");
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			}
		}
	};
	/**
	 * 按最新价排序
	 */
	public void onClickPrice(View v, HashMap<String, Object> param) {
		// Header clicks are ignored while the list is still scrolling.
		if(StockRankingHomeActivity.isListViewScrollStop){
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
			.get("viewHashMapObj");
			activity = (StockRankingHomeActivity) param.get("activity");
			arrowprice=(ImageView) viewHashMapObj.get("arrowprice");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb=(ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs=(ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf=(ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos=(ImageView) viewHashMapObj.get("arrowzuos");
			arrowzuid=(ImageView) viewHashMapObj.get("arrowzuid");
			arrowqzcjl=(ImageView) viewHashMapObj.get("arrowqzcjl");
			arrowzuig=(ImageView) viewHashMapObj.get("arrowzuig");
			

			
			arrowprice.setVisibility(View.VISIBLE);
			arrowzd.setVisibility(View.INVISIBLE);
			arrowzdf.setVisibility(View.INVISIBLE);
			arrowhs.setVisibility(View.INVISIBLE);
			arrowcjl.setVisibility(View.INVISIBLE);
			arrowcje.setVisibility(View.INVISIBLE);			
			arrowlb.setVisibility(View.INVISIBLE);		
			arrowzhangs.setVisibility(View.INVISIBLE);	
			arrowzf.setVisibility(View.INVISIBLE);	
			arrowzuos.setVisibility(View.INVISIBLE);			
			arrowzuid.setVisibility(View.INVISIBLE);	
			arrowqzcjl.setVisibility(View.INVISIBLE);	
			arrowzuig.setVisibility(View.INVISIBLE);	
			// The direction resets to 0 only when the field changes, and changeRankingType then
			// flips it. So the first click on price gives direction 1 and the rfall arrow, a
			// second click gives 0 and the grise arrow, and a third gives 1 again.
			if(requestSort!=4)
				requestType=0;
			requestSort=4;
		
			// The dialog is shown before the new request is queued; the Handlers or the null-reply
			// path close it when a reply is handled.
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			changeRankingType();
			
			// The arrow is chosen after changeRankingType has flipped the direction, so it shows
			// the order just requested.
			if(requestType==1)
				arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
			else
				arrowprice.setBackgroundResource(R.drawable.arrow_grise);

		}
	}
	/**
	 * 改变排行顺序
	 */
	public void changeRankingType(){
		// The lock keeps setDataList's in-place branch from writing rows until a page arrives
		// through its append branch.
		isLockSetData = true;

		// Flips the direction between 0 and 1. The sort handlers set it to 0 first when the field
		// changed, so a newly chosen field starts at 1.
		if(requestType==0)
			requestType=1;
		else
			requestType=0;
		//点击切换。
			
		ActivityRequestContext request = null;
		StockRankingHomeActivity.initListViewItem();
		dataListFirstIndexBeforeScroll = 0;
		dataListLastIndexBeforeScroll = 0;
		// Removing every element of the list from itself empties subDataList in place. The adapter
		// is handed the same, now empty, list object, and the next page takes setDataList's append
		// branch.
		StockRankingHomeActivity.subDataList.removeAll(StockRankingHomeActivity.subDataList);
		activity.subAdapter.setitems(StockRankingHomeActivity.subDataList);
		activity.subAdapter.notifyDataSetChanged();
		// Rebuilds the first-page request, with 0 and 30, for the current tab from the static
		// indexes, block and code list. mainIndex -1 asks for COMMAND_LAYOUT_DPFX with a fixed
		// code list and no paging.
		switch (mainIndex) {
		case -1:
			request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DPFX,
					"2318,2185,2131,2213,2121,2295,2296", requestSort,requestType);
			break;
		case 0:
			switch (subIndex) {
			case 0:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HSA,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 1:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HA,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 2:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SA,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 3:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZX,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 4:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CY,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 5:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HB,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 6:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SB,
						requestBlock, requestSort,requestType,0, 30);
				break;
			default:
				break;
			}
			break;
		case 1:
			switch(subIndex){
			case 0:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HOT,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 1:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJH,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 2:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ICB,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 3:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DY,
						requestBlock, requestSort,requestType,0, 30);
				break;
			default:
				break;
			}
			break;
		case 2:
			switch(subIndex){
			case 0:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZS,
						requestCode, requestSort,requestType);
				break;
			case 1:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZB,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 2:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HCG,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 3:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_LCG,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 4:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_GQG,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 5:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKCYB,
						requestBlock, requestSort,requestType,0, 30);
				break;
			default:
				break;
			}
			break;
		case 3:	
			switch (subIndex) {
			case 0:	
				// This passes 0, like the initial request for this sub tab in onItemClick.
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_QZZJS,
						0, requestSort,requestType,0, 30);
				break;
			case 1:		
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_FUTURES_BOND,
						requestBlock, requestSort,activity.getType(requestType),0, 30);
				break;
			default:
				break;
			}
			break;
		case 6:	
			switch (subIndex) {
			case 0:		
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_FUND_CLOSE,
						requestBlock, requestSort,requestType,0, 30);
				break;
			case 1:
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_FUND_OPEN,
						requestBlock, requestSort,requestType,0, 30);
				break;
			default:
				break;
			}
			break;
			case 7:	
				switch (subIndex) {
				case 0:		
					request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_COUNTRY,
							requestBlock, requestSort,requestType,0, 30);
					break;
				case 1:
					request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_ENTERPRISE,
							requestBlock, requestSort,requestType,0, 30);
					break;
				case 2:		
					request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_CONVERT,
							requestBlock, requestSort,requestType,0, 30);
				break;
				default:
					break;
				}
				break;
		default:
			break;
		}
		request.setNeedRefresh(true);		
		activity.addRequestToRequestCache(request);
	}
	
	public void onClickZdf(View v, HashMap<String, Object> param) {
		if(StockRankingHomeActivity.isListViewScrollStop){
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
			.get("viewHashMapObj");
			activity = (StockRankingHomeActivity) param.get("activity");
			arrowprice=(ImageView) viewHashMapObj.get("arrowprice");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb=(ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs=(ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf=(ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos=(ImageView) viewHashMapObj.get("arrowzuos");
			arrowzuid=(ImageView) viewHashMapObj.get("arrowzuid");
			arrowzuig=(ImageView) viewHashMapObj.get("arrowzuig");
			arrowqzcjl=(ImageView) viewHashMapObj.get("arrowqzcjl");
			

			
			arrowprice.setVisibility(View.INVISIBLE);
			arrowzdf.setVisibility(View.VISIBLE);
			arrowzd.setVisibility(View.INVISIBLE);
			arrowhs.setVisibility(View.INVISIBLE);
			arrowcjl.setVisibility(View.INVISIBLE);
			arrowcje.setVisibility(View.INVISIBLE);	
			arrowlb.setVisibility(View.INVISIBLE);		
			arrowzhangs.setVisibility(View.INVISIBLE);	
			arrowzf.setVisibility(View.INVISIBLE);
			arrowzuos.setVisibility(View.INVISIBLE);	
			arrowzuid.setVisibility(View.INVISIBLE);	
			arrowzuig.setVisibility(View.INVISIBLE);	
			arrowqzcjl.setVisibility(View.INVISIBLE);	
			// Column 1 of the sub tab's row chooses the field: 0 sorts by field 14, and any other
			// value, including the 1 that initColumn sets, sorts by 15. As with the price header,
			// the direction restarts at 1 on a field change and flips on each repeat click.
			int btnid=stockrankingflag_zdf[subIndex][1];
			
			if(btnid==0){
				
				if(requestSort!=14)
					requestType=0;
				requestSort=14;
			}else {
				if(requestSort!=15)
					requestType=0;
				requestSort=15;
			}
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			arrowzdf.setVisibility(View.VISIBLE);

			changeRankingType();
			//需要上下行的图片
			if(requestType==1)
				arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
			else
				arrowzdf.setBackgroundResource(R.drawable.arrow_grise);

		}
		
	}
	
	/**
	 * Handles the remaining sort headers. The clicked view's tag (zd, hs, cjl, cje, lb, zhangs,
	 * zf, zuos, plus qzcjl, zuig and zuid for mainIndex 3) selects the column, so every header
	 * view must carry a tag.
	 */
	public void onClickHs(View v, HashMap<String, Object> param) {
		if(StockRankingHomeActivity.isListViewScrollStop){
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
			.get("viewHashMapObj");
			View parent = (View) v.getParent();
			String viewObj = v.getTag().toString();
			//zuos列只在mainIndex为3时响应
			if("zuos".equals(viewObj)&&mainIndex!=3){
				return;
			}
			arrowprice=(ImageView) viewHashMapObj.get("arrowprice");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb=(ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs=(ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf=(ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos=(ImageView) viewHashMapObj.get("arrowzuos");
			arrowqzcjl=(ImageView) viewHashMapObj.get("arrowqzcjl");
			arrowzuig=(ImageView) viewHashMapObj.get("arrowzuig");
			arrowzuid=(ImageView) viewHashMapObj.get("arrowzuid");
			

			
			arrowprice.setVisibility(View.INVISIBLE);
			arrowzdf.setVisibility(View.INVISIBLE);
			arrowzd.setVisibility(View.INVISIBLE);
			arrowhs.setVisibility(View.INVISIBLE);
			arrowcjl.setVisibility(View.INVISIBLE);
			arrowcje.setVisibility(View.INVISIBLE);	
			arrowlb.setVisibility(View.INVISIBLE);
			arrowzhangs.setVisibility(View.INVISIBLE);	
			arrowzf.setVisibility(View.INVISIBLE);
			arrowzuos.setVisibility(View.INVISIBLE);	
			arrowqzcjl.setVisibility(View.INVISIBLE);	
			arrowzuig.setVisibility(View.INVISIBLE);	
			arrowzuid.setVisibility(View.INVISIBLE);	
			// If the tag matches no branch, arrowzd is the arrow shown, the sort field stays and
			// only the direction flips.
			ImageView tempArrow = arrowzd;
			// These tabs share one set of field numbers. mainIndex 3 uses its own numbers for the
			// same tags and adds three more columns.
			if(mainIndex==-1||mainIndex==0||mainIndex==1||mainIndex==2||mainIndex==6||mainIndex==7){
				if ("zd".equals(viewObj)) {
					stockrankingflag[subIndex][1]=0;
					arrowzd.setVisibility(View.VISIBLE);
					tempArrow = arrowzd;
					if(requestSort!=14)
						requestType=0;
					requestSort=14;			
				} else if ("hs".equals(viewObj)) {
					stockrankingflag[subIndex][1]=1;
					arrowhs.setVisibility(View.VISIBLE);
					tempArrow = arrowhs;
					if(requestSort!=25)
						requestType=0;
					requestSort=25;			
				} else if ("cjl".equals(viewObj)) {
					stockrankingflag[subIndex][1]=2;
					arrowcjl.setVisibility(View.VISIBLE);
					tempArrow = arrowcjl;
					if(requestSort!=5)
						requestType=0;
					requestSort=5;									
				} else if ("cje".equals(viewObj)) {
					stockrankingflag[subIndex][1]=3;
					arrowcje.setVisibility(View.VISIBLE);
					tempArrow = arrowcje;
					if(requestSort!=6)
						requestType=0;
					requestSort=6;			
				} else if ("lb".equals(viewObj)) {
					stockrankingflag[subIndex][1]=4;
					arrowlb.setVisibility(View.VISIBLE);
					tempArrow = arrowlb;
					if(requestSort!=21)
						requestType=0;
					requestSort=21;			
				} else if ("zhangs".equals(viewObj)) {
					stockrankingflag[subIndex][1]=5;
					arrowzhangs.setVisibility(View.VISIBLE);
					tempArrow = arrowzhangs;
					if(requestSort!=16)
						requestType=0;
					requestSort=16;			
				} else if ("zf".equals(viewObj)) {
					stockrankingflag[subIndex][1]=6;
					arrowzf.setVisibility(View.VISIBLE);
					tempArrow = arrowzf;
					if(requestSort!=17)
						requestType=0;
					requestSort=17;			
				} else if ("zuos".equals(viewObj)) {
					stockrankingflag[subIndex][1]=7;
					arrowzuos.setVisibility(View.VISIBLE);
					tempArrow = arrowzuos;
				} 			
			}else if(mainIndex==3){
				if ("zd".equals(viewObj)) {
					stockrankingflag[subIndex][1]=0;
					arrowzd.setVisibility(View.VISIBLE);
					tempArrow = arrowzd;
					if(requestSort!=14)
						requestType=0;
					requestSort=14;			
				} else if ("hs".equals(viewObj)) {
					stockrankingflag[subIndex][1]=1;
					arrowhs.setVisibility(View.VISIBLE);
					tempArrow = arrowhs;
					if(requestSort!=9)
						requestType=0;
					requestSort=9;			
				} else if ("cjl".equals(viewObj)) {
					stockrankingflag[subIndex][1]=2;
					arrowcjl.setVisibility(View.VISIBLE);
					tempArrow = arrowcjl;
					if(requestSort!=23)
						requestType=0;
					requestSort=23;									
				} else if ("cje".equals(viewObj)) {
					stockrankingflag[subIndex][1]=3;
					arrowcje.setVisibility(View.VISIBLE);
					tempArrow = arrowcje;
					if(requestSort!=30)
						requestType=0;
					requestSort=30;			
				} else if ("lb".equals(viewObj)) {
					stockrankingflag[subIndex][1]=4;
					arrowlb.setVisibility(View.VISIBLE);
					tempArrow = arrowlb;
					if(requestSort!=7)
						requestType=0;
					requestSort=7;			
				} else if ("zhangs".equals(viewObj)) {
					stockrankingflag[subIndex][1]=5;
					arrowzhangs.setVisibility(View.VISIBLE);
					tempArrow = arrowzhangs;
					if(requestSort!=8)
						requestType=0;
					requestSort=8;												
				} else if ("zf".equals(viewObj)) {
					stockrankingflag[subIndex][1]=6;
					arrowzf.setVisibility(View.VISIBLE);	
					tempArrow = arrowzf;
					if(requestSort!=31)
						requestType=0;
					requestSort=31;			
				} else if ("zuos".equals(viewObj)) {
					stockrankingflag[subIndex][1]=7;
					arrowzuos.setVisibility(View.VISIBLE);	
					tempArrow = arrowzuos;
					if(requestSort!=32)
						requestType=0;
					requestSort=32;			
				}else if ("qzcjl".equals(viewObj)) {
					stockrankingflag[subIndex][1]=8;
					arrowqzcjl.setVisibility(View.VISIBLE);
					tempArrow = arrowqzcjl;
					if(requestSort!=5)
						requestType=0;
					requestSort=5;			
				} else if ("zuig".equals(viewObj)) {
					stockrankingflag[subIndex][1]=9;
					arrowzuig.setVisibility(View.VISIBLE);
					tempArrow = arrowzuig;
					if(requestSort!=2)
						requestType=0;
					requestSort=2;			
				}else if ("zuid".equals(viewObj)) {
					stockrankingflag[subIndex][1]=10;
					arrowzuid.setVisibility(View.VISIBLE);
					tempArrow = arrowzuid;
					if(requestSort!=3)
						requestType=0;
					requestSort=3;			
				}
			}

			// btnid takes the chosen column's number; on the tabs listed next, a value of 7 ends
			// the click before any request is sent.
			btnid = stockrankingflag[subIndex][1];
			if(mainIndex==-1||mainIndex==0||mainIndex==1||mainIndex==2||mainIndex==6||mainIndex==7){
				if(btnid==7){
					return;
				}
			}
				
			tempArrow.setVisibility(View.VISIBLE);	
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			changeRankingType();
			//需要上下行的图片
			if(requestType==1)
				tempArrow.setBackgroundResource(R.drawable.arrow_rfall);
			else
				tempArrow.setBackgroundResource(R.drawable.arrow_grise);

		}
	}
	/**
	 * 初始化用于记录点击事件的数组
	 */
	public static void initColumn(){
		// The 7 rows match both flag arrays. Column 0 keeps the row number, and only column 1 is
		// reset: to 1 for the zdf header and to 0 for the others.
		for (int i = 0; i<7; i++) {
			stockrankingflag_zdf[i][1]=1;
			stockrankingflag[i][1]=0;				
		}
	}
	
	
	/**
	 * Alert whose single button, through positiveButtonListener, dismisses it, clears isdialogshow
	 * and finishes the activity.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("网络异常，退出排行界面 ");
		builder.setTitle("提示");
		builder.setPositiveButton("确 定", positiveButtonListener);
		builder.create().show();
	}
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			isdialogshow=0;
			activity.finish();
		}
	};
	
}
