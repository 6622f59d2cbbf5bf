package com.talrilia.mobile.activity.basic;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A menu screen whose body is a TabHost of stock lists (market, rankings, watchlist). Subclasses
 * name the tabs (getTabHostPropertyArrayList: list view id, tab tag text) and the layouts that hold
 * each tab's list (getListViewLayOutName, in the same order). The lists are put in listViewHashMap;
 * a tab change, a row tap and a horizontal fling go to the screen's event object as onTabChange,
 * onItemClick and onFling, the column header buttons (btnprice, btnzdf, btnhs) as clicks.
 */
public abstract class SystemTabHostBasicActivity extends SystemMenuBasicActivity {

	/** 列表是否停止滚动 */
	public static boolean isListViewScrollStop = true;
	/** 第一条可见数据与可见条数 (shared by the list screens) */
	public static int firstItem = 0;
	public static int ItemCount = 29;
	/** 已加载的条数 */
	public static int totalItemCount = 30;
	public static int totalItemCountNow = 30;

	/** 布局类型：1排行（带标签栏），2大盘分析，3自选 */
	protected int LayoutNameId = 1;
	protected boolean isNeedSetBlackBlank = true;
	/** 1: a horizontal fling on a list goes to the event object */
	protected int isNeedFling = 0;
	protected int flagStock = 0;
	public HashMap<String, Object> listViewHashMap = new HashMap<String, Object>();

	private TabHost tabHost;

	public abstract ArrayList<TabHostProperty> getTabHostPropertyArrayList();

	/** "a_layout,b_layout": the layout of each tab's list, in tab order. */
	public abstract String getListViewLayOutName();

	/** The height of the lists in pixels (not applied when it is not positive). */
	public abstract int setListViewheight();

	@Override
	public String setLayoutName() {
		return "tabhostbasic_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		View blank = (View) viewHashMapObj.get("tabhostblank");
		if (blank != null) {
			blank.setVisibility(isNeedSetBlackBlank ? View.VISIBLE : View.GONE);
		}
		for (String name : new String[] {"btnprice", "btnzdf", "btnhs"}) {
			View v = (View) viewHashMapObj.get(name);
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
		initTabHost();
	}

	private void initTabHost() {
		tabHost = (TabHost) viewHashMapObj.get("tabhost");
		tabHost.setup();
		ArrayList<TabHostProperty> tabs = getTabHostPropertyArrayList();
		String[] layouts = getListViewLayOutName().split(",");
		LayoutInflater inflater = LayoutInflater.from(this);
		final GestureDetector fling = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (isNeedFling == 1) {
					HashMap<String, Object> param = new HashMap<String, Object>();
					param.put("velocityX", String.valueOf(velocityX));
					param.put("velocityY", String.valueOf(velocityY));
					param.put("viewHashMapObj", viewHashMapObj);
					param.put("activity", SystemTabHostBasicActivity.this);
					callEvent(tabHost, "onFling", param);
				}
				return false;
			}
		});
		for (int i = 0; i < tabs.size(); i++) {
			TabHostProperty tab = tabs.get(i);
			final View content;
			ListView list;
			try {
				content = inflater.inflate(getResourceId("layout", layouts[i].split("_")[0]), null);
				list = (ListView) content.findViewById(getResourceId("id", tab.getId()));
			} catch (Exception e) {
				LogUtils.e("SystemTabHostBasicActivity", e.getMessage());
				continue;
			}
			list.setTag(tab.getId());
			if (setListViewheight() > 0) {
				list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, setListViewheight()));
			}
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					HashMap<String, Object> param = new HashMap<String, Object>();
					param.put("position", position);
					param.put("activity", SystemTabHostBasicActivity.this);
					callEvent(view, "onItemClick", param);
				}
			});
			list.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					isListViewScrollStop = scrollState == SCROLL_STATE_IDLE;
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int total) {
					firstItem = firstVisibleItem;
					ItemCount = visibleItemCount;
				}
			});
			list.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					fling.onTouchEvent(event);
					return false;
				}
			});
			listViewHashMap.put(tab.getId(), list);
			TextView indicator = new TextView(this);
			indicator.setText(tab.getTabTagText());
			indicator.setGravity(android.view.Gravity.CENTER);
			indicator.setPadding(0, 12, 0, 12);
			LinearLayout indicatorBox = new LinearLayout(this);
			indicatorBox.setGravity(android.view.Gravity.CENTER);
			indicatorBox.addView(indicator);
			tabHost.addTab(tabHost.newTabSpec(tab.getId()).setIndicator(indicatorBox).setContent(new TabHost.TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					return content;
				}
			}));
		}
		tabHost.getTabWidget().setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				initListViewItem();
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("viewHashMapObj", viewHashMapObj);
				param.put("tagString", tabId);
				param.put("activity", SystemTabHostBasicActivity.this);
				callEvent(tabHost, "onTabChange", param);
			}
		});
	}

	private void callEvent(View view, String method, HashMap<String, Object> param) {
		try {
			eventHandlerProxy(view, method, param, getEventHandlerInterface());
		} catch (Exception e) {
			LogUtils.e("SystemTabHostBasicActivity", e.getMessage());
		}
	}

	/** Back to the top of a freshly loaded list: first row 0, one page of 30 loaded. */
	public static void initListViewItem() {
		isListViewScrollStop = true;
		firstItem = 0;
		ItemCount = 29;
		totalItemCount = 30;
		totalItemCountNow = 30;
	}

	/**
	 * The first row to refresh: ten rows above the first visible one, or row 0. For example 20
	 * gives 10 and 5 gives 0.
	 */
	public static int setFirstRefreshItem(int fVisibleItem) {
		return fVisibleItem > 9 ? fVisibleItem - 10 : 0;
	}

	/**
	 * The last row to refresh: ten rows below the last visible one, at most the last loaded row.
	 * With 30 rows loaded, 10 gives 20 and 25 gives 29.
	 */
	public static int setLastRefreshItem(int lVisibleItem) {
		return lVisibleItem < totalItemCountNow - 10 ? lVisibleItem + 10 : totalItemCountNow - 1;
	}
}
