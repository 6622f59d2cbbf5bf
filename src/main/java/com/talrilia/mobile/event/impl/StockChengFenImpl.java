/*
 * Drives a sortable, windowed stock list in StockChengFenActivity. Data for
 * COMMAND_LAYOUT_CHENGFEN is written by absolute row index into the activity's static subDataList,
 * and rows outside the newest fetched range are nulled. A Handler message then refreshes the
 * adapter, but only if the visible window lies inside that range. Column-header clicks pick a sort
 * code into the static requestSort, and changeRankingType flips requestType, clears the list and
 * queues a new request. Because requestSort and requestType are static, they are shared by every
 * instance and read again whenever a follow-up request is built; initColumn restores their
 * defaults.
 */
package com.talrilia.mobile.event.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.StockChengFenActivity;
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

public class StockChengFenImpl extends SystemMenuBasicEventImpl   {
	private StockChengFenActivity activity;
	/**
	 * While true, incoming rows don't overwrite existing slots in subDataList; changeRankingType
	 * sets it, and the append path of setDataList clears it once the emptied list is refilled.
	 */
	private boolean isLockSetData = false;//锁临时关闭自动更新
	private int isdialogshow = 0;
	private ImageView arrowcjl; 		//成交量排名箭头
	private ImageView arrowcje; 		// 成交额排名箭头
	private ImageView arrowzd; 			//涨跌排名箭头
	private ImageView arrowzdf; 		// 涨跌幅排名箭头
	private ImageView arrowhs; 			//换手排名箭头
	private ImageView arrowlb; 			// 量比排名箭头
	private ImageView arrowzhangs;		//涨速
	private ImageView arrowzf;			//震幅
	private ImageView arrowprice;  //现价箭头
	private ImageView arrowzuos;		//昨收
	private Button hs;
	private int btnid = -1;
	public static String requestCode = null;
	/**
	 * Per-column sort flags; only row 0's second value is read, as the current column for
	 * onClickZdf and onClickHs, and initColumn resets the second value of every row.
	 */
	public static int[][] stockrankingflag_zdf ={{0,1},{1,1},{2,1},{3,1},{4,1},{5,1},{6,1}};
	public static int[][] stockrankingflag ={{0,0},{1,0},{2,0},{3,0},{4,0},{5,0},{6,0}};
	public static String[] name ={"涨  跌","换  手","成交量","成交额","量  比","涨  速","震  幅","昨  收"};
	/**
	 * Sort code and direction sent with every list request; 15 and 1 are also the values
	 * initColumn restores.
	 */
	public static int requestSort = 15;
	public static int  requestType = 1;
	/**
	 * Absolute row range last kept in subDataList; setDataList uses it to decide whether to null
	 * rows outside it and passes it to the handler as the refresh window.
	 */
	private int dataListFirstIndexBeforeScroll;
	private int dataListLastIndexBeforeScroll;
	private int logCrrentFirstIndex;    //正在请求到的第一个位置
	private int logCrrentLastIndex;     //正在请求到的最后一个位置
	private int deletesum;
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// The activity is re-read from the map on each refresh; onClickHs doesn't read it from its
		// own param and relies on the one set here or by another click handler.
		activity = (StockChengFenActivity) viewHashMap.get("activity");
		hs = (Button)viewHashMap.get("hs");
	
