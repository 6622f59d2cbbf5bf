/*
 * Runs a phone-order screen where the user drills down from a broker list to a broker's branch
 * list to a branch's phone entries, and then dials the chosen number. The static currentLocation
 * records the level: 1 brokers, 2 branches, 3 phone entries. Clicks, back presses and search-box
 * edits set up the backing lists, then post a message to msgHandler, which rebuilds the list
 * adapter on the next looper pass. An alphabetical broker list with a pinned header and a letter
 * index sits beside the search result list, and only one of them is visible at a time. An
 * on-screen keyboard built in code sends key presses through onClick to the security event
 * interface.
 */
package com.talrilia.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.acivity.adapter.BrokenListAdapter;
import com.talrilia.mobile.activity.basic.LocalSearchFilter;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.BrokerListFillData;
import com.talrilia.mobile.data.entity.MyBrokerManager;
import com.talrilia.mobile.data.entity.TradeTool;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.SecurityEventImpl;
import com.talrilia.mobile.security.SecurityInfo;
import com.talrilia.mobile.security.SecurityList;
import com.talrilia.mobile.security.SecurityManagerUtils;
import com.talrilia.mobile.security.SecurityZone;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.ui.component.LetterListView;
import com.talrilia.ui.component.SosUniversalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 电话委托
 */
