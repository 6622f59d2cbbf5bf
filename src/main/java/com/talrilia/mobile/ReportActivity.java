/*
 * Shows research reports in a five-tab pager. Every tab is an inner page that owns a list, a
 * load-more footer and an adapter, and the adapter holds that page's page number, page count and
 * filters. A tab tap or onResume calls onReloadTabData, which highlights the tab and has the page
 * clear itself. The page then queues a request through addRequestToRequestCache, using the command
 * from getRequestID and the rtype, pn and pc parameters. Replies arrive in callbackRevData, which
 * hands each one only to the page now shown; that page adds rows and shows or drops its footer.
 * The isNotRefreshOnResume flag is set when a list tap opens another screen, and it stops the next
 * onResume from reloading.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.acivity.adapter.TabPagerAdapter;
import com.talrilia.mobile.acivity.adapter.TabPagerAdapter.TabPagerView;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.HScrollView;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.adapter.GongSiYanJiuAdapter;
import com.talrilia.mobile.adapter.GongSiYanJiuAdapter.OnNameClickListener;
import com.talrilia.mobile.adapter.HangYeYanJiuAdapter;
import com.talrilia.mobile.adapter.ReportAdapter;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.ui.component.HXPopListMenu;
import com.talrilia.ui.component.HXPopListMenu.OnPopItemClickListener;
import com.talrilia.ui.component.HXViewPager;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 研报页面
 * 
 */
public class ReportActivity extends SystemMenuBasicActivity {
	
	/* 每页条数 */
	private static final int PAGE_COUNT = 20; 
	
	/* 模块Tab标签 */
	private static int[] TAB_TV_IDS = { 
		R.id.report_tv_gongsi_yanjiu, 
		R.id.report_tv_hangye_yanjiu, 
		R.id.report_tv_yeji_yuce, 
		R.id.report_tv_quanshang_chenhui, 
		R.id.report_tv_celue_baogao
	};
	
	/* 上涨空间 */
	private static final String[] SZKJ_POP_TITLES =  { "不限", "大于10%", "大于20%", "大于30%", "大于50%", "大于100%" };
	
	/* 行业股票 */
	private static final String[] HYGP_POP_TITLES =  { "不限", "半导体、电子", "地产", "电力", "服装纺织", "钢铁", 
		"工业综合", "公用事业", "化工", "机械制造", "家用电器", "建材", "交通运输", "金融", "旅游酒店", "媒体", 
		"煤炭石油", "农药化肥", "汽车", "日常消费", "商业零售", "信息科技", "医疗保健", "有色金属", "造纸印刷" };
	
	/* 评级类别 */
	private static final String[] PJLB_POP_TITLES =  { "不限", "强烈推荐", "买入", "增持", "持有", "推荐", "审慎推荐", 
		"谨慎买入", "中性", "观望", "减持", "回避", "卖出" };
	
	/* 评级变动 */
	private static final String[] PJBD_POP_TITLES =  { "不限", "上调", "首次", "维持", "下调", "无" };
	
	/* EPS趋势 */
	private static final String[] EPS_POP_TITLES =  { "不限", "快速增长", "平稳增长", "业绩稳定", "业绩下降" };
	
	/* 翻页箭头 */
	private ImageView mLeftArrow,mRightArrow;
	
	/* 模块Tab标签滚动条 */
	private HScrollView mHScrollView;
	
	/* ViewPager */
	private HXViewPager mViewPager;
	/**
	 * Holds the five pages in the order built by buildPageList. The same index is used for
	 * TAB_TV_IDS, getRequestID and mViewPager's current item, so these three must stay in step.
	 */
	private TabPagerAdapter mPagerAdapter;
	
	/* 下拉列表 */
	private HXPopListMenu mPopListMenu;
	
	/* 网络异常 */
	private RelativeLayout mErrorLayout;
	
	/**
	 * Set to true when a list tap opens a report or a stock screen, so that the reload in the next
	 * onResume is skipped and the list keeps its rows and page. A logged-in onResume sets it back
	 * to false.
	 */
	private boolean isNotRefreshOnResume = false;
	
	/**
	 * Sets the inherited isshowpmd flag before returning. It then puts report_layout ahead of
	 * whatever the base class returns, joined by a comma.
	 */
	@Override
	public String setLayoutName() {
		isshowpmd=1;
		return "report_layout," + super.setLayoutName();
	}

	/**
	 * Adds nothing to the base class value; this screen wires its own listeners in
	 * setViewsProperty and in the page classes.
	 */
	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	/**
	 * Hands the base class the report interface from EventInterfaceFactory as this screen's
	 * handler object.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getReportInterface();
	}

	/**
	 * These three overrides return fixed answers: register a receiver, bind the service, and
	 * report that this is not the main activity.
	 */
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
	
