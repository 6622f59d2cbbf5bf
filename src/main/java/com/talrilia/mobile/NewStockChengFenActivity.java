/*
 * Shows the constituent stocks ("成分股") of the stock held in Utility.loginBlogStock* in a slidable
 * list, and loads their quotes in pages of 30 rows. The scroll listener and the touch handler
 * record the visible window in static fields. setToast and addStockRequest then read that window
 * and either request the next page or refresh the rows on screen. Column header clicks, row clicks
 * and horizontal flings are sent by method name through eventHandlerProxy to the handler from
 * EventInterfaceFactory, with this activity and viewHashMapObj passed in a parameter map. The
 * paging fields and subDataList are static, so initListViewItem and clearDataSource reset them
 * around each use.
 */
package com.talrilia.mobile;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.NewStockChengFenImpl;
import com.talrilia.mobile.util.Util;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class NewStockChengFenActivity extends SystemMenuBasicActivity implements GestureDetector.OnGestureListener,View.OnTouchListener{
	/**
	 * Numeric form of Utility.loginBlogStockInnerCode, parsed in setViewsProperty and sent with
	 * every quote request; Integer.valueOf throws NumberFormatException if that code is not
	 * numeric.
	 */
	public static int innerCode_;	
	/**
	 * Set by the gesture onScroll when the last drag was mostly horizontal; onFling forwards a
	 * fling to the handler only while it is true.
	 */
	private boolean isFlingcolumn=false;

	private TextView topText;
	/**
	 * Becomes 1 in setViewsProperty; touch and scroll-state paging run only when it is 1.
	 */
	public int flagStock=0;
	private GestureDetector mGestureDetector;
	public SlidableListView mSubList;
	public StockChengFenListAdapter subAdapter;
	private RelativeLayout refreshBtn;
	private LinearLayout mNameBar;
	private RelativeLayout mContent;
	private int touchy;	
	private int listViewCurrenttop;
	private int listViewCurrentbottom;
	private Toast toast;
	/**
	 * Cleared when the delayed setToast runnable starts and set again only if it sent a request,
	 * so it stays false after a run that met a fling.
	 */
	public static boolean isListViewScrollStop = true;
	public static ArrayList<StockDataContext> subDataList= new ArrayList<StockDataContext>();
	/**
	 * Number of the next 30-row page; page n covers rows n*30 to n*30+30, and page 0 is assumed
	 * loaded at start, so it begins at 1.
	 */
	public static int index=1;
	public static int totalItemCount=30;
	public static int ItemCount=29;
	public static int totalCount = 0;
	public static int firstItem = 0;
	public static int totalItemCountNow = 30;    //本地缓存股票数量
	/**
	 * Last AbsListView scroll state seen, or -1 before any state change.
	 */
	public static int state = -1;
	public int isNeedFling=0;
	
	
	private RelativeLayout errorLayout;

	@Override
	public String setLayoutName() {
		isshowpmd = 0;
		isneedchangemenubg = true;
		// The activity's layout name comes first, joined with the parent's names by a comma.
		return "newstockchengfen_layout"+ ","+super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		// Column state is reset before super runs, and again in onDestroy, so no sort or column
		// choice carries over from an earlier screen.
		NewStockChengFenImpl.initColumn();
		super.setViewsProperty();
		flagStock=1;
		innerCode=Utility.loginBlogStockInnerCode;
		stockCode=Utility.loginBlogStockCode;
		stockName=Utility.loginBlogStockName;
		// Paging requests need the code as an int, so it is parsed once here.
		innerCode_=Integer.valueOf(Utility.loginBlogStockInnerCode);
		setViewProperty();
		Utility.klActivityList.add(NewStockChengFenActivity.this);
		initListViewItem();
		topStockTextView.setVisibility(View.VISIBLE);
        topText=(TextView) viewHashMapObj.get("toptext");
		topText.setText(Utility.loginBlogStockName);
		topStockTextView.setText("成分股");
		
		topText.setTextSize(14);
		topStockTextView.setTextSize(12);

		// Text sizes by screen height: 380 or less gives 11/10, 381 to 499 gives 12/10, and 500 or
		// more keeps 14/12.
		if(Utility.systemHeight<=380){ 
			topText.setTextSize(11);
			topStockTextView.setTextSize(10);
		}
		else if(Utility.systemHeight<500&&Utility.systemHeight>380){
			topText.setTextSize(12);
			topStockTextView.setTextSize(10);
		}
		
		refreshBtn=(RelativeLayout)viewHashMapObj.get("appRefresh");
		refreshBtn.setVisibility(View.VISIBLE);
		// The refresh button and the error layout share one listener, so tapping the error screen
		// retries the load.
		refreshBtn.setOnClickListener(btnLintener);
		
        errorLayout=(RelativeLayout) viewHashMapObj.get("errorLayout");
        errorLayout.setVisibility(View.GONE);
        errorLayout.setOnClickListener(btnLintener);
        // The flag stays true while this screen is open; onDestroy and the back key reset it to
        // false.
        ChangeStockTool.cfBoo=true;
	}
	
	/**
	 * Shows the progress dialog, turns restart requests on, and calls setToast, which re-requests
	 * the visible rows.
	 */
	View.OnClickListener btnLintener = new View.OnClickListener() {
		public void onClick(View v) {
			showDialog(Process_Dialog);
			setReStartRequestBoo(true);
			setToast();
		}
	};
	
	/**
	 * Puts the static paging state back to the first page: 30 rows expected, page index 1, scroll
	 * state unknown.
	 */
	public static void initListViewItem(){
		   totalCount = 0;
	       firstItem = 0;
	       ItemCount = 29;
	       state = -1;   
	       totalItemCount=30;
	       totalItemCountNow = 30;
	       index=1;
	}

	
	private void setViewProperty() {
		mGestureDetector= new GestureDetector(this);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		// The adapter is built on the static subDataList, so clearDataSource must empty it when
		// the activity is destroyed.
		subAdapter = new StockChengFenListAdapter(this,subDataList);
		mSubList=(SlidableListView) viewHashMapObj.get("list");
		mSubList.setAdapter(subAdapter);
		subAdapter.setSlidableListView(mSubList);
		mSubList.setOnItemClickListener(subItemClickListener);
		mSubList.setOnTouchListener(this);
		mSubList.setOnScrollListener(listViewOnScrollListener);
		// Must run after the adapter exists, because it wires the adapter's header column views.
		setSortListener();
		subAdapter.resetZdfSort();
        
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	/**
	 * Shared by seven columns; the handler can tell them apart by the tag that setSortListener
	 * sets on each view.
	 */
	private View.OnClickListener btnhsListener = new View.OnClickListener() {
		public void onClick(View v) {
			String methodName = "onClickHs";
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("activity",NewStockChengFenActivity.this);
			param.put("viewHashMapObj",viewHashMapObj);		
			try {
				eventHandlerProxy(v,methodName, param,getEventHandlerInterface());
			} catch (Exception e) {
			}
		}

	};
	
	private View.OnClickListener btnpriceListener = new View.OnClickListener() {
		public void onClick(View v) {
			String methodName = "onClickPrice";
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("activity",NewStockChengFenActivity.this);
			param.put("viewHashMapObj",viewHashMapObj);			
			try {
				eventHandlerProxy(v,methodName, param,getEventHandlerInterface());
			} catch (Exception e) {
			}
		}

	};
	private View.OnClickListener btnzdfListener = new View.OnClickListener() {
		public void onClick(View v) {
			String methodName = "onClickZdf";
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("activity",NewStockChengFenActivity.this);
			param.put("viewHashMapObj",viewHashMapObj);			
			try {
				eventHandlerProxy(v,methodName, param,getEventHandlerInterface());
			} catch (Exception e) {
			}
		}

	};
	
	/**
	 * The clicked row position and the name bar go to the handler under "onSubItemClick"; handler
	 * exceptions are swallowed.
	 */
	private AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			String methodName = "onSubItemClick";
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("position",position);
			param.put("activity",NewStockChengFenActivity.this);
			param.put("namebar", mNameBar);
			try {
				eventHandlerProxy(mSubList,methodName, param,getEventHandlerInterface());
			} catch (Exception e) {
			}	
		}
	};

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getNewStockChengFenInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}
	
	@Override
	public boolean isMainActivity () 
	{
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Restart requests are turned on here and off in onStop, so requests repeat only while the
		// screen is visible.
		setReStartRequestBoo(true);
		ChangeStockTool.getInstance().clearActivityList();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	protected void onStop() {
		super.onStop();
		setReStartRequestBoo(false);
		Util.toastCancel(toast);
	}
	 
	 public boolean onTouch(View v,MotionEvent event) {
	        boolean flag=true;
			// If the gesture detector consumes the event, flag stays true and the list gets no
			// touch handling of its own.
			if(!mGestureDetector.onTouchEvent(event)){
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchy = (int) event.getY();
				}

				// A vertical drag of more than 5 pixels between down and up counts as a scroll; it
				// triggers a page or refresh request plus the position toast.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int touchy2 = (int) event.getY();
					int offsetY = touchy - touchy2;
					int offsetY_Abs = Math.abs(offsetY);
					if (flagStock == 1) {
						if (offsetY_Abs > 5) {
							 addStockRequest();
							 setToast();
						}
					}
				}
				// This calls the onTouchEvent override below, which passes the event to the
				// gesture detector once more before the default handling.
				flag=super.onTouchEvent(event);	
			}
			return flag;
		}
	    
		public boolean onTouchEvent(MotionEvent event) {
			return mGestureDetector.onTouchEvent(event)?true:super.onTouchEvent(event);
		}	

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		boolean flag = false;
		// Turns the list's top and bottom into raw screen Y by adding the screen-height difference
		// and the tab-host and top-bar heights, so they can be compared with getRawY.
		listViewCurrenttop = mSubList.getTop() + Utility.systemHeight - Utility.screenHeight + Utility.heightTabHostTopBlackBlank + Utility.heightTopbar + Utility.heightTabHostNameBar;
		listViewCurrentbottom = mSubList.getBottom() + Utility.systemHeight - Utility.screenHeight + Utility.heightTabHostTopBlackBlank + Utility.heightTopbar + Utility.heightTabHostNameBar;
		float e1RawY = e1.getRawY();
		// Flings that are mostly vertical, or that start outside the list's vertical span, are
		// left to the list.
		if(Math.abs(velocityX)<Math.abs(velocityY)||e1RawY<listViewCurrenttop||e1RawY>listViewCurrentbottom)
			return false;	
		if(isFlingcolumn){
			String methodName = "onFling";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("velocityX", Float.toString(velocityX));
			param.put("velocityY", Float.toString(velocityY));
			param.put("viewHashMapObj", viewHashMapObj);
			param.put("activity",this);
			param.put("e2", e2);
			try {
				eventHandlerProxy(mSubList, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
			flag = true;
		}
		return flag;
	}


	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// A ratio of |dy|/|dx| above 0.6 counts as vertical. When dx is 0 the ratio is Infinity,
		// which counts as vertical; when both are 0 it is NaN, which fails the test and counts as
		// horizontal.
		double distanceXYAbs = Math.abs(distanceY) / Math.abs(distanceX);
		if (distanceXYAbs > 0.6) {
			isFlingcolumn = false;
		} else {
			isFlingcolumn = true;
		}

		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Column state and data are reset on destroy so the static fields do not keep rows for the
		// next instance.
		NewStockChengFenImpl.initColumn();
		clearDataSource();
		ChangeStockTool.cfBoo=false;
	}

	private void clearDataSource() {
		if (subAdapter != null) {
			ArrayList<StockDataContext> tempList = new ArrayList<StockDataContext>();
			// The adapter is given an empty list and notified before the reference is dropped, so
			// the list view stops reading the shared data.
			subAdapter.setitems(tempList);
			subAdapter.notifyDataSetChanged();
			subAdapter = null;
		}
		if(subDataList.size()>0){
			subDataList.clear();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
        	ChangeStockTool.cfBoo=false;
            // The activity finishes on back, but the key is still passed to super.
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
	
	public void showListView(){
		mSubList.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void showError(){
		// The error layout replaces the list only when no rows are loaded; a failed refresh with
		// earlier data keeps the list showing.
		if (subDataList.size() <= 0) {
			mSubList.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void showUpdateToast(boolean isSuccessBoo){
		StringBuffer sb = new StringBuffer();
		sb.append("成分股行情更新");
		if (isSuccessBoo) {
			sb.append("成功");
			sb.append(" ");
			sb.append(Util.getTimeStr());
		} else {
			sb.append("失败");
		}
		// The previous toast is cancelled first so the new text replaces it.
		Util.toastCancel(toast);
		toast.setText(sb.toString());
		toast.show();
	}

	private void setSortListener() {
		// --------------------------------------------为每列添加监听器
		subAdapter.price.setOnClickListener(btnpriceListener);
		viewHashMapObj.put("arrowprice", (View) subAdapter.arrowprice);

		subAdapter.zdf.setOnClickListener(btnzdfListener);
		viewHashMapObj.put("arrowzdf", (View) subAdapter.arrowzdf);

		// Each tag names the column, and each arrow view is stored in viewHashMapObj, so the
		// handler can find the arrow for the column it sorts.
		subAdapter.zd.setTag("zd");
		subAdapter.zd.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzd", (View) subAdapter.arrowzd);

		subAdapter.hs.setTag("hs");
		subAdapter.hs.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowhs", (View) subAdapter.arrowhs);

		subAdapter.cjl.setTag("cjl");
		subAdapter.cjl.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowcjl", (View) subAdapter.arrowcjl);

		subAdapter.cje.setTag("cje");
		subAdapter.cje.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowcje", (View) subAdapter.arrowcje);

		subAdapter.lb.setTag("lb");
		subAdapter.lb.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowlb", (View) subAdapter.arrowlb);

		subAdapter.zhangs.setTag("zhangs");
		subAdapter.zhangs.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzhangs", (View) subAdapter.arrowzhangs);
		
		subAdapter.zf.setTag("zf");
		subAdapter.zf.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzf", (View) subAdapter.arrowzf);
		
		subAdapter.zuos.setTag("zuos");
		subAdapter.zuos.setOnClickListener(btnhsListener);
		viewHashMapObj.put("arrowzuos", (View) subAdapter.arrowzuos);
	}
	
	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			firstItem = firstVisibleItem;
			ItemCount = visibleItemCount;
			totalCount = totalItemCount;
		}
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			state = scrollState;
			if(flagStock==1){
				// On idle or touch scroll the dialog is shown only when the adapter has data, but
				// the request in setToast is sent either way.
				if(state == SCROLL_STATE_IDLE || state == SCROLL_STATE_TOUCH_SCROLL){
					if(!subAdapter.isDataNull){ 
						showDialog(Process_Dialog);
					}
					setToast();
					
				}
			}
		}
	};


    private void setToast(){
	 new Handler().postDelayed(new Runnable() {
		 public void run() {
             // The range shown is one-based: firstItem 20 with 8 visible rows reads "21~28".
             int fIndex=firstItem+1;
             int lIndex=firstItem+ItemCount;
             isListViewScrollStop=false;
        	 // Nothing is requested during a fling; the next scroll-state change to idle runs this
        	 // again.
        	 if(state != AbsListView.OnScrollListener.SCROLL_STATE_FLING){
        		 addStockRequest();
                 if((state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)){
                	 // Shows the "total / showing" toast only when more than four rows are
                	 // visible.
                	 if(lIndex-fIndex>3){
                		toast.setText("总共"+Utility.StockAccount+"条  当前显示" +fIndex+"~"+lIndex+"条");
         	 		toast.show();
                	 }
         		 }
        		 isListViewScrollStop=true;
        	 }
         }
		 
	 }, 10);
   }

	private void addStockRequest(){
		// A next page is requested only when the window reaches the last loaded row and the list
		// holds exactly the rows last asked for. For example, firstItem 22 with 8 visible and
		// totalCount 30 asks for rows 30 to 60, sets totalItemCountNow to 60 and index to 2.
		if (totalCount <= (firstItem+ItemCount) && totalCount > 0 && totalCount == totalItemCountNow) 
		{
			showDialog(Process_Dialog);
			// Each request carries the handler's current sort and type, so new pages follow the
			// chosen column order.
			addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CHENGFEN,innerCode_,NewStockChengFenImpl.requestSort,NewStockChengFenImpl.requestType,  index*30+0, index*30+30));
			totalItemCountNow=index*30+30;
			index++;
		}
		else
		{
			// Otherwise the visible rows are refreshed, padded by up to 10 rows each way. For
			// example, firstItem 3 with 8 visible gives rows 0 to 22, and firstItem 15 with
			// totalItemCountNow 30 gives rows 5 to 30.
			ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CHENGFEN,innerCode_,NewStockChengFenImpl.requestSort,NewStockChengFenImpl.requestType,  setFirstRefreshItem(firstItem), setLastRefreshItem(firstItem+ItemCount)+1);
			request.setNeedRefresh(true);
			addRequestToRequestCache(request);
		}
	}
	
	public static int setLastRefreshItem(int lVisibleItem){
   	
    	/* 当最后一条可见数据对应的index小于 当前列表数据个数的前10个时，最后一个对应index为该数据对应的index+10
    	 * 如果最后一个可见数据为当前列表最后一个index数据，那么最后一个对应index为列表最大index
    	 * 例如，当前序列有80个数据（0~79），如果当前最后一个可见数据设置为20，则对应的可见索引应为20+10，如果当前最后一个可见数据设置为79，则对应的最后一个可见索引应为79
    	 */
       int index;
       // With totalItemCountNow 30, argument 11 gives 21, while 23 or more is held at 29.
       if(lVisibleItem < totalItemCountNow-10){
            index= lVisibleItem + 10; 
       }else{
            index= totalItemCountNow - 1;
       }
       return index;
	} 
	
	public static int setFirstRefreshItem(int fVisibleItem){
   	
       /* 当前面还没有十条数据时，直接从头开始刷新，即索引为0为第一个可见索引
        * 例如当前第一个可见数据设置为20，则对应的可见索引应为20-10，如果当前第一个可见数据小于10，则对应的第一个可见索引应为0
        */
        int index;
        // Arguments 0 to 9 start at row 0, and 20 gives 10.
        if(fVisibleItem > 9){
             index= fVisibleItem - 10; 
        }else{
             index= 0;
        }
        
        return index;
   }
	
	  /**
     * 设置夜间模式
     * @param isNight 是否为夜间模式
     */
    @Override
    public void onNightModeChange(boolean isNight){
    	super.onNightModeChange(isNight);
    	// Any exception from either call is ignored, and if the list call throws, the adapter is
    	// not updated.
    	try{
    		mSubList.onNightModeChange(isNight);
    		subAdapter.onNightModeChange(isNight);
    	}catch(Exception e){}
    	
    }
}