public class SecurityActivity extends SystemMenuBasicActivity implements LetterListView.OnTouchingLetterChangedListener {
	/**
	 * Adapter for the alphabetical broker list, created in initBrokenView and filled from
	 * BrokerListFillData.
	 */
	private BrokenListAdapter brokenListAdapter;
	/**
	 * Text view of the pinned header, restyled in onNightModeChange and null until initBrokenView
	 * runs.
	 */
	private TextView firstTextView;
	private SosUniversalListView brokerList;
	private LetterListView myLetterList;
	private RelativeLayout brokerlist_layout;
	/**
	 * Static, so it is shared by every instance of this activity and readable elsewhere;
	 * onItemClick, the back handlers and the text watcher all branch on it, and dialog() and the
	 * mysecurity button also set 0 and 4.
	 */
	public static int currentLocation =1;  //0: 我的电话委托   1: 券商列表    2: 营业部列表    3: 券商信息
	private int securityPosition; // 券商列表index
	private int securityZonePosition; // 营业部列表index
	private SecurityManagerAdapter manageAdapter;
	private MySecurityEditAdapter mySecurityEditAdapter;
	private LinearLayout searchLayout;
	private Toast toast;
	private ListView searchListView;
	private LinearLayout searchListViewLayout;
	private TextView searchTextView;
	private LinearLayout managebar;
	private RelativeLayout back;
	private Button rightBtn;
	private Button searchBtn;    //未启用
	private Button securityAdd;
	private Button securityManage;
	private SecurityAddAdapter securityAddAdapter;
	private SecurityAdapter securityAdapter;
	private TextView toptext;
	private RelativeLayout searchbar; //搜索区域
	/**
	 * Read once from the bar's layout params in setViewsProperty, and subtracted from the list
	 * height whenever the search bar is shown.
	 */
	private int searchbarHeight;
	/**
	 * Set to true just before an item click clears the search box; the next afterTextChanged call
	 * resets it and skips filtering that once.
	 */
	private static boolean clickBoo=false; //提供点击标志位
	/**
	 * Set by initKeyboardView before it calls getButton, which reads it, so key buttons must only
	 * be built through that method.
	 */
	private int keyFontSize;
	/**
	 * Toggled by changeSearchType; setKeyboardActive(true) forces it back to 0 before showing the
	 * keyboard.
	 */
	private byte currentSearchType=0;//0代表英文，1代表数字
	/**
	 * Broker list backing searchListView at level 1, refilled either from
	 * SecurityManagerUtils.securityList or by the search filter.
	 */
	private ArrayList<SecurityList> securityName= new ArrayList<SecurityList>();//券商列表
	/**
	 * Possibly filtered branch list of the chosen broker, backing the list at level 2.
	 */
	private ArrayList<SecurityZone> securityZone= new ArrayList<SecurityZone>();//营业部列表
	/**
	 * Unfiltered copy of the chosen broker's branches; the level 2 filter reads from it and an
	 * emptied search box restores from it.
	 */
	private ArrayList<SecurityZone> securityZoneTemp= new ArrayList<SecurityZone>();//营业部临时列表
	/**
	 * Phone entries of the chosen branch; a level 3 click indexes into it by list position.
	 */
	private ArrayList<SecurityInfo> securityInfo= new ArrayList<SecurityInfo>();
	private String searchTextSecurity="";//券商搜索
	private String searchTextSecurityZone="";//营业部搜索
	/**
	 * Created in a field initializer, so it binds to the looper of the thread building the
	 * activity; posted messages run after the current event finishes. Each handled case sets
	 * currentLocation and builds a fresh adapter over the current contents of the backing list.
	 * Exceptions are swallowed.
	 */
	Handler msgHandler = new Handler(){
		public void handleMessage(Message msg){
			try{
				switch (msg.what) {
				// Broker level; the adapter wraps securityName, which the text watcher may already
				// have filtered.
				case 1:
					currentLocation=1;
					setManageButton("取 消");
					showSearchBar();
					searchTextView.setHint("请输入拼音首字母查找（如:AJZQ）");
					manageAdapter=new SecurityManagerAdapter(SecurityActivity.this, securityName,searchListView);
					manageAdapter.onNightModeChange(ThemeUtils.getMode(SecurityActivity.this));
					searchListView.setAdapter(manageAdapter);
					break;
				// Branch level; hideBroker makes sure the alphabetical list gives way to the
				// result list.
				case 2:
					currentLocation=2;
					setManageButton("取 消");
					showSearchBar();
					hideBroker();
					searchTextView.setHint("请输入拼音首字母查找（如:BJ）");
					manageAdapter=new SecurityManagerAdapter(SecurityActivity.this, securityZone,searchListView);
					manageAdapter.onNightModeChange(ThemeUtils.getMode(SecurityActivity.this));
					searchListView.setAdapter(manageAdapter);
					break;
				// Phone level; hideSearchBar also closes the keyboard and resizes the list to full
				// height.
				case 3:
					currentLocation=3;
					setManageButton("完  成");
					hideSearchBar();
					hideBroker();
					securityAddAdapter=new SecurityAddAdapter(SecurityActivity.this, securityInfo,searchListView);
					securityAddAdapter.onNightModeChange(ThemeUtils.getMode(SecurityActivity.this));
					searchListView.setAdapter(securityAddAdapter);
					break;
				default:
					break;
				}
			}catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 点击之后将券商的营业部列表赋值
	 */
	public AdapterView.OnItemClickListener listViewListener=new AdapterView.OnItemClickListener() {
		// The position indexes whichever list backs searchListView at the current level. For
		// example, after the search "AJ" at level 1, position 0 is the first matching broker in
		// securityName, not the first broker in the full list.
		public void onItemClick(android.widget.AdapterView<?> parent, View view,
				int position, long id) {
			// Must be set before searchTextView.setText(""), so the watcher does not treat the
			// clearing as a new search and filter again.
			clickBoo=true;//点击之后不触发EditText监听时间
			if(currentLocation==1){
				hideBroker();
				securityPosition=position;
				// Both branch lists get the same contents: one is for display and filtering, the
				// other keeps the full set.
				securityZone.clear();
				securityZone.addAll(securityName.get(position).getSecurityZoneList());
				securityZoneTemp.clear();
				securityZoneTemp.addAll(securityZone);
				// The shared static buffer is emptied together with the search box, so both start
				// out empty at the branch level.
				if(SecurityEventImpl.sb !=null){
					SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
				}
				searchTextView.setText("");
				// The switch to level 2 happens when msgHandler handles message 2, not here.
				Message m = new Message();
				m.what = 2;
				msgHandler.sendMessage(m);
			}else if(currentLocation==2){
				securityZonePosition=position;
				securityInfo.clear();
				securityInfo.addAll(securityZone.get(position).getSecurityInfoList());
				Message m = new Message();
				m.what = 3;
				msgHandler.sendMessage(m);
			}else if(currentLocation==3){
				SecurityInfo sInfo=securityInfo.get(position);
				// Trimmed first; callEvent then keeps only the part before the first '/'.
				callEvent(sInfo.getSecurityPhone().trim());
				MyBrokerManager.addMyBroker(sInfo, 3);
			}
		};
	};
	/**
	 * Phone number saved by callDialog and read by positiveButtonListener1 when the user confirms.
	 */
	private String call;

	@Override
	public String setLayoutName() {
		// Layout names are comma separated, and this screen's layout comes before the base class
		// list.
		return "security_layout,"+super.setLayoutName();
	}

	@Override
	public void onNightModeChange(boolean isNight) {
		// The base class restyles first, then the screen's own views get the matching background
		// colors.
		super.onNightModeChange(isNight);
		findViewById(R.id.securityParent).setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG ,isNight));
		brokerList.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG ,isNight));
		searchListView.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG,isNight));
		searchbar.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG,isNight));
		
		// Guarded because firstTextView only exists after initBrokenView inflates the header.
		if(firstTextView != null){
			firstTextView.setBackgroundResource(isNight ? R.drawable.yj_trade_list_title_bg1: R.drawable.trade_list_title_bg1);
			firstTextView.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_SECTION_TITLE ,isNight));
		}

		if(brokenListAdapter != null){
			brokenListAdapter.onNightModeChange(isNight);
		}
		// The divider drawable changes with the mode, so it is set again here together with its
		// height.
		if(searchListView != null){
			Drawable divider = ThemeUtils.getDrawable(this, ThemeUtils.IMAGE_KEY_LIST_DIVIDER,isNight);
			searchListView.setDivider(divider);
			searchListView.setDividerHeight(2);
		}
	}

	@Override
	public void setViewsProperty() {
		// Set before the base call, so the value is already in place while the base setup runs.
		isneedchangemenubg=true;
		super.setViewsProperty();
		// Needs viewHashMapObj, which must already be filled when this runs, or initKeyboardView
		// returns without building keys.
		initKeyboardView();
		toptext=(TextView)viewHashMapObj.get("toptext");
		toptext.setText("电话委托");
		searchbar=(RelativeLayout)viewHashMapObj.get("searchbar");
		searchbarHeight=searchbar.getLayoutParams().height;
		rightBtn=(Button)viewHashMapObj.get("add");
		rightBtn.setBackgroundResource(R.drawable.topleftbtn);
		rightBtn.setGravity(Gravity.CENTER);
		searchBtn=(Button)viewHashMapObj.get("search");
		searchBtn.setVisibility(View.GONE);
		back=(RelativeLayout)viewHashMapObj.get("back");
		managebar=(LinearLayout)viewHashMapObj.get("managebar");
		securityManage=(Button)viewHashMapObj.get("mysecurity");
		securityAdd=(Button)viewHashMapObj.get("securitymanageadd");
		searchLayout=(LinearLayout)viewHashMapObj.get("searchLayout");
		searchListView=(ListView)viewHashMapObj.get("searchListView");
		searchListViewLayout=(LinearLayout)viewHashMapObj.get("searchListViewlayout");
		searchListView.setOnItemClickListener(listViewListener);
		// A single Toast is reused, so repeated "no match" messages replace its text rather than
		// stacking up.
		toast=Toast.makeText(SecurityActivity.this, "", Toast.LENGTH_SHORT);
		// The static level may still hold a value from an earlier instance, so it is reset to the
		// broker level here.
		currentLocation=1;
		securityName.clear();
		// The result list starts out unfiltered.
		securityName.addAll(SecurityManagerUtils.securityList);
		searchTextView=(TextView)viewHashMapObj.get("searchTextView");
		searchTextView.addTextChangedListener(searchtextwatcher);
		// initBrokenView calls BrokerListFillData.clear(), so it has to run before fillData, or
		// the filled data would be wiped.
		initBrokenView();
		BrokerListFillData.fillData(SecurityManagerUtils.securityList);
		brokenListAdapter.setItem(BrokerListFillData.getAllData());
		brokenListAdapter.notifyDataSetChanged();
		showSearchBar();
		// Starts TradeTool's update when it reports one is due.
		boolean upadateBoo = TradeTool.isUpdateBoo(this, "3");
		if(upadateBoo){
			TradeTool.startUpdate(this);
		}
	}


	/**
	 * 隐藏查询之后的界面
	 */
	public void hideSearchBar(){
		// Used when entering the phone level. At level 0 the list keeps room for the bar;
		// otherwise it takes the full area. For example, with heightmiddlearea 600, heightPMD 80
		// and searchbarHeight 50, the height is 630 at level 0 and 680 otherwise.
		searchbar.setVisibility(View.GONE);
		brokerlist_layout.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		
		if (currentLocation==0) {
			showManageBar();
			LinearLayout.LayoutParams searchListViewParams=(LinearLayout.LayoutParams) searchListView.getLayoutParams();
			searchListViewParams.height=Utility.heightmiddlearea+Utility.heightPMD-searchbarHeight;
			searchListView.setLayoutParams(searchListViewParams);
		}else {
			hideManageBar();
			LinearLayout.LayoutParams searchListViewParams=(LinearLayout.LayoutParams) searchListView.getLayoutParams();
			searchListViewParams.height=Utility.heightmiddlearea+Utility.heightPMD;
			searchListView.setLayoutParams(searchListViewParams);
		}
		// Hides the on-screen keyboard along with the bar.
		setKeyboardActive(false);
	}
	
	/**
	 * Shrinks the result list by the bar's stored height, so that the bar and the list together
	 * fill the middle area.
	 */
	public void showSearchBar(){
		searchbar.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams searchListViewParams=(LinearLayout.LayoutParams) searchListView.getLayoutParams();
		searchListViewParams.height=Utility.heightmiddlearea+Utility.heightPMD-searchbarHeight;
		searchListView.setLayoutParams(searchListViewParams);
		hideManageBar();
	}
	
	/**
	 * Shows the alphabetical broker list in place of the result list.
	 */
	public void showBroker(){
		brokerlist_layout.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
	}
	
	/**
	 * Reverse of showBroker: shows the result list and hides the alphabetical list.
	 */
	public void hideBroker(){
		brokerlist_layout.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 按钮
	 * @param buttonName
	 */
	public void setManageButton(String buttonName){
		// Each label handled here hides rightBtn; "完  成" and "取 消" also set its text, and any
		// other label changes nothing.
		if(buttonName.equalsIgnoreCase("券商管理")){
			rightBtn.setVisibility(View.GONE);
		}else if ("完  成".equalsIgnoreCase(buttonName)) {
			rightBtn.setVisibility(View.GONE);
			rightBtn.setText("完成");
		}else if ("取 消".equalsIgnoreCase(buttonName)) {
			rightBtn.setVisibility(View.GONE);
			rightBtn.setText("取消");
		}
	}
	/**
	 * 设置我的券商列表
	 */
	public void setSecurity(){
		// With no saved entries, the current adapter is left in place.
		if(SecurityManagerUtils.mySecurityInfo.size()!=0){
			securityAdapter=new SecurityAdapter(this, SecurityManagerUtils.mySecurityInfo,searchListView);
			securityAdapter.onNightModeChange(ThemeUtils.getMode(this));
			searchListView.setAdapter(securityAdapter);
		}
	}

	@Override
	public String SetViewOnClickListener() {
		// Names the views whose clicks are routed to this activity's onClick, appended to the base
		// class list.
		return super.SetViewOnClickListener()+",searchTextView,searchImage,securitymanageadd,mysecurity,add";
	}


	@Override
	public Object setEventHandlerInterface()throws ApplicationException{
		// The base result is discarded; the returned security interface is what onClick passes to
		// eventHandlerProxy.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getSecurityInterface();
	}

	public boolean isRegisterReceiver(){
		return true;
	}

	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * 设置软键盘是否激活
	 * 
	 * @param isActive
	 */
	public void setKeyboardActive(boolean isActive) {
		// Returns before the views are mapped, so the keyboard cannot be touched before setup.
		if (this.viewHashMapObj == null || viewHashMapObj.size() == 0) {
			return;
		}
		LinearLayout linearLayout = (LinearLayout) this.viewHashMapObj.get("keyboardId");
		boolean isActiveNow = false;
		if (linearLayout.getVisibility() == View.VISIBLE) {
			isActiveNow = true;
		}
		// Already showing, so nothing is done and the current keyboard mode is kept mid-input.
		if (isActiveNow && isActive) {
			return;
		}
		if (isActive) {
			// Showing always starts in letter mode, and the keys are rebuilt only when digits were
			// on screen.
			if (currentSearchType != 0) {
				currentSearchType = 0;
				this.initKeyboardView();
			}
			linearLayout.setVisibility(View.VISIBLE);
		} else {
			linearLayout.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		// Each branch compares the clicked view's id. Command keys built in initKeyboardView use
		// string resource ids as view ids, which the final branch matches.
		if (R.id.add==v.getId()) {
				Message  m=new Message();
				m.what=0;
				msgHandler.sendMessage(m);
		}else if (R.id.back==v.getId()) {
			// Back steps up one level: first it closes the keyboard, then 3 goes to 2, 2 goes to 1
			// with the alphabetical list, and at 1 it either leaves the search results or finishes
			// the activity.
			if(isKeyboardActive()){
				this.setKeyboardActive(false);
			}else if (currentLocation==3) {
				if(SecurityEventImpl.sb !=null){
					SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
				}
				searchTextView.setText("");
				Message m = new Message();
				m.what = 2;
				msgHandler.sendMessage(m);
			}else if (currentLocation==2) {
				if(SecurityEventImpl.sb !=null){
					SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
				}
				searchTextView.setText("");
				showBroker();
				Message m = new Message();
				m.what = 1;
				msgHandler.sendMessage(m);
			}else if (currentLocation==1) {
				// isBackMain returns true when it only switched from search results back to the
				// alphabetical list, so the activity stays open.
				if(!isBackMain()){
					finish();
				}
			}else if (currentLocation==4) {
				Message m=new Message();
				m.what=0;
				msgHandler.sendMessage(m);
			}else {
				finish();
			}
		}
		else if(R.id.securitymanageadd==v.getId()){
			// Same reset as the dialog's positive button: broker level, empty search, alphabetical
			// list shown, then message 1.
			currentLocation=1;
			clickBoo=false;
			if(SecurityEventImpl.sb !=null){
				SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
			}
			searchTextView.setText("");
			showBroker();
			Message m = new Message();
			m.what = 1;
			msgHandler.sendMessage(m);
		}else if(R.id.mysecurity==v.getId()){
			// Sets level 4, and message 4 is posted.
			currentLocation=4;
			Message m = new Message();
			m.what = 4;
			msgHandler.sendMessage(m);
		}else {
			// The search icon is left to the base class.
			if(R.id.searchImage==v.getId()){
				super.onClick(v);
			}else if (R.id.searchCloseBtn == v.getId()
					|| R.id.searchTextView == v.getId()
					|| R.id.btnzj == v.getId()
					|| R.id.btnpm == v.getId()
					|| R.id.btnyb == v.getId()
					|| R.id.btnmore == v.getId()
					|| R.id.btnzx == v.getId()
					|| R.id.search==v.getId()) {
				// These views are handled by the base class alone, so the keyboard dispatch below
				// is skipped.
				super.onClick(v);
				return;
			} else {
				try {
					// Letter and digit keys call the "onClickKeyborad" handler. Command keys
					// instead use "onClick" followed by their tag text, which is the text of the
					// matching string resource. eventHandlerProxy then calls that method on the
					// security interface with the view map.
					String methodSuf = "onClickKeyborad";
					if (R.string.COMMAND_SEARCH == v.getId()
							|| R.string.COMMAND_SEARCH_123 == v.getId()
							|| R.string.COMMAND_SEARCH_ABC == v.getId()
							|| R.string.COMMAND_SEARCHCLOSE == v.getId()
							|| R.string.COMMAND_DELETE == v.getId()
							|| R.string.COMMAND_DELETEALL == v.getId()) {
						methodSuf = "onClick" + v.getTag().toString();
					}
					super.eventHandlerProxy(v, methodSuf, viewHashMapObj, getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
			
		}
	}
	/**
	 * 切换输入类型
	 */
	public void changeSearchType(){
		if (this.viewHashMapObj == null || viewHashMapObj.size() == 0) {
			return;
		}
		// Flips between 0 and 1, then rebuilds the keys for the new mode.
		currentSearchType=(currentSearchType==0)?(byte)1:(byte)0;
		initKeyboardView();
	}
	/**
	 * 查询按钮的是否显示
	 * @return
	 */
	public boolean isKeyboardActive() {
		// Reports the keyboard as hidden until the views are mapped.
		boolean isShow = false;
		if (this.viewHashMapObj == null || viewHashMapObj.size() == 0) {
			return isShow;
		}
		LinearLayout linearLayout = (LinearLayout) this.viewHashMapObj.get("keyboardId");
		if (linearLayout.getVisibility() == View.VISIBLE) {
			isShow = true;
		}
		return isShow;
	}
	/**
	 * 查询按钮的布局
	 */
	public void initKeyboardView() {
		// Rebuilds the keyboardId container from the start each time, using Utility.keyChar for
		// letters or Utility.keyNum for digits.
		if (this.viewHashMapObj == null || viewHashMapObj.size() == 0) {
			return;
		}

		try {
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.keyboardId);
			if (linearLayout.getRootView() != null) {
				linearLayout.removeAllViews();
			}
			// Key widths are fractions of the screen width in pixels.
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int last_row_widthpx = 0;
			int wid_sub = 0;
			int margin = 0;
			String[][] tempKeyChar=null;
			int keyWidth=0;
			//判断是哪种数字或字母
			if (currentSearchType == 0) {
				// Letter keys take a tenth of the width and the bottom command keys a quarter. For
				// example, at width 360 keyWidth is 36, wid_sub is 20, margin is 1, and each
				// command key is 90.
				tempKeyChar=Utility.keyChar;
				keyFontSize = 20;
				keyWidth=screenWidth / 10;
				last_row_widthpx = screenWidth / 4;
				if(screenWidth<=300){
					wid_sub = 10;
					margin = 1;
				}else if(screenWidth>300&&screenWidth<=400){
					wid_sub = 20;
					margin = 1;
				}else{
					wid_sub = 30;
					margin = 2;
				}
			}
			else {
				// Digit keys take a quarter of the screen width each.
				tempKeyChar=Utility.keyNum;
				keyFontSize = 20;
				keyWidth = screenWidth / 4;
			}
			for (int i = 0; i < tempKeyChar.length; i++) {
				LinearLayout horizontalLayout = new LinearLayout(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				horizontalLayout.setLayoutParams(layoutParams);
				horizontalLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				for (int ii = 0; ii < tempKeyChar[i].length; ii++) {
					if (currentSearchType == 0) {
						// On the last character row, keyWidth grows by margin before each key, so
						// the growth adds up: with 36 and a margin of 1, the keys get 37, 38, 39
						// and so on.
						if(i==tempKeyChar.length-1){
							keyWidth=keyWidth+margin;
						}
					}
					Button btn = getButton(tempKeyChar[i][ii], keyWidth);
					// In digit mode, fixed positions become commands: the last key of the
					// second-to-last row is delete, and the first four keys of the last row are
					// letter mode, hide, clear all and a disabled OK.
					if (currentSearchType == 1) {
						if (i == tempKeyChar.length - 2) {
							if (ii == (tempKeyChar[i].length) - 1) {
								btn.setId(R.string.COMMAND_DELETE);
								btn.setTag(getResources().getText(R.string.COMMAND_DELETE));
							}
						} else if (i == tempKeyChar.length - 1) {
							if (ii == 0) {
								btn.setId(R.string.COMMAND_SEARCH_ABC);
								btn.setTag(getResources().getText(R.string.COMMAND_SEARCH_ABC));
							} else if (ii == 1) {
								btn.setId(R.string.COMMAND_SEARCHCLOSE);
								btn.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE));
							} else if (ii == 2) {
								btn.setId(R.string.COMMAND_DELETEALL);
								btn.setTag(getResources().getText(R.string.COMMAND_DELETEALL));
							} else if (ii == 3) {
								btn.setText("确定");
								btn.setId(R.string.COMMAND_SEARCH);
								btn.setTag(getResources().getText(R.string.COMMAND_SEARCH));
								// OK starts disabled; nothing in this activity enables it.
								btn.setEnabled(false);
							}
						}
					}
					horizontalLayout.addView(btn);
				}
				// In letter mode a delete key follows the last character row, with width keyWidth
				// plus wid_sub. For example, after seven keys that is 43 + 20 = 63.
				if(i==tempKeyChar.length-1&&currentSearchType == 0){
					keyWidth=keyWidth+wid_sub;
					Button btn = getButton("删除", keyWidth);
					btn.setId(R.string.COMMAND_DELETE);
					btn.setTag(getResources().getText(R.string.COMMAND_DELETE).toString());
					horizontalLayout.addView(btn);
				}
				linearLayout.addView(horizontalLayout);
			}
			// In letter mode a fifth row is added, in the order 123, hide, clear, then the
			// disabled OK.
			if (currentSearchType == 0) {
				LinearLayout lastAbc = new LinearLayout(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				lastAbc.setLayoutParams(layoutParams);
				Button btn123 = getButton("123", last_row_widthpx);
				btn123.setId(R.string.COMMAND_SEARCH_123);
				btn123.setTag(getResources().getText(R.string.COMMAND_SEARCH_123).toString());
				Button btnDelAll = getButton("清空", last_row_widthpx);
				btnDelAll.setId(R.string.COMMAND_DELETEALL);
				btnDelAll.setTag(getResources().getText(R.string.COMMAND_DELETEALL).toString());
				Button btnOK = getButton("确定", last_row_widthpx);
				btnOK.setId(R.string.COMMAND_SEARCH);
				btnOK.setTag(getResources().getText(R.string.COMMAND_SEARCH).toString());
				btnOK.setEnabled(false);
				Button btnClose = getButton("隐藏", last_row_widthpx);
				btnClose.setId(R.string.COMMAND_SEARCHCLOSE);
				btnClose.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE).toString());
				lastAbc.addView(btn123);
				lastAbc.addView(btnClose);
				lastAbc.addView(btnDelAll);
				lastAbc.addView(btnOK);
				linearLayout.addView(lastAbc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 查询按钮的设置
	 *
	 */
	private Button getButton(String keyStr, int keyWidth) {
		// The default tag is "keyboard_" plus the label, and command keys overwrite it afterwards.
		// The button is not focusable, so tapping it does not take focus from the search field,
		// and its clicks reach this activity's onClick.
		Button button = new Button(this);
		button.setText(keyStr);
		button.setTextSize(keyFontSize);
		button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setTag("keyboard_" + keyStr);
		button.setLayoutParams(new ViewGroup.LayoutParams(keyWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		button.setPadding(0, 0, 0, 0);
		button.setFocusable(false);
		button.setOnClickListener(this);
		return button;
	}
	/**
	 * 添加券商按钮
	 */
	protected void dialog() {
		// With saved entries, only the static level changes to 0. With none, a prompt offers to
		// add one or to leave.
		if(SecurityManagerUtils.mySecurityInfo.size()!=0){
			currentLocation=0;
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您需要先添加券商营业部！");
			builder.setTitle("小贴士：");
			builder.setPositiveButton("添  加", positiveButtonListener);
			builder.setNegativeButton("取 消", negativeButtonListener);
			builder.create().show();
		}
	}
	/**
	 * 按钮点击事件
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		// Same reset as the securitymanageadd button: broker level with an empty search and the
		// alphabetical list.
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
			currentLocation=1;
			clickBoo=false;
			if(SecurityEventImpl.sb !=null){
				SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
			}
			searchTextView.setText("");
			showBroker();
			Message m = new Message();
			m.what = 1;
			msgHandler.sendMessage(m);
		}
	};
	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		// Declining leaves the screen altogether.
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
			finish();
		}
	};
	/**
	 * 拨打电话前的提示
	 */
	public void callDialog(String phone) {
		// Shows a confirmation; the number is stored in call for positiveButtonListener1, which
		// dials only when the user confirms.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您是否要拨打此委托电话："+phone+"进行交易？");
		builder.setTitle("提示：");
		builder.setPositiveButton("确  认", positiveButtonListener1);
		builder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		call=phone;
	}
	/**
	 * 拨打电话
	 */
	 public DialogInterface.OnClickListener positiveButtonListener1= new DialogInterface.OnClickListener() {
			// Dials the number saved by the last callDialog.
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				callEvent(call);
				
			}
		};

		/**
		 * 搜索输入框的监听
		 */
		private TextWatcher searchtextwatcher=new TextWatcher() {
			// All the work happens in afterTextChanged; the other two callbacks are empty.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}	
			@Override
			public void afterTextChanged(Editable s) {
				// Skips exactly one change after an item click has cleared the box.
				if(clickBoo){
					clickBoo=false;
				}else {
					// An empty box at the branch level restores the full branch list from
					// securityZoneTemp.
					if(s.length()==0 && currentLocation==2){
						brokerlist_layout.setVisibility(View.GONE);
						searchListView.setVisibility(View.VISIBLE);
						securityZone.clear();
						securityZone.addAll(securityZoneTemp);
						searchTextSecurityZone="";
						manageAdapter=new SecurityManagerAdapter(SecurityActivity.this, securityZone,searchListView);
						manageAdapter.onNightModeChange(ThemeUtils.getMode(SecurityActivity.this));
						searchListView.setAdapter(manageAdapter);
					}else if(s.length()==0){// 当为零时候
						brokerlist_layout.setVisibility(View.VISIBLE);
						searchListView.setVisibility(View.GONE);
					}else {
						brokerlist_layout.setVisibility(View.GONE);
						searchListView.setVisibility(View.VISIBLE);
						// Each edit filters the full SecurityManagerUtils.securityList again;
						// typing "A" and then "AJ" filters the full list both times, not the
						// earlier result.
						if(currentLocation==1){
							securityName.clear();
							if(!"".equals(s.toString())){
								LocalSearchFilter.securityfilter(SecurityManagerUtils.securityList, securityName,s);
							}else{
								securityName.addAll(SecurityManagerUtils.securityList);
							}
							if(s.toString().equals("")){
							}else {
								// Shows the toast when nothing matches and cancels any toast still
								// showing when something does.
								if(securityName.size()<1){
									toast.setText("无此券商信息");
									toast.show();
								}else {
									toast.cancel();
								}
							}
							searchTextSecurity=s.toString().trim();
							// Message 1 rebuilds the adapter over the filtered securityName.
							Message m = new Message();
							m.what = 1;
							msgHandler.sendMessage(m);
						}else if (currentLocation==2) {
							// The branch filter also starts from the unfiltered copy on every
							// edit.
							securityZone.clear();
							if(!"".equals(s.toString())){
								LocalSearchFilter.securityzonefilter(securityZoneTemp, securityZone, s);
							}else {
								securityZone.addAll(securityZoneTemp);
							}
							if(s.toString().equals("")){
							}else {
								if(securityZone.size()<1){
									toast.setText("无此券商信息");
									toast.show();
								}else {
									toast.cancel();
								}
							}
							
							searchTextSecurityZone=s.toString().trim();
							Message m = new Message();
							m.what = 2;
							msgHandler.sendMessage(m);
						}
					}
				}
			}
		};
		/**
		 * 拨打电话
		 */
		public void callEvent(String phone) {
			// Keeps only the text before the first '/', so "12345/67890" dials "12345".
			// ACTION_DIAL opens the dialer with the number filled in, and the user still has to
			// place the call.
			String callpho = phone;
			if (phone.contains("/")){
				CharSequence phone_number = phone.subSequence(0, phone.indexOf("/"));
				callpho = phone_number.toString();
			}
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callpho));
			startActivity(intent);
		}

		public void showManageBar(){
			managebar.setVisibility(View.GONE);
		}
		public void hideManageBar(){
			managebar.setVisibility(View.GONE);
		}

	/**
	 * 设置后退键
	 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Mirrors the back button, except that level 4 takes the key and does nothing.
			// Returning true marks the key as handled.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(isKeyboardActive()){
					this.setKeyboardActive(false);
				}else if (currentLocation==3) {
					if(SecurityEventImpl.sb !=null){
						SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
					}
					searchTextView.setText("");
					Message m = new Message();
					m.what = 2;
					msgHandler.sendMessage(m);
				}else if (currentLocation==2) {
					if(SecurityEventImpl.sb !=null){
						SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
					}
					searchTextView.setText("");
					showBroker();
					Message m = new Message();
					m.what = 1;
					msgHandler.sendMessage(m);
				}else if (currentLocation==1) {
					if(!isBackMain()){
						finish();
					}
				}else if (currentLocation==4) {
					
				}else {
					// Levels not listed above, such as 0, get the default back behaviour.
					return super.onKeyDown(keyCode, event);
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		@Override
		public void onResume() {
			super.onResume();
			// Umeng analytics session tracking, paired with the call in onPause.
			MobclickAgent.onResume(this);
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
	 
	/**
	 * 初始化券商列表
	 */
	private void initBrokenView() {
		// Must run after viewHashMapObj is filled; it leaves BrokerListFillData empty, so the
		// caller has to fill it and refresh the adapter afterwards.
		brokerlist_layout = (RelativeLayout) viewHashMapObj.get("trade_brokerlist_layout");
		brokerList = (SosUniversalListView) viewHashMapObj.get("trade_broken_list");
		// 设置项部 固定的内容
		int header_layout_id = R.layout.trade_broken_item_header;
		try{
			ThemeUtils.getMode(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Inflated against brokerList with attachToRoot false, so the header gets layout params
		// without being added as a child.
		View heand_view = LayoutInflater.from(this).inflate(header_layout_id, brokerList, false);
		firstTextView = (TextView) heand_view.findViewById(R.id.hexuntrade_header);
		brokerList.setPinnedHeaderView(heand_view);
		brokenListAdapter = new BrokenListAdapter(this, brokerList);
		brokerList.setAdapter(brokenListAdapter);
		brokerList.setOnItemClickListener(this.brokerListItemClick);
		brokerList.setDivider(null);
		brokerList.setDividerHeight(0);
		BrokerListFillData.clear();
		brokenListAdapter.setItem(BrokerListFillData.getAllData());
		brokenListAdapter.notifyDataSetChanged();
		myLetterList = (LetterListView) viewHashMapObj.get("trade_letter_list");
		// Touches on the letter index go to onTouchingLetterChanged.
		myLetterList.setOnTouchingLetterChangedListener(this);
	}
	
	/**
	 * 点击字母显示的结果
	 */
	public void onTouchingLetterChanged(String s) {
		// Scrolls the alphabetical list to the first row returned for the touched letter.
		int selectIndex = BrokerListFillData.getFirstIndexOfTitle(s);
		brokerList.setSelection(selectIndex);
	}
	
	private AdapterView.OnItemClickListener brokerListItemClick = new AdapterView.OnItemClickListener() {
        // The position is checked against the size of the flattened data and then used to index
        // the full broker list. Exceptions are printed and otherwise ignored.
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        	try{
				List<Object> list = BrokerListFillData.getFlattenedData();
				if((list != null) && list.size() > position){
					if (currentLocation==1) {
						hideBroker();
						securityPosition=position;
						securityZone.clear();
						// securityName is reset to the full list first, because an earlier search
						// may have left it filtered.
						securityName.clear();
						securityName.addAll(SecurityManagerUtils.securityList);
						securityZone.addAll(securityName.get(position).getSecurityZoneList());
						securityZoneTemp.clear();
						securityZoneTemp.addAll(securityZone);
						if(SecurityEventImpl.sb !=null){
							SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
						}
						searchTextView.setText("");
						Message m = new Message();
						m.what = 2;
						msgHandler.sendMessage(m);
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
        }
    };
	/**
	 * When search results are on screen, it clears the input, shows the alphabetical list again
	 * and returns true; otherwise it returns false so the caller finishes the activity.
	 */
	private boolean isBackMain(){
		boolean boo=false;
		if(searchListView.isShown()){
			if(SecurityEventImpl.sb !=null){
				SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
			}
			searchTextView.setText("");
			searchListView.setVisibility(View.GONE);
			brokerlist_layout.setVisibility(View.VISIBLE);
			boo=true;
		}
		return boo;
	}
}
