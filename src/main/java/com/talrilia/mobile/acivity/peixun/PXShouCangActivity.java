/*
 * Builds a three-page favourites screen: saved courses filtered by day, a viewpoint page shown in
 * a web view for the stored chief teacher id, and the user's own teacher with a paged teacher
 * list. setViewsProperty creates the pages through initViewList, binds them to the tab strip, and
 * queues the account, week and course requests. onResume and the tab-change listener then queue
 * further requests for whichever page is showing. Results come back through the public setters
 * (setUser, setClass, setChiefmentor, setDataList and the empty-state methods), which update views
 * that the inner page classes looked up and stored in this activity's fields. The day buttons with
 * the ids list and the id field decide which day's courses are requested, and the teacher
 * adapter's page index decides which teacher-list response is accepted.
 */
package com.talrilia.mobile.acivity.peixun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.FixedTabsView;
import com.astuetz.viewpager.extensions.FixedTabsView.OnTabChangeListener;
import com.fedorvlasov.lazylist.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.ShouCangClassAdapter;
import com.talrilia.mobile.acivity.adapter.ShouCangTeacherAdapter;
import com.talrilia.mobile.acivity.adapter.TabPagerAdapter;
import com.talrilia.mobile.acivity.adapter.TabPagerAdapter.TabPagerView;
import com.talrilia.mobile.acivity.adapter.TeacherListAdapter.OnTeacherFollowListener;
import com.talrilia.mobile.acivity.adapter.TopFixedTabsAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.com.data.request.PXNewPointPackage;
import com.talrilia.mobile.data.entity.PXTeacherData;
import com.talrilia.mobile.data.entity.UserData;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.DebugLog;
import com.talrilia.mobile.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 培训-收藏activity
 */
public class PXShouCangActivity extends PXTabBasicActivity {
	/**
	 * Tab titles in the same order as the pages added in initViewList: courses, viewpoints, my
	 * teacher. Index 1 is the page the new-point code checks for.
	 */
	private static final String[] tabsTitle = new String[] { "课程收藏","观点收藏","我的老师" };
	/**
	 * Static so the static showUpNewPoint can reload it without an instance. Set by
	 * GuanDianPagerView and replaced by each newer instance of this screen.
	 */
	private static WebView guandianView; // 观点室webview
	/**
	 * Static for the same reason as guandianView: showUpNewPoint and showNoNewPoint redraw it.
	 */
	private static FixedTabsView mFixedTabs;
	private static ViewPager mViewPager;
	private List<TabPagerView> mViewList;
	private TeacherPagerView tab3;
	/**
	 * Slides a view down from one full own height above into its place over 500 ms. setChiefmentor
	 * plays it when it reveals a panel.
	 */
	private TranslateAnimation mShowAction;
	/**
	 * Reverse of mShowAction: slides the view up out of place over 500 ms.
	 */
	private TranslateAnimation mHiddenAction;
	/* 课程收藏部分 */
	public static List<List<Map<String, Object>>> all = new ArrayList<List<Map<String, Object>>>(); //保存所有子列表
	/**
	 * Day ids parallel to names: the button at position i shows names[i] and requests courses for
	 * ids[i]. Both lists need at least seven entries.
	 */
	public ArrayList<String> ids= new ArrayList<String>(); //默认请求的星期-id
	public ArrayList<String> names= new ArrayList<String>(); //默认请求的星期-名称
	/**
	 * Day id of the current course request. initViewList resets it to ids[0] and the day buttons
	 * change it.
	 */
	public String id = "1"; //默认请求星期-id
	private PullToRefreshExpandableListView classListView;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView tv_four;
	private TextView tv_five;
	private TextView tv_six;
	private TextView tv_seven;
	/**
	 * Colors for the selected day button (text and background) and for the others, read once in
	 * ClassPagerView.setViewsProperty.
	 */
	private int selectcolor;
	private int selectbackcolor;
	private int defaultcolor;
	private int defaultbackcolor;
	private LinearLayout classListView_no;//无收藏课程界面
	
	/* 观点室部分 */
	private PullToRefreshWebView mPullToRefreshWebView;
	public LinearLayout guandianListView_no;//无设置收藏老师界面
	
	/* 我的老师部分 */
	public PullToRefreshListView teacherview;
	public LinearLayout ll_teacher;
	public FrameLayout ll_teacher_have; // 已有老师界面
	private LinearLayout teacherview_no;//无收藏老师界面
	public LinearLayout shoucang_tel;//用户绑定手机号
	/**
	 * Created lazily by getImageLoader and cache-cleared in onDestroy.
	 */
	private ImageLoader mImageLoader;
	/**
	 * Last teacher passed to setChiefmentor. The open-workroom click reads its id and name.
	 */
	public PXTeacherData teacher; // 老师信息
	private TextView px_username;
	private TextView px_remainamount;
	private TextView px_phone;
	private TextView px_viewcount;
	/**
	 * Footer shown under the teacher list while more pages can be loaded. getFootView inflates it
	 * once.
	 */
	private View mFootView;
	/**
	 * Teacher list adapter. It also keeps the page index and page count used by the paging
	 * listeners and by setDataList.
	 */
	private ShouCangTeacherAdapter adapter;
	public LinearLayout shoucangadd; //去发现老师
	private ImageView logoIv;
	private TextView teachernameTv;
	private TextView teacherintroTv;
	private TextView joinnumTv;
	private ImageView followIv; // 关注
	
	/**
	 * Sets up the screen once: sends a logged-out user to login, builds the pages and tabs, and,
	 * when online, queues the first account, week and course requests. Any exception is caught at
	 * the bottom and ends setup at that point, for example a non-numeric user id in Long.parseLong
	 * or an empty ids list.
	 */
	@Override
	public void setViewsProperty() {
		try {
			super.setViewsProperty();
			// Marks the current login flow as coming from this screen. onResume checks for 11 and
			// 12 and resets the value to 10.
			Utility.loginType = 10;
			// Setup continues after login is launched, so the pages exist when the user returns.
			if(!Utility.isLogin()) {
				moveNextActivity(LoginMobActivity.class);
				MobclickAgent.onEvent(getApplicationContext(), getString( R.string.click_login_from_px));
			}
			// The pages must exist before the pager adapter below receives mViewList.
			initViewList();
			// fromY is -1.0 relative to the view itself: it starts one view height above its final
			// position and ends at 0.
			mShowAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0 ,Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF,0);
			mShowAction.setDuration(500);
			mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1.0f);
			mHiddenAction.setDuration(500);
			