		// Both are zeroed before each refresh, so in setDataList the "moved more than 3 rows" test
		// compares against 0 and passes whenever the new range starts or ends past row 3.
		dataListFirstIndexBeforeScroll = 0;
		dataListLastIndexBeforeScroll = 0;
		// A null list only closes the progress dialog; the base handler is not called in that
		// case.
		if (dataList == null) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);  //无数据返回，关闭进度条
			if (isdialogshow != 1) {
				isdialogshow = 1;
			}
		} else {
			isdialogshow = 0;
			if (requestID == R.string.COMMAND_LAYOUT_CHENGFEN) {
				// An empty result shows the error view, but setDataList and the ChangeStockTool
				// update still run; setDataList returns at once on an empty list.
				if (dataList.size() <= 0) {
					activity.showError();
				} else {
					activity.showListView();
					if (activity.isReStartRequestBoo()) {
						activity.showUpdateToast(true);
						activity.setReStartRequestBoo(false);
					}
				}
				setDataList(dataList);
				
				// Stores the received rows, tagged with source 6, in the ChangeStockTool
				// singleton.
				ChangeStockTool.getInstance().setFromActivityTag(6);
				ChangeStockTool.getInstance().setStockList(
						(List) dataList);
			}
			
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
					isRefresh);
		}
	}
	/**
	 * 设置数据到list
	 * */
	private void setDataList(ArrayList<?> dataList) {
		ArrayList<?> temp = dataList;
		if (temp.isEmpty()) {
			return;
		}
		// Row positions come from each item's getIndex; the loop below maps batch element k to
		// slot first+k, so a batch is treated as contiguous from its first to its last index, and
		// the log fields hold them one-based.
		int dataListFirstIndex = ((StockDataContext) temp.get(0)).getIndex();
		logCrrentFirstIndex = dataListFirstIndex + 1;
		int dataListLastIndex = ((StockDataContext) temp.get(temp.size() - 1)).getIndex();
		logCrrentLastIndex = dataListLastIndex + 1;
		// Proceed only if the visible window, firstItem to firstItem+ItemCount, overlaps the batch
		// widened by 5 rows each side; e.g. batch 30..59 with firstItem 20 and ItemCount 8 passes
		// (20 <= 64, 28 >= 25), while firstItem 0 fails (8 < 25) and the batch is dropped.
		if (StockChengFenActivity.firstItem <= dataListLastIndex + 5&& StockChengFenActivity.firstItem + StockChengFenActivity.ItemCount >= dataListFirstIndex - 5) {
			Utility.StockAccount = ((StockDataContext) temp.get(0)).getTotal();
			// When the list already reaches past the batch start, the batch overwrites slots in
			// place; otherwise it is appended.
			if (StockChengFenActivity.subDataList.size() > dataListFirstIndex) {
				deletesum = 0;
				// Exceptions such as an index past the list end are swallowed per slot, so a batch
				// running beyond subDataList leaves those slots unfilled.
				for (int i = dataListFirstIndex; i <= dataListLastIndex;i++) {
					try {
						if (!isLockSetData) {
							StockChengFenActivity.subDataList.set(i, (StockDataContext) temp.get(i- dataListFirstIndex));
						}
						deletesum = deletesum + 1;
					} catch (Exception e) {

					}
				}
				// Example: batch 40..69 after the zeroing in onDataRefeshHandle gives |0-40| > 3,
				// so slots 0..39 and 70 to the end are set to null, keeping only the fetched rows
				// while the list keeps its length.
				if (Math.abs(dataListFirstIndexBeforeScroll- dataListFirstIndex) > 3|| Math.abs(dataListLastIndexBeforeScroll- dataListLastIndex) > 3) {
					dataListFirstIndexBeforeScroll = dataListFirstIndex;
					dataListLastIndexBeforeScroll = dataListLastIndex;
					deletesum = 0;
					for (int i = 0; i < dataListFirstIndexBeforeScroll; i++) {
						try {
							StockChengFenActivity.subDataList.set(i, null);
							deletesum = deletesum + 1;
						} catch (Exception e) {
						}
					}
					logCrrentFirstIndex = logCrrentFirstIndex - 1;
					int currentdatalistLength = StockChengFenActivity.subDataList.size();
					deletesum = 0;
					for (int i = dataListLastIndexBeforeScroll + 1;i < currentdatalistLength; i++) {
						try {
							StockChengFenActivity.subDataList.set(i, null);
							deletesum = deletesum + 1;
						} catch (Exception e) {							
						}
					}
					int nextLastIndex = logCrrentLastIndex + 1;
				}
			} else {
				// Append path, taken when subDataList is no longer than the batch start index,
				// including right after changeRankingType emptied it; lifting the lock here lets
				// later batches overwrite again.
				isLockSetData = false;
				StockChengFenActivity.subDataList.addAll((Collection<? extends StockDataContext>) temp);
				dataListFirstIndexBeforeScroll = dataListFirstIndex;
				dataListLastIndexBeforeScroll = dataListLastIndex;
				// If the list is scrolled away from the top, a follow-up request with the current
				// sort and direction and arguments 0 and 30 is queued.
				if (StockChengFenActivity.firstItem != 0) {
					ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CHENGFEN,StockChengFenActivity.innerCode_,requestSort,requestType, 0, 30);
					request.setNeedRefresh(true);
					activity.addRequestToRequestCache(request);
				}
			}
			// The range goes to msgHandler with the last index made exclusive (+1), so the adapter
			// update happens in handleMessage rather than here.
			Message message = new Message();
			Bundle data = new Bundle();
			data.putInt("dataListFirstIndexBeforeScroll",
					dataListFirstIndexBeforeScroll);
			data.putInt("dataListLastIndexBeforeScroll",
					dataListLastIndexBeforeScroll + 1);
			message.setData(data);
			msgHandler.sendMessage(message);
		} else {
			LogUtils.d("行情中心", "停止刷新");
		}
	}
	/**
	 * new Handler() binds to the Looper of the thread that constructs this object, and
	 * handleMessage runs on that thread.
	 */
	Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {// 上面那个方法把查询得到的数据传过来，这个方法重新设置ListView的数据
			Bundle data = msg.getData();
			int first = data.getInt("dataListFirstIndexBeforeScroll");
			int last = data.getInt("dataListLastIndexBeforeScroll");
			// Refreshes only when the whole visible window fits inside the range; e.g. first 0 and
			// last 30 with firstItem 5 and ItemCount 10 refreshes (15 <= 30), while firstItem 25
			// does not (35 > 30).
			if((StockChengFenActivity.firstItem >= first)&&(StockChengFenActivity.firstItem+StockChengFenActivity.ItemCount<=last)){
			LogUtils.d("行情中心", "更新");
			try {
				activity.subAdapter.setitems(StockChengFenActivity.subDataList);
				activity.subAdapter.notifyDataSetChanged();
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			} catch (Exception e) {
			}
			super.handleMessage(msg);
			}else{
			LogUtils.d("行情中心", "更新异常返回");
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			}
		}
	};	
	//价格点击
	public void onClickPrice(View view, HashMap<String, Object> param) {
		// Clicks are ignored while the list is still scrolling.
		if (StockChengFenActivity.isListViewScrollStop) {
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
					.get("viewHashMapObj");
			activity = (StockChengFenActivity) param.get("activity");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView)viewHashMapObj.get("arrowzuos");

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
			// Switching from another column first resets requestType to 0, so the toggle in
			// changeRankingType makes it 1; clicking the active column again just flips it. E.g.
			// from sort 15, a price click gives sort 4 with type 1 and the arrow_rfall drawable.
			if(requestSort != 4) requestType = 0;
			   requestSort = 4;
				activity.showDialog(SystemBasicActivity.Process_Dialog);
				changeRankingType();
				arrowprice.setVisibility(View.VISIBLE);
				if(requestType==1){
		    		arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
		    	  }
		    	else{
		    		arrowprice.setBackgroundResource(R.drawable.arrow_grise);
		    	  }
		}
	}	
	//排序列点击
	public void onClickHs(View view, HashMap<String, Object> param) {
		if(StockChengFenActivity.isListViewScrollStop) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param.get("viewHashMapObj");
		
		String btnId=view.getTag().toString(); 
		    if("zuos".equals(btnId)){ return;}
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzdf =  (ImageView) viewHashMapObj.get("arrowzdf");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView)viewHashMapObj.get("arrowzuos");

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
			// currenttype defaults to arrowzd; an unrecognised tag leaves stockrankingflag[0][1]
			// at its previous value, so the switch below reuses the last column's sort code.
			ImageView currenttype = arrowzd;

			// Each tag records its column number in stockrankingflag[0][1] and sets its sort code,
			// resetting requestType to 0 when the column changes, as in onClickPrice.
			if ("zd".equals(btnId)) {
			      stockrankingflag[0][1] = 0;
			      currenttype = arrowzd;
			      arrowzd.setVisibility(View.VISIBLE);
			      if(requestSort != 14) requestType = 0;
				   requestSort = 14;
			}
			else if ("hs".equals(btnId)) {
				stockrankingflag[0][1] = 1;
				currenttype = arrowhs;
				arrowhs.setVisibility(View.VISIBLE);
				if(requestSort != 25) requestType = 0;
				   requestSort = 25;
			}
			else if ("cjl".equals(btnId)) {
				stockrankingflag[0][1] = 2;
				currenttype = arrowcjl;
				arrowcjl.setVisibility(View.VISIBLE);
				if(requestSort != 5) requestType = 0;
				   requestSort = 5;				
			} 
			else if ("cje".equals(btnId)) {
				stockrankingflag[0][1] = 3;
				currenttype = arrowcje;
				arrowcje.setVisibility(View.VISIBLE);
				if(requestSort != 6) requestType = 0;
				   requestSort = 6;
			}
			else if ("lb".equals(btnId)) {
				stockrankingflag[0][1] = 4;
				currenttype = arrowlb;
				arrowlb.setVisibility(View.VISIBLE);
				if(requestSort != 21) requestType = 0;
				   requestSort = 21;
			}
			else if ("zhangs".equals(btnId)) {
				stockrankingflag[0][1] = 5;
				currenttype = arrowzhangs;
				arrowzhangs.setVisibility(View.VISIBLE);
				if(requestSort != 16) requestType = 0;
				   requestSort = 16;
			}
			else if ("zf".equals(btnId)) {
				stockrankingflag[0][1] = 6;
				currenttype = arrowzf;
				arrowzf.setVisibility(View.VISIBLE);
				if(requestSort != 17) requestType = 0;
				   requestSort = 17;
			}else if ("zuos".equals(btnId)) {
				stockrankingflag[0][1] = 7;
				currenttype = arrowzuos;
				arrowzuos.setVisibility(View.VISIBLE);
			}
			btnid = stockrankingflag[0][1];
			// Derives requestSort again from the stored column number, using the same
			// column-to-code mapping as the branches above.
			switch(btnid){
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
				default:
					break;
			}			
			// The arrow drawable follows the direction after the toggle: type 1 shows arrow_rfall,
			// otherwise arrow_grise.
			if(btnid != 7) {
				currenttype.setVisibility(View.VISIBLE);
				activity.showDialog(SystemBasicActivity.Process_Dialog);
				changeRankingType();
				if(requestType==1){
			    		currenttype.setBackgroundResource(R.drawable.arrow_rfall);
			    	  }
			    	else{
			    		currenttype.setBackgroundResource(R.drawable.arrow_grise);
			    	  }
			}

		}
	}	
	
	//涨跌幅点击
	public void onClickZdf(View view, HashMap<String, Object> param) {
		if(StockChengFenActivity.isListViewScrollStop) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param.get("viewHashMapObj");
	    activity = (StockChengFenActivity)param.get("activity");
	    arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowzdf =  (ImageView) viewHashMapObj.get("arrowzdf");
		arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
		arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
		arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
		arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
		arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
		arrowzuos = (ImageView)viewHashMapObj.get("arrowzuos");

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
		// This local btnid shadows the field; with the value 1 that the initialiser and initColumn
		// set, the else branch applies and selects sort code 15.
		int	btnid = stockrankingflag_zdf[0][1];
			if(btnid==0){
				requestSort = 14;
				if(requestSort != 14) requestType = 0;
			}
			else{
				if(requestSort != 15) requestType = 0;
				   requestSort = 15;
			}

			activity.showDialog(SystemBasicActivity.Process_Dialog);
			changeRankingType();
			arrowzdf.setVisibility(View.VISIBLE);
			if(requestType==1){
	    		arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
	    	  }
	    	else{
	    		arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
	    	  }			
		
		}
	}
	//涨跌排序
    public void changeRankingType(){
    	// Locks in-place overwrites until the emptied list is refilled through the append path of
    	// setDataList.
    	isLockSetData = true;
    	// Flips the direction between 0 and 1; click handlers reset it to 0 beforehand when the
    	// column changes, so a new column starts at 1.
    	if(requestType == 0){
    		requestType = 1;
    	}
    	else {
    		requestType = 0;
    	}
    	//清空数据列表
    	StockChengFenActivity.initListViewItem();
    	// removeAll on the list itself empties it while keeping the same list object that is
    	// handed to the adapter.
    	StockChengFenActivity.subDataList.removeAll(StockChengFenActivity.subDataList);
    	activity.subAdapter.setitems(StockChengFenActivity.subDataList);
    	activity.subAdapter.notifyDataSetChanged();
		// Requests the freshly chosen sort and direction with arguments 0 and 30; needRefresh is
		// set before the request is queued on the activity.
		ActivityRequestContext request = SystemRequestCommand
		.getMultiSnapShotRequestContext(
				R.string.COMMAND_LAYOUT_CHENGFEN,
				StockChengFenActivity.innerCode_, requestSort,
				requestType, 0, 30);
		request.setNeedRefresh(true);
		activity.addRequestToRequestCache(request);	    
    }
    
	/**
	 * 
	 * 列表项点击
	 * 
	 * @param view
	 * @param param
	 */
	public void onSubItemClick(View view, HashMap<String, Object> param) {
		activity = (StockChengFenActivity) param.get("activity");
		// position must be an Integer in param and a valid index into subDataList, otherwise the
		// unboxing or the get throws.
		int position = (Integer) param.get("position");
		// Attributes 1 to 4 of the row are read as inner code, stock mark, stock code and name; a
		// null slot at this position is ignored.
		if (StockChengFenActivity.subDataList.get(position) == null) {
			return;
		}
		String innerCode =StockChengFenActivity.subDataList.get(position).getAttributeByID(1);
		String name = StockChengFenActivity.subDataList.get(position).getAttributeByID(4);
		String stockCode = StockChengFenActivity.subDataList.get(position).getAttributeByID(3);
		String stockMark = StockChengFenActivity.subDataList.get(position).getAttributeByID(2);
		// The stock mark is passed to the activity before the request command and the target class
		// are read from it.
		activity.setRequestParams(stockMark);

		ActivityRequestContext contxt = SystemRequestCommand
				.getTimeContentRequestContext(activity.getRequestCommand(),
						innerCode, stockCode, name, stockMark);
		contxt.setNeedRefresh(true);
		
		activity.moveNextActivityForChengFen(activity.getRequestClass(), contxt,
				Utility.DEFAULT_MOVETYEP);
	}
	//重置排序列
    public static void initColumn() {
    	// Restores every row's flag and the default sort 15 with direction 1; the two statics are
    	// reassigned with the same values on each of the 7 iterations.
    	for(int i=0;i<7;i++) {
    		stockrankingflag_zdf[i][1] = 1;
    		stockrankingflag[i][1]=0;
    		requestType = 1;
    		requestSort = 15;
    	}
    }
}
