/*
 * Hosts a teacher's training workroom: a header with the teacher's name, online state, follow
 * toggle and join count, above a ViewPager whose pages show a viewpoint chat-room web page, a
 * question-and-answer page for teachers, and a course page. Requests are queued through
 * addRequestToRequestCache, and the public update methods take each reply's request id and raw
 * response, then write shared state (mWorkRoom, mChatRooms, mCurChatRoom, isTcAdmin, mKcData) and
 * push it into the pages. Page indices depend on isTcAdmin, so every lookup of the course page
 * goes through getKcTabIndex. getInitBundle must fill mKcData before setViewsProperty builds the
 * pages. Recording, download and JavaScript callbacks are routed through mHandler before they
 * touch the UI.
 */
package com.talrilia.mobile.acivity.peixun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.viewpager.extensions.FixedTabsView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.ChatRoomPopAdapter;
import com.talrilia.mobile.acivity.adapter.KeChengSearchAdapter;
import com.talrilia.mobile.acivity.adapter.TabPagerAdapter;
import com.talrilia.mobile.acivity.adapter.TopFixedTabsAdapter;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.FileUtils;
import com.talrilia.mobile.util.JSONUtils;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.ToastBasic;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The activity plugs into SystemBasicActivity through the overrides below: layout name, event
 * interface, receiver and service flags. The three inner page classes read the outer fields
 * directly, so any rebuild of the pager must keep those fields consistent.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PXGongZuoShiActivity extends SystemBasicActivity {

	/**
	 * Shared base for both chat-room page URLs. The viewpoint page appends roomId and zhibo, and
	 * the Q&A page appends roomId and wenda=1.
	 */
	private static final String ROOM_H5_BASE_URL = "http://chat.studio.example/appchatindex.aspx";
	/**
	 * Titles for a non-teacher, whose pages are [viewpoint, course]. Their order must match
	 * buildPagerAdapter.
	 */
	private static final String[] tabsTitle1 = new String[] { "观点", "课程" };
	/**
	 * Titles for a teacher, whose pages are [viewpoint, Q&A, course]. Its length of 3 also tells
	 * setTcAdmin whether the teacher layout is already built.
	 */
	private static final String[] tabsTitle2 = new String[] { "观点", "问答", "课程" };

	// 录音开始
	private static final int START_RECORD_VOICE = 0;
	// 录音结束
	private static final int END_RECORD_VOICE = 1;
	// 录音时间太短
	private static final int SHORT_RECORD_VOICE = 2;
	// 录音时间过长
	private static final int MAX_TIME_RECORD_VOICE = 3;
	// 取消发送语音
	private static final int CANCEL_RECORD_VOICE = 4;
	// 播放声音
	private static final int PLAY_VOICE_FILE = 5;
	// 显示对话框
	private static final int SHOW_DIALOG = 6;
	// 关闭对话框
	private static final int CLOSE_DIALOG = 7;

	/**
	 * Written by KeChengPagerView.setSave as the inverse of the save state. Because it is public
	 * and static, it can be read without an activity instance.
	 */
	public static boolean isCancelShouCang = false;

	// 课程类型
	private int mKcType = 1;
	// 当前是否是老师
	private boolean isTcAdmin = false;
	// 老师是否在线
	private boolean isTeacherOnline = false;
	// 用户是否已关注老师
	private boolean isTeacherFollow = false;
	// 用户已经通过检测
	private boolean isUserChecked = false;

	private FixedTabsView mFixedTabs;
	private ViewPager mViewPager;

	private TabPagerAdapter mPagerAdapter;
	private TopFixedTabsAdapter mTabsAdapter;

	/**
	 * Current course, shared by every page. Its type chooses the initial page and the course URL,
	 * and onKcAction overwrites its fields in place when another course is picked.
	 */
	private KeChengData mKcData;

	private Map<String, Object> mWorkRoom;// 工作室信息
	private List<Map<String, Object>> mChatRooms;// 老师名下所有聊天室信息
	/**
	 * Both chat pages read "_id" and "RoomName" from this map. It is chosen by findDefaultChatRoom
	 * or by the room popup.
	 */
	private Map<String, Object> mCurChatRoom;// 当前聊天室信息

	private LinearLayout gzsInfoll;
	private TextView teachernameTv;
	private TextView teacherFollowTv;
	private RelativeLayout joinLayout;
	private TextView joinnumTv;
	private ImageView teacherOnlineIv;
	private ImageView teacherInfoIv;
	private LinearLayout teacherFollowLayout;

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The event handler object comes from the factory.
		return EventInterfaceFactory.getPXGongZuoShiInterface();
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
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public String setLayoutName() {
		return "pxgongzuoshi_layout";
	}

	@Override
	public void clearData() {
		if (mPagerAdapter != null) {
			final int len = mPagerAdapter.getCount();
			for (int ii = 0; ii < len; ii++) {
				mPagerAdapter.getItem(ii).clearData();
			}
			System.gc();
		}
	}

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mKcType = Integer.parseInt(SharedPreferencesManager
						.readPXId());
				// The caller passes the course as a Serializable extra under "kcData". The teacher
				// id, class id and type in it drive every request below.
				mKcData = (KeChengData) bundle.getSerializable("kcData");
			}
		}
	}

	@Override
	public void setViewsProperty() {
		ToastBasic.initToast(this);
		initNaviView();
		initViewList();
		sendGetWorkRoomInfoRequest(true);

		// 添加Cookie
		Utility.appendCookieToWebView(getApplicationContext(),
				"http://api.training.example");
		MobclickAgent.onEvent(this, getString(R.string.click_px_gzs));
	}

	/**
	 * 初始化标题视图
	 */
	private void initNaviView() {
		// The header views are looked up by name in the base class's viewHashMapObj. The back
		// item, info row and follow row all share mOnClickListener.
		LinearLayout back = (LinearLayout) viewHashMapObj.get("gzsBackItem");
		back.setOnClickListener(mOnClickListener);
		teachernameTv = (TextView) viewHashMapObj.get("teachernameTv");
		joinLayout = (RelativeLayout) viewHashMapObj.get("joinLayout");
		joinnumTv = (TextView) viewHashMapObj.get("joinnumTv");
		teacherOnlineIv = (ImageView) viewHashMapObj.get("gzsOnlineIv");
		teacherInfoIv = (ImageView) viewHashMapObj.get("gzsMoreIv");
		gzsInfoll = (LinearLayout) viewHashMapObj.get("gzsInfoll");
		gzsInfoll.setOnClickListener(mOnClickListener);

		teacherFollowLayout = (LinearLayout) viewHashMapObj
				.get("followLayout");
		teacherFollowLayout.setOnClickListener(mOnClickListener);
		teacherFollowTv = (TextView) viewHashMapObj.get("followTv");
	}

	/**
	 * Can run twice: once at start-up, and again from setTcAdmin when the user turns out to be a
	 * teacher. Each run builds a fresh pager adapter and tabs adapter from the current isTcAdmin.
	 * The tab listener is attached last, after the pager is wired, and setTcAdmin detaches it
	 * before a rebuild.
	 */
	private void initViewList() {
		mPagerAdapter = buildPagerAdapter();
		
		mViewPager = (ViewPager) viewHashMapObj.get("viewpager");
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setPageMargin(1);
		// Selects the viewpoint or course page from the course type before the tabs are bound.
		mViewPager.setCurrentItem(getInitTabIndex());

		mTabsAdapter = buildTabsAdapter();
		
		mFixedTabs = (FixedTabsView) viewHashMapObj.get("fixedtabs");
		mFixedTabs.setAdapter(mTabsAdapter);
		mFixedTabs.setViewPager(mViewPager);
		mFixedTabs.setOnTabChangeListener(mOnTabChangeListener);
	}

	/**
	 * 构建视图适配器
	 */
	private TabPagerAdapter buildPagerAdapter() {
		final List<TabPagerAdapter.TabPagerView> viewList = new ArrayList<TabPagerAdapter.TabPagerView>(
				2);
		GuanDianPagerView gdTab = new GuanDianPagerView(this,
				R.layout.px_gzs_guandian);
		viewList.add(gdTab);

		if (isTcAdmin) {
			WenDaPagerView wdTab = new WenDaPagerView(this,
					R.layout.px_gzs_wenda);
			viewList.add(wdTab);
		}

		KeChengPagerView kcTab = new KeChengPagerView(this,
				R.layout.px_gzs_kecheng);
		viewList.add(kcTab);
		return new TabPagerAdapter(this, viewList);
	}

	private TopFixedTabsAdapter buildTabsAdapter() {
		return new TopFixedTabsAdapter(this, isTcAdmin ? tabsTitle2
				: tabsTitle1);
	}

	/**
	 * Course page position. For example, a non-teacher gets [viewpoint, course], so the index is
	 * 1, and a teacher gets [viewpoint, Q&A, course], so the index is 2.
	 */
	private int getKcTabIndex() {
		return isTcAdmin ? 2 : 1;
	}

	/**
	 * Empty, "text" and "vip" course types open on the viewpoint page, and any other type opens on
	 * the course page. For example, type "live" for a non-teacher returns 1.
	 */
	private int getInitTabIndex() {
		String type = mKcData.getType();
		if (CommonUtils.isEmpty(type) || "text".equalsIgnoreCase(type)
				|| "vip".equalsIgnoreCase(type)) {
			return 0;
		} else {
			return getKcTabIndex();
		}
	}

	/**
	 * 根据tab更新数据
	 */
	private void reloadTabData(final int tabIndex) {
		if (tabIndex == 0) {
			// 更新观点
			reloadGdTabData();
			MobclickAgent.onEvent(this,
					getString(R.string.click_px_gzs_gd));
		} else if (isTcAdmin && tabIndex == 1) {
			// 更新问答
			reloadWdTabData();
			MobclickAgent.onEvent(this,
					getString(R.string.click_px_gzs_wd));
		} else if (tabIndex == getKcTabIndex()) {
			// 更新课程
			reloadKcTabData();
			MobclickAgent.onEvent(this,
					getString(R.string.click_px_gzs_kc));
		}
	}

	/**
	 * Refreshes whichever page is showing. It is called on every resume and after a teacher
	 * rebuild.
	 */
	private void reloadTabData() {
		final int curIndex = mViewPager.getCurrentItem();
		reloadTabData(curIndex);
	}

	/**
	 * 更新观点tab
	 */
	private void reloadGdTabData() {
		if (!Utility.CheckNetwork(getApplication())) {
			return;
		}
		if (CommonUtils.isEmpty(mChatRooms)) {
			// 首次加载聊天室
			sendGetTeacherCharRoomRequest(false);
		} else {
			if (CommonUtils.isEmpty(mCurChatRoom)) {
				// 重新获取聊天室信息
				setCurChatRoom(findDefaultChatRoom());
			} else {
				// 更新聊天室
				TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(0);
				if (tabPager instanceof GuanDianPagerView) {
					GuanDianPagerView gdTab = (GuanDianPagerView) tabPager;
					gdTab.updateChatRoom();
				}
			}
		}
	}

	/**
	 * 更新问答tab
	 */
	private void reloadWdTabData() {
		if (!Utility.CheckNetwork(getApplication())) {
			return;
		}

		if (CommonUtils.isEmpty(mChatRooms)) {
			// 首次加载聊天室
			sendGetTeacherCharRoomRequest(false);
		} else {
			if (CommonUtils.isEmpty(mCurChatRoom)) {
				// 重新获取聊天室信息
				setCurChatRoom(findDefaultChatRoom());
			} else {
				// 更新聊天室
				TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(1);
				if (tabPager instanceof WenDaPagerView) {
					WenDaPagerView wdTab = (WenDaPagerView) tabPager;
					wdTab.updateChatRoom();
				}
			}
		}
	}

	/**
	 * 课程Tab更新数据
	 */
	private void reloadKcTabData() {
		if (!Utility.CheckNetwork(getApplication())) {
			return;
		}

		TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(getKcTabIndex());
		if (tabPager instanceof KeChengPagerView) {
			KeChengPagerView kcTab = (KeChengPagerView) tabPager;
			if (kcTab.isShowKcWebView()) {
				kcTab.loadKcUrl();
			} else {
				sendAllTeacherKcRequest(false);
			}
		}
	}

	/**
	 * 查看老师信息
	 */
	private void onShowTeacherInfoAction() {
		if (!Utility.CheckNetwork(getApplication())) {
			ToastBasic.showToast(R.string.no_active_network);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, PXTeacherInfoWebActivity.class);
		intent.putExtra("teacherid", mKcData.getTeacherid());
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * 关注老师
	 */
	private void onTeacherFollowAction() {
		if (!Utility.CheckNetwork(getApplication())) {
			ToastBasic.showToast(R.string.no_active_network);
			return;
		}
		if (!Utility.isLogin()) {
			onNoLoginAction();
			return;
		}
		sendTeacherFollowRequest(true);
	}

	/**
	 * 查看老师名下所有课程
	 */
	private void onAllKcAction() {
		if (!Utility.CheckNetwork(getApplication())) {
			ToastBasic.showToast(R.string.no_active_network);
			return;
		}
		TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(getKcTabIndex());
		if (tabPager instanceof KeChengPagerView) {
			KeChengPagerView kcTab = (KeChengPagerView) tabPager;
			kcTab.setLayoutVisible(false);
			sendAllTeacherKcRequest(true);
		}
	}

	/**
	 * 课程列表点击
	 * 
	 * @param kcMap
	 *            课程数据
	 */
	private void onKcAction(final Map<String, Object> kcMap) {
		mKcData.setId(CommonUtils.getMapValue("id", kcMap));// 课程ID
		mKcData.setType(CommonUtils.getMapValue("type", kcMap));// 课程类型
		mKcData.setClassid(CommonUtils.getMapValue("classid", kcMap));// 课时ID
		mKcData.setClassname(CommonUtils.getMapValue("classname", kcMap));// 课时名称
		mKcData.setProductid(CommonUtils.getMapValue("productid", kcMap));// 产品ID
		mKcData.setPriceid(CommonUtils.getMapValue("priceid", kcMap));// 产品价格ID
		mKcData.setIsover(CommonUtils.getMapValue("isover", kcMap));// 是否结束

		// After the copy, the course web layout is shown and loadKcUrl builds the URL from the new
		// type and class id.
		TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(getKcTabIndex());
		if (tabPager instanceof KeChengPagerView) {
			KeChengPagerView kcTab = (KeChengPagerView) tabPager;
			kcTab.setLayoutVisible(true);
			kcTab.loadKcUrl();
		}
	}

	/**
	 * 收藏课程
	 */
	private void onKcSaveAction() {
		if (!Utility.CheckNetwork(getApplication())) {
			ToastBasic.showToast(R.string.no_active_network);
			return;
		}
		if (!Utility.isLogin()) {
			onNoLoginAction();
			return;
		}
		sendKcSaveRequest(true);
	}

	/**
	 * 课程订购
	 */
	private void onKcOrderAction(final KeChengData kcData) {
		if (!Utility.CheckNetwork(getApplication())) {
			ToastBasic.showToast(R.string.no_active_network);
			return;
		}
		if (!Utility.isLogin()) {
			onNoLoginAction();
			return;
		}
		if ("0".equalsIgnoreCase(kcData.getIsover())) {
			onKcOrderError("整套课程连载中，请选择单节购买。");
			return;
		}
		Bundle extras = new Bundle();
		extras.putSerializable("kcData", kcData);
		Intent intent = new Intent(this, PXDingGouWebActivity.class);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Shows the message with a single confirm button. Its listener is empty, so clicking the
	 * button only dismisses the dialog.
	 */
	private void onKcOrderError(final String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}

	/**
	 * 是否需要做用户检测
	 */
	private boolean isNeedUserCheck() {
		return !isTcAdmin && !isUserChecked;
	}

	/**
	 * 用户未登录操作
	 */
	private void onNoLoginAction() {
		Utility.loginType = -1;
		Intent intent = new Intent();
		intent.setClass(this, LoginMobActivity.class);
		startActivity(intent);
		MobclickAgent.onEvent(getApplicationContext(),
				getString(R.string.click_login_from_px));
	}

	/**
	 * 访问用户检测
	 */
	private void onUserCheckAction() {
		Intent intent = new Intent();
		intent.setClass(this, PXUserCheckWebActivity.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * 发送获取工作室信息请求
	 */
	private void sendGetWorkRoomInfoRequest(final boolean isShowDialog) {
		addRequestToRequestCache(SystemRequestCommand.getPXWorkRoomInfoContext(R.string.COMMAND_PX_GET_WORKROOM_INFO, mKcData.getTeacherid(),
						mKcData.getClassid()));
		if (isShowDialog) {
			showDialog(Process_Dialog);
		}
	}

	/**
	 * 更新工作室信息
	 */
	public void updateWorkRoom(int requetID, String res) {
		Map<String, Object> data = JSONUtils.getMap(res);
		if (!CommonUtils.isEmpty(data)) {
			// 工作室数据
			mWorkRoom = data;
			// 老师昵称
			String tcName = CommonUtils.getMapValue("name", data);
			setTcName(tcName);
			// 用户是否是老师
			boolean isTeacher = "1".equalsIgnoreCase(CommonUtils
					.getMapValue("isteacher", mWorkRoom));
			// setTcAdmin runs before setKcSave because it may rebuild the pager. setKcSave then
			// finds the course page at the new index given by getKcTabIndex.
			setTcAdmin(isTeacher);
			// 参与人数
			String joinNum = CommonUtils.getMapValue("joinnum", data);
			setJoinNum(joinNum);
			// 老师是否在线
			boolean isOnline = "1".equalsIgnoreCase(CommonUtils.getMapValue(
					"isonline", mWorkRoom));
			setTeacherOnline(isOnline, false);
			// 用户是否已经关注当前老师
			boolean isFollow = "1".equalsIgnoreCase(CommonUtils.getMapValue(
					"isfollow", mWorkRoom));
			setTeacherFollow(isFollow, false);
			// 是否已收藏课程
			boolean isSave = "1".equalsIgnoreCase(CommonUtils.getMapValue(
					"iscollect", mWorkRoom));
			setKcSave(isSave, false);

			// A room is picked here only if the room list has already arrived. Otherwise
			// setChatRooms picks it when the list comes in.
			if (CommonUtils.isEmpty(mCurChatRoom)) {
				// 重新获取聊天室信息
				Map<String, Object> chatRoom = findDefaultChatRoom();
				if (CommonUtils.isEmpty(chatRoom)) {
					return;
				}
				setCurChatRoom(chatRoom);
			}
		}
	}

	/**
	 * 获取老师名下所有聊天室信息
	 */
	private void sendGetTeacherCharRoomRequest(final boolean isShowDialog) {
		addRequestToRequestCache(SystemRequestCommand.getPXChatRoomContext(R.string.COMMAND_PX_GET_CHATROOM, mKcData.getTeacherid()));
		if (isShowDialog) {
			showDialog(Process_Dialog);
		}
	}

	/**
	 * 更新老师名下所有聊天室信息
	 */
	public void updateTeacherChatRooms(int requestID, String res) {
		List<Map<String, Object>> list = JSONUtils.getList(res);
		if (!CommonUtils.isEmpty(list)) {
			Collections.sort(list, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> lhs,Map<String, Object> rhs) {
					String roomType1 = CommonUtils.getMapValue("RoomType", lhs);
					String roomType2 = CommonUtils.getMapValue("RoomType", rhs);
					return roomType1.compareTo(roomType2);
				}
			});
		}
		setChatRooms(list);
	}
	
	/**
	 * 查找默认的聊天室信息
	 */
	private Map<String, Object> findDefaultChatRoom() {
		if (CommonUtils.isEmpty(mChatRooms)) {
			return null;
		}
		
		// 返回默认聊天室数据
		String roomId = CommonUtils.getMapValue("id", mWorkRoom);
		if (!CommonUtils.isEmpty(roomId)) {
			Map<String, Object> chatRoom = null;
			for (Map<String, Object> m : mChatRooms) {
				if (roomId.equalsIgnoreCase(CommonUtils.getMapValue("_id", m))) {
					chatRoom = m;
					break;
				}
			}

			if (CommonUtils.isEmpty(chatRoom)) {
				chatRoom = mChatRooms.get(0);
			}
			return chatRoom;
		} else {
			return mChatRooms.get(0);
		}
	}

	/**
	 * 发送关注老师请求
	 */
	private void sendTeacherFollowRequest(final boolean isShowDialog) {
		addRequestToRequestCache(SystemRequestCommand.getPXFollowTeacherContext(
						isTeacherFollow ? R.string.COMMAND_PX_DISFOLLOW_TEACHER
								: R.string.COMMAND_PX_FOLLOW_TEACHER,
						mKcData.getTeacherid()));
		if (isShowDialog) {
			showDialog(Process_Dialog);
		}
	}

	/**
	 * 更新老师关注状态
	 */
	public void updateTeacherFollowState(int requestID, String res) {
		if (requestID == R.string.COMMAND_PX_FOLLOW_TEACHER) { // 关注老师响应
			if ("1".equalsIgnoreCase(res)) {
				setTeacherFollow(true, true);
			}
		} else if (requestID == R.string.COMMAND_PX_DISFOLLOW_TEACHER) { // 取消关注响应
			if ("1".equalsIgnoreCase(res)) {
				setTeacherFollow(false, true);
			}
		}
	}

	/**
	 * 发送课程收藏请求
	 */
	private void sendKcSaveRequest(final boolean isShowDialog) {
		TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(getKcTabIndex());
		if (tabPager instanceof KeChengPagerView) {
			KeChengPagerView kcTab = (KeChengPagerView) tabPager;
			addRequestToRequestCache(SystemRequestCommand.getPXKeChengManagerRequestContext(
							kcTab.isSave() ? R.string.COMMAND_PX_KC_DEL : R.string.COMMAND_PX_KC_ADD,
							mKcData.getClassid()));
			if (isShowDialog) {
				showDialog(Process_Dialog);// 显示加载对话框
			}
		}
	}

	/**
	 * 更新课程收藏状态
	 */
	public void updateKcSaveState(int requestID, String res) {
		if (requestID == R.string.COMMAND_PX_KC_ADD) {
			if ("1".equalsIgnoreCase(res)) {
				setKcSave(true, true);// 更新课程收藏状态
				setTeacherFollow(true, false);// 老师已经关注
			}
		} else if (requestID == R.string.COMMAND_PX_KC_DEL) {
			if ("1".equalsIgnoreCase(res)) {
				setKcSave(false, true);// 更新课程收藏状态
			}
		}
	}

	/**
	 * 发送获取老师所有课程请求
	 */
	private void sendAllTeacherKcRequest(final boolean isShowDialog) {
		addRequestToRequestCache(SystemRequestCommand.getPXTcAllKcContext(
						R.string.COMMAND_PX_GET_TEACHER_KC, mKcData.getTeacherid()));
		if (isShowDialog) {
			showDialog(Process_Dialog);
		}
	}

	/**
	 * 更新老师所有课程
	 */
	public void updateTeacherAllKc(int requestID, List<Pair<String, List<Map<String, Object>>>> allKc) {
		TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(getKcTabIndex());
		if (tabPager instanceof KeChengPagerView) {
			KeChengPagerView kcTab = (KeChengPagerView) tabPager;
			kcTab.setLayoutVisible(false);
			kcTab.setAllKc(allKc);
		}
	}

	/**
	 * 发送用户检测请求
	 */
	private void sendUserCheckRequest(final boolean isShowDialog) {
		addRequestToRequestCache(SystemRequestCommand.getPXUserCheckContext(R.string.COMMAND_PX_USER_CHECK));
		showDialog(Process_Dialog);
	}

	/**
	 * 更新用户检测结果
	 */
	public void updateUserCheckState(int requestID, String res) { // 更新用户是否通过检测
		closeDialog(Process_Dialog);
		if (CommonUtils.isEmpty(res)) {
			return;
		}
		res = res.replace("(", "");
		res = res.replace(")", "");
		isUserChecked = "1".equalsIgnoreCase(res);
		if (isUserChecked) {
			// On success, the viewpoint page clears the input hint that asked the user to log in
			// and verify.
			TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(0);
			if (tabPager instanceof GuanDianPagerView) {
				GuanDianPagerView gdTab = (GuanDianPagerView) tabPager;
				gdTab.updateUserCheck();
			}
		}
	}

	/**
	 * 设置老师名称
	 */
	private void setTcName(final String tcName) {
		if (!CommonUtils.isEmpty(tcName)) {
			teachernameTv.setText(tcName);
		}
	}

	/**
	 * 设置当前用户是否是老师
	 */
	private void setTcAdmin(boolean isAdmin) {
		isTcAdmin = isAdmin;
		
		if (isTcAdmin) {
			try {
				// 已按老师视图构建时不需要重新构建视图
				boolean isInited = mPagerAdapter.getCount() == tabsTitle2.length;
				if (!isInited) {
					// 重新初始化页面数据
					mFixedTabs.setOnTabChangeListener(null);
					initViewList();
					reloadTabData();
				}
			} catch (Exception e) {
			}
		}

		// 规定是否需要用户检测
		isUserChecked = isTcAdmin;
		// (若用户是非老师权限)拉取用户检测状态
		if (Utility.isLogin() && !isUserChecked) {
			sendUserCheckRequest(false);
		}
	}
	
	public boolean isTcAdmin() {
		return isTcAdmin;
	}

	/**
	 * 更新老师在线状态
	 */
	private void setTeacherOnline(final boolean isOnline,
			final boolean isShowToast) {
		isTeacherOnline = isOnline;
		if (isTeacherOnline) {
			teacherOnlineIv.setBackgroundResource(R.drawable.gzs_online);
		} else {
			teacherOnlineIv.setBackgroundResource(R.drawable.gzs_offline);
		}
	}

	/**
	 * 更新老师关注状态
	 */
	private void setTeacherFollow(final boolean isFollow,
			final boolean isShowToast) {
		isTeacherFollow = isFollow;
		if (isShowToast) {
			ToastBasic.showToast(isTeacherFollow ? "您所关注的老师已经进入您的“收藏”"
					: "您已经取消对老师的关注");
		}
		int resID = isTeacherFollow ? R.drawable.gzs_follow_p
				: R.drawable.gzs_follow_n;
		Drawable drawable = getResources().getDrawable(resID);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
				.getMinimumHeight());
		teacherFollowTv.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 更新当前课程收藏状态
	 */
	private void setKcSave(final boolean isSave, final boolean isShowToast) {
		if (isShowToast) {
			ToastBasic.showToast(isSave ? "您收藏的课程已经进入您的“收藏”"
					: "您已经取消对该课程的收藏");
		}
		TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(getKcTabIndex());
		if (tabPager instanceof KeChengPagerView) {
			KeChengPagerView kcTab = (KeChengPagerView) tabPager;
			kcTab.setSave(isSave);
		}
	}

	/**
	 * 设置参与人数
	 */
	private void setJoinNum(String joinNum) {
		if (KcUtils.isShowJoinNum(joinNum)) {
			joinnumTv.setText(joinNum);
		} else {
			joinLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置老师所有聊天室
	 */
	public void setChatRooms(final List<Map<String, Object>> rooms) {
		mChatRooms = rooms;
		if (CommonUtils.isEmpty(mChatRooms)) {
			TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(0);
			if (tabPager instanceof GuanDianPagerView) {
				GuanDianPagerView gdTab = (GuanDianPagerView) tabPager;
				if (CommonUtils.isEmpty(mChatRooms)) {
					gdTab.showChatRoomEmpty();
				}
			}
			
			if (isTcAdmin) { 
				tabPager = mPagerAdapter.getItem(1);
				if (tabPager instanceof WenDaPagerView) {
					WenDaPagerView wdTab = (WenDaPagerView) tabPager;
					if (CommonUtils.isEmpty(mChatRooms)) {
						wdTab.showChatRoomEmpty();
					}
				}
			}
		} else {
			Map<String, Object> room = findDefaultChatRoom();
			setCurChatRoom(room);
		}
	}

	/**
	 * 设置当前选中的聊天室信息
	 */
	private void setCurChatRoom(final Map<String, Object> curChatRoom) {
		mCurChatRoom = curChatRoom;
		// 更新观点聊天室
		TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(0);
		if (tabPager instanceof GuanDianPagerView) {
			GuanDianPagerView gdTab = (GuanDianPagerView) tabPager;
			gdTab.updateChatRoom();
		}
		// 更新问答聊天室
		if (isTcAdmin) { 
			tabPager = mPagerAdapter.getItem(1);
			if (tabPager instanceof WenDaPagerView) {
				WenDaPagerView wdTab = (WenDaPagerView) tabPager;
				wdTab.updateChatRoom();
			}
		}
	}

	/**
	 * 开始录制语音
	 */
	private void startRecordVoice(final String fileName) {
		if (FileUtils.isSDCardMounted()) {
			Toast toast = Toast.makeText(getApplicationContext(), "开始录制",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			SoundRecorder.getInstance().start(fileName);
		}
	}

	/**
	 * 停止录制语音
	 */
	private void stopRecordVoice(final String fileName) {
		SoundRecorder.getInstance().stop();
		// 发送录制语音
		sendVoiceToServer(R.string.COMMAND_PX_INSERTMSG_VOICE, fileName);
	}

	/**
	 * 取消发送语音
	 */
	private void cancelSendVoice(final String fileName, final String msg) {
		SoundRecorder.getInstance().stop();
		Toast toast = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 转发语音数据给服务器端
	 */
	private void sendVoiceToServer(final int requestID,
			final String voiceFileName) {
		String voicePath = FileUtils.getVoiceAbsolutePath(voiceFileName);

		final int duration = SoundPlayer.getInstance().getDuration(voicePath);
		if (duration > 0) {
			byte[] data = FileUtils.getVoiceBytes(voicePath);
			if (data != null && data.length != 0) {
				addRequestToRequestCache(SystemRequestCommand.getPXInsertMsgContext(requestID,
								CommonUtils.getMapValue("_id", mCurChatRoom),
								data, duration));
				showDialog(Process_Dialog);
			}
		}
	}

	/**
	 * 发送图片给服务器端
	 */
	private void sendPicToServer(final int requestID, byte[] bytes) {
		addRequestToRequestCache(SystemRequestCommand.getPXInsertMsgContext(requestID,
						CommonUtils.getMapValue("_id", mCurChatRoom), bytes));
		showDialog(Process_Dialog);
	}

	/**
	 * 发送聊天文字数据给服务器端
	 */
	private void sendTextToServer(final int requestID, final String text) {
		addRequestToRequestCache(SystemRequestCommand.getPXInsertMsgContext(requestID,
						CommonUtils.getMapValue("_id", mCurChatRoom), text));
		showDialog(Process_Dialog);
	}
	
	/**
	 * 发送问答文字数据给服务器端
	 */
	private void sendTextToServer(final int requestID, final int contenttype, final String text, final String msgid) {
		addRequestToRequestCache(SystemRequestCommand.getPXInsertMsgContext(requestID, 
				CommonUtils.getMapValue("_id", mCurChatRoom), contenttype, text, msgid));
		showDialog(Process_Dialog);
	}
	
	/**
	 * 聊天文字/语音/图片发送完成时更新
	 */
	public void updateInsertMsgState(int requestID, String res) {
		String tip = JSONUtils.getValue(res, "result");
		if ("1".equals(tip)){
			tip = "发送成功";
		}
		if (!CommonUtils.isNull(tip)) {
			Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
		}
		
		TabPagerAdapter.TabPagerView tabPager = null;
		if (requestID == R.string.COMMAND_PX_INSERTMSG_TEXT
				|| requestID == R.string.COMMAND_PX_INSERTMSG_PIC
				|| requestID == R.string.COMMAND_PX_INSERTMSG_VOICE) {
			tabPager = mPagerAdapter.getItem(0);
			if (tabPager instanceof GuanDianPagerView) {
				GuanDianPagerView gdTab = (GuanDianPagerView) tabPager;
				gdTab.updateWebViewAfterInsertMsg();
			}
		} else if (requestID == R.string.COMMAND_PX_WENDA_TEXT) {
			tabPager = mPagerAdapter.getItem(1);
			if (tabPager instanceof WenDaPagerView) {
				WenDaPagerView wdTab = (WenDaPagerView) tabPager;
				wdTab.updateWebViewAfterInsertMsg();
			}
		}
	}

	/**
	 * 播放语音数据
	 */
	private void playVoice(final String path) {
		SoundPlayer.getInstance().play(path, mPlayListener);
	}

	// 播放语音监听器
	private SoundPlayer.PlayListener mPlayListener = new SoundPlayer.PlayListener() {
		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(String voicePath) {
			// 声音播放完成
			TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(0);
			if (tabPager instanceof GuanDianPagerView) {
				GuanDianPagerView gdTab = (GuanDianPagerView) tabPager;
				gdTab.updateWebViewAfterPlayVoice();
			}
		}

		@Override
		public void onError() {
			// 声音播放错误
			TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(0);
			if (tabPager instanceof GuanDianPagerView) {
				GuanDianPagerView gdTab = (GuanDianPagerView) tabPager;
				gdTab.updateWebViewAfterPlayVoice();
			}
		}
	};

	/**
	 * 语音播放
	 */
	private void onPlayVoiceAction(final String url) {
		if (!CommonUtils.isValidURL(url)) {
			return;
		}

		if (!FileUtils.isSDCardMounted()) {
			playVoice(url);
		} else {
			File voiceFile = FileUtils.getVoiceFileCache(url);
			if (voiceFile.exists()) {
				playVoice(voiceFile.getAbsolutePath());// 播放语音
			} else {
				FileDownLoad.getInstance().downLoad(url,
						voiceFile.getAbsolutePath(), mDownLoadListener);// 下载语音
			}
		}
	}

	// 文件下载监听器
	private FileDownLoad.DownLoadListener mDownLoadListener = new FileDownLoad.DownLoadListener() {
		@Override
		public void onStart() {
			mHandler.sendEmptyMessage(SHOW_DIALOG);
		}

		@Override
		public void onComplete(String filePath) {
			mHandler.sendEmptyMessage(CLOSE_DIALOG);
			if (!PXGongZuoShiActivity.this.isFinishing()) {
				Message msg = Message.obtain();
				msg.what = PLAY_VOICE_FILE;
				msg.obj = filePath;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onError() {
			mHandler.sendEmptyMessage(CLOSE_DIALOG);
		}
	};

	/**
	 * 判断手机是否处于静音
	 */
	private boolean isPhoneSilent() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int mode = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		if (mode <= 0) {
			return true;
		} else {
			return false;
		}
	}

	// Handler处理主线程发送过来的消息
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_RECORD_VOICE:
				// 录音开始
				startRecordVoice(String.valueOf(msg.obj));
				break;
			case END_RECORD_VOICE:
				stopRecordVoice(String.valueOf(msg.obj));
				break;
			case SHORT_RECORD_VOICE:
				// 录音时间太短
				cancelSendVoice(String.valueOf(msg.obj), "说话时间太短");
				break;
			case MAX_TIME_RECORD_VOICE:
				// 语音录制时间过长
				stopRecordVoice(String.valueOf(msg.obj));
				break;
			case CANCEL_RECORD_VOICE:
				// 取消发送语音
				cancelSendVoice(String.valueOf(msg.obj), "取消发送");
				break;
			case PLAY_VOICE_FILE:
				// 播放语音
				playVoice(String.valueOf(msg.obj));
				break;
			case SHOW_DIALOG:
				// 显示对话框
				showDialog(Process_Dialog);
				break;
			case CLOSE_DIALOG:
				// 关闭对话框
				closeDialog(Process_Dialog);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	// Tab切换时刷新对应页面数据
	protected FixedTabsView.OnTabChangeListener mOnTabChangeListener = new FixedTabsView.OnTabChangeListener() {
		@Override
		public void onSelectTab(int tabIndex) {
			if (!Utility.CheckNetwork(getApplication())) {
				ToastBasic.showToast(R.string.no_active_network);
			}
			reloadTabData(tabIndex);
		}
	};

	// 按钮事件处理
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gzsBackItem:
				finish();
				break;
			case R.id.gzsInfoll:
				onShowTeacherInfoAction();
				break;
			case R.id.followLayout:
				onTeacherFollowAction();
				break;
			case R.id.chakanBtn:
				onAllKcAction();
				break;
			case R.id.shoucangBtn:
				onKcSaveAction();
				break;
			case R.id.dinggouBtn:
				onKcOrderAction(mKcData);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * One client is shared by all three web views, so isLoad is shared too. It starts true and is
	 * set again on each link navigation. A page start shows the progress dialog while it is true,
	 * and the first finish or error clears it and closes the dialog. Later loadUrl calls do not
	 * pass through shouldOverrideUrlLoading, so reloads after the first page run without a dialog.
	 */
	private WebViewClient mWebViewClient = new WebViewClient() {
		private boolean isLoad = true;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			isLoad = true;
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each starting URL is reported to HXDataAnalytics before the progress dialog logic.
			HXDataAnalytics.setURL(url);
			super.onPageStarted(view, url, favicon);

			if (isLoad) {
				showDialog(Process_Dialog);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (isLoad) {
				isLoad = false;
				closeDialog(Process_Dialog);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (isLoad) {
				isLoad = false;
				closeDialog(Process_Dialog);
			}
		}
	};

	/**
	 * 与JS交互回调接口
	 */
	final class JsValueCallback {
		public void onLoginAction() {
			onNoLoginAction();
		}

		public void onSoundPlayAction(String url) {
			onPlayVoiceAction(url);
		}

		/**
		 * Builds a new KeChengData holding only product, price and teacher ids, leaving mKcData
		 * untouched, and orders that.
		 */
		public void onKcDingGouAction(final String productid,
				final String priceid, final String teacherid) {
			KeChengData kcData = new KeChengData();
			kcData.setProductid(productid);
			kcData.setPriceid(priceid);
			kcData.setTeacherid(teacherid);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onKcOrderAction(kcData);
				}
			});
		}

		public void onKcDingGouError(final String msg) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onKcOrderError(msg);
				}
			});
		}
	}

	/**
	 * 观点Tab页面
	 */
	class GuanDianPagerView extends TabPagerAdapter.TabPagerView {
		private ChatRoomPopAdapter mPopAdapter;
		private ListView mPopListView;
		private PopupWindow mPopWindow;

		/**
		 * A release at or under 2000 ms discards the recording. The 60000 ms limit both stops the
		 * recording through a delayed message and bounds the normal-send range.
		 */
		private static final long MIN_RECORD_TIME = 2000L;// 录音时间太短
		private static final long MAX_RECORD_TIME = 60000L;// 录音时间最长，60s
		/**
		 * true loads the room with zhibo=1 and the label "边看边聊", false loads zhibo=0 and the label
		 * "只看直播".
		 */
		private boolean mRoomMode = true;// 聊天室模式
		private PullToRefreshWebView mPullToRefreshWebView;
		private WebView mWebView;
		private LinearLayout emptyView;

		// 聊天Bar
		private LinearLayout chatRoomLayout;
		private TextView chatRoomNameTv;
		private LinearLayout chatRoomModeLayout;
		private TextView chatRoomModeTv;
		// 底部工具类
		private LinearLayout chat_add_ll;
		private TextView chat_add_pic;
		private EditText chat_input_ed;
		private Button chat_send_btn;
		private ImageView chat_voice_mode_iv;
		private Button chat_voice_send_btn;
		private ImageView chat_add_iv;

		/**
		 * Set on press and release. Their difference classifies the recording.
		 */
		private long startVoiceTime;
		private long endVoiceTime;
		/**
		 * File name of the current recording, a millisecond timestamp plus ".amr". It is passed
		 * through every record message.
		 */
		private String voiceName;
		/**
		 * When true, the hold-to-talk button is shown and the keyboard hidden.
		 */
		private boolean voice_mode = false;

		public GuanDianPagerView(Context context,int layoutResID) {
			super(context, layoutResID);
		}

		@Override
		public void setViewsProperty() {
			setCharBarProperty();
			setWebViewProperty();
			setMessageToolbarProperty();
			setEmptyViewProperty();
		}

		/**
		 * 设置房间工具栏属性
		 */
		private void setCharBarProperty() {
			chatRoomLayout = (LinearLayout) mView.findViewById(R.id.chatRoomLayout);
			chatRoomNameTv = (TextView) mView.findViewById(R.id.chatRoomNameTv);
			chatRoomModeLayout = (LinearLayout) mView.findViewById(R.id.chatRoomModeLayout);
			chatRoomModeTv = (TextView) mView.findViewById(R.id.chatRoomModeTv);
			
			chatRoomLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtils.isEmpty(mChatRooms)) {
						chatRoomListPop();
					}
				}
			});

			chatRoomModeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.CheckNetwork(getApplication())) {
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}
					setRoomMode(!mRoomMode);
				}
			});
		}

		/**
		 * Turns on JavaScript and, on API 17+, the "javatojs" callback object. It also installs
		 * the shared client that drives the progress dialog.
		 */
		private void setWebViewProperty() {
			mPullToRefreshWebView = (PullToRefreshWebView) mView.findViewById(R.id.pull_refresh_webview);
			mWebView = mPullToRefreshWebView.getRefreshableView();
			mWebView.getSettings().setJavaScriptEnabled(true);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) mWebView.addJavascriptInterface(new JsValueCallback(), "javatojs");
			mWebView.setWebViewClient(mWebViewClient);
		}

		/**
		 * 设置聊天工具栏
		 */
		private void setMessageToolbarProperty() {
			// 设置语音/输入框模式按钮
			chat_voice_mode_iv = (ImageView) mView
					.findViewById(R.id.px_chat_voice_mode_iv);
			// 设置输入框
			chat_input_ed = (EditText) mView.findViewById(R.id.px_chat_input_ed);
			// 设置语音录制按钮
			chat_voice_send_btn = (Button) mView
					.findViewById(R.id.px_chat_voice_send_btn);
			// 设置文件选择方式
			chat_add_iv = (ImageView) mView.findViewById(R.id.px_chat_add_iv);
			// 设置发送按钮
			chat_send_btn = (Button) mView.findViewById(R.id.px_chat_send_btn);

			// 设置文件选择子选项
			chat_add_ll = (LinearLayout) mView.findViewById(R.id.px_chat_add_ll);
			// 设置图片选择按钮
			chat_add_pic = (TextView) mView.findViewById(R.id.px_cha_add_pic);

			chat_voice_mode_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					voice_mode = !voice_mode;
					if (voice_mode) {
						chat_voice_send_btn.setVisibility(View.VISIBLE);
						hideKeyboard();
					} else {
						chat_voice_send_btn.setVisibility(View.GONE);
						chat_input_ed.requestFocus();
					}
				}
			});

			// Focusing the input first hides the attachment row. A logged-out user is sent to
			// login, and an unchecked non-teacher is sent to the check page. In both cases focus
			// is cleared so no typing happens.
			chat_input_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						chat_add_ll.setVisibility(View.GONE);
						if (Utility.isLogin()) {
							if (isNeedUserCheck()) {
								chat_input_ed.clearFocus();
								onUserCheckAction();
							}
						} else {
							// 未登录，跳转至登录界面
							chat_input_ed.clearFocus();
							onNoLoginAction();
						}
					} else {
						hideKeyboard();
					}
					LogUtils.e(TAG, "onFocusChange.." + hasFocus);
				}
			});

			// Hold-to-talk. The listener returns false so the button keeps its normal touch
			// handling. Press and release only post messages, and mHandler does the recorder work.
			// Logged-out users and non-teachers are ignored.
			chat_voice_send_btn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (!Utility.CheckNetwork(getApplication())) {
						ToastBasic.showToast(R.string.no_active_network);
						return false;
					}
					if (!Utility.isLogin() || !isTcAdmin) {
						return false;
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						chat_voice_send_btn.setText("松开结束");
						// 录制语音开始
						startVoiceTime = System.currentTimeMillis();
						// For example, a press at 1700000000123 ms gives the name
						// "1700000000123.amr". Each new press starts a new file name.
						voiceName = startVoiceTime + ".amr";
						LogUtils.d(TAG, "voiceName=" + voiceName);

						Message msg1 = Message.obtain();
						msg1.what = START_RECORD_VOICE;
						msg1.obj = voiceName;
						mHandler.sendMessage(msg1);

						// 语音录制最长60s
						Message msg2 = Message.obtain();
						msg2.what = MAX_TIME_RECORD_VOICE;
						msg2.obj = voiceName;
						mHandler.sendMessageDelayed(msg2, MAX_RECORD_TIME);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						chat_voice_send_btn.setText("按住说话");
						// 录制语音结束
						endVoiceTime = System.currentTimeMillis();
						// A release inside the button's visible rectangle keeps the recording, and
						// a release outside cancels it.
						Rect r = new Rect();
						chat_voice_send_btn.getLocalVisibleRect(r);
						if (r.contains((int) event.getX(), (int) event.getY())) {
							// 判断录制语音状态
							long time = endVoiceTime - startVoiceTime;
							// For example, 1500 ms is discarded as too short, 5000 ms is sent, and
							// 60000 ms or more matches neither branch because the timer message
							// has already sent it.
							if (MIN_RECORD_TIME >= time) {
								// 语音录制时间过短
								Message msg3 = Message.obtain();
								msg3.what = SHORT_RECORD_VOICE;
								msg3.obj = voiceName;
								mHandler.sendMessage(msg3);
							} else if (MIN_RECORD_TIME < time
									&& time < MAX_RECORD_TIME) {
								// 语音录制
								Message msg4 = Message.obtain();
								msg4.what = END_RECORD_VOICE;
								msg4.obj = voiceName;
								mHandler.sendMessage(msg4);
							}
						} else {
							// 取消发送语音
							Message msg = Message.obtain();
							msg.what = CANCEL_RECORD_VOICE;
							msg.obj = voiceName;
							mHandler.sendMessage(msg);
						}
						// 移除定时器
						mHandler.removeMessages(MAX_TIME_RECORD_VOICE);
					}
					return false;
				}
			});

			// 图片选择框显示
			chat_add_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (chat_add_ll.isShown()) {
						chat_add_ll.setVisibility(View.GONE);
					} else {
						chat_add_ll.setVisibility(View.VISIBLE);
						chat_input_ed.clearFocus();
					}
				}
			});

			// 图片选择按钮
			chat_add_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.CheckNetwork(getApplication())) {
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}
					if (!Utility.isLogin()) {
						onNoLoginAction();
						return;
					}
					if (!isTcAdmin) {
						return;
					}
					chat_add_ll.setVisibility(View.GONE);
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 1);
				}
			});

			// 发送按钮
			chat_send_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.CheckNetwork(getApplication())) {
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}
					if (Utility.isLogin()) {
						// 判断是否通过用户检测
						if (isNeedUserCheck()) {
							onUserCheckAction();
							return;
						}
						// 发送文字消息
						String message = chat_input_ed.getText().toString();
						if (CommonUtils.isEmpty(message)) {
							ToastBasic.showToast("发送内容不能为空...");
							return;
						}
						sendTextToServer(R.string.COMMAND_PX_INSERTMSG_TEXT, message);
					} else {
						onNoLoginAction();
					}
				}
			});

			// Teachers get the voice and attachment controls and no hint. Others get a hint asking
			// them to log in and verify, which updateUserCheck clears after a pass.
			if (isTcAdmin) {
				chat_voice_mode_iv.setVisibility(View.VISIBLE);
				chat_add_iv.setVisibility(View.VISIBLE);
				chat_input_ed.setHint(null);
			} else {
				chat_voice_mode_iv.setVisibility(View.GONE);
				chat_add_iv.setVisibility(View.GONE);
				chat_input_ed.setHint("用户发言前请先登录及身份验证");
			}
		}
		
		private void setEmptyViewProperty() {
			emptyView = (LinearLayout) mView.findViewById(R.id.px_empty_err);
		}

		/**
		 * 更新聊天室数据
		 */
		public void updateChatRoom() {
			String roomName = CommonUtils.getMapValue("RoomName", mCurChatRoom);
			chatRoomNameTv.setText(roomName);
			reloadRoomWebView();
		}
		
		/**
		 * Clears the input and keyboard, then asks the page script to insert the message. A
		 * non-teacher in live-only mode is told, by a centred toast, to switch to the chat mode to
		 * see messages.
		 */
		public void updateWebViewAfterInsertMsg() {
			chat_input_ed.setText(null);
			hideKeyboard();
			
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:InsertMsg()");
				}
			});
			
			if (!isTcAdmin && mRoomMode) {
				Toast t = Toast.makeText(getApplicationContext(), 
						"请点击右上“边看边聊”查看你和他人消息。", Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
		}

		/**
		 * Tells the page script that playback ended.
		 */
		public void updateWebViewAfterPlayVoice() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:StopSound()");
				}
			});
		}

		/**
		 * 更新用户检测状态
		 */
		public void updateUserCheck() {
			chat_input_ed.setHint(null);
		}

		/**
		 * Made visible when the teacher has no chat rooms.
		 */
		public void showChatRoomEmpty() {
			emptyView.setVisibility(View.VISIBLE);
		}

		/**
		 * 重新加载聊天室页面
		 */
		private void reloadRoomWebView() {
			String roomId = CommonUtils.getMapValue("_id", mCurChatRoom);
			if (!CommonUtils.isEmpty(roomId)) {
				String url = getChatRoomUrl(roomId, mRoomMode);
				if (url.equalsIgnoreCase(mWebView.getUrl())) {
					mWebView.loadUrl("javascript:window.location.reload()");
				} else {
					// 重新加载页面数据
					Utility.appendCookieToWebView(getApplicationContext(), url);
					mWebView.loadUrl(url);
				}
			}
			mPullToRefreshWebView.onRefreshComplete();
		}

		/**
		 * 获取当前聊天室Url
		 * 
		 * @param roomId
		 *            房间ID
		 * @param roomMode
		 *            房间模式
		 */
		private String getChatRoomUrl(final String roomId, final boolean roomMode) {
			StringBuilder buffer = new StringBuilder(ROOM_H5_BASE_URL);
			buffer.append("?roomId=").append(roomId).append("&zhibo=")
					.append(roomMode ? 1 : 0);
			return buffer.toString();
		}

		/**
		 * 设置聊天室模式
		 */
		private void setRoomMode(final boolean mode) {
			mRoomMode = mode;
			updateRoomMode();
		}

		/**
		 * Updates the label, then reloads the page with the new zhibo value.
		 */
		private void updateRoomMode() {
			chatRoomModeTv.setText(mRoomMode ? "边看边聊" : "只看直播");
			reloadRoomWebView();
		}

		/**
		 * 显示键盘
		 */
		private void showKeyboard() {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(chat_input_ed, InputMethodManager.SHOW_IMPLICIT);
		}

		/**
		 * 关闭键盘
		 */
		private void hideKeyboard() {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(chat_input_ed.getWindowToken(), 0);
		}

		/**
		 * 获取房间列表弹框视图
		 */
		private View getPopView() {
			View popView = LayoutInflater.from(mContext).inflate(
					R.layout.px_gzs_pop_listview, null);
			mPopListView = (ListView) popView.findViewById(R.id.gzs_pop_listview);
			mPopAdapter = new ChatRoomPopAdapter(mContext,
					R.layout.px_gzs_pop_listview_item, mChatRooms);
			mPopListView.setAdapter(mPopAdapter);
			mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mPopWindow.dismiss();
					if (!Utility.CheckNetwork(getApplication())) {
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}
					setCurChatRoom(mPopAdapter.getItem(position));
				}
			});
			return popView;
		}

		/**
		 * 显示房间列表弹框
		 */
		private void chatRoomListPop() {
			if (mPopWindow == null) {
				mPopWindow = new PopupWindow(getPopView(),
						chatRoomLayout.getWidth() + 1, ViewGroup.LayoutParams.WRAP_CONTENT);
				mPopWindow.setOutsideTouchable(true);
				mPopWindow.setFocusable(true);
				mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
			}
			mPopWindow.showAsDropDown(chatRoomLayout);
		}

		/**
		 * Blanks the page and drops the reference. mWebView is null after this.
		 */
		@Override
		public void clearData() {
			if (mWebView != null) {
				mWebView.loadUrl("about:blank");
				mWebView = null;
			}
		}
	}

	/**
	 * 老师问答Tab页面
	 */
	class WenDaPagerView extends TabPagerAdapter.TabPagerView {
		/**
		 * Type and id of the question being answered. They are reset to -1 and null after each
		 * send.
		 */
		private int contenttype;
		private String msgid;
		private PullToRefreshWebView mPullToRefreshWebView;
		private WebView mWebView;
		private LinearLayout wdToolbar;
		private LinearLayout emptyView;
		private EditText chat_input_ed;
		private Button chat_send_btn;

		public WenDaPagerView(Context context, int layoutResID) {
			super(context, layoutResID);
		}

		@Override
		public void setViewsProperty() {
			setWebViewProperty();
			setMessageToolbarProperty();
			setEmptyViewProperty();
		}

		/**
		 * 设置WebView属性
		 */
		private void setWebViewProperty() {
			mPullToRefreshWebView = (PullToRefreshWebView) mView.findViewById(R.id.pull_refresh_webview);
			// Offline pulls end the spinner after 300 ms. Online pulls reload the page.
			mPullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
				@Override
				public void onRefresh(PullToRefreshBase<WebView> refreshView) {
					if (!Utility.CheckNetwork(getApplication())) {
						refreshView.onRefreshComplete(300);
					} else {
						refreshView.getRefreshableView().reload();
					}
				}
			});
			mWebView = mPullToRefreshWebView.getRefreshableView();
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// The script passes numeric ids, and msgid is stored as a String. The call arrives off
			// the UI thread, so setPrepareToAnswer posts the toolbar change.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) mWebView.addJavascriptInterface(new Object() {
				public void onAnswerAction(final int msgid, final int contenttype) {
					setPrepareToAnswer(String.valueOf(msgid), contenttype);
				}
			}, "javatojs");
			mWebView.setWebViewClient(mWebViewClient);
		}

		/**
		 * 设置消息工具栏
		 */
		private void setMessageToolbarProperty() {
			// 设置输入框
			chat_input_ed = (EditText) mView.findViewById(R.id.px_chat_input_ed);
			// 设置发送按钮
			chat_send_btn = (Button) mView.findViewById(R.id.px_chat_send_btn);

			// Focus by a logged-out user is cleared and sends them to login. Losing focus hides
			// the keyboard.
			chat_input_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (!Utility.isLogin()) {
							// 未登录，跳转至登录界面
							chat_input_ed.clearFocus();
							onNoLoginAction();
						}
					} else {
						hideKeyboard();
					}
					LogUtils.e(TAG, "onFocusChange.." + hasFocus);
				}
			});

			// Sends only for a logged-in teacher with non-empty text and a chosen question.
			// Otherwise a toast explains what is missing, or nothing happens for a non-teacher.
			chat_send_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.CheckNetwork(getApplication())) {
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}
					if (!Utility.isLogin()) {
						onNoLoginAction();
						return;
					}
					if (!isTcAdmin) {
						return;
					}
					// 发送文字消息
					String message = chat_input_ed.getText().toString();
					if (CommonUtils.isEmpty(message)) {
						ToastBasic.showToast("发送内容不能为空...");
						return;
					}
					if (CommonUtils.isEmpty(msgid)) {
						ToastBasic.showToast("选择需要回答的问题");
						return;
					}
					sendTextToServer(R.string.COMMAND_PX_WENDA_TEXT, contenttype, message, msgid);
				}
			});
			// The toolbar starts hidden until a question is chosen.
			showToolbar(false);
		}
		
		private void setEmptyViewProperty() {
			emptyView = (LinearLayout) mView.findViewById(R.id.px_empty_err);
		}

		@Override
		public void clearData() {
			if (mWebView != null) {
				mWebView.loadUrl("about:blank");
				mWebView = null;
			}
		}

		public void showChatRoomEmpty() {
			emptyView.setVisibility(View.VISIBLE);
		}

		/**
		 * Same reload rule as the viewpoint page, using the wenda=1 URL.
		 */
		public void updateChatRoom() {
			String roomId = CommonUtils.getMapValue("_id", mCurChatRoom);
			if (!CommonUtils.isEmpty(roomId)) {
				String url = getWdUrl(roomId);
				if (url.equalsIgnoreCase(mWebView.getUrl())) {
					mWebView.loadUrl("javascript:window.location.reload()");
				} else {
					// 重新加载页面数据
					Utility.appendCookieToWebView(getApplicationContext(), url);
					mWebView.loadUrl(url);
				}
			}
			mPullToRefreshWebView.onRefreshComplete();
		}

		/**
		 * Resets the chosen question and hides the toolbar, so the next answer needs a new choice.
		 * The page script is then told to insert the message.
		 */
		public void updateWebViewAfterInsertMsg() {
			msgid = null;
			contenttype = -1;
			chat_input_ed.setText(null);
			showToolbar(false);
			
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:InsertMsg()");
				}
			});
		}

		/**
		 * An empty id is ignored. Otherwise the choice is stored and the toolbar shown.
		 */
		private void setPrepareToAnswer(final String msgid,
				final int contenttype) {
			if (!CommonUtils.isEmpty(msgid)) {
				this.msgid = msgid;
				this.contenttype = contenttype;

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showToolbar(true);
					}
				});
			}
		}

		/**
		 * 显示/隐藏工具栏
		 */
		private void showToolbar(final boolean isShow) {
			if (wdToolbar == null) {
				wdToolbar = (LinearLayout) mView.findViewById(R.id.wd_toolbar);
			}
			if (isShow) {
				wdToolbar.setVisibility(View.VISIBLE);
				chat_input_ed.requestFocus();
				showKeyboard();
			} else {
				wdToolbar.setVisibility(View.GONE);
				chat_input_ed.clearFocus();
				hideKeyboard();
			}
		}

		/**
		 * 关闭键盘
		 */
		private void hideKeyboard() {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(chat_input_ed.getWindowToken(), 0);
		}

		/**
		 * 显示键盘
		 */
		private void showKeyboard() {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(chat_input_ed, InputMethodManager.SHOW_FORCED);
		}

		private String getWdUrl(final String roomId) {
			StringBuilder buffer = new StringBuilder(ROOM_H5_BASE_URL);
			buffer.append("?roomId=").append(roomId).append("&wenda=1");
			return buffer.toString();
		}
	}

	/**
	 * 课程Tab页面
	 */
	class KeChengPagerView extends TabPagerAdapter.TabPagerView {
		private ImageView mChaKanBtn;
		private ImageView mShouCangBtn;
		private ImageView mDingGouBtn;

		private PullToRefreshWebView mPullToRefreshWebView;
		private WebView mWebView;

		private KeChengSearchAdapter mAllKcAdapter;
		private PullToRefreshExpandableListView mAllKcListView;

		public KeChengPagerView(Context context, int layoutResID) {
			super(context, layoutResID);
		}

		@Override
		public void setViewsProperty() {
			setKcWebViewProperty();
			setAllKcListViewProperty();
			setLayoutVisible(isShowKcWebView());
		}

		/**
		 * 设置课程WebView属性
		 */
		@SuppressWarnings("deprecation")
		private void setKcWebViewProperty() {
			mPullToRefreshWebView = (PullToRefreshWebView) mView.findViewById(R.id.pull_refresh_webview);
			mPullToRefreshWebView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<WebView> refreshView) {
							if (!Utility.CheckNetwork(getApplication())) {
								refreshView.onRefreshComplete(300);
							} else {
								refreshView.getRefreshableView().reload();
							}
						}
					});
			mWebView = mPullToRefreshWebView.getRefreshableView();
			mWebView.getSettings().setJavaScriptEnabled(true);

			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			mWebView.getSettings().setAllowFileAccess(true);
			// 把所有缓存关闭
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) mWebView.addJavascriptInterface(new JsValueCallback(), "javatojs");
			mWebView.setWebViewClient(mWebViewClient);
			// Script alerts are logged and confirmed at once, so no dialog blocks the page.
			// Progress 100 ends the pull spinner.
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, JsResult result) {
					LogUtils.e(TAG, "JSAlert:" + message);
					result.confirm();// 确认弹框
					return true;
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					if (newProgress == 100) {
						mPullToRefreshWebView.onRefreshComplete();
					}
				}
			});

			// The menu spans the screen width. Its height is 200 px on screens wider than 1080 px,
			// otherwise Utility.heightBottomMenuButton. For example, a 1440 px screen gets 200.
			LinearLayout menu_ll = (LinearLayout) mView
					.findViewById(R.id.kecheng_menu_ll);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menu_ll
					.getLayoutParams();
			params.width = Utility.screenWidth;
			if (Utility.screenWidth > 1080) {
				params.height = 200;
			} else {
				params.height = Utility.heightBottomMenuButton;
			}
			menu_ll.setLayoutParams(params);

			mChaKanBtn = (ImageView) mView.findViewById(R.id.chakanBtn);
			mChaKanBtn.setOnClickListener(mOnClickListener);
			mShouCangBtn = (ImageView) mView.findViewById(R.id.shoucangBtn);
			mShouCangBtn.setOnClickListener(mOnClickListener);
			mDingGouBtn = (ImageView) mView.findViewById(R.id.dinggouBtn);
			mDingGouBtn.setOnClickListener(mOnClickListener);
		}

		/**
		 * 设置老师所有课程ListView属性
		 */
		private void setAllKcListViewProperty() {
			mAllKcAdapter = new KeChengSearchAdapter(mContext,
					R.layout.hexuntrade_broken_item_header,
					R.layout.px_kecheng_search_item);
			mAllKcListView = (PullToRefreshExpandableListView) mView.findViewById(R.id.allKcListView);
			mAllKcListView.getRefreshableView().setAdapter(mAllKcAdapter);
			mAllKcListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
					if (!Utility.CheckNetwork(getApplication())) {
						ToastBasic.showToast(R.string.no_active_network);
						refreshView.onRefreshComplete(100);
						return;
					}
					sendAllTeacherKcRequest(false);
				}
			});
			mAllKcListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent,
						View v, int groupPosition, int childPosition, long id) {
					Map<String, Object> childItem = mAllKcAdapter.getChild(groupPosition, childPosition);
					if (childItem != null && !childItem.isEmpty()) {
						onKcAction(childItem);
					}
					return true;
				}
			});
		}

		/**
		 * 设置当前视图可见性
		 */
		private void setLayoutVisible(final boolean isShowKcWebView) {
			if (isShowKcWebView) {
				mView.findViewById(R.id.kcWebLLayout).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.allKcFLayout).setVisibility(View.GONE);
			} else {
				mView.findViewById(R.id.kcWebLLayout).setVisibility(View.GONE);
				mView.findViewById(R.id.allKcFLayout).setVisibility(View.VISIBLE);
			}
		}

		/**
		 * The types accepted here are the same four that getKcUrl builds URLs for, compared
		 * case-insensitively.
		 */
		public boolean isShowKcWebView() {
			String type = mKcData.getType();
			return !CommonUtils.isEmpty(type) && ("open".equalsIgnoreCase(type) 
					|| "live".equalsIgnoreCase(type) || "limit".equalsIgnoreCase(type) 
					|| "order".equalsIgnoreCase(type));
		}

		/**
		 * 加载课程路径
		 */
		public void loadKcUrl() {
			String kcUrl = getKcUrl();
			if (!CommonUtils.isEmpty(kcUrl)) {
				if (kcUrl.equalsIgnoreCase(mWebView.getUrl())) {
					mWebView.loadUrl("javascript:window.location.reload()");
				} else {
					// 重新加载页面数据
					Utility.appendCookieToWebView(getApplicationContext(),
							kcUrl);
					mWebView.loadUrl(kcUrl);
				}
			}
			mPullToRefreshWebView.onRefreshComplete();
		}

		/**
		 * 设置所有课程数据
		 */
		public void setAllKc(List<Pair<String, List<Map<String, Object>>>> allKc) {
			boolean isKcEmpty = isKcEmpty(allKc);
			if (!isKcEmpty) {
				mAllKcAdapter.addAll(allKc);
				
				// 默认展开所有课程
				int len = allKc.size();
				// Groups are expanded by index, 0 up to allKc.size()-1.
				for (int ii = 0; ii < len; ii++) {
					mAllKcListView.getRefreshableView().expandGroup(ii);
				}
				
				mView.findViewById(R.id.px_empty_err).setVisibility(View.GONE);
			} else {
				mView.findViewById(R.id.px_empty_err).setVisibility(View.VISIBLE);
			}

			String lastUpdateString = CommonUtils
					.curTimeString(getApplicationContext());
			mAllKcListView.onRefreshComplete();
			mAllKcListView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateString);
		}

		/**
		 * 设置当前课程是否收藏
		 */
		public void setSave(final boolean isSave) {
			if (mShouCangBtn != null) {
				mShouCangBtn.setSelected(isSave);
			}
			isCancelShouCang = !isSave;
		}

		/**
		 * 当前课程是否已经收藏
		 */
		public boolean isSave() {
			return mShouCangBtn != null ? mShouCangBtn.isSelected() : false;
		}

		/**
		 * Calls WebView.onPause through reflection. Any failure is swallowed and the log line
		 * still prints.
		 */
		public void flashPause() {
			if (mWebView != null) {
				try {
					Method method = WebView.class.getMethod("onPause");
					method.invoke(mWebView);
				} catch (Exception e) {
				}
				LogUtils.d(TAG, "Flash Pause");
			}
		}

		/**
		 * Resume counterpart of flashPause, with the same reflection call and silent failure.
		 */
		public void flashResume() {
			if (mWebView != null) {
				try {
					Method method = WebView.class.getMethod("onResume");
					method.invoke(mWebView);
				} catch (Exception e) {
				}
				LogUtils.d(TAG, "Flash Resume");
			}
		}

		/**
		 * 获取课程Url
		 */
		private String getKcUrl() {
			String clsId = mKcData.getClassid();
			if (CommonUtils.isEmpty(clsId)) {
				return null;
			}
			String type = mKcData.getType();
			if (CommonUtils.isEmpty(type)) {
				return null;
			}
			String id = mKcData.getId();
			StringBuilder buffer = new StringBuilder();
			if ("open".equalsIgnoreCase(type)) {
				buffer.append("http://api.training.example/open.aspx");
				buffer.append("?classid=" + clsId);
			} else if ("live".equalsIgnoreCase(type)) {
				buffer.append("http://api.training.example/live.aspx");
				buffer.append("?classid=" + clsId);
			} else if ("limit".equalsIgnoreCase(type)) {
				buffer.append("http://api.training.example/limit.aspx");
				buffer.append("?classid=" + clsId);
				buffer.append("&id=" + id);
			} else if ("order".equalsIgnoreCase(type)) {
				buffer.append("http://api.training.example/order.aspx");
				buffer.append("?classid=" + clsId);
			}

			if (buffer.length() == 0) {
				return null;
			}
			LogUtils.d(TAG, buffer.toString());
			return buffer.toString();
		}

		/**
		 * 课程是否为空
		 */
		private boolean isKcEmpty(final List<Pair<String, List<Map<String, Object>>>> allKc) {
			if (allKc != null && !allKc.isEmpty()) {
				for (Pair<String, List<Map<String, Object>>> pair : allKc) {
					if (!CommonUtils.isEmpty(pair.second)) {
						return false;
					}
				}
				return true;
			}
			return true;
		}

		/**
		 * Clears the list adapter's cache and blanks the web view. Called through the activity's
		 * clearData.
		 */
		@Override
		public void clearData() { // 页面数据清除
			if (mAllKcAdapter != null) {
				mAllKcAdapter.clearCache();
			}
			if (mWebView != null) {
				mWebView.loadUrl("about:blank");
				mWebView = null;
			}
		}
	}

	/**
	 * Sets Utility.isActive to true and stops any voice playback when the activity leaves the
	 * screen.
	 */
	@Override
	public void onStop() {
		super.onStop();
		Utility.isActive = true;

		SoundPlayer.getInstance().stop();
	}

	/**
	 * After a pause, a logged-in user's workroom info is refreshed without a dialog. The course
	 * page's web view resumes, and the current page is reloaded on every resume, including the
	 * first.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (isPause) {
			LogUtils.d(TAG, "工作室刷新数据");
			// 刷新工作室信息
			if (Utility.isLogin()) {
				sendGetWorkRoomInfoRequest(false);
			}
			isPause = false;
		}
		onFlashResume();
		reloadTabData();
	}

	/**
	 * Marks the pause so the next resume refreshes, then pauses the course web view.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		isPause = true;
		onFlashPause();
	}

	/**
	 * Set in onPause and cleared in onResume. onActivityResult also clears it, so returning from
	 * the image picker skips the workroom refresh.
	 */
	protected boolean isPause = false;

	/**
	 * Pages release their web views before the base class tears down.
	 */
	@Override
	protected void onDestroy() {
		clearData();
		super.onDestroy();
	}

	/**
	 * Request code 1 comes from the image picker. The chosen image is resized with half the screen
	 * width and 70 as parameters, then uploaded to the current room. Other results go straight to
	 * the base class.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				// 重新压缩图片
				byte[] bytes = ImageUtils.resizeBitmap(this, data.getData(),
						Utility.screenWidth / 2, 70);
				sendPicToServer(R.string.COMMAND_PX_INSERTMSG_PIC, bytes);
				LogUtils.d(TAG, "Pic size : " + (bytes.length / 1024) + "K");
				isPause = false;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Looks up the course page at the current index and pauses its web view. Exceptions, such as a
	 * missing adapter, are printed and ignored.
	 */
	private void onFlashPause() {
		try {
			TabPagerAdapter.TabPagerView tabPager = mPagerAdapter
					.getItem(getKcTabIndex());
			if (tabPager instanceof KeChengPagerView) {
				KeChengPagerView kcTab = (KeChengPagerView) tabPager;
				kcTab.flashPause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resume counterpart of onFlashPause, with the same lookup and exception handling.
	 */
	private void onFlashResume() {
		try {
			TabPagerAdapter.TabPagerView tabPager = mPagerAdapter.getItem(getKcTabIndex());
			if (tabPager instanceof KeChengPagerView) {
				KeChengPagerView kcTab = (KeChengPagerView) tabPager;
				kcTab.flashResume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
