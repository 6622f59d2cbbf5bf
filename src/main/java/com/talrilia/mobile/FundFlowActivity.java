/*
 * Shows a two-level fund-flow screen: a menu list built from string-array resources, and a
 * slidable detail list for the menu item the user taps. isFirstView records which level is on
 * screen. The back key, a tap on the title-bar menu and handler message 4 all return from the
 * detail list to the menu, or finish the activity when the menu is already showing. The detail
 * list's scroll listener copies the visible range into static fields. setToast and
 * addFundFlowRequest read those fields to show a position toast and to queue the next page of
 * REQUEST_COUNT rows through addRequestToRequestCache, using the templetType and rankType of the
 * chosen item.
 */
package com.talrilia.mobile;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemListViewMenuAdapter;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.resolver.impl.FundFlowDataContext;
import com.talrilia.mobile.data.resolver.impl.FundFlowMenu;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the gesture listener only so a GestureDetector can be built. Its callbacks all return
 * false, so onTouch always falls through to its own drag tracking.
 */
public class FundFlowActivity extends SystemMenuBasicActivity implements GestureDetector.OnGestureListener,View.OnTouchListener,AdapterView.OnItemClickListener{
	
	private LinearLayout menul;
	/**
	 * Current 1-based page of the detail list. It is reset to 1 when a menu item is chosen and in
	 * initListViewItem, and moved by addFundFlowRequest.
	 */
	public int page = 1;
	/**
	 * True while the menu list (mainLayout) is visible and false while the detail list (subLayout)
	 * is. Requests, toasts and error display are skipped while it is true.
	 */
	public boolean isFirstView;
	// 手势监听器;
	private GestureDetector mGestureDetector; 
	private LinearLayout mainLayout;
	private LinearLayout subLayout;
	private RelativeLayout back;
	private TextView toptext;
	// 滑动开始Y坐标
	private int touchy;
	private RelativeLayout refreshBtn;
	private ListView listview;
	private SystemListViewMenuAdapter adapter;
	private ArrayList<FundFlowMenu> fundFlow = new ArrayList<FundFlowMenu>();
	public  SlidableListView sublist;
	public  FundFlowListAdapter subListAdapter;
	public ArrayList<FundFlowDataContext> subData;
	public  Button personBtn;
	public  Button bussinesBtn;
	/**
	 * Copied from the tapped FundFlowMenu together with rankType, and sent with every page request
	 * for the detail list.
	 */
	private int templetType ;
	private int rankType ;
	private Toast toast;
	private RelativeLayout errorLayout;
	
	// 屏幕上次Item状态，0:停止滚动时，1:滚动时，2:甩动时;
	public static boolean isListViewScrollStop = true;
	/**
	 * These static fields are shared by every instance and outlive it. initListViewItem puts them
	 * back to their starting values.
	 */
	public static int state = -1;
	public static int firstItem = 0;
	public static int ItemCount = 29;
	public static int totalCount = 0;
	public static int totalItemCountNow = 30;
	// 基金发请求条数;
	public static int REQUEST_COUNT = 30;
	public static int totalItemCount = 30;
	
	/**
	 * Upper bound for page. addFundFlowRequest never asks for a page beyond it.
	 */
	public int pageCount;
	
	
	
	
	@Override
	public String setLayoutName() {
		isshowpmd = 1;
		// Prepends this screen's layout to the comma-separated list returned by the base class.
		return "fundflow_layout," + super.setLayoutName();
	}
	
