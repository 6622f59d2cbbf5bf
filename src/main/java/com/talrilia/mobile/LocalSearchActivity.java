/*
 * Lets the user search entries locally: typed text is checked against character rules, filtered
 * from StockBaseInfoTableUtil.stockList into searchList, and a message to msgHandler hands that
 * list to LocalSearchAdapter. When the box is blank, the saved history list hSearchList is shown
 * instead; it is read in setViewsProperty, reordered by addHSearchList and written back in
 * onDestroy. The trimmed text is kept in the public searchtext field, which the adapter reads to
 * highlight matches. Tapping a row is forwarded by method name to the event interface from
 * EventInterfaceFactory. When isHideAddBtn is set, closing also finishes the activities registered
 * with WxUtil.
 */
package com.talrilia.mobile;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.LocalSearchFilter;
import com.talrilia.mobile.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.mobile.activity.basic.SystemSearchActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.HistroySearchTool;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.wx.WxUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalSearchActivity extends SystemSearchActivity {
	
	public  String searchtext = "";
	private EditText searchTextView;
	private RelativeLayout histroySearchLayout;
	private ListView listView;
	private LocalSearchAdapter adapter;
	private List<String> searchList = new ArrayList<String>();
	private List<String> hSearchList = new ArrayList<String>();
	private Toast toast; 
	private RelativeLayout searchCloseBtn;
	
	@Override
	public String setLayoutName() {
		return "search_layout";
	}
	
	@Override
	public String SetViewOnClickListener() {
		return "searchTextView,searchImage,searchCloseBtn";
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getLocalSearchInterface();
	}
	
	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public boolean isNeedBindService() {
		return true;
	}
	
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		Util.isFromWidgetSearchBoo = false;
		Util.isFromWeiXinBoo = false;
		WxUtil.isBackWeiXinBoo=false;
		// Registers this activity with WxUtil so that the close button and the back key can later
		// finish the whole registered list when isHideAddBtn is true.
		WxUtil.addWxActiviy(this,isHideAddBtn);
		
		searchTextView = (EditText)viewHashMapObj.get("searchTextView"); 
		
		histroySearchLayout = (RelativeLayout)viewHashMapObj.get("histroySearchLayout");
		histroySearchLayout.setVisibility(View.GONE);
		// With TYPE_NULL the field does not pick a soft keyboard type; keyboard visibility is
		// driven through setKeyboardActive instead.
		searchTextView.setInputType(InputType.TYPE_NULL);
		
		listView = (ListView)viewHashMapObj.get("searchListView");
		listView.setOnItemClickListener(gridListener);
		searchTextView.addTextChangedListener(searchtextwatcher);
		/** 初始化历史搜索  **/
		hSearchList = HistroySearchTool.readHistroySearchData(this);
		setSearchList(hSearchList);
		/** 历史搜索  end**/
		adapter = new LocalSearchAdapter(this,searchList,listView,isHideAddBtn);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(onScrollListener);
		setKeyboardActive(true);
		
		// One toast is reused so a new hint replaces the text of the last one instead of queueing
		// another.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
		searchCloseBtn = (RelativeLayout)viewHashMapObj.get("searchCloseBtn");
		searchCloseBtn.setOnClickListener(searchCloseListener);
	}
	
	/**
	 * Any change of scroll state hides the keyboard if it is showing.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
	     public void onScrollStateChanged(AbsListView view, int scrollState) {
	             if(isKeyboardActive()){
	            	 setKeyboardActive(false);
	             } 
	     }
	     public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	    
	     }
	};
	
	/**
	 * Finishes this screen, and with isHideAddBtn also flags the return and finishes every
	 * activity registered with WxUtil.
	 */
	private View.OnClickListener searchCloseListener =new View.OnClickListener(){
		public void onClick(View v) {
			finish();
			if (isHideAddBtn) {
				WxUtil.isBackWeiXinBoo=true;
				WxUtil.finishWxActiviyList();
			}
		}
	};
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * 拦截按键事件
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Volume keys are swallowed; while the keyboard is up, a key-up only hides it, and back
		// with isHideAddBtn closes the registered activities.
		boolean boo=true;
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			return boo;
		}
		if(isKeyboardActive()){
			setKeyboardActive(false);
		} else {
			if(isHideAddBtn&&KeyEvent.KEYCODE_BACK==keyCode){
				finish();
				WxUtil.isBackWeiXinBoo=true;
				WxUtil.finishWxActiviyList();
			}else{
				boo = super.onKeyUp(keyCode, event);
			}
		}
		return boo;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed so no options menu opens.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// History changes made by addHSearchList live only in memory until this save.
		HistroySearchTool.saveHistroySearchData(this, hSearchList);
	}
	
	private TextWatcher searchtextwatcher = new TextWatcher(){
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		} 
		public void afterTextChanged(Editable s) { 
			// Cleared first, so each branch, including rejected input that returns early, starts
			// from an empty list.
			searchList.clear();
				// If any of the listed punctuation occurs anywhere in the text, a hint is shown
				// and no message is sent.
				String regEx2="[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		        Pattern pat2 = Pattern.compile(regEx2);
		        Matcher mat2=pat2.matcher(s.toString());
		        boolean boo2=mat2.find();
			if(boo2) {
				toast.setText("请输入字母、数字、中文");
				toast.show();
			} else {
				// Text made wholly of letters and digits, such as "600", skips the next check;
				// other non-blank text must pass the third pattern or the hint is shown and the
				// method returns.
				String regEx="^[A-Za-z0-9]+$";
		        Pattern pat = Pattern.compile(regEx);
		        Matcher mat=pat.matcher(s.toString());
		        boolean boo=mat.find();
			if(!boo&&!"".equals(s.toString().trim())) {
					String regEx1="[^u4E00-u9FA5]";
					Pattern pat1 = Pattern.compile(regEx1);
					Matcher mat1=pat1.matcher(s.toString());
					boolean boo1=mat1.find();	        
					if(!boo1) {
						toast.setText("请输入字母、数字、中文");
						toast.show();
						return;
					}
				}
				// Flag 1 means blank text, so the handler shows history; for example "  " trims to
				// "", skips the filter, cancels the toast and stores "" as searchtext.
				int flag = 0;
				if("".equals(s.toString().trim())) {
					flag = 1;
				} else {
					LocalSearchFilter.filter(StockBaseInfoTableUtil.stockList,searchList, s);
				}
				// A non-blank query with no matches still sends the message, so the list is
				// refreshed empty while the toast explains it.
				if (!"".equals(s.toString().trim())&&searchList.size() < 1) {
					toast.setText("无此商品代码");
					toast.show();
				} else {
					toast.cancel();
				}
				// Stored before the message is sent so the adapter's getView highlights with the
				// new text.
				searchtext = s.toString().trim();
				Message m = new Message();
				m.what = flag;
				msgHandler.sendMessage(m);
			}
		} 
	};
	
	/**
	 * Case 0 hides the history header; case 1 re-adds the history to the cleared searchList and
	 * sets the header from it; either way the adapter then gets searchList.
	 */
	Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					histroySearchLayout.setVisibility(View.GONE);
					break;
				case 1:
					setSearchList(hSearchList);
					break;
				}
				
				adapter.setitems(searchList);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		};
	};
	
	private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row position, id, activity, view map and list are passed by name to
			// onClickSearchItem on the interface returned by setEventHandlerInterface.
			String methodName = "onClickSearchItem";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("position", Integer.valueOf(position));
			param.put("id", Long.valueOf(id));
			param.put("activity", LocalSearchActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			param.put("adapterView", parent);
			try {
				eventHandlerProxy(view, methodName, param, getEventHandlerInterface());
			} catch (Exception e) {

			}
		}
	};
	
	/**
	 *  搜索列表
	 */
	public List<String> getSearchList(){
		return searchList;
	}
	/**
	 *  设置搜索列表
	 */ 
	public void setSearchList(List<String> hSearchList){
		// Appends rather than replaces, so callers clear searchList first; the header is visible
		// only when history has entries.
		if (hSearchList != null && hSearchList.size() > 0) {
			searchList.addAll(hSearchList);
			histroySearchLayout.setVisibility(View.VISIBLE);
		} else {
			histroySearchLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//统计时长
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Drops the list view and adapter and clears searchList, then re-runs setViewsProperty,
		// which re-reads history from storage and builds a new adapter.
		listView = null;
		adapter = null;
		searchList.clear();
		getInitBundle(intent);
		setViewsProperty();
	}

	@Override
	public void clearData() {

	}
	/**
	 * 历史搜索条数
	 */
	public int getSize() {
		return hSearchList.size();
	}
	/**
	 * 增加、检查 历史搜索数据
	 * 如果搜索列表已经存在则置顶
	 */
	public void addHSearchList(String searchStr){
		// Entries are comma-separated and compared by their first field; a match is removed and
		// the new string put at the front, keeping the size.
		if(searchStr==null||"".equals(searchStr)){
			return;
		}
		int searchLength = hSearchList.size();
		String searchStrs[] = searchStr.split(",");
		String innerCode = searchStrs[0].trim();
		for (int index = 0; index < searchLength; index++) {
			String tempStrs[] = hSearchList.get(index).split(",");
			String tempInnerCode = tempStrs[0].trim();
			if (tempInnerCode.equals(innerCode)) {
				hSearchList.remove(index);
				hSearchList.add(0, searchStr);
				return;
			}
		}
		// With 10 or more entries the last one is dropped before the insert, so 10 entries plus a
		// new key stays at 10.
		if (searchLength >= 10) {
			hSearchList.remove(searchLength - 1);
		}
		hSearchList.add(0, searchStr);
	}
	
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		try{
			findViewById(R.id.mainSearch).setBackgroundColor(ThemeUtils.getColor(this,ThemeUtils.COLOR_KEY_APP_BG,isNight));
			findViewById(R.id.histroySearchLayout).setBackgroundColor(ThemeUtils.getColor(this,ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG,isNight));
			((TextView)findViewById(R.id.histroySearchTitle)).setTextColor(ThemeUtils.getColor(this,ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE,isNight));
			listView.setBackgroundColor(ThemeUtils.getColor(getResources(),ThemeUtils.COLOR_KEY_LISTVIEW_BG,isNight));
			//画布刷新
			listView.invalidate();
			
			// setDivider takes its height from the drawable, so the height is set to 2 after it.
			listView.setDivider(ThemeUtils.getDrawable(getResources(),ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER,isNight));
			listView.setDividerHeight(2);
			// The adapter is told about the theme change only when it has rows.
			if(adapter.getCount()>0)
			adapter.onNightModeChange(isNight);
		}catch(Exception e){
		}
	}
}
