/*
 * Shows a news list and, when a row is tapped, the chosen article in a WebView that takes the
 * list's place on screen. The initial request comes from the launching intent in getInitBundle, or
 * from a later intent in onNewIntent. Results are applied through the public setNewsList and
 * setWebView, which nothing in this class calls. Row taps are forwarded as onClickNewsItem to the
 * event handler interface. The back button and the Back key both return from an article to the
 * list before leaving. Opened articles are recorded in Util.newsIds, so their titles are drawn in
 * the read colour.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @note 解盘中心
 */
public class JiePanActivity extends SystemMenuBasicActivity {
	private WebView newscontentwebview;
	private ListView listView;
	private MyNewsAdapter adapter;
	private RelativeLayout back;
	/**
	 * News type taken from the current request; initProperty branches on it.
	 */
	private String tagStr;
	/**
	 * The adapter reads this field on every call, so a list swapped in by setNewsList shows on the
	 * next refresh.
	 */
	private List<ServiceNewsDataContext> newsList = new ArrayList<ServiceNewsDataContext>();

	private TextView topTextView;

	public String setLayoutName() {
		String strLayout = "jiepan_layout";
		return strLayout + "," + super.setLayoutName();
	}

	public String SetViewOnClickListener() {
		// Unlike the layout name, this comma-separated list of view names does not include the
		// parent's value.
		return "btnzx,btnpm,btnzj,btnyb,btnmore,search";
	}

	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getJiepanInterface();
	}

	public boolean isRegisterReceiver() {
		return true;
	}

	public boolean isMainActivity() {
		return false;
	}

	public boolean isNeedBindService() {
		return true;
	}

	/**
	 * @note 初始化控件和事件，包括listview及其事件
	 */
	public void setViewsProperty() {
		// This flag, the title lookup and the font size are all set before the parent runs, so the
		// lookup relies on viewHashMapObj already being filled.
		isneedchangemenubg = true;
		// 设置标题字体
		topTextView = (TextView) this.viewHashMapObj.get("toptext");
		topTextView.setTextSize(Utility.stockTitleFontSize);
		super.setViewsProperty();
		// Stores this activity in a static field of Utility.
		Utility.dpActivity = this;
		newscontentwebview = (WebView) this.viewHashMapObj
				.get("newscontentwebview");
		back = (RelativeLayout) this.viewHashMapObj.get("back");
		back.setOnClickListener(backListener);

		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) newscontentwebview
				.getLayoutParams();
		// The article view spans the middle area plus the heightPMD strip.
		layoutparams.height = Utility.heightmiddlearea + Utility.heightPMD;
		newscontentwebview.setLayoutParams(layoutparams);
		// A transparent colour plus a zero-alpha background drawable lets the activity's own
		// background show through the page.
		newscontentwebview.setBackgroundColor(Color.TRANSPARENT);
		newscontentwebview.getBackground().setAlpha(0);
		// Every article load skips the cache, and scripts may run in the page.
		newscontentwebview.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		newscontentwebview.getSettings().setJavaScriptEnabled(true);
		newscontentwebview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String arg) {
				// Each followed link is loaded in this same view, and the event is reported as
				// handled.
				view.loadUrl(arg);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				// A finished page swaps the list for the article and closes the loading dialog.
				newscontentwebview.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				JiePanActivity.this.closeDialog(Process_Dialog);
				super.onPageFinished(view, url);
			}
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On an error the list is hidden and the article view ends invisible, so neither
				// shows while the toast reports the failure.
				newscontentwebview.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				JiePanActivity.this.closeDialog(Process_Dialog);
				newscontentwebview.setVisibility(View.INVISIBLE);
				Toast.makeText(JiePanActivity.this, "抱歉，网络连接错误！ ",
						Toast.LENGTH_SHORT).show();
			}
		});

		// The list is found by resource id, not through viewHashMapObj.
		listView = (ListView) findViewById(R.id.bottomlistView);
		listView.setOnItemClickListener(itemListener);
		adapter = new MyNewsAdapter(this);
		listView.setAdapter(adapter);
		
		this.initProperty();
	}
	
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		// listView is null until setViewsProperty has run, so a theme change before then only
		// reaches the parent.
		if (listView != null) {
			listView.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_LISTVIEW_BG, isNight));
			listView.setDivider(ThemeUtils.getDrawable(this, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER, isNight));
			listView.setDividerHeight(2);
			listView.setSelector(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR,
					isNight));
		}
	}

	public void initProperty() {
		if ("jiepan".equals(tagStr)) {
			
		} else if ("news".equals(tagStr)) {
			
		}
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent for this running instance replaces initRequest and queues it; unlike
		// getInitBundle, it updates only the type, mark and code, and leaves innerCode and
		// stockName as they were.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			initRequest = (ActivityRequestContext)bundle.getSerializable("initRequest");
			
			if (initRequest != null) {
				tagStr = initRequest.getNewsType();
				stockMark=initRequest.getStockMark();
				stockCode=initRequest.getStockCode();
				super.showDialog(Process_Dialog);
				addRequestToRequestCache(initRequest);
			}
			this.initProperty();
		}
	}

	
	/**
	 * Reads the request from the launching intent, copies its stock and news fields into the
	 * inherited fields, shows the loading dialog and queues the request. If there is no intent, no
	 * extras or no request, nothing happens.
	 */
	public void getInitBundle() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext)bundle.getSerializable("initRequest");
				
				if (initRequest != null) {
					stockMark = initRequest.getStockMark();
					stockCode = initRequest.getStockCode();
					innerCode = initRequest.getInnerCode();
					stockName = initRequest.getStockName();
					tagStr = initRequest.getNewsType();
					super.showDialog(Process_Dialog);
					this.addRequestToRequestCache(initRequest);
				}
			}
		}
	}

	/**
	 * 返回
	 */
	public View.OnClickListener backListener = new View.OnClickListener() {
		// With only the list on screen, back leaves the activity. Otherwise the article is hidden
		// and the list shown and redrawn, so a title just read takes the read colour.
		public void onClick(View v) {
			if (listView.isShown()
					&& !newscontentwebview.isShown()) {
				JiePanActivity.this.finish();
			} else {
				newscontentwebview.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (adapter != null && !adapter.isEmpty())
					adapter.notifyDataSetChanged();
			}
		}
	};
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Position, id, this activity, the view map and the list view are packed into a map
			// and passed with the method name to eventHandlerProxy; any exception is ignored.
			String methodName = "onClickNewsItem";
			HashMap<String, Object> mTempHashMap = new HashMap<String, Object>();
			mTempHashMap.put("position", arg2);
			mTempHashMap.put("id", arg3);
			mTempHashMap.put("activity", JiePanActivity.this);
			mTempHashMap.put("viewHashMapObj", viewHashMapObj);
			mTempHashMap.put("adapterView", arg0);

			try {
				JiePanActivity.this.eventHandlerProxy(arg1, methodName,
						mTempHashMap, JiePanActivity.this.getEventHandlerInterface());
			} catch (Exception e) {
			}

		}
	};

	/**
	 * Holds a row's two text views so a recycled row skips findViewById.
	 */
	public final class ViewHolder {
		TextView titleView;
		TextView timeView;
	}

	/**
	 * @note listview适配器
	 */
	private class MyNewsAdapter extends BaseAdapter {

		private LayoutInflater inFlater;

		public MyNewsAdapter(Context context) {
			inFlater = LayoutInflater.from(context);
		}

		public int getCount() {
			return newsList.size();
		}

		public Object getItem(int arg0) {
			return newsList.get(arg0);
		}

		public long getItemId(int arg0) {
			// Every row reports id 0, so the id given to item clicks is always 0.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			// A new row is inflated and tagged only when no recycled view is passed in; otherwise
			// the holder is read back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inFlater.inflate(R.layout.vlist, null);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.vlist_titleView);
				viewHolder.timeView = (TextView) convertView
						.findViewById(R.id.vlist_timeView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Context context = getApplicationContext();
			// Titles whose news id is in Util.newsIds use the read colour; setWebView adds ids to
			// that collection.
			if (Util.newsIds.contains(newsList.get(position).getNewsid())) {
				// read
				viewHolder.titleView.setTextColor(ThemeUtils.getColor(context, ThemeUtils.COLOR_KEY_ITEM_NEWS_READ));
			} else {
				// not read
				viewHolder.titleView.setTextColor(ThemeUtils.getColor(context, ThemeUtils.COLOR_KEY_ITEM_NEWS_TITLE));
			}
			// Colours come from ThemeUtils on every bind, so a theme change shows on the next
			// redraw.
			viewHolder.timeView.setTextColor(ThemeUtils.getColor(context, ThemeUtils.COLOR_KEY_ITEM_NEWS_TIME));

			viewHolder.titleView
					.setText(newsList.get(position).getNewstitle());
			// The time goes through ImageUtil.formatDate before display.
			viewHolder.timeView
					.setText(ImageUtil.formatDate(newsList.get(position)
							.getTime()));

			return convertView;
		}

	}

	/**
	 * 加载合适的链接，并显示出来
	 */
	public void setWebView(ActivityRequestContext activityRequestContext) {
		// The article URL is built from the request's news type, date and id, and the id is then
		// recorded as read.
		newscontentwebview.loadUrl(Utility.getNewsContentUrl(
				activityRequestContext.getNewsType(), activityRequestContext
						.getDate(), activityRequestContext.getNewsId()));
		Util.addNewsId(activityRequestContext.getNewsId());
	}

	public void setNewsList(List<ServiceNewsDataContext> newsList) {
		// Keeps the given list itself rather than a copy, then tells the adapter both that the
		// data changed and that it is invalidated.
		this.newsList = newsList;
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
	}

	public String getTagStr() {
		return tagStr;
	}

	public void setTagStr(String tagStr) {
		this.tagStr = tagStr;
	}

	public void setTitleStr(String titleStr) {
		topTextView.setText(titleStr);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key only switches from article to list when the article is showing and the list
		// is not, and in that case the event is consumed; every other case goes to the parent.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& newscontentwebview.isShown()
				&& !listView.isShown()) {
			newscontentwebview.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (adapter != null && !adapter.isEmpty())
				adapter.notifyDataSetChanged();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {// 应用程序重新显示时调用
		super.onResume();
		
		// Pairs with onPause to track how long this screen is visible in analytics.
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