			mViewPager = (ViewPager) viewHashMapObj.get("viewpager");
			mViewPager.setAdapter(new TabPagerAdapter(this, mViewList));
			mViewPager.setPageMargin(1);
			mViewPager.setCurrentItem(0);

			mFixedTabs = (FixedTabsView) viewHashMapObj.get("fixedtabs");
			mFixedTabs.setAdapter(new TopFixedTabsAdapter(this, tabsTitle));
			// Binding the tabs to the pager keeps swipes and tab taps in step.
			// mOnTabChangeListener then loads the chosen page.
			mFixedTabs.setViewPager(mViewPager);
			mFixedTabs.setOnTabChangeListener(mOnTabChangeListener);
			
			px_username = (TextView)viewHashMapObj.get("px_username");
			// Only the 1920 screen type gets a larger username text size. Other types keep the
			// layout's size.
			switch(Utility.screenType){
			    case Utility.s1920:px_username.setTextSize(17);break;
			    default:
			}
			px_remainamount = (TextView)viewHashMapObj.get("px_remainamount");
			px_phone = (TextView)viewHashMapObj.get("px_phone");
			shoucang_tel = (LinearLayout) viewHashMapObj.get("shoucang_tel");
			px_viewcount = (TextView)viewHashMapObj.get("px_viewcount");
			if(Utility.CheckNetwork(PXShouCangActivity.this)) {
				showDialog(Process_Dialog);
				// A null user id is treated as "0", and a zero id skips the account request.
				if (null != Utility.userinfo) {
					String useridString = Utility.userinfo.getUserid();
					if(useridString==null){
						useridString="0";
					}
					long userid = Long.parseLong(useridString);
					if (userid != 0) {
						ActivityRequestContext arc_user = SystemRequestCommand.getChiefContext(R.string.COMMAND_USERACCOUNT, userid);
						addRequestToRequestCache(arc_user);
					}
				}
				ActivityRequestContext arc_week = SystemRequestCommand.getWeekContext(R.string.COMMAND_WEEK);
				addRequestToRequestCache(arc_week);
				// Requests the first day in ids, which is the one initViewList set as id and the
				// one tv_one shows as selected.
				sendRequestClass(R.string.COMMAND_PX_KC_GET, true, ids.get(0));
				
				// Callers can open this screen on the teacher page by passing item = 2. Any other
				// value keeps page 0.
				int item = getIntent().getIntExtra("item", 0);
				if (item == 2) {
					mViewPager.setCurrentItem(2);
				}
				// Runs Network.processPackage on a new thread instead of the UI thread. It is
				// skipped when the stored chief id is "0" or the user is not logged in, and
				// failures are only printed.
				new Thread(new Runnable() { // 后台请求新观点标记
							@Override
							public void run() {
								String chiefid = SharedPreferencesManager.readPXChiefId();
								if (chiefid.equals("0") || (!Utility.isLogin())) {
								} else {
									try {
										Network.processPackage(new PXNewPointPackage(R.string.COMMAND_NEWPOINT, chiefid));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
	/**
	 * Redraws the tab strip when the viewpoint page is not current. When page 1 is current, it
	 * instead clears Utility.isNewPoint and reloads the viewpoint web view for the stored chief
	 * id. The else branch is reached only with the pager present and on page 1, because a null
	 * pager or any other page takes the first branch. Nothing happens while mFixedTabs is null.
	 */
	static void showUpNewPoint() {
		try {
			if(mFixedTabs!=null&&(mViewPager==null||mViewPager.getCurrentItem()!=1)){
				mFixedTabs.postInvalidate();
			}else if(mFixedTabs!=null&&(mViewPager==null||mViewPager.getCurrentItem()==1)){
				Utility.isNewPoint = false;
				String chiefid = SharedPreferencesManager.readPXChiefId();
				guandianView.loadUrl("http://chat.example/appchatindex.aspx?teacherid="+ chiefid);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
	/**
	 * Redraws the tab strip. Does nothing before the tabs exist.
	 */
	static void showNoNewPoint() {
		try {
			if(mFixedTabs!=null){
					mFixedTabs.postInvalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
	/**
	 * 获取账户余额
	 */
	void getUerData(){
		// Requests the account only while the username label is still empty. Once setUser has
		// filled the label, refreshes and tab switches stop asking again.
		if(px_username.getText().toString().equals("") && null != Utility.userinfo){
			String useridString = Utility.userinfo.getUserid();
			if(useridString==null){
				useridString="0";
			}
			long userid = Long.parseLong(useridString);
			if (userid != 0) {
				ActivityRequestContext arc_user = SystemRequestCommand.getChiefContext(R.string.COMMAND_USERACCOUNT, userid);
				addRequestToRequestCache(arc_user);
			}
		}
	}
	
	/**
	 * Re-queues data whenever the screen returns. First it sends the login-flow and account-wide
	 * requests, then those for the page now shown. Offline it only shows a toast.
	 */
	@Override
	public void onResume() {
		try {
			super.onResume();
			if (!Utility.CheckNetwork(PXShouCangActivity.this)) {
				ToastBasic.showToast(R.string.no_active_network);
			} else {
				if (null == Utility.userinfo) {
					// Code 11 with no user means a login started from here was not finished. The
					// toast is shown once and the code is reset.
					if (Utility.loginType == 11) {
						Utility.loginType = 10;
						ToastBasic.showToast("您还没有登录，请先登录");
					}
				} else {
					// Code 12 with a user reloads the courses for the current day once, then
					// resets the code.
					if (Utility.loginType == 12) {
						Utility.loginType = 10;
						sendRequestClass(R.string.COMMAND_PX_KC_GET, true, id);// 课程请求
					}
					String useridString = Utility.userinfo.getUserid();
					if(useridString==null){
						useridString="0";
					}
					long userid = Long.parseLong(useridString);
					if (userid != 0) {
						ActivityRequestContext arc_chief = SystemRequestCommand.getChiefContext(R.string.COMMAND_CHIEFMENTOR, userid);
						addRequestToRequestCache(arc_chief);
						ActivityRequestContext arc_user = SystemRequestCommand.getChiefContext(R.string.COMMAND_USERACCOUNT, userid);
						addRequestToRequestCache(arc_user);
					}
					ActivityRequestContext arc_week = SystemRequestCommand.getWeekContext(R.string.COMMAND_WEEK);
					addRequestToRequestCache(arc_week);
				}
				
				// Page 0 queues the account and course requests again, on top of those above.
				if (mViewPager.getCurrentItem() == 0) {
					if (null != Utility.userinfo) {
						String useridString = Utility.userinfo.getUserid();
						if(useridString==null){
							useridString="0";
						}
						long userid = Long.parseLong(useridString);
						if (userid != 0) {
							ActivityRequestContext arc_user = SystemRequestCommand.getChiefContext(R.string.COMMAND_USERACCOUNT, userid);
							addRequestToRequestCache(arc_user);
							sendRequestClass(R.string.COMMAND_PX_KC_GET, true,id);
						}
					}
				} else if (mViewPager.getCurrentItem() == 1) {//观点收藏
					// The web view appears only when the user is logged in, a chief id other than
					// "0" or empty is stored, and the no-point flag is false. Every other case
					// shows the placeholder. The tab-change listener repeats the same test.
					if (!Utility.isLogin()) { // 没登录
						guandianListView_no.setVisibility(View.VISIBLE);
						mPullToRefreshWebView.setVisibility(View.GONE);
					}else {
						String chiefid = SharedPreferencesManager.readPXChiefId();
						if (chiefid.equals("0") || chiefid.equals("")) {
							guandianListView_no.setVisibility(View.VISIBLE);
							mPullToRefreshWebView.setVisibility(View.GONE);
						} else {
							if (SharedPreferencesManager.readPXNoPoint()) {
								guandianListView_no.setVisibility(View.VISIBLE);
								mPullToRefreshWebView.setVisibility(View.GONE);
							} else {
								mPullToRefreshWebView.setVisibility(View.VISIBLE);
								guandianListView_no.setVisibility(View.GONE);
								showDialog(Process_Dialog);
								guandianView.loadUrl("http://chat.example/appchatindex.aspx?teacherid=" + chiefid);
							}
						}
					}
					
				} else if (mViewPager.getCurrentItem() == 2) {//我的老师
					// 老师数据
					this.sendRequest(R.string.COMMAND_TEACHER, true, 1);
					getUerData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loader exists only if getImageLoader was called.
		if (mImageLoader != null) {
			mImageLoader.clearCache();
		}
	}

	/**
	 * Layout name supplied to the base activity through this override.
	 */
	@Override
	public String setLayoutName() {
		return "pxshoucang_layout";
	}
	
	/**
	 * Supplies the event handler object from the factory through this override.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getPXShouCangInterface();
	}
	
	/**
	 * Fills ids and names from stored preferences, or when offline from a week rotated to start
	 * today, and points id at the first entry. It then creates the three pages in tab order and
	 * labels the day buttons.
	 */
	private void initViewList() {
		try {
				if (mViewList == null) {
					// 创建主视图
					mViewList = new ArrayList<TabPagerView>(2);
				}
				// Online, the stored lists are used as read. Offline, the table below replaces
				// them.
				ids= SharedPreferencesManager.readweekIds();
				names=SharedPreferencesManager.readweekNames();
				if(!(Utility.CheckNetwork(PXShouCangActivity.this))){
					// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, while the ids here use
					// 1 for Monday to 7 for Sunday. Example: on a Wednesday (4) ids become
					// 3,4,5,6,7,1,2 and names start with today followed by 周四, so button one
					// requests day 3.
					Calendar c = Calendar.getInstance();
					switch (c.get(Calendar.DAY_OF_WEEK)) {
					case 1:
						ids=getWeek("7,1,2,3,4,5,6");
						names=getWeek("今日,周一,周二,周三,周四,周五,周六");
						break;
					case 2:
						ids=getWeek("1,2,3,4,5,6,7");
						names=getWeek("今日,周二,周三,周四,周五,周六,周日");
						break;
					case 3:
						ids=getWeek("2,3,4,5,6,7,1");
						names=getWeek("今日,周三,周四,周五,周六,周日,周一");
						break;
					case 4:
						ids=getWeek("3,4,5,6,7,1,2");
						names=getWeek("今日,周四,周五,周六,周日,周一,周二");
						break;
					case 5:
						ids=getWeek("4,5,6,7,1,2,3");
						names=getWeek("今日,周五,周六,周日,周一,周二,周三");
						break;
					case 6:
						ids=getWeek("5,6,7,1,2,3,4");
						names=getWeek("今日,周六,周日,周一,周二,周三,周四");
						break;
					case 7:
						ids=getWeek("6,7,1,2,3,4,5");
						names=getWeek("今日,周日,周一,周二,周三,周四,周五");
						break;
					}
				}
				// Throws when ids is empty. The catch below then leaves the pages uncreated.
				id=ids.get(0);
				ClassPagerView tab1 = new ClassPagerView(this,R.layout.px_shoucang_class);
				mViewList.add(tab1);
				
				GuanDianPagerView tab2 = new GuanDianPagerView(this,R.layout.px_shoucang_guandian);
				mViewList.add(tab2);
				
				tab3 = new TeacherPagerView(this,R.layout.px_shoucang_teacher);
				mViewList.add(tab3);
				// Labels the seven day buttons. It needs the tv_ fields that
				// ClassPagerView.setViewsProperty assigns.
				initWeek();
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
	/**
	 * Splits a comma list into strings in order: "7,1,2" gives ["7","1","2"]. Values are not
	 * trimmed, so spaces stay part of them.
	 */
	ArrayList<String> getWeek(String weekstr){
		ArrayList<String> weeklist=new ArrayList<String>();
		try {
			String[] week_arry = weekstr.split(",");
			for (int i = 0; i < week_arry.length; i++) {
				weeklist.add(week_arry[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
		return weeklist;
	}
	
	//课程收藏部分
	class ClassPagerView extends TabPagerView implements OnTeacherFollowListener,View.OnClickListener {
		List<Map<String, Object>> mNewTeachers;//今日公开课
		List<Map<String, Object>> mHotTeachers;//视频直播课程
		/**
		 * Grouped course data from the last setClass. The click handler indexes it by group, then
		 * by child.
		 */
		List<Pair<String, List<Map<String, Object>>>> mSearchKeCheng;
		public ClassPagerView(Context context, int layoutResID) {
			super(context, layoutResID);
		}

		/**
		 * Looks up the course page's views and stores them in the activity's fields, and colors
		 * button one as selected. It installs the refresh handler and an adapter preloaded with
		 * three empty groups, so the group headers render before any data arrives.
		 */
		@Override
		public void setViewsProperty() {
			try {
				classListView = (PullToRefreshExpandableListView)mView.findViewById(R.id.classListView);
				classListView_no = (LinearLayout)mView.findViewById(R.id.classListView_no);
				tv_one = (TextView)mView.findViewById(R.id.tv_one);
				tv_two = (TextView)mView.findViewById(R.id.tv_two);
				tv_three = (TextView)mView.findViewById(R.id.tv_three);
				tv_four = (TextView)mView.findViewById(R.id.tv_four);
				tv_five = (TextView)mView.findViewById(R.id.tv_five);
				tv_six = (TextView)mView.findViewById(R.id.tv_six);
				tv_seven = (TextView)mView.findViewById(R.id.tv_seven);
				selectcolor=getResources().getColor(R.color.shoucang_zhouyi);
				selectbackcolor=getResources().getColor(R.color.shoucang_zhouyi_back);
				defaultcolor=getResources().getColor(R.color.shoucang_jinri);
				defaultbackcolor=getResources().getColor(R.color.white);
				
				tv_one.setTextColor(selectcolor);
				tv_one.setBackgroundColor(selectbackcolor);
				tv_one.setOnClickListener(this);
				tv_two.setTextColor(defaultcolor);
				tv_two.setBackgroundColor(defaultbackcolor);
				tv_two.setOnClickListener(this);
				tv_three.setTextColor(defaultcolor);
				tv_three.setBackgroundColor(defaultbackcolor);
				tv_three.setOnClickListener(this);
				tv_four.setTextColor(defaultcolor);
				tv_four.setBackgroundColor(defaultbackcolor);
				tv_four.setOnClickListener(this);
				tv_five.setTextColor(defaultcolor);
				tv_five.setBackgroundColor(defaultbackcolor);
				tv_five.setOnClickListener(this);
				tv_six.setTextColor(defaultcolor);
				tv_six.setBackgroundColor(defaultbackcolor);
				tv_six.setOnClickListener(this);
				tv_seven.setTextColor(defaultcolor);
				tv_seven.setBackgroundColor(defaultbackcolor);
				tv_seven.setOnClickListener(this);
				
				classListView.getRefreshableView().setGroupIndicator(null);
				classListView.getRefreshableView().setHeaderDividersEnabled(false);
				classListView.getRefreshableView().setFooterDividersEnabled(false);
				classListView.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
						// Offline, the pull ends at once. Online, it re-requests the current day
						// and the account.
						if (!Utility.CheckNetwork(PXShouCangActivity.this.getApplication())) {
							ToastBasic.showToast(R.string.no_active_network);
							refreshView.onRefreshComplete(100);
						} else {
							sendRequestClass(R.string.COMMAND_PX_KC_GET, true,id);//课程请求
							getUerData();
						}
					}
				});
				
				// setClass replaces this handler once data arrives. This one consumes clicks by
				// returning true.
				classListView.getRefreshableView().setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
						Map<String, Object> childItem = null;
						if (groupPosition==0) {
							if (mNewTeachers != null && mNewTeachers.size()>0) {
								childItem = mNewTeachers.get(childPosition);
							}
						} else if (groupPosition==1) {
							if (mHotTeachers != null && mHotTeachers.size()>0) {
								childItem = mHotTeachers.get(childPosition);
							}
						}
						
						if (childItem != null) {
							childItem.size();
						}
						return true;
					}
				});
				
				ShouCangClassAdapter adapter = new ShouCangClassAdapter(mContext,
						R.layout.hexuntrade_broken_item_header,
						R.layout.px_kecheng_search_item,
						getEmptyData());
				classListView.getRefreshableView().setAdapter(adapter);
				classListView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}
		
		/**
		 * Handles the seven day buttons. It resets all of them to the default colors, highlights
		 * the tapped one, maps it to its position in ids and requests that day. Example: offline
		 * on a Wednesday, tapping tv_three picks ids[2] = "5", which matches its label 周五. If ids
		 * has fewer than seven entries, get throws for the later buttons and the catch skips the
		 * request.
		 */
		@Override
		public void onClick(View v) {
			try {
				if (!Utility.CheckNetwork(PXShouCangActivity.this)) {
					ToastBasic.showToast(R.string.no_active_network);
				}else {
					checkUserLogin();
					showDialog(Process_Dialog);
					tv_one.setTextColor(defaultcolor);
					tv_one.setBackgroundColor(defaultbackcolor);
					tv_two.setTextColor(defaultcolor);
					tv_two.setBackgroundColor(defaultbackcolor);
					tv_three.setTextColor(defaultcolor);
					tv_three.setBackgroundColor(defaultbackcolor);
					tv_four.setTextColor(defaultcolor);
					tv_four.setBackgroundColor(defaultbackcolor);
					tv_five.setTextColor(defaultcolor);
					tv_five.setBackgroundColor(defaultbackcolor);
					tv_six.setTextColor(defaultcolor);
					tv_six.setBackgroundColor(defaultbackcolor);
					tv_seven.setTextColor(defaultcolor);
					tv_seven.setBackgroundColor(defaultbackcolor);
					
					TextView tv_select=(TextView) v;
					tv_select.setTextColor(selectcolor);
					tv_select.setBackgroundColor(selectbackcolor);
					// Fallback when the view id matches none of the cases.
					id=ids.get(0);
					switch (v.getId()) {
					case R.id.tv_one:
						id=ids.get(0);
						break;
					case R.id.tv_two:
						id=ids.get(1);
						break;
					case R.id.tv_three:
						id=ids.get(2);
						break;
					case R.id.tv_four:
						id=ids.get(3);
						break;
					case R.id.tv_five:
						id=ids.get(4);
						break;
					case R.id.tv_six:
						id=ids.get(5);
						break;
					case R.id.tv_seven:
						id=ids.get(6);
						break;
					default:
						break;
					}
					sendRequestClass(R.string.COMMAND_PX_KC_GET, true,id);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}
		
		/**
		 * Three group titles, each with an empty child list: today's open classes, today's live
		 * video classes and theory classes.
		 */
		private List<Pair<String, List<Map<String, Object>>>> getEmptyData() {
			List<Pair<String, List<Map<String, Object>>>> emptyData = new ArrayList<Pair<String, List<Map<String,Object>>>>();
			Pair<String, List<Map<String, Object>>> newTeacher = new Pair<String, List<Map<String,Object>>>("今日公开课", new ArrayList<Map<String,Object>>());
			emptyData.add(newTeacher);
			
			Pair<String, List<Map<String, Object>>> hotTeacher = new Pair<String, List<Map<String,Object>>>("今日视频直播课程", new ArrayList<Map<String,Object>>());
			emptyData.add(hotTeacher);
			
			Pair<String, List<Map<String, Object>>> hotTeacher2 = new Pair<String, List<Map<String,Object>>>("理论课程", new ArrayList<Map<String,Object>>());
			emptyData.add(hotTeacher2);
			return emptyData;
		}
	
		/**
		 * Adds the groups to the current adapter and expands every group from 0 to size-1. It then
		 * installs the click handler that opens the course's workroom.
		 */
		public void setClass(List<Pair<String, List<Map<String,Object>>>> searchKeCheng) {
			try {
				
				mSearchKeCheng = searchKeCheng;
				ShouCangClassAdapter adapter = (ShouCangClassAdapter)classListView.getRefreshableView().getExpandableListAdapter();
				adapter.addAll(mSearchKeCheng);
				int len = mSearchKeCheng.size();
				for (int ii=0; ii<len; ++ii) {
					classListView.getRefreshableView().expandGroup(ii);
				}
				classListView.getRefreshableView().setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
						if (!Utility.CheckNetwork(PXShouCangActivity.this)) {//检查网络
							ToastBasic.showToast(R.string.no_active_network);
						}else {
							// Looks the child up in mSearchKeCheng by group index, then child
							// index, so these positions must match what the adapter received.
							Map<String, Object> map = mSearchKeCheng.get(groupPosition).second.get(childPosition);
							KeChengData kcd = new KeChengData();
							
							// Only keys that are present are copied, each through toString.
							// packname and productid both go to setProductid; when both exist,
							// productid, checked later, is the value kept.
							if (map.containsKey("id")) {
								String idString = map.get("id").toString();
								kcd.setId(idString);
							}
							if (map.containsKey("isover")) {
								String idString = map.get("isover").toString();
								kcd.setIsover(idString);
							}
							if (map.containsKey("classid")) {
								String classid = map.get("classid").toString();
								kcd.setClassid(classid);
							}
							if (map.containsKey("classname")) {
								String classname = map.get("classname").toString();
								kcd.setClassname(classname);
							}
							if (map.containsKey("teacherid")) {
								String teacherid = map.get("teacherid").toString();
								kcd.setTeacherid(teacherid);
							}
							if (map.containsKey("teachername")) {
								String teachername = map.get("teachername").toString();
								kcd.setTeachername(teachername);
							}
							if (map.containsKey("logourl")) {
								String logourl = map.get("logourl").toString();
								kcd.setLogourl(logourl);
							}
							if (map.containsKey("joinnum")) {
								String joinnum = map.get("joinnum").toString();
								kcd.setJoinnum(joinnum);
							}
							if (map.containsKey("playstatus")) {
								String playstatus = map.get("playstatus").toString();
								kcd.setPlaystatus(playstatus);
							}
							if (map.containsKey("time")) {
								String time = map.get("time").toString();
								kcd.setTime(time);
							}
							if (map.containsKey("nexttime")) {
								String nexttime = map.get("nexttime").toString();
								kcd.setNexttime(nexttime);
							}
							if (map.containsKey("price")) {
								String price = map.get("price").toString();
								kcd.setPrice(price);
							}
							if (map.containsKey("packname")) {
								String packname = map.get("packname").toString();
								kcd.setProductid(packname);
							}
							if (map.containsKey("newKcFlag")) {
								String newKcFlag = map.get("newKcFlag").toString();
								kcd.setNewKcFlag(newKcFlag);
							}
							if (map.containsKey("type")) {
								String type = map.get("type").toString();
								kcd.setType(type);
							}
							if (map.containsKey("productid")) {
								String productid = map.get("productid").toString();
								kcd.setProductid(productid);
							}
							if (map.containsKey("priceid")) {
								String priceid = map.get("priceid").toString();
								kcd.setPriceid(priceid);
							}
							
							Bundle extras = new Bundle();
							extras.putSerializable("kcData", kcd);
							Intent intent = new Intent(PXShouCangActivity.this, PXGongZuoShiActivity.class);
							// With CLEAR_TOP, if a workroom activity already exists in the task,
							// the activities above it are cleared instead of a new one being
							// stacked. The zero transition turns off the animation.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtras(extras);
							startActivity(intent);
							overridePendingTransition(0, 0);
						}
						// Returning false leaves the click unconsumed for the list.
						return false;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}
		
		/**
		 * Follow events are not handled on this page. Always returns false.
		 */
		@Override
		public boolean onFollow(Map<String, Object> teacher, boolean isFollow) {
			return false;
		}
		
	}
	
	//观点室部分
	class GuanDianPagerView extends TabPagerView {

		public GuanDianPagerView(Context context, int layoutResID) {
			super(context, layoutResID);
		}

		/**
		 * Looks up the viewpoint views and keeps the inner WebView in the static guandianView. It
		 * enables JavaScript and turns caching off, so every load fetches the page again.
		 */
		@Override
		public void setViewsProperty() {
			try {
				mPullToRefreshWebView = (PullToRefreshWebView) mView.findViewById(R.id.pull_refresh_webview);
				guandianListView_no = (LinearLayout)mView.findViewById(R.id.guandianListView_no);
				guandianView = getWebView();
				guandianView.getSettings().setJavaScriptEnabled(true);
				guandianView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				mPullToRefreshWebView.setOnRefreshListener(new OnRefreshListener<WebView>() {
					@Override
					public void onRefresh(PullToRefreshBase<WebView> refreshView) {
						// An online refresh reloads the page for the stored chief id, or shows the
						// placeholder when none is stored, then requests the account.
						if (!Utility.CheckNetwork(PXShouCangActivity.this.getApplication())) {
							ToastBasic.showToast(R.string.no_active_network);
							refreshView.onRefreshComplete(100);
						} else {
							String chiefid = SharedPreferencesManager.readPXChiefId();
							if (chiefid.equals("0") || chiefid.equals("")) {
								guandianListView_no.setVisibility(View.VISIBLE);
								guandianView.setVisibility(View.GONE);
							} else {
								guandianView.setVisibility(View.VISIBLE);
								guandianListView_no.setVisibility(View.GONE);
								guandianView.loadUrl("http://chat.example/appchatindex.aspx?teacherid="+ chiefid);
							}
							getUerData();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}

		/**
		 * Returns the WebView hosted by the pull-to-refresh wrapper.
		 */
		public WebView getWebView() {
			return mPullToRefreshWebView.getRefreshableView();
		}
	}

	//我的老师部分
    class TeacherPagerView extends TabPagerView implements OnTeacherFollowListener{

		public TeacherPagerView(Context context, int layoutResID) {
			super(context, layoutResID);
		}

		
		/**
		 * Creates the footer and looks up the teacher page views. It then wires the workroom
		 * panel, the discover link, the list adapter with its paging listeners, and the follow
		 * icon.
		 */
		@Override
		public void setViewsProperty() {
				try {
					getFootView();
					// The list is looked up only once and keeps its transparent cache hint across
					// calls.
					if (teacherview == null) {
						teacherview = (PullToRefreshListView)mView.findViewById(R.id.teacherview);
						teacherview.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
					}
					ll_teacher = (LinearLayout) mView.findViewById(R.id.ll_teacher);
					teacherview_no = (LinearLayout) mView.findViewById(R.id.teacherview_no);
					ll_teacher_have = (FrameLayout)mView.findViewById(R.id.ll_teacher_have);
					shoucangadd = (LinearLayout) mView.findViewById(R.id.shoucangadd);
					logoIv = (ImageView) mView.findViewById(R.id.logoIv);
					teachernameTv = (TextView) mView.findViewById(R.id.teachernameTv);
					teacherintroTv = (TextView) mView.findViewById(R.id.teacherintroTv);
					joinnumTv = (TextView) mView.findViewById(R.id.joinnumTv);
					followIv = (ImageView) mView.findViewById(R.id.followIv);
					ll_teacher_have.setOnClickListener(new OnClickListener() { // 进入老师工作室
							@Override
							public void onClick(View v) {
								if (!Utility.CheckNetwork(PXShouCangActivity.this.getApplication())) {
									ToastBasic.showToast(R.string.no_active_network);
								} else {
									// Reads the teacher stored by setChiefmentor, so this click
									// expects setChiefmentor to have run first.
									KeChengData kcd = new KeChengData();
									kcd.setTeacherid(teacher.getId());
									kcd.setTeachername(teacher.getName());
									Bundle extras = new Bundle();
									extras.putSerializable("kcData", kcd);
									Intent intent = new Intent(PXShouCangActivity.this, PXGongZuoShiActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtras(extras);
									startActivity(intent);
									overridePendingTransition(0, 0);
								}
							}
					});
					shoucangadd.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the discover screen for picking a teacher.
							moveNextActivity(PXFaXianActivity.class);
						}
					});
					
					teacherview.getRefreshableView().setHeaderDividersEnabled(false);
					teacherview.getRefreshableView().setFooterDividersEnabled(false);
					// Adapter tied to COMMAND_TEACHER. Its getRequestID is what the refresh and
					// paging listeners send.
					adapter = new ShouCangTeacherAdapter(PXShouCangActivity.this, R.layout.px_faxian_teacher_item,R.string.COMMAND_TEACHER,pxTabMenu);
					teacherview.getRefreshableView().setAdapter(adapter);
					teacherview.setVisibility(View.VISIBLE);
					// Pulling down restarts at page 1. Reaching the last item asks for the next
					// page.
					teacherview.setOnRefreshListener(mOnRefreshListener);
					teacherview.setOnLastItemVisibleListener(mOnLastItemVisibleListener);
					
					followIv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The adapter shows the follow popup anchored to this icon.
							// setChiefmentor tags the icon with the teacher.
							adapter.showPop(v);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.printStackTrace(e);
				}
		}
		
		/**
		 * Inflated once and reused, so setDataList adds and removes the same instance.
		 */
		public View getFootView() {
			if (mFootView == null) {
				mFootView = getLayoutInflater().inflate(R.layout.px_list_foot, null);
			}
			return mFootView;
		}
		
		@Override
		public boolean onFollow(Map<String, Object> teacher, boolean isFollow) {
			return false;
		}

    }
	
	/**
	 * 收藏的老师
	 */
	public void setChiefmentor(PXTeacherData teacher1) {
		// When the teacher id is null, empty or "0", shows the setup panel. Otherwise it stores
		// the id, which the viewpoint page reads later, and shows the teacher panel. Both panels
		// slide in with mShowAction, and the image and texts are filled in either case.
		try {
			this.teacher = teacher1;
			if (teacher.getId() == null || teacher.getId().equals("") || teacher.getId().equals("0")) { // 设置老师
				ll_teacher.startAnimation(mShowAction);
				ll_teacher_have.setVisibility(View.GONE);
				ll_teacher.setVisibility(View.VISIBLE);
			}else {
				SharedPreferencesManager.writePXChiefId(teacher.getId()+"");
				ll_teacher_have.startAnimation(mShowAction);
				ll_teacher.setVisibility(View.GONE);
				ll_teacher_have.setVisibility(View.VISIBLE);
			}
			// Loads the logo with its "96.jpg" part replaced by "79.jpg". A URL without that part
			// loads unchanged.
			getImageLoader().DisplayImage(teacher.getLogourl().replace("96.jpg", "79.jpg"), logoIv);
			teachernameTv.setText(teacher.getName());
			teacherintroTv.setText(teacher.getIntro());
			String joinnum = teacher.getJoinnum();
			// A count of "-1" hides the join count but keeps its space in the layout.
			if (joinnum.equals("-1")) {
				joinnumTv.setVisibility(View.INVISIBLE);
			} else {
				joinnumTv.setVisibility(View.VISIBLE);
				joinnumTv.setText(joinnum);
			}
			// Sets the selected state on the follow icon and tags it with the teacher object.
			followIv.setSelected(true);
			followIv.setTag(teacher);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
	/**
	 * 用户信息
	 */
	public void setUser(UserData userData){
		// String concatenation turns null values into the text "null". Example: a balance of 12.5
		// shows as 账户余额12.5元, and a view count of 3 shows as 已学3节课.
		try {
			px_username.setText(userData.getUsername()+"");
			px_remainamount.setText("账户余额"+userData.getRemainamount()+"元");
			px_phone.setText(userData.getPhone()+"");
			px_viewcount.setText("已学"+userData.getViewcount()+"节课");
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
	public void initWeek(){
		try {
			// Needs seven names and the seven tv_ views. A shorter list throws at the first
			// missing index, and the remaining buttons keep their old text.
			tv_one.setText(names.get(0));
			tv_two.setText(names.get(1));
			tv_three.setText(names.get(2));
			tv_four.setText(names.get(3));
			tv_five.setText(names.get(4));
			tv_six.setText(names.get(5));
			tv_seven.setText(names.get(6));
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
	/**
	 * Hides the teacher list and shows its no-teacher placeholder.
	 */
	public void setRealEmptyList() {
		try {
			teacherview.setVisibility(View.GONE);
			teacherview_no.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
	/**
	 * Hides both the list and the placeholder, leaving the page blank.
	 */
	public void setEmptyList() {
		try {
			teacherview.setVisibility(View.GONE);
			teacherview_no.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
	/**
	 * 设置老师列表
	 */
	public void setDataList(int requestID, int pageindex,
			int pagecount, List<PXTeacherData> list) {
		// Accepts only COMMAND_TEACHER results whose page index matches the adapter's current one.
		// A late response for a page the listeners have already moved past is dropped.
		try {
			if (requestID == R.string.COMMAND_TEACHER) {
				if (pageindex == adapter.getPageindex()) {
					if (list.size() > 0) {
						teacherview.setVisibility(View.VISIBLE);
						teacherview_no.setVisibility(View.GONE);
					}else {
						teacherview.setVisibility(View.GONE);
						teacherview_no.setVisibility(View.VISIBLE);
					}
					// Page 1 is treated as a fresh list. addAll appends later pages.
					boolean isFirst = pageindex == 1;
					adapter.setPagecount(pagecount);
					adapter.addAll(list,isFirst);//关注的老师
					String lastUpdateString = CommonUtils
							.curTimeString(getApplicationContext());
					teacherview.getLoadingLayoutProxy().setLastUpdatedLabel(
							lastUpdateString);
					teacherview.onRefreshComplete();
					// With no more pages, the footer is removed. On page 1 with more to come, it
					// is removed and re-added so it appears only once, and the list scrolls to the
					// top.
					if (!adapter.canRequestMore()) {
						teacherview.getRefreshableView().removeFooterView(mFootView);
					} else {
						if (isFirst) {
							teacherview.getRefreshableView().removeFooterView(mFootView);
							teacherview.getRefreshableView().addFooterView(mFootView);
							teacherview.getRefreshableView().setSelection(0);
						}
					}
					// Shows the page over the larger of page index and page count. Example: page 3
					// of a reported 2 gives "3/3".
					int i =pageindex>pagecount?pageindex:pagecount;
					ToastBasic.showToast(""+pageindex+"/"+i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
    /**
     * 设置课程收藏
     */
	public void setClass(List<Pair<String, List<Map<String, Object>>>> classlist,List<List<Map<String, Object>>> allist) {
		// Hands the grouped data to the course page, keeps the flat lists in all, and shows the
		// placeholder when all is empty. It then sets the refresh label to the current time and
		// ends the pull.
		try {
			ClassPagerView tab0 = (ClassPagerView)mViewList.get(0);
			tab0.setClass(classlist);
			all=allist;
			if(all.size()==0){
				classListView.setVisibility(View.GONE);
				classListView_no.setVisibility(View.VISIBLE);
			}else {
				classListView.setVisibility(View.VISIBLE);
				classListView_no.setVisibility(View.GONE);
			}
			String lastUpdateString = CommonUtils.curTimeString(getApplicationContext());
			classListView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateString);
			classListView.onRefreshComplete();
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
	
	/**
	 * Shows the empty course layout, and ends a pull only if one is running.
	 */
	public void setNoClass(){
		classListView.setVisibility(View.GONE);
		classListView_no.setVisibility(View.VISIBLE);
		if(classListView.isRefreshing()){
			classListView.onRefreshComplete();
		}
	}
	
	/**
	 * 课程请求
	 * 
	 * @param requestID
	 *            协议ID
	 * @param isShowProgress
	 *            是否显示进度条
	 * @param day
	 *            周
	 */
	private void sendRequestClass(int requestID, boolean isShowProgress,String day) {
		// Queues a course request for the given day id through the request cache.
		addRequestToRequestCache(SystemRequestCommand.getPXShoucangClassContext(requestID, day));
	}
	
	/*
	 * 获取图片加载器
	 */
	public ImageLoader getImageLoader() {
		// Created on first use and kept until onDestroy clears its cache.
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(this);
		}
		return mImageLoader;
	}
	
	/**
	 * 关注老师的请求
	 * 
	 * @param requestID
	 * @param isShowProgress
	 *            是否显示ProgressDialog
	 */
	private void sendRequest(int requestID, boolean isShowProgress,int pageindex) {
		// Queues one page of the teacher list.
		addRequestToRequestCache(SystemRequestCommand.getPXTeacherContext(
				requestID, pageindex));
	}
	
	
	/**
	 * 下拉刷新监听-老师
	 */
	private OnRefreshListener<ListView> mOnRefreshListener = new OnRefreshListener<ListView>() {
		// Online, resets the page index and page count to 1 before sending. The response then
		// passes setDataList's page check as page 1 and replaces the list. Offline, the pull just
		// ends.
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			try {
				if (!Utility.CheckNetwork(PXShouCangActivity.this.getApplication())) {
					ToastBasic.showToast(R.string.no_active_network);
					refreshView.onRefreshComplete(100);
				} else {
					adapter.setPageindex(1);
					adapter.setPagecount(1);
					getUerData();
					PXShouCangActivity.this.sendRequest(adapter.getRequestID(), false, adapter.getPageindex());
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}
	};
	
	/**
	 * 上拉刷新监听-老师
	 */
	private OnLastItemVisibleListener mOnLastItemVisibleListener = new OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			try {
				// Advances the page before sending, because setDataList accepts only responses
				// that match the adapter's index. Example: from page 2 it sends 3, and a late
				// page-2 response is then ignored.
				if (adapter.canRequestMore()) {
					int newIndex = adapter.getPageindex() + 1;
					adapter.setPageindex(newIndex);
					PXShouCangActivity.this.sendRequest(adapter.getRequestID(), false, adapter.getPageindex());
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}
	};
	
	/**
	 * 切换tab后执行,0课程，1观点,2老师
	 */
	protected OnTabChangeListener mOnTabChangeListener = new OnTabChangeListener() {
		// Loads the chosen page. Tab 0 reloads courses for the current day. Tab 1 clears the
		// new-point marker and shows the viewpoint page or its placeholder. Tab 2 requests the
		// chief mentor and page 1 of the teachers. Offline, each branch returns before the final
		// account request.
		@Override
		public void onSelectTab(int tabIndex) {
			try {
				if(tabIndex==0){
					if (!Utility.CheckNetwork(PXShouCangActivity.this)) {
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}else {
						showDialog(Process_Dialog);
						sendRequestClass(R.string.COMMAND_PX_KC_GET, true,id);
					}
				}else if(tabIndex==1){
					// These three steps run before the network check, so the new-point flag is
					// cleared even offline. They store the current time and send a broadcast with
					// action px.newpoint.
					Utility.isNewPoint = false;
					SharedPreferencesManager.writePXTime(System.currentTimeMillis());
					ResourceManagerUtils.activity.sendBroadcast(new Intent("px.newpoint"));
					
					if (!Utility.CheckNetwork(PXShouCangActivity.this)) {
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}else {
						// Hides the red new-point dot.
						pxredpoint.setVisibility(View.INVISIBLE);
						if (!Utility.isLogin()) { // 没登录
							guandianListView_no.setVisibility(View.VISIBLE);
							mPullToRefreshWebView.setVisibility(View.GONE);
						} else {
							String chiefid = SharedPreferencesManager.readPXChiefId();
							if (chiefid.equals("0") || chiefid.equals("")) {
								guandianListView_no.setVisibility(View.VISIBLE);
								mPullToRefreshWebView.setVisibility(View.GONE);
							} else {
								if (SharedPreferencesManager.readPXNoPoint()) {
									guandianListView_no.setVisibility(View.VISIBLE);
									mPullToRefreshWebView.setVisibility(View.GONE);
								} else {
									mPullToRefreshWebView.setVisibility(View.VISIBLE);
									guandianListView_no.setVisibility(View.GONE);
									showDialog(Process_Dialog);
									guandianView.loadUrl("http://chat.example/appchatindex.aspx?teacherid="+ chiefid);
								}
							}
						}
						// Installed on every selection of page 1. It closes the progress dialog
						// when a page finishes, and URL loading is left to the default
						// WebViewClient behavior.
						guandianView.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								return super.shouldOverrideUrlLoading(view, url);// 如果为true，则表示由本应用来依附处理响应，否则转到系统浏览器处理
							}

							@Override
							public void onPageFinished(WebView view, String url) {
								closeDialog(Process_Dialog);
							}
						});
						
					}
					
				}else if(tabIndex==2){
					if (!Utility.CheckNetwork(PXShouCangActivity.this)) {
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}else {
						// Logged out, the placeholder is made visible while the list also stays
						// visible.
						if (Utility.isLogin()) {
				        // 老师数据
							showDialog(Process_Dialog);
							String useridString = Utility.userinfo.getUserid();
							if(useridString==null){
								useridString="0";
							}
							long userid = Long.parseLong(useridString);
							// The chief mentor is requested only for a non-zero id. Page 1 of the
							// teacher list is requested either way.
							if (userid != 0) {
								ActivityRequestContext arc_chief = SystemRequestCommand.getChiefContext(R.string.COMMAND_CHIEFMENTOR, userid);
								addRequestToRequestCache(arc_chief);
							}
							PXShouCangActivity.this.sendRequest(R.string.COMMAND_TEACHER, true, 1);
						} else {
							teacherview_no.setVisibility(View.VISIBLE);
							teacherview.setVisibility(View.VISIBLE);
						}   
					}
					
				}
				// Runs for every tab that passed its network check.
				getUerData();
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		};
	};
}