	@Override
	public void onNightModeChange(boolean isNight){
		super.onNightModeChange(isNight);
		Resources res = getResources();
		findViewById(R.id.mainLayout).setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_APP_BG, isNight));
		findViewById(R.id.managebar).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_BG, isNight));
		toptext.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TOP_TEXT, isNight));
		ColorStateList tabTextColor = ThemeUtils.getColorSelector(res, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_SELECTOR, isNight);
		int tabBgRes = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG_SELETOR, isNight);
		Button personBtn = (Button)findViewById(R.id.personBtn);
		personBtn.setTextColor(tabTextColor);
		personBtn.setBackgroundResource(tabBgRes);
		Button bussinesBtn = (Button)findViewById(R.id.bussinesBtn);
		bussinesBtn.setTextColor(tabTextColor);
		bussinesBtn.setBackgroundResource(tabBgRes);
		listview.setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_LISTVIEW_BG, isNight));
		listview.setDivider(ThemeUtils.getDrawable(res, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER, isNight));
		listview.setDividerHeight(2);
		listview.setSelector(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR, isNight));
		adapter.onNightModeChange(isNight);
		sublist.onNightModeChange(isNight);
		subListAdapter.onNightModeChange(isNight);
	}
	
	
	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		menul = (LinearLayout)findViewById(R.id.menul);
		menul.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Same steps as the back key in the detail view: show the menu again and restore
				// the standard title size.
				if(!isFirstView){
					mainLayout.setVisibility(View.VISIBLE);
					subLayout.setVisibility(View.GONE);
					toptext.setText(R.string.fundflow);
					toptext.setTextSize(Utility.stockTitleFontSize);
					if(back != null){
						back.setVisibility(View.GONE);	
					}
					isFirstView = true;
				}
				else{
					finish();
				}
			}
			
		});
		RelativeLayout back = (RelativeLayout) this.findViewById(R.id.back);
		back.setVisibility(View.GONE);
		Button search = (Button) findViewById(R.id.search);
		search.setVisibility(View.GONE);
		ImageView refresh = (ImageView) findViewById(R.id.refreshImageView);
		refresh.setVisibility(View.GONE);
		// One Toast is kept and reused, so each new position message replaces the text instead of
		// stacking another toast.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		isFirstView = true;
		RelativeLayout reback = (RelativeLayout) viewHashMapObj.get("back");
		mainLayout = (LinearLayout) viewHashMapObj.get("mainLayout");
		subLayout = (LinearLayout) viewHashMapObj.get("subLayout");
		toptext = (TextView) viewHashMapObj.get("toptext");
		toptext.setTextSize(Utility.stockTitleFontSize);
		toptext.setText(R.string.fundflow);
		refreshBtn = (RelativeLayout) viewHashMapObj.get("appRefresh");
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(btnLintener);
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		errorLayout.setVisibility(View.GONE);
		errorLayout.setOnClickListener(btnLintener);
		// All gesture callbacks below return false, so onTouchEvent reports no gesture and onTouch
		// handles the raw down and up events itself.
		mGestureDetector = new GestureDetector(this);
		
		personBtn = (Button) viewHashMapObj.get("personBtn");
		// The personal tab starts selected, matching initMenu(0) below, which loads the personal
		// ordering.
		personBtn.setSelected(true);
		personBtn.setFocusable(true);
		bussinesBtn = (Button) viewHashMapObj.get("bussinesBtn");
		listview = (ListView) this.viewHashMapObj.get("fundflowlist");
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)listview.getLayoutParams();
		listview.setOnItemClickListener(listviewListener);
		// These calls come last because initMenu sets an adapter on listview, which is assigned
		// just above.
		initMenu(0);
		initSubMenu();
		initListViewItem();
		
	}
	
	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener() + ",personBtn,bussinesBtn";
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getFundFlowInterface();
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
	public boolean isMainActivity(){
		return false;
	}
	
	/**
	 * Builds the menu from R.array.personal_order for type 0 or R.array.business_order for type 1.
	 * Each entry is "title,templetType,rankType,colorType,arrowIndex". For example, "A,1,2,0,3"
	 * gives title A, templet 1, rank 2, color 0, arrow 3. Entries without exactly five fields, or
	 * with a non-integer field, are skipped silently. The id is the resource index, so ids can
	 * have gaps, while clicks look items up by list position.
	 */
	public void initMenu(int type){
		
		if (fundFlow == null) {
			fundFlow = new ArrayList<FundFlowMenu>();
		} else {
			fundFlow.clear();
		}
		
		String[] fundFlowItems = null;
		switch (type) {
		case 0:
			fundFlowItems = this.getResources().getStringArray(R.array.personal_order);
			break;
		case 1:
			fundFlowItems = this.getResources().getStringArray(R.array.business_order);
			break;
		}
		
		int itemsLen = fundFlowItems.length;
		for (int index = 0; index < itemsLen; index++) {
			try {
				String[] itemArr = fundFlowItems[index].split(",");
				if (itemArr != null && itemArr.length == 5) {
					FundFlowMenu fundFlowMenu = new FundFlowMenu();
					fundFlowMenu.setId(index);
					fundFlowMenu.setTitle(itemArr[0]);
					fundFlowMenu.setTempletType(Integer.parseInt(itemArr[1]));
					fundFlowMenu.setRankType(Integer.parseInt(itemArr[2]));
					fundFlowMenu.setColorType(Integer.parseInt(itemArr[3]));
					fundFlowMenu.setArrowIndex(Integer.parseInt(itemArr[4]));
					fundFlow.add(fundFlowMenu);
				}
			} catch (NumberFormatException e) {}
		}
		// A new adapter is built on every call, and the current night mode is applied straight
		// away.
		adapter = new SystemListViewMenuAdapter(this, fundFlow, listview);
		adapter.gravitytype = 1;
		listview.setAdapter(adapter);
		adapter.onNightModeChange(ThemeUtils.getMode(this));
	}
	
	
	/**
	 * The activity is both touch and item-click listener for the detail list. subData is created
	 * once and cleared on later calls, so the same list object stays in place.
	 */
	private void initSubMenu(){
		sublist = (SlidableListView) this.viewHashMapObj.get("sublist");
		sublist.setOnTouchListener(this);
		sublist.setOnScrollListener(listViewOnScrollListener);
		sublist.setOnItemClickListener(this);
		if(subData == null){
			subData = new ArrayList<FundFlowDataContext>();
			
		}else{
			subData.clear();
		}
		
		
		subListAdapter = new FundFlowListAdapter(this,subData);
		sublist.setAdapter(subListAdapter);
		subListAdapter.setSlidableListView(sublist);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		ChangeStockTool.getInstance().FinishActivitys();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 通过物理返回键事件,返回上一个页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In the detail view, back returns to the menu and consumes the key. In the menu it calls
		// finish() and still passes the key on to super.
		boolean interceptEvent = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!isFirstView){
				mainLayout.setVisibility(View.VISIBLE);
				subLayout.setVisibility(View.GONE);
				toptext.setText(R.string.fundflow);
				toptext.setTextSize(Utility.stockTitleFontSize);
				if(back != null){
					back.setVisibility(View.GONE);	
				}
				isFirstView = true;
				return interceptEvent;
			}
			else{
				finish();
			}
			
		}
		interceptEvent = super.onKeyDown(keyCode, event);
		return interceptEvent;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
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
	public boolean onTouch(View view, MotionEvent event) {
		// A move of more than 5 pixels between down and up counts as a drag. Down at 100 and up at
		// 104 is ignored; up at 110 triggers a page check and a toast. Any other touch is also
		// passed to the activity's own onTouchEvent.
		boolean consumed = true;
		if (!mGestureDetector.onTouchEvent(event)) {
			// 记录滑动开始位置;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchy = (int) event.getY();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int touchy2 = (int) event.getY();
				if (Math.abs(touchy - touchy2) > 5) {
					if(!isFirstView){
						addFundFlowRequest();
						setToast();
						
				}
				}
			}

			consumed = super.onTouchEvent(event);

		}
		return consumed;
	}
	
	
	
	// 滚动监听器;
	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {

		// Keeps the latest visible range in the shared static fields so that setToast and
		// addFundFlowRequest can read it later.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
			FundFlowActivity.firstItem = firstVisibleItem;
			FundFlowActivity.ItemCount = visibleItemCount;
			FundFlowActivity.totalCount = totalItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			FundFlowActivity.state = scrollState;
			if(!isFirstView){
			// State 0 is idle. The progress dialog is shown only while the adapter reports that it
			// has data.
			if (FundFlowActivity.state == 0) {
				if(!subListAdapter.isDataNull){
					showDialog(Process_Dialog);	
				}
				
				setToast();
			}
		}
		}
	};
	
	private void setToast() {
		// Posts to a new Handler and runs after 10 ms. The work is skipped while the list is
		// flinging. The toast appears only when more than three rows are visible: firstItem 10 and
		// ItemCount 8 give "11~18", and 18 - 11 = 7 > 3.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				/**
				 * firstIndex : 当前显示第一条stock的索引;
				 * lastIndex : 当前显示最后一条stock的索引;
				*/
				int firstindex =  firstItem + 1;
				int lastindex = firstItem + ItemCount;
				FundFlowActivity.isListViewScrollStop = false;
				if (state != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					if(!isFirstView){
					addFundFlowRequest(); 
					if (lastindex - firstindex > 3) {
						toast.setText("总共" + Utility.FundFlowCount + "条  当前显示"
							+ firstindex + "~" + lastindex+"条");
						toast.show();
					}
					FundFlowActivity.isListViewScrollStop = true;
				}
			}
			}
		}, 10);
	}
	
	private void addFundFlowRequest() {
		// The bottom is reached when the adapter's total is no more than the last visible
		// position. An empty list (totalCount 0) never requests.
		if ((totalCount <= firstItem + ItemCount) && (totalCount > 0)) {
			/**
			 * 滑到底部时请求下一页;
			 */
			if((page+1)<=pageCount){
			int size = subData.size();
			// A page is requested only once every page so far is complete. Page 1 with 30 rows
			// gives 30/30 = 1 and asks for page 2. With 25 rows it gives 0, so nothing is sent.
			// After page becomes 2, the same 30 rows give 1 ≠ 2, which stops a repeat request
			// while page 2 is loading.
			if (size / REQUEST_COUNT == page) {
				page = page + 1 ;
				
				showDialog(Process_Dialog);
				ActivityRequestContext request = SystemRequestCommand.getFundFlowRequestContext(R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT,
						templetType,rankType,page,REQUEST_COUNT );
				// Counts one page ahead of the requested one: page 2 gives 30 + 60 = 90.
				totalItemCountNow = REQUEST_COUNT + page * REQUEST_COUNT;
				
						if (request != null) {
								request.setNeedRefresh(false);
								addRequestToRequestCache(request);
				}
			} 
			}
		}else {
			/**
			 * 按当前显示的位置重新计算页码;
			 */
			int tempIndex = firstItem + ItemCount;
			if (tempIndex > 0) {
				page = tempIndex / 30;
				if (tempIndex % 30 != 0) {
					page = page + 1;
				}
			}
		}
		}
	
	
	public void initListViewItem(){
		// Must run whenever the detail list starts over, because these counters are static and
		// would otherwise keep the previous state.
		totalCount = 0;
		FundFlowActivity.firstItem = 0;
		FundFlowActivity.ItemCount = 29;
		FundFlowActivity.state = -1;
		totalItemCount = 30;
		totalItemCountNow = 30;
		page = 1;
	}
	
	public void clearDataSource(){
		// Gives the adapter a fresh empty list before emptying subData, so the view is not left
		// showing removed rows.
		if(subListAdapter != null){
			ArrayList<StockDataContext> tempList = new ArrayList<StockDataContext>();
			subListAdapter.setitems(tempList);
			subListAdapter.notifyDataSetChanged();
		}
		if(subData != null && subData.size() > 0) {
			subData.clear();
		}
		
	}
	
	public AdapterView.OnItemClickListener listviewListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// Switches to the detail view for the tapped item and passes the item's fields, with
			// the activity itself, to the event handler's OnItemClick method.
			FundFlowMenu  menuItem = fundFlow.get(position);
			if(menuItem != null){
				
			templetType = menuItem.getTempletType();
			rankType = menuItem.getRankType();
			page = 1;
			mainLayout.setVisibility(View.GONE);
			subLayout.setVisibility(View.VISIBLE);
			
			if(back != null){
				back.setVisibility(View.VISIBLE);
			}
			
			/**
			 * 执行eventHandlerProxy
			 */
			String methodName = "OnItemClick";
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("position", position);
			param.put("templetType", templetType);
			param.put("rankType", rankType);
			param.put("colorType", menuItem.getColorType());
			param.put("arrowIndex", menuItem.getArrowIndex());
			param.put("activity", FundFlowActivity.this);
			toptext.setText(menuItem.getTitle());
			// The item title uses a smaller size, 4 below the standard but never under 14: 20
			// gives 16, and 16 gives 14.
			toptext.setTextSize(Math.max(Utility.stockTitleFontSize - 4,14));
			// The old rows are cleared and isFirstView is set before dispatch, so any data the
			// handler delivers is not shown next to stale rows.
			clearDataSource();
			isFirstView = false;
			try {
				// Exceptions from the handler are ignored, and the detail view stays visible.
				eventHandlerProxy(view, methodName, param, FundFlowActivity.this.getEventHandlerInterface());
			} catch (Exception e) {
			
			}
		}
	}
	};
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on a detail row is dispatched unless the business tab is both focusable and
		// selected; in that case it does nothing.
		if(!bussinesBtn.isFocusable() || !bussinesBtn.isSelected()){
			String funcName = "onSubItemClick";
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("position", position);
			param.put("activity", FundFlowActivity.this);
			try {
				eventHandlerProxy(view, funcName, param, getEventHandlerInterface());
			} catch (Exception e) {}
		}
	}
	
	View.OnClickListener btnLintener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Used by the refresh button and the error layout. It re-requests the current page
			// with the current menu selection.
			if(!isFirstView){
				showDialog(Process_Dialog);
				ActivityRequestContext request = SystemRequestCommand.getFundFlowRequestContext(R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT,
						templetType,rankType,page,REQUEST_COUNT );
				request.setNeedRefresh(false);
				addRequestToRequestCache(request);
			}
			
		}
	};
	
	public void showListView(){
		if(!isFirstView){
			sublist.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
		
		
	}
	
	@Override
	public void showError(){
		if(!isFirstView){
			// The error layout replaces the list only when no rows have arrived.
			if(subData != null && subData.size() <= 0) {
				sublist.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 4 behaves like the back key: leave the detail view, or finish when the menu
			// is showing.
			case 4:
				if(!isFirstView){
					mainLayout.setVisibility(View.VISIBLE);
					subLayout.setVisibility(View.GONE);
					if(back != null){
						back.setVisibility(View.GONE);	
					}
					toptext.setText(R.string.fundflow);
					isFirstView = true;
				}
				else{
					finish();
				}
				break;
	}
		}
	};
	

}