	/**
	 * Asks every page to drop its rows, footer and filters, then clears the base class state. An
	 * exception from one page is printed and skips the pages after it, but super.clearData still
	 * runs because it sits outside the try.
	 */
	@Override
	public void clearData() {
		try {
			if (mPagerAdapter != null) {
				for (int ii = 0; ii < mPagerAdapter.getCount(); ii++) {
					TabPagerView tab = mPagerAdapter.getItem(ii);
					if (tab != null) {
						tab.clearData();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.clearData();
	}

	/**
	 * The base class reacts first, then the title, tab bar and pager are recoloured. The pager
	 * step reads mViewPager, so setViewsProperty must have run before a mode change arrives.
	 */
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		onNaviModeChange(isNight);
		onTabBarModeChange(isNight);
		onViewPagerModeChanage(isNight);
	}
	
	private void onNaviModeChange(boolean isNight) {
		toptext.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TOP_TEXT, isNight));
	}
	
	private void onTabBarModeChange(boolean isNight) {
		findViewById(R.id.tabbar).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_BG, isNight));
	}
	
	/**
	 * Sets the pager background, then forwards the mode to each page that implements
	 * OnNightModeChangeListener. All five pages from buildPageList implement it.
	 */
	private void onViewPagerModeChanage(boolean isNight) {
		mViewPager.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG, isNight));
		if (mPagerAdapter != null) {
			for (int ii = 0; ii < mPagerAdapter.getCount(); ii++) {
				TabPagerView tab = mPagerAdapter.getItem(ii);
				if (tab instanceof OnNightModeChangeListener) {
					((OnNightModeChangeListener) tab).onNightModeChange(isNight);
				}
			}
		}
	}
	
	/**
	 * Wires the screen once its views exist. The menul area closes the screen and the search
	 * button is hidden. After that, the title, tab strip, pager and error layout are set up in
	 * that order.
	 */
	@Override
	public void setViewsProperty() {
		isneedchangemenubg=true; 
		super.setViewsProperty();
		LinearLayout menul = (LinearLayout) findViewById(R.id.menul);
		menul.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button search=(Button) findViewById(R.id.search);
		search.setVisibility(View.GONE);
		
		// Gives the toast helper this context; isNetworkOK and the pages' no-results messages call
		// ToastBasic.showToast later.
		ToastBasic.initToast(this);
		setNaviProperty();
		setTabBarProperty();
		setViewPagerProperty();
		setErrorLayoutProperty();
	}
	
	/**
	 * Returns what Utility.CheckNetwork reports and shows the no-network toast when it is false,
	 * so callers only need to stop on false.
	 */
	private boolean isNetworkOK() {
		boolean ret = Utility.CheckNetwork(this);
		if (!ret) {
			ToastBasic.showToast(R.string.no_active_network);
		}
		return ret;
	}
	
	/**
	 * Takes the title view from the base class map under the key toptext. It keeps that view in
	 * the inherited toptext field, which onNaviModeChange recolours.
	 */
	private void setNaviProperty() {
		toptext = (TextView) viewHashMapObj.get("toptext");
		toptext.setTextSize(Utility.stockTitleFontSize);
		toptext.setText(R.string.report);
	}
	
	/**
	 * Links the left and right arrows to the tab scroll strip. Every tab view gets the same
	 * listener, which tells the tabs apart by view id.
	 */
	private void setTabBarProperty() {
		mLeftArrow = (ImageView) findViewById(R.id.report_left_arrow);
		mRightArrow = (ImageView) findViewById(R.id.report_right_arrow);
		mHScrollView = (HScrollView) findViewById(R.id.report_hs);
		mHScrollView.setLeftImage(mLeftArrow);
		mHScrollView.setRightImage(mRightArrow);
		for (int tvId : TAB_TV_IDS) {
			findViewById(tvId).setOnClickListener(mTabOnClickListener);
		}
	}
	
	/**
	 * Maps a tapped tab view to its page index, in the same order as TAB_TV_IDS.
	 */
	private OnClickListener mTabOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Starts at 0, so an id that no case matches selects the first page.
			int tabIndex = 0;
			switch (v.getId()) {
				case R.id.report_tv_gongsi_yanjiu:
					tabIndex = 0;
					break;
				case R.id.report_tv_hangye_yanjiu:
					tabIndex = 1;
					break;
				case R.id.report_tv_yeji_yuce:
					tabIndex = 2;
					break;
				case R.id.report_tv_quanshang_chenhui:
					tabIndex = 3;
					break;
				case R.id.report_tv_celue_baogao:
					tabIndex = 4;
					break;
			}
			// Only a tab other than the current one switches the pager and reloads that page;
			// tapping the tab already shown does nothing. The switch comes first so the reload
			// works on the page that is now current.
			if (tabIndex != mViewPager.getCurrentItem()) {
				mViewPager.setCurrentItem(tabIndex, false);
				onReloadTabData(tabIndex);
			}
		}
	};
	
	/**
	 * Reads the mode from ThemeUtils on every call. The tab at tabIndex gets the selected
	 * background and title colour, and every other tab gets the normal colour. Example: tabIndex 2
	 * highlights report_tv_yeji_yuce and resets the other four.
	 */
	private void onRefreshTabTvState(int tabIndex) {
		boolean isNight = ThemeUtils.getMode(getApplicationContext());
		for (int ii = 0; ii < TAB_TV_IDS.length; ii++) {
			TextView tabTv = (TextView) findViewById(TAB_TV_IDS[ii]);
			if (tabIndex == ii) {
				tabTv.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG, isNight));
				tabTv.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_S, isNight));
			} else {
				// Unselected tabs have their background removed rather than set to a normal-state
				// drawable.
				tabTv.setBackgroundDrawable(null);
				tabTv.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_N, isNight));
			}
		}
	}
	
	/**
	 * Builds the adapter from buildPageList before binding it to the pager, with a page margin of
	 * 1. It starts on page 0, which getRequestID maps to COMMAND_REPORT_GSYJ.
	 */
	private void setViewPagerProperty() {
		mPagerAdapter = new TabPagerAdapter(this, buildPageList());
		mViewPager = (HXViewPager) findViewById(R.id.report_viewpager);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setPageMargin(1);
		mViewPager.setCurrentItem(0);
	}
	
	/**
	 * Builds the pages in tab order, each inflating its own layout. A page's position here is its
	 * index everywhere else, so reordering this list means reordering TAB_TV_IDS and getRequestID
	 * too.
	 */
	private List<TabPagerView> buildPageList() {
		List<TabPagerView> pageList = new ArrayList<TabPagerView>(4);
		GongSiYanJiuPage gsyjPage = new GongSiYanJiuPage(this, R.layout.report_gongsiyanjiu);
		pageList.add(gsyjPage);
		HangYeYanJiuPage hyyjPage = new HangYeYanJiuPage(this, R.layout.report_hangyeyanjiu);
		pageList.add(hyyjPage);
		YeJiYuCePage yjycPage = new YeJiYuCePage(this, R.layout.report_yejiyuce);
		pageList.add(yjycPage);
		QuanShangChenHuiPage qschPage = new QuanShangChenHuiPage(this, R.layout.report_quanshangchenhui);
		pageList.add(qschPage);
		CeLueBaoGaoPage clbgPage = new CeLueBaoGaoPage(this, R.layout.report_celuebaogao);
		pageList.add(clbgPage);
		return pageList;
	}
	
	/**
	 * Looks up the network error layout and starts it hidden.
	 */
	private void setErrorLayoutProperty() {
		mErrorLayout = (RelativeLayout) findViewById(R.id.report_error);
		mErrorLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Highlights the tab, then has its page clear itself and send a fresh request with the
	 * progress dialog shown. The instanceof test also keeps a null page from being called.
	 */
	private void onReloadTabData(int tabIndex) {
		onRefreshTabTvState(tabIndex);
		TabPagerView tab = mPagerAdapter.getItem(tabIndex);
		if (tab instanceof TabPagerView) {
			tab.refreshData(true);
		}
	}
	
	/**
	 * Maps a page index to the string resource id used as that page's request command. Indexes
	 * outside 0 to 4 give -1.
	 */
	private int getRequestID(int tabIndex) {
		int ret = -1;
		switch (tabIndex) {
			case 0:
				ret = R.string.COMMAND_REPORT_GSYJ;
				break;
			case 1:
				ret = R.string.COMMAND_REPORT_HYYJ;
				break;
			case 2:
				ret = R.string.COMMAND_REPORT_YJYC;
				break;
			case 3:
				ret = R.string.COMMAND_REPORT_QSCH;
				break;
			case 4:
				ret = R.string.COMMAND_REPORT_CLBG;
				break;
		}
		return ret;
	}
	
	/**
	 * Entry point for replies. A reply reaches the current page only when its requestID equals
	 * that page's command, so a reply for a page the user has already left is dropped. Example: a
	 * COMMAND_REPORT_GSYJ reply that arrives after switching to tab 1 is compared with
	 * COMMAND_REPORT_HYYJ and ignored.
	 */
	public void callbackRevData(int requestID, HashMap<String, Object> requestParams, Map<String, Object> revData) {
		int curTabIndex = mViewPager.getCurrentItem();
		if (requestID == getRequestID(curTabIndex)) {
			TabPagerView tab = mPagerAdapter.getItem(curTabIndex);
			if (tab instanceof OnRevDataListener) {
				((OnRevDataListener) tab).onRevData(requestParams, revData);
			}
		}
	}
	
	/**
	 * When logged in, reloads the visible page unless a list tap has just opened another screen,
	 * then resets the flag; the mViewPager null check covers a resume before the pager exists.
	 * When not logged in, a cancelled login closes this screen and any other state opens
	 * LoginMobActivity. Both paths set Utility.loginType back to -1 first, so the stored outcome
	 * is used only once.
	 */
	@Override
	public void onResume() {
		super.onResume();	
		MobclickAgent.onResume(this);
		if (Utility.isLogin()) {
			if (!isNotRefreshOnResume && mViewPager != null) {
				onReloadTabData(mViewPager.getCurrentItem());
			}
			isNotRefreshOnResume = false;
		} else {
			if (Utility.loginType == Utility.LOGIN_CANCEL) {
				Utility.loginType = -1;
				finish();
			} else {
				Utility.loginType = -1;
				moveNextActivity(LoginMobActivity.class, null, Utility.NULL_MOVETYPE);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Shared by all pages. It opens ReportContentActivity for the tapped row and passes every
	 * non-empty id in list order. Empty lists, positions outside the list and rows without an id
	 * do nothing.
	 */
	private void onItemClick(int position, List<?> allItems) {
		if (CommonUtils.isEmpty(allItems) || position < 0 || position >= allItems.size()) {
			return;
		}
		Map<String, Object> item = (Map<String, Object>) allItems.get(position);
		String reportId = CommonUtils.getMapValue("id", item);
		if (!CommonUtils.isEmpty(reportId)) {
			// reportIndex is set to the allItems position of a matching id while it is still 0,
			// and ids are compared ignoring case. Example: ids a, b, c with a tap on b give
			// reportIds a, b, c and reportIndex 1.
			int reportIndex = 0;
			List<String> reportIds = new ArrayList<String>();
			for (int ii = 0; ii < allItems.size(); ii++) {
				String id = CommonUtils.getMapValue("id", (Map<String, Object>) allItems.get(ii));
				if (!CommonUtils.isEmpty(id)) {
					if (reportId.equalsIgnoreCase(id) && reportIndex == 0) {
						reportIndex = ii;
					}
					reportIds.add(id);
				}
			}
			// The context carries the report content command and the tapped id; the id list and
			// index set on it next tell the next screen where the tapped report sits.
			ActivityRequestContext context = SystemRequestCommand.getReportRequestContext(R.string.COMMAND_LAYOUT_REPORTCONTENT, reportId);
			context.setNewsIdList(reportIds);
			context.setNewsIndex(reportIndex);
			moveNextActivity(ReportContentActivity.class, context, Utility.NULL_MOVETYPE);
			// Set after moving on, so coming back here keeps the loaded rows instead of reloading
			// them.
			isNotRefreshOnResume = true;
		}
	}
	
	/**
	 * Reuses one full-screen popup for every filter button on every page, creating it on first
	 * use. A popup already showing is dismissed first. The popup is then tagged with the button's
	 * view id, which returns as popTag in onPopItemClick and tells the page which filter changed
	 * and which label to update.
	 */
	private void showPopListMenu(View parent, String title, String[] items, OnPopItemClickListener listener) {
		if (mPopListMenu == null) {
			mPopListMenu = new HXPopListMenu(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if (mPopListMenu.isShowing()) {
			mPopListMenu.dismiss();
		}
		mPopListMenu.setTag(parent.getId());
		mPopListMenu.setTitle(title);
		mPopListMenu.setItems(Arrays.asList(items));
		mPopListMenu.setOnPopItemClickListener(listener);
		mPopListMenu.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 公司研究页面
	 * 
	 */
	class GongSiYanJiuPage extends TabPagerView 
		implements OnNightModeChangeListener, OnRevDataListener, OnPopItemClickListener, OnNameClickListener {
		
		/* 列表 */
		private SlidableListView mListView;
		/**
		 * Load-more row for this list. Clicking it requests the next page, and onRevData adds,
		 * keeps or removes it depending on whether pages remain.
		 */
		private RelativeLayout mListFoot;
		
		/* 适配器 */
		private GongSiYanJiuAdapter mAdapter;
		
		public GongSiYanJiuPage(Context context, int layoutResID) {
			super(context, layoutResID);
		}
		
		/**
		 * Wires the four filter buttons first, then the list and its adapter.
		 */
		@Override
		public void setViewsProperty() {
			setTvProperty();
			setListViewProperty();
		}
		
		private void setTvProperty() {
			mView.findViewById(R.id.gsyj_tv_parent).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//拦截点击，不做处理
				}
			});
			// Each filter button opens the shared popup with its own title and option array, with
			// this page as the listener. Index 0 of every array is 不限, and choosing it clears that
			// filter.
			OnClickListener mTvClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case R.id.gsyj_tv_szkj:
							showPopListMenu(v, "上涨空间", SZKJ_POP_TITLES, GongSiYanJiuPage.this);
							break;
						case R.id.gsyj_tv_hygp:
							showPopListMenu(v, "行业股票", HYGP_POP_TITLES, GongSiYanJiuPage.this);
							break;
						case R.id.gsyj_tv_pjlb:
							showPopListMenu(v, "评级类别", PJLB_POP_TITLES, GongSiYanJiuPage.this);
							break;
						case R.id.gsyj_tv_pjbd:
							showPopListMenu(v, "评级变动", PJBD_POP_TITLES, GongSiYanJiuPage.this);
							break;
					}
				}
			};
			int[] POP_TV_IDS = {R.id.gsyj_tv_szkj, R.id.gsyj_tv_hygp, R.id.gsyj_tv_pjlb, R.id.gsyj_tv_pjbd};
			for (int ii = 0; ii < POP_TV_IDS.length; ii++) {
				TextView tv = (TextView) mView.findViewById(POP_TV_IDS[ii]);
				if (tv != null) {
					tv.setOnClickListener(mTvClickListener);
				}
			}
		}
		
		/**
		 * Row taps go through onListItemClick. The footer is added while invisible, before
		 * setAdapter, so the list has a footer from the start; onRevData later makes it visible
		 * and re-adds it. The adapter starts with an empty list, then gets its list view and this
		 * page as the name-click listener.
		 */
		private void setListViewProperty() {
			mListView = (SlidableListView) mView.findViewById(R.id.gsyj_listview);
			mListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onListItemClick(position);
				}
			});
			mListFoot = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.list_foot, null);
			mListFoot.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMoreData();
				}
			});
			mListFoot.setVisibility(View.INVISIBLE);
			mListView.addFooterView(mListFoot);
			mAdapter = new GongSiYanJiuAdapter(mContext, new ArrayList<Map<String, Object>>());
			mListView.setAdapter(mAdapter);
			mAdapter.setSlidableListView(mListView);
			mAdapter.setOnNameClickListener(this);
		}
		
		/**
		 * Header titles take the theme colour, and the four filter buttons take fixed colour
		 * literals for each mode. An exception is printed and skips the steps after it, including
		 * the list and adapter updates.
		 */
		@Override
		public void onNightModeChange(boolean isNight) {
			try {
				int head_text_color = ThemeUtils.getColor(mContext.getResources(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE, isNight);
				int[] POP_TITLE_TV_IDS = {R.id.gsyj_tv_szkj_title, R.id.gsyj_tv_hygp_title, R.id.gsyj_tv_pjlb_title, R.id.gsyj_tv_pjbd_title};
				for (int tvId : POP_TITLE_TV_IDS) {
					TextView tv = (TextView) mView.findViewById(tvId);
					if (tv != null) {
						tv.setTextColor(head_text_color);
					}
				}
				int[] POP_TV_IDS = {R.id.gsyj_tv_szkj, R.id.gsyj_tv_hygp, R.id.gsyj_tv_pjlb, R.id.gsyj_tv_pjbd};
				for (int tvId : POP_TV_IDS) {
					TextView tv = (TextView) mView.findViewById(tvId);
					if (tv != null) {
						tv.setTextColor(isNight ? 0xFF7A7590 : 0xFFFFFFFF);
						tv.setBackgroundColor(isNight ? 0xFF43475A : 0xFF888DA4);
					}
				}
				mListView.onNightModeChange(isNight);
				mAdapter.onNightModeChange(isNight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Resets every filter: labels go back to 不限, and the adapter's filter values go to null so
		 * sendRequest leaves them out. It also removes the footer and clears the rows, so
		 * refreshData starts from an unfiltered, empty list.
		 */
		@Override
		public void clearData() {
			int[] POP_TV_IDS = {R.id.gsyj_tv_szkj, R.id.gsyj_tv_hygp, R.id.gsyj_tv_pjlb, R.id.gsyj_tv_pjbd};
			for (int ii = 0; ii < POP_TV_IDS.length; ii++) {
				TextView tv = (TextView) mView.findViewById(POP_TV_IDS[ii]);
				if (tv != null) {
					tv.setText("不限");
				}
			}
			if (mListView != null && mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mListFoot);
			}
			if (mAdapter != null) {
				mAdapter.setSpace(null);
				mAdapter.setIndustry(null);
				mAdapter.setGrdtype(null);
				mAdapter.setGrdchange(null);
				mAdapter.clear();
			}
		}
		
		/**
		 * Clears before sending, so the reply fills an empty adapter.
		 */
		@Override
		public void refreshData(boolean isShowProgress) {
			clearData();
			sendRequest(isShowProgress);
		}
		
		/**
		 * Reads the page number the request was sent with from pn; it is 1 when pn is missing or
		 * cannot be parsed. The reply is ignored unless that number equals the adapter's current
		 * page, which drops replies that are out of date after a reload or a filter change.
		 */
		@Override
		public void onRevData(HashMap<String, Object> requestParams, Map<String, Object> revData) {
			int pageNum = 1;
			if (requestParams.containsKey("pn")) {
				try {
					pageNum = Integer.parseInt(String.valueOf(requestParams.get("pn")));
				} catch (Exception e) {}
			}
			if (mAdapter.getPageNum() == pageNum) {
				//更新页数信息
				int pageCount = 1;
				// count becomes the adapter's page count, with 1 when it is missing or cannot be
				// parsed.
				if (revData.containsKey("count")) {
					try {
						pageCount = Integer.parseInt(String.valueOf(revData.get("count")));
					} catch (Exception e) {}
				}
				mAdapter.setPageCount(pageCount);
				//更新数据
				List<Map<String, Object>> dataList = (List<Map<String, Object>>) revData.get("data");
				if (!CommonUtils.isEmpty(dataList)) {
					// Rows from page 1 are added with true as the second argument, and later pages
					// with false.
					mAdapter.addAll(dataList, pageNum == 1);
					mAdapter.notifyDataSetChanged();
				} else {
					// An empty first page shows a no-results toast. An empty later page only
					// updates the count.
					if (mAdapter.getPageNum() == 1) {
						ToastBasic.showToast("没有找到您要的结果");
					}
				}
				// Footer rule: with pages left, page 1 removes any footer and re-adds it visible,
				// and later pages leave it as it is; on the last page it is removed. Example: with
				// count 3, the footer is added on page 1, kept on page 2 and removed on page 3.
				if (mAdapter.getPageNum() < mAdapter.getPageCount()) {
					if (mAdapter.getPageNum() == 1) {
						if (mListView.getFooterViewsCount() > 0) {
							mListView.removeFooterView(mListFoot);
						}
						mListFoot.setVisibility(View.VISIBLE);
						mListView.addFooterView(mListFoot);
					}
				} else {
					if (mListView.getFooterViewsCount() > 0) {
						mListView.removeFooterView(mListFoot);
					}
				}
			}
		}
		
		/**
		 * Stores the chosen filter and reloads, but only when a network is present. The space
		 * filter sends the option's position, so 大于20% at position 2 sends space 2. industry,
		 * grdtype and grdchange send the option text. Position 0 stores null, which leaves that
		 * filter out of the request.
		 */
		@Override
		public void onPopItemClick(int popTag, int position) {
			if (isNetworkOK() && mAdapter != null) {	
				String value = null, s = null;
				if (popTag == R.id.gsyj_tv_szkj) {
					value = SZKJ_POP_TITLES[position];
					mAdapter.setSpace(position == 0 ? s : String.valueOf(position));
				} else if (popTag == R.id.gsyj_tv_hygp) {
					value = HYGP_POP_TITLES[position];
					mAdapter.setIndustry(position == 0 ? s : value);
				} else if (popTag == R.id.gsyj_tv_pjlb) {
					value = PJLB_POP_TITLES[position];
					mAdapter.setGrdtype(position == 0 ? s : value);
				} else if (popTag == R.id.gsyj_tv_pjbd) {
					value = PJBD_POP_TITLES[position];
					mAdapter.setGrdchange(position == 0 ? s : value);
				}
				// popTag is the filter button's own id, so the same id finds the label that shows
				// the chosen option.
				TextView tv = (TextView) mView.findViewById(popTag);
				if (tv != null) {
					tv.setText(value);
				}
				// Drops the footer and rows before the request, so results for the old filter are
				// not mixed with the new ones.
				if (mListView.getFooterViewsCount() > 0) {
					mListView.removeFooterView(mListFoot);
				}
				mAdapter.clear();
				sendRequest(true);
			}
		}
		
		/**
		 * While a network exists and the current page is below the page count, moves the adapter
		 * to the next page and requests it. onRevData accepts the reply because its pn now equals
		 * the adapter's page.
		 */
		private void loadMoreData() {
			if (isNetworkOK()) {
				int curPageNum = mAdapter.getPageNum();
				if (curPageNum < mAdapter.getPageCount()) {
					mAdapter.setPageNum(curPageNum + 1);
					sendRequest(true);
				}
			}	
		}
		
		/**
		 * Queues a request with the command for tab 0 and rtype 1, the adapter's page as pn and
		 * PAGE_COUNT as pc. Each filter is added only when non-empty. The reply comes back through
		 * callbackRevData.
		 */
		private void sendRequest(boolean isShowProgress) {
			if (isShowProgress) {
				showDialog(Process_Dialog);
			}
			ActivityRequestContext request = new ActivityRequestContext(getRequestID(0));
			request.addRequestParam("rtype", 1);
			request.addRequestParam("pn", mAdapter.getPageNum());
			request.addRequestParam("pc", PAGE_COUNT);
			if (!CommonUtils.isEmpty(mAdapter.getSpace())) {
				request.addRequestParam("space", mAdapter.getSpace());
			}
			if (!CommonUtils.isEmpty(mAdapter.getIndustry())) {
				request.addRequestParam("industry", mAdapter.getIndustry());
			}
			if (!CommonUtils.isEmpty(mAdapter.getGrdtype())) {
				request.addRequestParam("grdtype", mAdapter.getGrdtype());
			}
			if (!CommonUtils.isEmpty(mAdapter.getGrdchange())) {
				request.addRequestParam("grdchange", mAdapter.getGrdchange());
			}
			addRequestToRequestCache(request);
		}
		
		/**
		 * Stops when the adapter has no rows. Otherwise it passes the position and the adapter's
		 * data to the activity's onItemClick, which checks the bounds.
		 */
		private void onListItemClick(int position) {
			if (mAdapter != null) {
				if (mAdapter.isEmpty()) {
					return;
				} else {
					onItemClick(position, mAdapter.getData());
				}
			}
		}

		/**
		 * Opens the screen from getRequestClass for the row whose name was tapped, using
		 * innercode, symbol and sname from that row. stockmark is 1 unless the symbol starts with
		 * 900, when it is 2; for example, symbol 900901 gives 2. setRequestParams gets the code
		 * and mark before the context is built, and the flag stops a reload on return.
		 */
		@Override
		public void onNameClick(Map<String, Object> item) {
			String innercode = CommonUtils.getMapValue("innercode", item);
			String stockcode = CommonUtils.getMapValue("symbol", item);
			String stockname = CommonUtils.getMapValue("sname", item);
			String stockmark = "1";
			if (stockcode != null && stockcode.startsWith("900")) {
				stockmark = "2";
			}
			setRequestParams(stockcode,stockmark);
			ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(),
					innercode, stockcode, stockname, stockmark);
			contxt.setNeedRefresh(true);
			moveNextActivityForChengFen(getRequestClass(), contxt, Utility.NULL_MOVETYPE);
			isNotRefreshOnResume = true;
		}
	}
	
	
	/**
	 * 行业研究页面
	 * 
	 */
	class HangYeYanJiuPage extends TabPagerView implements OnNightModeChangeListener, OnRevDataListener {
		
		/* 列表 */
		private SlidableListView mListView;
		/**
		 * Load-more row for this list, shown and removed by onRevData and clicked to call
		 * loadMoreData.
		 */
		private RelativeLayout mListFoot;
		
		/* 适配器 */
		private HangYeYanJiuAdapter mAdapter;
		
		public HangYeYanJiuPage(Context context, int layoutResID) {
			super(context, layoutResID);
		}

		/**
		 * This page has no filter bar, so only the list is set up.
		 */
		@Override
		public void setViewsProperty() {
			setListViewProperty();
		}
		
		/**
		 * Same list setup as the company page, but without a name-click listener.
		 */
		private void setListViewProperty() {
			mListView = (SlidableListView) mView.findViewById(R.id.hyyj_listview);
			mListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onListItemClick(position);
				}
			});
			mListFoot = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.list_foot, null);
			mListFoot.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMoreData();
				}
			});
			mListFoot.setVisibility(View.INVISIBLE);
			mListView.addFooterView(mListFoot);
			mAdapter = new HangYeYanJiuAdapter(mContext, new ArrayList<Map<String, Object>>());
			mListView.setAdapter(mAdapter);
			mAdapter.setSlidableListView(mListView);
		}

		/**
		 * Only the list and adapter are recoloured; an exception is printed.
		 */
		@Override
		public void onNightModeChange(boolean isNight) {
			try {
				mListView.onNightModeChange(isNight);
				if (mAdapter != null) {
					mAdapter.onNightModeChange(isNight);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * With no filters to reset, this only removes the footer and clears the rows.
		 */
		@Override
		public void clearData() {
			if (mListView != null && mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mListFoot);
			}
			if (mAdapter != null) {
				mAdapter.clear();
			}
		}
		
		@Override
		public void refreshData(boolean isShowProgress) {
			clearData();
			sendRequest(isShowProgress);
		}
		
		/**
		 * Same page matching, count parsing and footer rule as the company page. An empty reply
		 * here shows no toast.
		 */
		@Override
		public void onRevData(HashMap<String, Object> requestParams, Map<String, Object> revData) {
			int pageNum = 1;
			if (requestParams.containsKey("pn")) {
				try {
					pageNum = Integer.parseInt(String.valueOf(requestParams.get("pn")));
				} catch (Exception e) {}
			}
			if (mAdapter.getPageNum() == pageNum) {
				//更新页数信息
				int pageCount = 1;
				if (revData.containsKey("count")) {
					try {
						pageCount = Integer.parseInt(String.valueOf(revData.get("count")));
					} catch (Exception e) {}
				}
				mAdapter.setPageCount(pageCount);
				//更新数据
				List<Map<String, Object>> dataList = (List<Map<String, Object>>) revData.get("data");
				if (!CommonUtils.isEmpty(dataList)) {
					mAdapter.addAll(dataList, pageNum == 1);
					mAdapter.notifyDataSetChanged();
				}
				if (mAdapter.getPageNum() < mAdapter.getPageCount()) {
					if (mAdapter.getPageNum() == 1) {
						if (mListView.getFooterViewsCount() > 0) {
							mListView.removeFooterView(mListFoot);
						}
						mListFoot.setVisibility(View.VISIBLE);
						mListView.addFooterView(mListFoot);
					}
				} else {
					if (mListView.getFooterViewsCount() > 0) {
						mListView.removeFooterView(mListFoot);
					}
				}
			}
		}

		/**
		 * Requests the next page only while the current page is below the page count and a network
		 * exists.
		 */
		private void loadMoreData() {
			if (isNetworkOK()) {
				int curPageNum = mAdapter.getPageNum();
				if (curPageNum < mAdapter.getPageCount()) {
					mAdapter.setPageNum(curPageNum + 1);
					sendRequest(true);
				}
			}	
		}
		
		/**
		 * Uses the command for tab 1 and rtype 2, and sends only pn and pc.
		 */
		private void sendRequest(boolean isShowProgress) {
			if (isShowProgress) {
				showDialog(Process_Dialog);
			}
			ActivityRequestContext request = new ActivityRequestContext(getRequestID(1));
			request.addRequestParam("rtype", 2);
			request.addRequestParam("pn", mAdapter.getPageNum());
			request.addRequestParam("pc", PAGE_COUNT);
			addRequestToRequestCache(request);
		}
	
		private void onListItemClick(int position) {
			if (mAdapter != null) {
				if (mAdapter.isEmpty()) {
					return;
				} else {
					onItemClick(position, mAdapter.getData());
				}
			}
		}
		
	}
	
	
	/**
	 * 业绩预测页面
	 * 
	 */
	class YeJiYuCePage extends TabPagerView 
		implements OnNightModeChangeListener, OnRevDataListener, OnPopItemClickListener {

		/* 列表 */
		private ListView mListView;
		/**
		 * Load-more row for this list, handled the same way as on the other pages.
		 */
		private RelativeLayout mListFoot;
		
		/* 适配器 */
		private ReportAdapter mAdapter;
		
		public YeJiYuCePage(Context context, int layoutResID) {
			super(context, layoutResID);
		}
		
		@Override
		public void setViewsProperty() {
			setTvProperty();
			setListViewProperty();
		}
		
		/**
		 * Both the filter bar and the column header get click listeners that do nothing. Two
		 * buttons, the EPS trend and the industry, open the shared popup.
		 */
		private void setTvProperty() {
			mView.findViewById(R.id.yjyc_tv_parent).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//拦截点击，不做处理
				}
			});
			mView.findViewById(R.id.yjyc_head_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//拦截点击，不做处理
				}
			});
			OnClickListener mTvClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case R.id.yjyc_tv_eps:
							showPopListMenu(v, "EPS趋势", EPS_POP_TITLES, YeJiYuCePage.this);
							break;
						case R.id.yjyc_tv_hygp:
							showPopListMenu(v, "行业股票", HYGP_POP_TITLES, YeJiYuCePage.this);
							break;
					}
				}
			};
			int[] POP_TV_IDS = {R.id.yjyc_tv_eps, R.id.yjyc_tv_hygp};
			for (int ii = 0; ii < POP_TV_IDS.length; ii++) {
				TextView tv = (TextView) mView.findViewById(POP_TV_IDS[ii]);
				if (tv != null) {
					tv.setOnClickListener(mTvClickListener);
				}
			}
		}
		
		/**
		 * A plain ListView with footer dividers on. ReportAdapter is built from a row layout
		 * instead of a data list, and the footer goes in before the adapter.
		 */
		private void setListViewProperty() {
			mListView = (ListView) mView.findViewById(R.id.yjyc_listview);
			mListView.setFooterDividersEnabled(true);
			mListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onListItemClick(position);
				}
			});
			mListFoot = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.list_foot, null);
			mListFoot.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMoreData();
				}
			});
			mListFoot.setVisibility(View.INVISIBLE);
			mListView.addFooterView(mListFoot);
			mAdapter = new ReportAdapter(mContext, R.layout.report_list_item);
			mListView.setAdapter(mAdapter);
		}
		
		/**
		 * In order, recolours the header background, the filter titles, the filter buttons (with
		 * fixed literals), the column titles, the two vertical header dividers, the list divider
		 * (height 2) and the selector, then the adapter. An exception is printed and skips the
		 * steps after it.
		 */
		@Override
		public void onNightModeChange(boolean isNight) {	
			try {
				Resources res = mContext.getResources();
				mView.findViewById(R.id.yjyc_head_layout).setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG, isNight));
				int head_text_color = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE, isNight);
				int[] POP_TITLE_TV_IDS = {R.id.yjyc_tv_eps_title, R.id.yjyc_tv_hygp_title};
				for (int tvId : POP_TITLE_TV_IDS) {
					TextView tv = (TextView) mView.findViewById(tvId);
					if (tv != null) {
						tv.setTextColor(head_text_color);
					}
				}
				int[] POP_TV_IDS = {R.id.yjyc_tv_eps, R.id.yjyc_tv_hygp};
				for (int tvId : POP_TV_IDS) {
					TextView tv = (TextView) mView.findViewById(tvId);
					if (tv != null) {
						tv.setTextColor(isNight ? 0xFF7A7590 : 0xFFFFFFFF);
						tv.setBackgroundColor(isNight ? 0xFF43475A : 0xFF888DA4);
					}
				}
				int[] TITLE_TV_IDS = {R.id.yjyc_tv_jigou_mingcheng, R.id.yjyc_tv_biaoti, R.id.yjyc_tv_riqi};
				for (int tvId : TITLE_TV_IDS) {
					TextView tv = (TextView) mView.findViewById(tvId);
					if (tv != null) {
						tv.setTextColor(head_text_color);
					}
				}
				int header_v_divider_res = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER, isNight);
				int[] divIds = {R.id.header_v_divider_1, R.id.header_v_divider_2};
				for (int divId : divIds) {
					mView.findViewById(divId).setBackgroundResource(header_v_divider_res);
				}
				mListView.setDivider(ThemeUtils.getDrawable(res, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER, isNight));
				mListView.setDividerHeight(2);
				mListView.setSelector(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR, isNight));
				mAdapter.onNightModeChange(isNight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Puts both filter labels back to 不限, removes the footer, clears eps and industry so they
		 * are not sent, and clears the rows.
		 */
		@Override
		public void clearData() {
			int[] TITLE_TV_IDS = {R.id.yjyc_tv_eps, R.id.yjyc_tv_hygp};
			for (int ii = 0; ii < TITLE_TV_IDS.length; ii++) {
				TextView tv = (TextView) mView.findViewById(TITLE_TV_IDS[ii]);
				if (tv != null) {
					tv.setText("不限");
				}
			}
			if (mListView != null && mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mListFoot);
			}
			if (mAdapter != null) {
				mAdapter.setEps(null);
				mAdapter.setIndustry(null);
				mAdapter.clear();
			}
		}

		@Override
		public void refreshData(boolean isShowProgress) {
			clearData();
			sendRequest(isShowProgress);
		}

		/**
		 * Same page matching and footer rule as the other pages. Rows are added with no separate
		 * notifyDataSetChanged call here, and an empty first page shows the no-results toast.
		 */
		@Override
		public void onRevData(HashMap<String, Object> requestParams, Map<String, Object> revData) {
			int pageNum = 1;
			if (requestParams.containsKey("pn")) {
				try {
					pageNum = Integer.parseInt(String.valueOf(requestParams.get("pn")));
				} catch (Exception e) {}
			}
			if (mAdapter.getPageNum() == pageNum) {
				//更新页数信息
				int pageCount = 1;
				if (revData.containsKey("count")) {
					try {
						pageCount = Integer.parseInt(String.valueOf(revData.get("count")));
					} catch (Exception e) {}
				}
				mAdapter.setPageCount(pageCount);
				//更新数据
				List<Map<String, Object>> dataList = (List<Map<String, Object>>) revData.get("data");
				if (!CommonUtils.isEmpty(dataList)) {
					mAdapter.addAll(dataList, pageNum == 1);
				} else {
					if (mAdapter.getPageNum() == 1) {
						ToastBasic.showToast("没有找到您要的结果");
					}
				}
				if (mAdapter.getPageNum() < mAdapter.getPageCount()) {
					if (mAdapter.getPageNum() == 1) {
						if (mListView.getFooterViewsCount() > 0) {
							mListView.removeFooterView(mListFoot);
						}
						mListFoot.setVisibility(View.VISIBLE);
						mListView.addFooterView(mListFoot);
					}
				} else {
					if (mListView.getFooterViewsCount() > 0) {
						mListView.removeFooterView(mListFoot);
					}
				}
			}		
		}
		
		/**
		 * EPS sends the option's position, so 平稳增长 at position 2 sends eps 2. Industry sends the
		 * option text, and position 0 stores null. The list is then cleared and requested again.
		 */
		@Override
		public void onPopItemClick(int popTag, int position) {
			if (isNetworkOK() && mAdapter != null) {	
				String value = null, s = null;
				if (popTag == R.id.yjyc_tv_eps) {
					value = EPS_POP_TITLES[position];
					mAdapter.setEps(position == 0 ? s : String.valueOf(position));
				} else if (popTag == R.id.yjyc_tv_hygp) {
					value = HYGP_POP_TITLES[position];
					mAdapter.setIndustry(position == 0 ? s : value);
				}
				TextView tv = (TextView) mView.findViewById(popTag);
				if (tv != null) {
					tv.setText(value);
				}
				if (mListView.getFooterViewsCount() > 0) {
					mListView.removeFooterView(mListFoot);
				}
				mAdapter.clear();
				sendRequest(true);
			}
		}
		
		/**
		 * Moves to the next page and requests it only while pages remain and a network exists.
		 */
		private void loadMoreData() {
			if (isNetworkOK()) {
				int curPageNum = mAdapter.getPageNum();
				if (curPageNum < mAdapter.getPageCount()) {
					mAdapter.setPageNum(curPageNum + 1);
					sendRequest(true);
				}
			}	
		}
		
		/**
		 * Uses the command for tab 2 and rtype 3. eps and industry are added only when set.
		 */
		private void sendRequest(boolean isShowProgress) {
			if (isShowProgress) {
				showDialog(Process_Dialog);
			}
			ActivityRequestContext request = new ActivityRequestContext(getRequestID(2));
			request.addRequestParam("rtype", 3);
			request.addRequestParam("pn", mAdapter.getPageNum());
			request.addRequestParam("pc", PAGE_COUNT);
			if (!CommonUtils.isEmpty(mAdapter.getEps())) {
				request.addRequestParam("eps", mAdapter.getEps());
			}
			if (!CommonUtils.isEmpty(mAdapter.getIndustry())) {
				request.addRequestParam("industry", mAdapter.getIndustry());
			}
			addRequestToRequestCache(request);
		}
		
		private void onListItemClick(int position) {
			if (mAdapter != null) {
				if (mAdapter.isEmpty()) {
					return;
				} else {
					onItemClick(position, mAdapter.getData());
				}
			}
		}
	}
	
	/**
	 * 券商晨会页面
	 * 
	 */
	class QuanShangChenHuiPage extends TabPagerView implements OnNightModeChangeListener, OnRevDataListener {
		
		/* 列表 */
		private ListView mListView;
		/**
		 * Load-more row for this list, controlled by onRevData and loadMoreData.
		 */
		private RelativeLayout mListFoot;
		
		/* 适配器 */
		private ReportAdapter mAdapter;
		
		public QuanShangChenHuiPage(Context context, int layoutResID) {
			super(context, layoutResID);
		}
		
		@Override
		public void setViewsProperty() {
			setListViewProperty();
		}
		
		/**
		 * The column header gets a click listener that does nothing, and the list is set up like
		 * the forecast page but without a filter bar.
		 */
		private void setListViewProperty() {
			mView.findViewById(R.id.qsch_head_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//拦截点击，不做处理
				}
			});
			mListView = (ListView) mView.findViewById(R.id.qsch_listview);
			mListView.setFooterDividersEnabled(true);
			mListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onListItemClick(position);
				}
			});
			mListFoot = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.list_foot, null);
			mListFoot.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMoreData();
				}
			});
			mListFoot.setVisibility(View.INVISIBLE);
			mListView.addFooterView(mListFoot);
			mAdapter = new ReportAdapter(mContext, R.layout.report_list_item);
			mListView.setAdapter(mAdapter);
		}
		
		/**
		 * Recolours the header, column titles, header dividers, list divider, selector and
		 * adapter; an exception is printed and skips the steps after it.
		 */
		@Override
		public void onNightModeChange(boolean isNight) {	
			try {
				Resources res = mContext.getResources();
				mView.findViewById(R.id.qsch_head_layout).setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG, isNight));
				int head_text_color = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE, isNight);
				int[] TITLE_TV_IDS = {R.id.qsch_tv_jigou_mingcheng, R.id.qsch_tv_biaoti, R.id.qsch_tv_riqi};
				for (int tvId : TITLE_TV_IDS) {
					TextView tv = (TextView) mView.findViewById(tvId);
					if (tv != null) {
						tv.setTextColor(head_text_color);
					}
				}
				int header_v_divider_res = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER, isNight);
				int[] divIds = {R.id.header_v_divider_1, R.id.header_v_divider_2};
				for (int divId : divIds) {
					mView.findViewById(divId).setBackgroundResource(header_v_divider_res);
				}
				mListView.setDivider(ThemeUtils.getDrawable(res, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER, isNight));
				mListView.setDividerHeight(2);
				mListView.setSelector(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR, isNight));
				mAdapter.onNightModeChange(isNight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Removes the footer and clears the rows; there are no filters here.
		 */
		@Override
		public void clearData() {
			if (mListView != null && mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mListFoot);
			}
			if (mAdapter != null) {
				mAdapter.clear();
			}
		}

		@Override
		public void refreshData(boolean isShowProgress) {
			clearData();
			sendRequest(isShowProgress);
		}

		/**
		 * Same page matching and footer rule as the other pages; an empty reply shows no toast.
		 */
		@Override
		public void onRevData(HashMap<String, Object> requestParams, Map<String, Object> revData) {
			int pageNum = 1;
			if (requestParams.containsKey("pn")) {
				try {
					pageNum = Integer.parseInt(String.valueOf(requestParams.get("pn")));
				} catch (Exception e) {}
			}
			if (mAdapter.getPageNum() == pageNum) {
				//更新页数信息
				int pageCount = 1;
				if (revData.containsKey("count")) {
					try {
						pageCount = Integer.parseInt(String.valueOf(revData.get("count")));
					} catch (Exception e) {}
				}
				mAdapter.setPageCount(pageCount);
				//更新数据
				List<Map<String, Object>> dataList = (List<Map<String, Object>>) revData.get("data");
				if (!CommonUtils.isEmpty(dataList)) {
					mAdapter.addAll(dataList, pageNum == 1);
				}
				if (mAdapter.getPageNum() < mAdapter.getPageCount()) {
					if (mAdapter.getPageNum() == 1) {
						if (mListView.getFooterViewsCount() > 0) {
							mListView.removeFooterView(mListFoot);
						}
						mListFoot.setVisibility(View.VISIBLE);
						mListView.addFooterView(mListFoot);
					}
				} else {
					if (mListView.getFooterViewsCount() > 0) {
						mListView.removeFooterView(mListFoot);
					}
				}
			}		
		}

		/**
		 * Moves to the next page and requests it only while pages remain and a network exists.
		 */
		private void loadMoreData() {
			if (isNetworkOK()) {
				int curPageNum = mAdapter.getPageNum();
				if (curPageNum < mAdapter.getPageCount()) {
					mAdapter.setPageNum(curPageNum + 1);
					sendRequest(true);
				}
			}	
		}
		
		/**
		 * Uses the command for tab 3 and rtype 4, and sends only pn and pc.
		 */
		private void sendRequest(boolean isShowProgress) {
			if (isShowProgress) {
				showDialog(Process_Dialog);
			}
			ActivityRequestContext request = new ActivityRequestContext(getRequestID(3));
			request.addRequestParam("rtype", 4);
			request.addRequestParam("pn", mAdapter.getPageNum());
			request.addRequestParam("pc", PAGE_COUNT);
			addRequestToRequestCache(request);
		}
		
		/**
		 * Passes a tap to the activity's onItemClick unless the adapter is empty.
		 */
		private void onListItemClick(int position) {
			if (mAdapter != null) {
				if (mAdapter.isEmpty()) {
					return;
				} else {
					onItemClick(position, mAdapter.getData());
				}
			}
		}
	}
	
	/**
	 * 策略报告页面
	 * 
	 */
	class CeLueBaoGaoPage extends TabPagerView implements OnNightModeChangeListener, OnRevDataListener {
		
		/* 列表 */
		private ListView mListView;
		/**
		 * Load-more row for this list, controlled by onRevData and loadMoreData.
		 */
		private RelativeLayout mListFoot;
		
		/* 适配器 */
		private ReportAdapter mAdapter;

		public CeLueBaoGaoPage(Context context, int layoutResID) {
			super(context, layoutResID);
		}
		
		@Override
		public void setViewsProperty() {
			setListViewProperty();
		}
		
		/**
		 * The column header gets a click listener that does nothing. The list, footer and
		 * ReportAdapter are set up the same way as on the morning-meeting page.
		 */
		private void setListViewProperty() {
			mView.findViewById(R.id.clbg_head_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//拦截点击，不做处理
				}
			});
			mListView = (ListView) mView.findViewById(R.id.clbg_listview);
			mListView.setFooterDividersEnabled(true);
			mListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onListItemClick(position);
				}
			});
			mListFoot = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.list_foot, null);
			mListFoot.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMoreData();
				}
			});
			mListFoot.setVisibility(View.INVISIBLE);
			mListView.addFooterView(mListFoot);
			mAdapter = new ReportAdapter(mContext, R.layout.report_list_item);
			mListView.setAdapter(mAdapter);
		}
		
		/**
		 * Recolours the header, column titles, header dividers, list divider, selector and
		 * adapter; an exception is printed and skips the steps after it.
		 */
		@Override
		public void onNightModeChange(boolean isNight) {	
			try {
				Resources res = mContext.getResources();
				mView.findViewById(R.id.clbg_head_layout).setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG, isNight));
				int head_text_color = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE, isNight);
				int[] TITLE_TV_IDS = {R.id.clbg_tv_jigou_mingcheng, R.id.clbg_tv_biaoti, R.id.clbg_tv_riqi};
				for (int tvId : TITLE_TV_IDS) {
					TextView tv = (TextView) mView.findViewById(tvId);
					if (tv != null) {
						tv.setTextColor(head_text_color);
					}
				}
				int header_v_divider_res = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER, isNight);
				int[] divIds = {R.id.header_v_divider_1, R.id.header_v_divider_2};
				for (int divId : divIds) {
					mView.findViewById(divId).setBackgroundResource(header_v_divider_res);
				}
				mListView.setDivider(ThemeUtils.getDrawable(res, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER, isNight));
				mListView.setDividerHeight(2);
				mListView.setSelector(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR, isNight));
				mAdapter.onNightModeChange(isNight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Removes the footer and clears the rows; this page has no filters.
		 */
		@Override
		public void clearData() {
			if (mListView != null && mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mListFoot);
			}
			if (mAdapter != null) {
				mAdapter.clear();
			}
		}

		@Override
		public void refreshData(boolean isShowProgress) {
			clearData();
			sendRequest(isShowProgress);
		}

		/**
		 * Same page matching and footer rule as the other pages; an empty reply shows no toast.
		 */
		@Override
		public void onRevData(HashMap<String, Object> requestParams, Map<String, Object> revData) {
			int pageNum = 1;
			if (requestParams.containsKey("pn")) {
				try {
					pageNum = Integer.parseInt(String.valueOf(requestParams.get("pn")));
				} catch (Exception e) {}
			}
			if (mAdapter.getPageNum() == pageNum) {
				//更新页数信息
				int pageCount = 1;
				if (revData.containsKey("count")) {
					try {
						pageCount = Integer.parseInt(String.valueOf(revData.get("count")));
					} catch (Exception e) {}
				}
				mAdapter.setPageCount(pageCount);
				//更新数据
				List<Map<String, Object>> dataList = (List<Map<String, Object>>) revData.get("data");
				if (!CommonUtils.isEmpty(dataList)) {
					mAdapter.addAll(dataList, pageNum == 1);
				}
				if (mAdapter.getPageNum() < mAdapter.getPageCount()) {
					if (mAdapter.getPageNum() == 1) {
						if (mListView.getFooterViewsCount() > 0) {
							mListView.removeFooterView(mListFoot);
						}
						mListFoot.setVisibility(View.VISIBLE);
						mListView.addFooterView(mListFoot);
					}
				} else {
					if (mListView.getFooterViewsCount() > 0) {
						mListView.removeFooterView(mListFoot);
					}
				}
			}		
		}

		/**
		 * Moves to the next page and requests it only while pages remain and a network exists.
		 */
		private void loadMoreData() {
			if (isNetworkOK()) {
				int curPageNum = mAdapter.getPageNum();
				if (curPageNum < mAdapter.getPageCount()) {
					mAdapter.setPageNum(curPageNum + 1);
					sendRequest(true);
				}
			}	
		}
		
		/**
		 * Uses the command for tab 4 and rtype 5, and sends only pn and pc.
		 */
		private void sendRequest(boolean isShowProgress) {
			if (isShowProgress) {
				showDialog(Process_Dialog);
			}
			ActivityRequestContext request = new ActivityRequestContext(getRequestID(4));
			request.addRequestParam("rtype", 5);
			request.addRequestParam("pn", mAdapter.getPageNum());
			request.addRequestParam("pc", PAGE_COUNT);
			addRequestToRequestCache(request);
		}
		
		/**
		 * Passes a tap to the activity's onItemClick unless the adapter is empty.
		 */
		private void onListItemClick(int position) {	
			if (mAdapter != null) {
				if (mAdapter.isEmpty()) {
					return;
				} else {
					onItemClick(position, mAdapter.getData());
				}
			}
		}
	}
	
	/**
	 * Implemented by every page. callbackRevData casts the current page to this type to deliver
	 * the parameters the request was sent with and the reply map.
	 */
	interface OnRevDataListener {
		void onRevData(HashMap<String, Object> requestParams, Map<String, Object> revData);
	}
	
	/**
	 * Implemented by every page. onViewPagerModeChanage uses it to pass a day or night change into
	 * each page.
	 */
	interface OnNightModeChangeListener {
		void onNightModeChange(boolean isNight);
	}
	
}
