/*
 * Builds and runs the app's home screen: it binds the layout's tiles and containers, then fills
 * several feeds either from the network or, when offline, from the LitePal tables the parsers last
 * wrote. Network results arrive as messages on mainHandler, whose cases route each payload to a
 * parser that caches it and renders rows or pages into the views found by initView. Two
 * ViewPagers, one for index quotes and one for ads, keep parallel lists of pages and indicator
 * dots in step through updateDot, and a second handler advances the ad pager every four seconds.
 * Launch intents are turned into static Util flags by getInitBundle and onNewIntent, then acted on
 * once in onResume; onDestroy stops both handlers and writes shared stock state back to storage.
 */
package com.talrilia.mobile.stock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talrilia.mobile.CLHActivity;
import com.talrilia.mobile.DPRTImageActivity;
import com.talrilia.mobile.FundFlowActivity;
import com.talrilia.mobile.GeGuPaiHangActivity;
import com.talrilia.mobile.JinRiNiuRenActivity;
import com.talrilia.mobile.LocalSearchActivity;
import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.NewsPushContentActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.ReportActivity;
import com.talrilia.mobile.StockRTImageActivity;
import com.talrilia.mobile.TradeHomeActivity;
import com.talrilia.mobile.TuiGuangXiangQingActivity;
import com.talrilia.mobile.WodetouguActivity;
import com.talrilia.mobile.XinGuShenGouActivity;
import com.talrilia.mobile.ZuiJinTouGuActivity;
import com.talrilia.mobile.ZuiJinYingYeTingActivity;
import com.talrilia.mobile.acivity.peixun.PXHomeActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.mobile.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.data.entity.StockType;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.market.MarketDbDownload;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.market.UtilTools;
import com.talrilia.mobile.network.CheckNetwork3gwap;
import com.talrilia.mobile.news.DetailActivity;
import com.talrilia.mobile.search.SearchStockActivity;
import com.talrilia.mobile.security.SecurityManagerUtils;
import com.talrilia.mobile.util.JSONUtils;
import com.talrilia.mobile.util.MoRenShouYeUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.wx.WxUtil;
import com.talrilia.trade.util.LogUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 软件主页活动类
 * */
@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends SystemMenuBasicActivity {
	/**
	 * Static, so it stays true for the life of the process after the first initOthers call; a
	 * recreated activity then skips the background base-info thread.
	 */
	public static boolean isInit = false;
	private Boolean isLoadSuccess = true;
	@Override
	public String setLayoutName() {
		// Prepends main_layout to the comma-separated list that the parent class returns.
		return "main_layout," + super.setLayoutName();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both database downloads start on every creation of the activity, before the parent's
		// view setup fills the page.
		new MarketDbDownload(MainActivity.this).downladSub();// 下载市场页数据库文件
		new MarketDbDownload(MainActivity.this).downladFundSub();// 基金下载数据库文件
	}
	@Override
	public void setViewsProperty() {
		Util.isMainActive = true;
		WxUtil.isBackWeiXinBoo = false;
		isneedchangemenubg = true;// 是否设置主界面或交易主界面背景
		super.setViewsProperty();
		// initView must run before isConnectNet, because both the network results and the cached
		// data are rendered into the containers it looks up; if the order were swapped, those
		// fields would still be null when rendering starts.
		initView();
		isConnectNet();
		initOthers();
		// Loads the recent-stock list under the same key that onDestroy saves it to.
		Utility.initStockRecent(MainActivity.this, Utility.shareStockRecent, "ZXG_201609");
	}


	/**
	 * Holds the image value most recently parsed by getTouGuData; it is a field only because the
	 * parser writes it across loop iterations.
	 */
	private String img;
	private boolean isFirstRun;

	/**
	 * 判断是否联网并加载数据
	 */
	private void isConnectNet() {
		// isFirstRun() flips the stored flag, so only the very first call in the app's lifetime
		// gets true; on that run nothing is loaded offline, because the cache tables are filled
		// only by a successful fetch.
		isFirstRun = isFirstRun();
		if (isFirstRun) {// 程序第一次运行
			if (OkHttpUtils.isConnected(this)) {// 网络可用
				requestNetWork();
			}
		} else {// 程序不是第一次运行
			if (OkHttpUtils.isConnected(this)) {// 网络可用
				requestNetWork();
			} else {// 网络不可用，加载本地数据
				// Offline path: renders the three LitePal tables that the JGJG, CGNR and TOUGU
				// parsers replace on each successful fetch; the index quotes and ads have no cache
				// and stay empty.
				ArrayList<Bean_JGJG> jgjgList = (ArrayList<Bean_JGJG>) DataSupport.findAll(Bean_JGJG.class);
				setJgjgData(jgjgList);

				ArrayList<Bean_CGNR> cgnrList = (ArrayList<Bean_CGNR>) DataSupport.findAll(Bean_CGNR.class);
				setCgnrData(cgnrList);
				
				ArrayList<TouguXmlData> tgList = (ArrayList<TouguXmlData>) DataSupport.findAll(TouguXmlData.class);
				setTouGuData(tgList);
			}
		}
	}

	// 弹出网络判断对话框
	@SuppressWarnings("unused")
	private void netWorkDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("网络异常");
		builder.setMessage("无法连接到网络，请检查网络设置……");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Settings.ACTION_SETTINGS));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 判断是否是第一次启动
	private boolean isFirstRun() {
		boolean isFirstRun;
		SharedPreferences sp = getSharedPreferences("stock", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A missing key reads as true, so a fresh install counts as a first run; commit() writes
		// synchronously, so any later call already sees false.
		isFirstRun = sp.getBoolean("isFirstRun", true);
		if (isFirstRun == true) {
			editor.putBoolean("isFirstRun", false);// 保存第一次
			editor.commit();
			isFirstRun = true;
		} else {
			isFirstRun = false;
		}
		return isFirstRun;
	}
	
	/**
	 * 解析投顾相关数据
	 */
	private String url;
	/**
	 * Set by mainHandler case 5 just before getTouGuData runs; only its first element's content is
	 * parsed.
	 */
	private List<TouguXmlData> touGuList;
	private String title;
	/**
	 * Pulls image, title and url records out of the first item's raw text with a hand-written tag
	 * scan, then replaces the TouguXmlData cache and renders the rows.
	 */
	private void getTouGuData() {
		ArrayList<TouguXmlData> tgList = new ArrayList<TouguXmlData>();
		String tgContent = touGuList.get(0).getTouGuContent();
		// All spaces are stripped before scanning, so the tag comparisons below need no whitespace
		// handling.
		tgContent = remove(tgContent, ' ').trim();
		TouguXmlData bean = new TouguXmlData();
		tgList.clear();
		// Example: "<img>a.png</img><title><![CDATA[T]]></title><url>u</url>" yields img "a.png"
		// (text up to the next '<'), title "T" (text up to the next ']') and url "u". The
		// length-10 bound keeps substring(i, i+6) inside the string.
		for (int i = 0; i < tgContent.length()-10; i++) {
			if(tgContent.substring(i, i+5).equals("<img>")){
				tgContent = tgContent.substring(i+5, tgContent.length());
				img = tgContent.substring(0, tgContent.indexOf("<"));
				bean.setImg(img);
				// After a match the string is cut just past the tag and i is reset, so the scan
				// starts over on the shorter text; the loop increment makes the next check start
				// at index 1, which lies inside the value just read.
				i = 0;	
			}else if(tgContent.substring(i, i+6).equals("CDATA[")){
				tgContent = tgContent.substring(i+6, tgContent.length());
				title = tgContent.substring(0, tgContent.indexOf("]"));
				bean.setTitle(title);
				i = 0;
			}else if(tgContent.substring(i, i+5).equals("<url>")){
				tgContent = tgContent.substring(i+5, tgContent.length());
				url = tgContent.substring(0, tgContent.indexOf("<"));
				bean.setUrl(url);
				i = 0;
			}
			// A record is closed as soon as its url has been read: the bean is stored, a fresh one
			// is started, and url is cleared so the same value is not added twice. A record with
			// no url is never added, and any image or title it set stays on the bean for the next
			// record.
			if(url != null && url.length() > 0){
				tgList.add(bean);
				bean = new TouguXmlData();	
				url = null;
			}
						
		}
		// The whole cache is replaced, so the offline view always matches the last successful
		// parse.
		DataSupport.deleteAll(TouguXmlData.class);
		DataSupport.saveAll(tgList);
		setTouGuData(tgList);
	}
	
	/**
	 * 设置投顾相关数据
	 */
	private void setTouGuData(final ArrayList<TouguXmlData> tgList) {
		View view = null;
		// The container is cleared first so repeated refreshes do not stack duplicate rows.
		ll_jrtg_items.removeAllViews();
		for (int i = 0; i < tgList.size(); i++) {
			// The first two items use the round-image layout, but only when they have an image; an
			// item among the first two without an image uses the normal layout.
			if(i < 2 && tgList.get(i).getImg() != null){
					view = View.inflate(this, R.layout.jrtg_circleview_item, null);
					CircleImageView ci = (CircleImageView) view.findViewById(R.id.circleImageView);
					TextView tv = (TextView) view.findViewById(R.id.tv_jrtg_title);
					// Picasso loads the image asynchronously into the round view; the row is added
					// before the image arrives.
					Picasso.with(this).load(tgList.get(i).getImg()).into(ci);
					String s = tgList.get(i).getTitle();
					tgList.get(i).getUrl();
					tv.setText(s);					
			}else{
				view = View.inflate(this, R.layout.jrtg_normal_item, null);
				TextView tv = (TextView) view.findViewById(R.id.jrtg_normal_title);
				tv.setText(tgList.get(i).getTitle());
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			ll_jrtg_items.addView(view, params);
			// The index is copied to a final local so that each click listener captures its own
			// position.
			final int j = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// Type "10" makes testWithType forward this url unchanged to
						// JinRiNiuRenActivity as the "url" extra.
						testWithType("10", tgList.get(j).getUrl());
				}
			});
		}
	}
	
	/**
	 * Returns the input with every occurrence of ch removed, e.g. remove("a b c", ' ') gives
	 * "abc"; an empty string returns empty.
	 */
	public String remove(String resource, char ch) {
		StringBuffer buffer = new StringBuffer();
		int position = 0;
		char currentChar;
		while (position < resource.length()) {
			currentChar = resource.charAt(position++);
			if (currentChar != ch)
				buffer.append(currentChar);
		}
		return buffer.toString();
	}

	private RelativeLayout main_errorLayout;
	private PullToRefreshScrollView ptrScrollView;
	private ImageView sousuo;
	private LinearLayout searchview;

	private LinearLayout zjyyb;
	private LinearLayout zjtg;
	private LinearLayout jiaoyi;
	private LinearLayout ybxg;
	private LinearLayout zjlx;
	private LinearLayout ggph;
	private LinearLayout xgsg;
	private LinearLayout djys;
	private ScrollView mScrollView;
	private LinearLayout ll_gptt;
	private LinearLayout ll_jrtg_items;
	/**
	 * 初始化控件(加载Mainlayout)
	 */
	private void initView() {
		// Every container field that the renderers and handlers use is assigned here, from
		// main_layout.
		ptrScrollView = (PullToRefreshScrollView) findViewById(R.id.ptr_scrollView);
		sousuo = (ImageView) findViewById(R.id.sousuo);
		mViewPager = (ViewPager) findViewById(R.id.zy_viewpager);
		ll_dots = (LinearLayout) findViewById(R.id.ll_dots);

		zjyyb = (LinearLayout) findViewById(R.id.zjyyb);
		zjtg = (LinearLayout) findViewById(R.id.zjtg);
		jiaoyi = (LinearLayout) findViewById(R.id.jiaoyi);
		ybxg = (LinearLayout) findViewById(R.id.ybxg);
		zjlx = (LinearLayout) findViewById(R.id.zjlx);
		ggph = (LinearLayout) findViewById(R.id.ggph);
		xgsg = (LinearLayout) findViewById(R.id.xgsg);
		djys = (LinearLayout) findViewById(R.id.djys);

		ll_jgjg_content = (LinearLayout) findViewById(R.id.ll_jgjg_content);

		ll_cgnr = (LinearLayout) findViewById(R.id.ll_cgnr);
		ll_cgnr_top = (RelativeLayout) findViewById(R.id.ll_cgnr_top);

		GG_ViewPager = (ViewPager) findViewById(R.id.gg_viewpager);
		ll_gg_dots = (LinearLayout) findViewById(R.id.ll_guanggao_dots);
		ll_gptt = (LinearLayout) findViewById(R.id.ll_gptt);

		ll_jrtg_items =(LinearLayout) findViewById(R.id.ll_jrtg_items);
		searchview = (LinearLayout) findViewById(R.id.searchview);
		/**
		 * Main_layout的监听
		 */
		sousuo.setOnClickListener(this);
		// All tiles share this activity's onClick, which dispatches by view id.
		zjyyb.setOnClickListener(this);
		zjtg.setOnClickListener(this);
		jiaoyi.setOnClickListener(this);
		ybxg.setOnClickListener(this);
		zjlx.setOnClickListener(this);
		ggph.setOnClickListener(this);
		xgsg.setOnClickListener(this);
		djys.setOnClickListener(this);

		ll_cgnr_top.setOnClickListener(this);
		// Pulling down reissues all feed requests through GetDataTask.
		ptrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new GetDataTask().execute();
			}
		});
		mScrollView = ptrScrollView.getRefreshableView();
	}

	/**
	 * 发起网络请求
	 */
	private void requestNetWork() {
		// 指数行情发起请求并把数据通过handler传给主线程进行更新
		OkHttpUtils.sendResultToHandler(this, OkHttpUtils.ZSHQ, mainHandler, OkHttpUtils.FLAG_ZSHQ);
		// 机构精选发起请求并把数据通过handler传给主线程进行更新
		OkHttpUtils.sendResultToHandler(this, OkHttpUtils.JGJG, mainHandler, OkHttpUtils.FLAG_JGJG);
		// 牛人推荐发起请求并把数据通过handler传给主线程进行更新
		OkHttpUtils.sendResultToHandler(this, OkHttpUtils.CGNR, mainHandler, OkHttpUtils.FLAG_CGNR);
		// 广告发起请求并把数据通过handler传给主线程进行更新
		OkHttpUtils.getInputStream(OkHttpUtils.GUANGGAO, mainHandler, OkHttpUtils.FLAG_GUANGGAO);

		// 今日推顾发起请求并把数据通过handler传给主线程进行更新
		OkHttpUtils.getInputStream(OkHttpUtils.TOUGU, mainHandler, OkHttpUtils.FLAG_TOUGU);

	}

	/**
	 * 广告和热点新闻事件Handler
	 */
	private void setGgAndGpttData(final ArrayList<XmlData> ggAndGpttList) {
		// A null or empty list leaves the current ads and news rows untouched.
		if (ggAndGpttList != null && ggAndGpttList.size() > 0) {
			// The five lists are parallel: index i in each refers to the same ad, and the pager
			// adapter and the dots rely on that.
			focus.clear();
			ggImageViews.clear();
			ggIds.clear();
			ggIsNews.clear();
			ggUrls.clear();
			for (int i = 0; i < ggAndGpttList.size(); i++) {
				// Items with no media are treated as ads; items with media show up only as news
				// rows in setGpttData.
				if (ggAndGpttList.get(i).getMedia() == null) {// 广告Media为空
					focus.add(ggAndGpttList.get(i));
				}
			}
			for (int i = 0; i < focus.size(); i++) {
				ggImageViews.add(new ImageView(MainActivity.this));
				ggIds.add(String.valueOf(focus.get(i).getId()));
				ggIsNews.add(focus.get(i).getIsNews());
				ggUrls.add(focus.get(i).getUrl());
			}
			// Snapshots are taken so the loader thread walks stable lists even if a later refresh
			// clears the fields while it is still running.
			final ArrayList<XmlData> items = new ArrayList<XmlData>(focus);
			final ArrayList<ImageView> views = new ArrayList<ImageView>(ggImageViews);
			// Picasso's get() blocks, so images load on a separate thread and each bitmap is
			// posted to mainHandler, which applies it on the UI thread. An exception stops loading
			// the rest of the images.
			Thread th = new Thread(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					try {
						for (int i = 0; i < items.size(); i++) {
							final String url = items.get(i).getImg();
							final ImageView iv = views.get(i);
							final Bitmap bitmap = Picasso.with(MainActivity.this).load(url).get();
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									Drawable dr = new BitmapDrawable(bitmap);
									iv.setBackgroundDrawable(dr);
								}
							});

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			th.start();
			// 更新广告集合点并启动handler
			ll_gg_dots.removeAllViews();
			// One dot per ad page; the first dot starts out selected to match page 0.
			ggImageDots.clear();
			for (int i = 0; i < ggImageViews.size(); i++) {
				ImageView dot = new ImageView(MainActivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// setMargins takes pixels, so the spacing here is 8 px on each side and is not
				// scaled for density.
				params.setMargins(8, 0, 8, 0);
				if (i == 0) {
					dot.setBackgroundResource(R.drawable.dot_selected_normal);
				} else {
					dot.setBackgroundResource(R.drawable.dot_normal);
				}
				ll_gg_dots.addView(dot, params);
				ggImageDots.add(dot);
			}
			// The id, news-flag and url lists are passed in so the adapter can resolve a click on
			// a page by its position.
			GG_ViewPager.setAdapter(new MyViewPagerAdapter(ggImageViews, ggIds, ggIsNews, ggUrls));
			GG_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						public void onPageSelected(int position) {
							updateDot(ggImageDots, position);// 更新当前现实点
						}

						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}

						public void onPageScrollStateChanged(int arg0) {
						}
					});
			// 开启handler
			handler.removeCallbacksAndMessages(null);
			// Any pending advance is removed first, so a refresh does not start a second
			// auto-scroll loop; the first advance comes after 4000 ms.
			handler.sendEmptyMessageDelayed(0, 4 * 1000);
			// 热点新闻设置数据
			setGpttData(ggAndGpttList);

		}
	}

	/**
	 * 热点新闻数据设置
	 */
	private ArrayList<String> gpttIds = new ArrayList<String>();

	/**
	 * Draws news rows only for positions 3, 4 and 5 of the whole list (ads included), so at most
	 * three rows appear and a list of three or fewer items shows none. Example: 8 items give rows
	 * for indexes 3, 4 and 5.
	 */
	private void setGpttData(ArrayList<XmlData> ggAndGpttList) {
		ll_gptt.removeAllViews();
		gpttIds.clear();
		for (int i = 0; i < ggAndGpttList.size(); i++) {
			if (i > 2 && i < 6) {
				View view = View.inflate(this, R.layout.gptt_item, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				String url = ggAndGpttList.get(i).getImg();
				final String id = String.valueOf(ggAndGpttList.get(i).getId());
				ImageView image = (ImageView) view.findViewById(R.id.gptt_image);
				TextView title = (TextView) view.findViewById(R.id.gptt_title);
				TextView jigou = (TextView) view.findViewById(R.id.gptt_jigou);
				TextView date = (TextView) view.findViewById(R.id.gptt_date);
				title.setText(ggAndGpttList.get(i).getTitle());
				jigou.setText(ggAndGpttList.get(i).getMedia());
				String time = cutTime(ggAndGpttList.get(i).getTime());
				date.setText(time);
				Picasso.with(MainActivity.this).load(url).into(image);
				ll_gptt.addView(view, params);
				// gpttIds records the ids of the rows in display order; each click uses the id it
				// captured.
				gpttIds.add(id);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						turnToNewsDetails(id);
					}
				});
			}
		}
	}

	/**
	 * 获取当前的时间
	 */
	private static String getCurrentDate() {
		// Formats today's date in the device's default time zone and locale, in the same
		// yyyy-MM-dd shape as the first ten characters of a news time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * 热点资讯时间截取
	 */
	private String cutTime(String time) {
		// Shortens a news time that falls on today: when its first ten characters equal today's
		// yyyy-MM-dd, only the text from index 11 on (past the separator) is returned; any other
		// value is returned whole. A time shorter than ten characters throws.
		String currentTime = getCurrentDate();
		String year = time.substring(0, 10);
		if (currentTime.equals(year)) {
			return time.substring(11, time.length());
		} else {
			return time;
		}
	}

	/**
	 * 牛人推荐Handler
	 */
	private void getJsonData_CGNR(String result) {
		// A null result is ignored; a JSON error is printed and leaves the previous rows and cache
		// as they were.
		try {
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONArray("virtualData");
				ArrayList<Bean_CGNR> list = new ArrayList<Bean_CGNR>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Bean_CGNR bean = new Bean_CGNR();
					bean.setFullIncomeRate(jsonArray.getJSONObject(i).getString("FullIncomeRate"));
					bean.setTalriliaUserName(jsonArray.getJSONObject(i).getString("TalriliaUserName"));
					list.add(bean);
				}
				// 缓存牛人推荐数据
				DataSupport.deleteAll(Bean_CGNR.class);
				// Runs after deleteAll, so the cache holds only the latest list.
				DataSupport.saveAll(list);
				// 更新牛人推荐数据
				setCgnrData(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置牛人推荐数据
	 */
	private void setCgnrData(ArrayList<Bean_CGNR> list) {
		// An empty or null list keeps the rows already shown, which matters on the offline path
		// when the cache is empty.
		if (list != null && list.size() > 0) {
			ll_cgnr.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				View view = View.inflate(MainActivity.this, R.layout.cgnr_item, null);
				// The field is overwritten on every iteration and ends up holding the last row;
				// each row's click goes to the activity's onClick.
				ll_cgnr_item = (LinearLayout) view.findViewById(R.id.ll_cgnr_item);
				ll_cgnr_item.setOnClickListener(this);

				TextView name = (TextView) view.findViewById(R.id.nickname);
				TextView zsyl = (TextView) view.findViewById(R.id.zsyl_number);

				ImageView image = (ImageView) view.findViewById(R.id.cgnr_image);
				name.setText(list.get(i).getTalriliaUserName());
				zsyl.setText(list.get(i).getFullIncomeRate());
				// The rank images are fixed: the first row gets talrilia_j1, the second
				// talrilia_j2, and every later row talrilia_j3.
				if (i == 0) {
					image.setImageResource(R.drawable.talrilia_j1);
				} else if (i == 1) {
					image.setImageResource(R.drawable.talrilia_j2);
				} else {
					image.setImageResource(R.drawable.talrilia_j3);
				}
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				ll_cgnr.addView(view);
			}
		}
	}

	/**
	 * 机构点评Handler
	 */
	private LinearLayout ll_jgjg_content;
	private LinearLayout ll_cgnr_item;
	private LinearLayout ll_jgjg_root;
	private LinearLayout ll_cgnr;
	private RelativeLayout ll_cgnr_top;

	/**
	 * Reads only the first three entries of "list"; the "neima" key is stored as the inner code
	 * used for navigation.
	 */
	private void getJsonData_JGJG(String result) {
		ArrayList<Bean_JGJG> lists = new ArrayList<Bean_JGJG>();
		try {
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < 3; i++) {
					Bean_JGJG bean = new Bean_JGJG();
					bean.setName(jsonArray.getJSONObject(i).getString("name"));
					bean.setPrice(jsonArray.getJSONObject(i).getString("price"));
					bean.setGradetime(jsonArray.getJSONObject(i).getString("gradetime"));
					bean.setCode(jsonArray.getJSONObject(i).getString("code"));
					bean.setInstitution(jsonArray.getJSONObject(i).getString("institution"));
					bean.setInnerCode(jsonArray.getJSONObject(i).getString("neima"));
					bean.setMarket(jsonArray.getJSONObject(i).getString("market"));
					lists.add(bean);
				}
				// 缓存数据
				DataSupport.deleteAll(Bean_JGJG.class);
				// Runs after deleteAll, so the cache always holds exactly this batch.
				DataSupport.saveAll(lists);
				// 设置数据
				setJgjgData(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置机构精选数据
	 */
	private void setJgjgData(final ArrayList<Bean_JGJG> lists) {
		// An empty or null list keeps the current rows.
		if (lists != null && lists.size() > 0) {
			ll_jgjg_content.removeAllViews();
			for (int i = 0; i < lists.size(); i++) {
				View view = View.inflate(MainActivity.this, R.layout.jgjg_content_item, null);
				ll_jgjg_root = (LinearLayout) view.findViewById(R.id.ll_jgjg_root);

				TextView stockName = (TextView) view.findViewById(R.id.stock_name);
				TextView date = (TextView) view.findViewById(R.id.stock_date);
				TextView price = (TextView) view.findViewById(R.id.stock_price);
				TextView code = (TextView) view.findViewById(R.id.stock_code);
				TextView jigou = (TextView) view.findViewById(R.id.stock_jigou);

				stockName.setText(lists.get(i).getName());
				date.setText(lists.get(i).getGradetime());
				price.setText(lists.get(i).getPrice());
				code.setText(lists.get(i).getCode());
				jigou.setText(lists.get(i).getInstitution());
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				ll_jgjg_content.addView(view);
				// The container is cleared before this loop, so getChildAt(i) is the view that was
				// just added.
				ll_jgjg_content.getChildAt(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Maps the clicked row to a list index: children 0 and 1 map to
						// themselves, and any other child maps to index 2.
						if (v == ll_jgjg_content.getChildAt(0)) {
							innerCode = lists.get(0).getInnerCode();
							name = lists.get(0).getName();
							stockCode = lists.get(0).getCode();
						} else if (v == ll_jgjg_content.getChildAt(1)) {
							innerCode = lists.get(1).getInnerCode();
							name = lists.get(1).getName();
							stockCode = lists.get(1).getCode();
						} else {
							innerCode = lists.get(2).getInnerCode();
							name = lists.get(2).getName();
							stockCode = lists.get(2).getCode();
						}
						// The market is always set to "1" here, whatever the feed supplied; the
						// four values are kept in the activity fields below.
						market = "1";
						if (!CommonUtils.isEmpty(innerCode) && !CommonUtils.isEmpty(name) && !CommonUtils.isEmpty(stockCode)
								&& !CommonUtils.isEmpty(market)) {
							// setRequestParams runs before getRequestCommand and getRequestClass,
							// the same order used by every other stock navigation in this class.
							setRequestParams(market);
							ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), innerCode, stockCode, name, StockType.getStockMark(
									stockCode, market));
							contxt.setNeedRefresh(true);
							moveNextActivity(getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);

						}
					}
				});
			}
		}
	}

	/**
	 * Shared by the JGJG row clicks; each click overwrites all four before it navigates.
	 */
	String stockCode;
	String name;
	String market;
	String innerCode;

	/**
	 * 指数行情Handler
	 */
	private List<RightModel> beans = new ArrayList<RightModel>();

	/**
	 * Appends to beans without clearing it; mainHandler case 1 clears beans, pages and dots first,
	 * so each fetch rebuilds the pager from nothing.
	 */
	private void getJsonData_ZSHQ(String result) {
		try {
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONArray("MarketIndex");
				for (int i = 0; i < jsonArray.length(); i++) {
					RightModel bean = new RightModel();
					bean.setName(jsonArray.getJSONObject(i).getString("Name"));
					bean.setPrice(jsonArray.getJSONObject(i).getString("Price"));
					bean.setCode(jsonArray.getJSONObject(i).getString("code"));
					bean.setId(jsonArray.getJSONObject(i).getString("id"));
					bean.setUpDownRate(jsonArray.getJSONObject(i).getString("UpDownRate"));
					bean.setUpDown(jsonArray.getJSONObject(i).getString("UpDown"));
					bean.setUpOrDownFlag(jsonArray.getJSONObject(i).getString("upOrDownFlag"));
					beans.add(bean);
				}
				setDaPanData(beans);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 大盘行情设置数据
	 */
	private ViewPager mViewPager;
	private ArrayList<View> pagers = new ArrayList<View>();
	private LinearLayout ll_dots;
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

	private void setDaPanData(List<RightModel> list) {
		// With no entries there is no page to build, and the adapter is left as it was.
		if (list.size() == 0) {
			return;
		}
		// Ceiling of n/3 pages. Example: n = 7 gives (6/3)+1 = 3 pages, filled from entries [0,3),
		// [3,6) and [6,7).
		int size = ((list.size() - 1) / 3) + 1;
		for (int i = 0; i < size; i++) {
			View view;
			// An existing page is reused when one is present at that index; otherwise a new page
			// and its dot are created.
			if (pagers.size() > i) {
				view = pagers.get(i);
			} else {
				view = View.inflate(this, R.layout.dapan_item, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				pagers.add(view);
				// 动态添加指示点
				final ImageView dotImg = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(8, 0, 8, 0);
				dotImg.setLayoutParams(params);
				imageViews.add(dotImg);
				// 初始化指示点
				if (i == 0) {
					// The first dot starts out selected so it matches page 0.
					dotImg.setBackgroundResource(R.drawable.dot_selected);
				} else {
					dotImg.setBackgroundResource(R.drawable.dot_normal);
				}
				// runOnUiThread runs the add right away when already on the UI thread, which is
				// the case when mainHandler calls in.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ll_dots.addView(dotImg);
					}
				});
			}
			// Each page takes up to three entries; the last page takes whatever is left.
			setViews(view, list.subList(i * 3, Math.min((i * 3) + 3, list.size())));
		}
		// Null id, news and url lists tell the adapter not to attach click handlers to the quote
		// pages.
		mViewPager.setAdapter(new MyViewPagerAdapter(pagers, null, null, null));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageSelected(int position) {
						updateDot(imageViews, position);// 更新当前现实点
					}

					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	/**
	 * 只显示三条大盘行情视图
	 * 
	 */
	private LinearLayout top1, top2, top3;

	/**
	 * The list always has at least one entry, because setDaPanData passes a non-empty subList, so
	 * list.get(0) is safe.
	 */
	private void setViews(View view, List<RightModel> list) {
		top1 = (LinearLayout) view.findViewById(R.id.price_top1);
		top2 = (LinearLayout) view.findViewById(R.id.price_top2);
		top3 = (LinearLayout) view.findViewById(R.id.price_top3);
		setDaPan(top1, list.get(0), false);
		// A slot without an entry is hidden, so a reused page shows nothing stale there.
		top2.setVisibility(list.size() > 1 ? View.VISIBLE : View.INVISIBLE);
		if (list.size() > 1) {
			setDaPan(top2, list.get(1), false);
		}
		top3.setVisibility(list.size() > 2 ? View.VISIBLE : View.INVISIBLE);
		if (list.size() > 2) {
			setDaPan(top3, list.get(2), false);
		}

	}

	/**
	 * Expects the slot layout to hold a name TextView at child 0, a price and arrow pair at child
	 * 1, and a change and rate pair at child 2; another layout would throw a ClassCastException or
	 * return null here.
	 */
	private void setDaPan(LinearLayout layout, final RightModel bean, boolean isGG) {
		((TextView) layout.getChildAt(0)).setText(bean.getName());
		((TextView) ((LinearLayout) layout.getChildAt(1)).getChildAt(0)).setText(bean.getPrice());
		((TextView) ((LinearLayout) layout.getChildAt(2)).getChildAt(0)).setText(bean.getUpDown());
		((TextView) ((LinearLayout) layout.getChildAt(2)).getChildAt(1)).setText(bean.getUpDownRate());
		int backColor = getResources().getColor(R.color.color_market_normal);
		// A flag above zero shows the rise arrow and colour; zero or below shows the fall arrow
		// and colour.
		if (bean.getUpOrDownFlag() > 0) {
			((ImageView) ((LinearLayout) layout.getChildAt(1)).getChildAt(1)).setImageResource(R.drawable.arrow_up);
			backColor = getResources().getColor(R.color.color_market_rise);
		} else {
			((ImageView) ((LinearLayout) layout.getChildAt(1)).getChildAt(1)).setImageResource(R.drawable.arrow_down);
			backColor = getResources().getColor(R.color.color_market_fall);
		}
		layout.setBackgroundColor(backColor);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String stockCode = bean.getCode();
				String stockName = bean.getName();
				String innerCode = String.valueOf(bean.getId());
				String market;
				// An index whose name contains "上证" gets market "3"; every other index gets "4".
				if (stockName.contains("上证")) {
					market = "3";
				} else {
					market = "4";
				}
				if (!CommonUtils.isEmpty(innerCode) && !CommonUtils.isEmpty(stockName) && !CommonUtils.isEmpty(stockCode)
						&& !CommonUtils.isEmpty(market)) {
					// Market "3" opens the SSE quote and any other value opens the SZSE quote.
					if (market.equals("3")) {
						UtilTools.startActivity(MainActivity.this, innerCode, stockCode, stockName, market, "SSE");
					} else if (market.equals("4")) {
						UtilTools.startActivity(MainActivity.this, innerCode, stockCode, stockName, market, "SZSE");
					} else {
						UtilTools.startActivity(MainActivity.this, innerCode, stockCode, stockName, market, "SZSE");
					}
				}
			}
		});
	}

	/**
	 * 更新当前现实点
	 * 
	 * @param list
	 * @param position
	 */
	private void updateDot(ArrayList<ImageView> list, int position) {
		// Highlights only the position given and resets every other dot. Pagers with more than two
		// dots use dot_selected_normal for the highlight, and smaller ones use dot_selected.
		for (int i = 0; i < list.size(); i++) {
			if (position == i) {
				if (list.size() > 2) {
					list.get(i).setBackgroundResource(R.drawable.dot_selected_normal);
				} else {
					list.get(i).setBackgroundResource(R.drawable.dot_selected);
				}
			} else {
				list.get(i).setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	/**
	 * 跳转到新闻内容页面
	 */
	private void turnToNewsDetails(String id) {
		// Passes the id as the serializable "newsid" extra and plays a right-in, left-out slide.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("newsid", id);
		intent.putExtras(bundle);
		intent.setClass(MainActivity.this, DetailActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 广告信息设置数据
	 */
	private ArrayList<XmlData> focus = new ArrayList<XmlData>();
	private ViewPager GG_ViewPager;
	private LinearLayout ll_gg_dots;
	private ArrayList<ImageView> ggImageViews = new ArrayList<ImageView>();
	private ArrayList<ImageView> ggImageDots = new ArrayList<ImageView>();
	// 每个页面的ID、是否为新闻及链接
	private ArrayList<String> ggIds = new ArrayList<String>();
	private ArrayList<Integer> ggIsNews = new ArrayList<Integer>();
	private ArrayList<String> ggUrls = new ArrayList<String>();

	private int currentItem;
	/**
	 * Advances the ad pager in a loop. Example with 4 dots: from page 3, currentItem becomes -1
	 * and the pager goes to page 0; from page 1 it goes to page 2.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			currentItem = GG_ViewPager.getCurrentItem();
			if (currentItem == ggImageDots.size() - 1) {
				currentItem = -1;
			}
			GG_ViewPager.setCurrentItem(currentItem + 1);
			// Reposts itself, so the loop keeps running until removeCallbacksAndMessages is called
			// in setGgAndGpttData or onDestroy.
			handler.sendEmptyMessageDelayed(0, 4 * 1000);
		}

	};
	
	/**
	 * Runs on the main thread, so each case may touch views directly; msg.what selects which feed
	 * the payload belongs to.
	 */
	private Handler mainHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 指数行情Handler更新
			case 1:
				// Pages, dots and entries are cleared before parsing so the quote pager is rebuilt
				// instead of growing.
				beans.clear();
				imageViews.clear();
				pagers.clear();
				ll_dots.removeAllViews();
				getJsonData_ZSHQ((String) msg.obj);
				break;
			// 机构精选Handler更新
			case 2:
				getJsonData_JGJG((String) msg.obj);
				break;
			// 牛人推荐Handler更新
			case 3:
				getJsonData_CGNR((String) msg.obj);
				break;
			// 广告和热点新闻事件Handler更新
			case 4:
				try {
					// A payload that is not a list of XmlData throws here; the exception is
					// printed and the ads stay as they were.
					ArrayList<XmlData> list = (ArrayList<XmlData>) msg.obj;
					setGgAndGpttData(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			//今日推顾Handler更新
			case 5:
				// Stored in a field because getTouGuData reads touGuList rather than taking a
				// parameter.
				touGuList = (List<TouguXmlData>) msg.obj;
				getTouGuData();
				break;
			}
		}
	};

	/**
	 * 程序数据检索和操作
	 */
	private void initOthers() {
		// Target and profit data are initialised on every setup, before the one-time background
		// work.
		TargetManager.initTargetData();// 初始化指标数据
		TargetManager.readTargetData(MainActivity.this);// 初始化指标数据
		ProfitManager.initProfitData(MainActivity.this);// 初始化prifit
		Util.isShowLandspaceInfo = true;// 主页面显示
		// The guard makes the base-info and security pull run once per process.
		if (!isInit) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					StockBaseInfoTableUtil stockBaseInfo = new StockBaseInfoTableUtil();
					stockBaseInfo.init();
					stockBaseInfo.updateStockBaseInfoFromService();
					stockBaseInfo.updateBlockBaseInfoFromService(getApplicationContext());
					// 拉取xml信息
					SecurityManagerUtils.pullXml(MainActivity.this);
					LogUtils.d("test","SecurityPullXml finished!");
					// Set only after pullXml returns, on the background thread.
					SecurityManagerUtils.isHavingSecurity = true;
				}
			}).start();
			// Set right after the thread starts, not when it finishes, so a second setup while it
			// is still running does not start another.
			isInit = true;
		}
		try {
			// Any failure to bind is swallowed, so the home page still opens.
			bindApkService();
		} catch (Exception e) {
		}
		CheckNetwork3gwap check = new CheckNetwork3gwap(this, Utility.phoneMgr);
		check.startCheck();
	}

	/**
	 * getIntent判断
	 */
	@Override
	public void getInitBundle() {
		// Translates the launch intent's extras into a Util intent mode, which onResume later acts
		// on; it navigates nothing itself.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// In the "weiXin" mode, an intent with the com.talrilia.weixin action stores its
				// bundle in WxUtil and ends routing here.
				if (Util.isFromWeiXinBoo) {// 从微信组件点击进来的
					Util.setIntentParams("weiXin");
					String action = intent.getAction();
					if (action != null && action.equals("com.talrilia.weixin")) {
						WxUtil.getInstance();
						WxUtil.wxbundle = bundle;
						return;
					}
				}
				// intentType picks the mode; the search, push and news types set only flags or
				// copy the bundle.
				String type = bundle.getString("intentType");// 根据type判断页面跳转
				if (type != null && !"".equals(type)) {
					if ("widgetSearch".equals(type)) {// 从Widget的搜索进来的
						String widgetSize = bundle.getString("widgetSize");
						StatInfo.startStat(widgetSize, -1, 1, this);
						Util.setIntentParams(type);
					} else if ("pushCLHJY".equals(type)) {// 从推送的超量换进来的
						Util.setIntentParams(type);
					} else if ("pushNews".equals(type)) {// 从推送的新闻进来的
						Util.setIntentParams(type);
						Util.pushBundle = new Bundle(bundle);
					} else if ("pushTOUGU".equals(type)) {// 从推送的投顾进来的
						Util.setIntentParams(type);
						Util.pushBundle = new Bundle(bundle);
					} else {// 其它
						// All remaining types carry a stock, so a request context is built now and
						// kept in Util.initRequest for onResume.
						String tempInnerCode = bundle.getString("innerCode");
						String tempStockCode = bundle.getString("stockCode");
						String tempStockName = bundle.getString("stockName");
						String tempStockMark = bundle.getString("stockMark");
						setRequestParams(tempStockCode, tempStockMark);
						ActivityRequestContext tempRequst = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), tempInnerCode,
								tempStockCode, tempStockName, StockType.getStockMark(tempStockCode, tempStockMark));
						if ("stockWidget".equals(type) || "weiXinFX".equals(type)) {
							if ("stockWidget".equals(type)) {
								String widgetSize = bundle.getString("widgetSize");
								StatInfo.startStat(widgetSize, -1, 1, this);
							}
							Util.setIntentParams(type);
							Util.initRequest = tempRequst;
						} else if ("pushCLH".equals(type) || "alertStock".equals(type)) {// 从推送的超量换,预警进来的
							Util.setIntentParams(type);
							Util.initRequest = tempRequst;
						} else {// 默认
							// An unrecognised type clears the mode by setting an empty string.
							Util.setIntentParams("");
						}
					}
				} else {
					// With no intentType, the parent class handles the bundle.
					super.getInitBundle(intent);
				}
			}
		}
	}

	/**
	 * 获取Handler intent传值
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Routes like getInitBundle but reads the new intent; when intentType is missing it does
		// nothing, with no fallback to the parent.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (Util.isFromWeiXinBoo) {// 从微信组件点击进来的
					Util.setIntentParams("weiXin");
					String action = intent.getAction();
					if (action != null && action.equals("com.talrilia.weixin")) {
						WxUtil.getInstance();
						WxUtil.wxbundle = bundle;
						return;
					}
				}
				String type = bundle.getString("intentType");// 根据type判断页面跳转
				if (type != null && !"".equals(type)) {
					if ("widgetSearch".equals(type)) {// 从Widget的搜索进来的
						String widgetSize = bundle.getString("widgetSize");
						StatInfo.startStat(widgetSize, -1, 1, this);
						Util.setIntentParams(type);
					} else if ("pushCLHJY".equals(type)) {// 从推送的超量换进来的
						Util.setIntentParams(type);
					} else if ("pushNews".equals(type)) {// 从推送的新闻进来的
						Util.setIntentParams(type);
						Util.pushBundle = new Bundle(bundle);
					} else if ("pushTOUGU".equals(type)) {// 从推送的投顾进来的
						Util.setIntentParams(type);
						Util.pushBundle = new Bundle(bundle);
					} else {
						String tempInnerCode = bundle.getString("innerCode");
						String tempStockCode = bundle.getString("stockCode");
						String tempStockName = bundle.getString("stockName");
						String tempStockMark = bundle.getString("stockMark");
						setRequestParams(tempStockCode, tempStockMark);
						ActivityRequestContext tempRequst = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), tempInnerCode,
								tempStockCode, tempStockName, StockType.getStockMark(tempStockCode, tempStockMark));

						if ("stockWidget".equals(type) || "weiXinFX".equals(type)) {
							if ("stockWidget".equals(type)) {
								String widgetSize = bundle.getString("widgetSize");
								StatInfo.startStat(widgetSize, -1, 1, this);
							}

							Util.setIntentParams(type);
							Util.initRequest = tempRequst;
						} else if ("pushCLH".equals(type) || "alertStock".equals(type)) {// 从推送的超量换进来的
							Util.setIntentParams(type);
							Util.initRequest = tempRequst;
						} else {
							Util.setIntentParams("");
						}
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// reStartAppBoo suppresses one round of routing and then clears itself.
		if (Util.reStartAppBoo) {
			Util.reStartAppBoo = false;
		} else {
			Utility.PhoneStatBoo = true;
			if (Util.isFromNewsClientBoo) {// 从新闻点击进来的
				ChangeStockTool.getInstance().setFromActivityTag(11);
				// The news route opens the K-line command for the stored stock; stock type 1 opens
				// DPRTImageActivity and any other type opens StockRTImageActivity.
				ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_KLINE, Util.initRequest.getInnerCode(),
						Util.initRequest.getStockCode(), Util.initRequest.getStockName(), Util.initRequest.getStockMark());
				String stock = Util.initRequest.getStockCode();
				String mark = Util.initRequest.getStockMark();
				int stockType = Utility.getStockType(stock, mark);
				if (stockType == 1) {
					moveNextActivity(DPRTImageActivity.class, contxt);
				} else {
					moveNextActivity(StockRTImageActivity.class, contxt);
				}
				// Clearing the mode makes each route fire only once, not on every later resume.
				Util.setIntentParams(null);
			} else if (Util.isFromPushCLHBoo) {// 从推送的超量换进来的
				// The push route sets its parameters from the stored stock mark alone.
				setRequestParams(Util.initRequest.getStockMark());
				ChangeStockTool.getInstance().setFromActivityTag(9);
				ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), Util.initRequest.getInnerCode(),
						Util.initRequest.getStockCode(), Util.initRequest.getStockName(), Util.initRequest.getStockMark());
				contxt.setNeedRefresh(true);
				moveNextActivity(getRequestClass(), contxt);

			} else if (Util.isFromAlertStockBoo) {// 从预警点击进来的
				setRequestParams(Util.initRequest.getStockCode(), Util.initRequest.getStockMark());
				ChangeStockTool.getInstance().setFromActivityTag(14);
				ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), Util.initRequest.getInnerCode(),
						Util.initRequest.getStockCode(), Util.initRequest.getStockName(), Util.initRequest.getStockMark());
				contxt.setNeedRefresh(true);
				moveNextActivity(getRequestClass(), contxt);
				Util.setIntentParams(null);
			} else {
				// Widget and share launches both open the stored stock; only the widget path also
				// sets its source tag and updates the widget stock data.
				if (Util.isFromWidgetBoo || Util.isFromWeiXinFXBoo) {
					setRequestParams(Util.initRequest.getStockCode(), Util.initRequest.getStockMark());
					if (Util.isFromWidgetBoo) {
						ChangeStockTool.getInstance().setFromActivityTag(10); // 从Widget点击进来的
						WidgetStockManager.setChangeStockData();
					}
					if (Util.isFromWeiXinFXBoo) {
						ChangeStockTool.getInstance().setFromActivityTag(12);// 微信分享进来
					}
					ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), Util.initRequest.getInnerCode(),
							Util.initRequest.getStockCode(), Util.initRequest.getStockName(),
							StockType.getStockMark(Util.initRequest.getStockCode(), Util.initRequest.getStockMark()));
					contxt.setNeedRefresh(true);
					moveNextActivity(getRequestClass(), contxt);
					Util.setIntentParams(null);
				} else if (Util.isFromWidgetSearchBoo || Util.isFromWeiXinBoo) {
					if (Util.isFromWidgetSearchBoo) {
						// The widget-search and "weiXin" modes both open LocalSearchActivity; the
						// "weiXin" mode passes an extra true argument.
						moveNextActivity(LocalSearchActivity.class, null);
					}
					if (Util.isFromWeiXinBoo) {
						moveNextActivity(LocalSearchActivity.class, null, true);
					}

					Util.setIntentParams(null);
				} else if (Util.isNewBieGuideToCLHBoo) {
					// This flag is cleared before navigating so the guide jump happens only once.
					Util.isNewBieGuideToCLHBoo = false;
					moveNextActivity(CLHActivity.class, null, Utility.DEFAULT_MOVETYEP);
				} else if (Util.isFromPushNewsBoo) {// 从新闻推送进来的
					// The push bundle is forwarded only if it exists and is non-empty; the mode is
					// cleared either way.
					if (Util.pushBundle != null && !Util.pushBundle.isEmpty()) {
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, NewsPushContentActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(Util.pushBundle);
						this.startActivity(intent);
						this.overridePendingTransition(0, 0);
					}
					Util.setIntentParams(null);
				} else if (Util.isFromPushTouguBoo) {// 从投顾推送进来的
					if (Util.pushBundle != null && !Util.pushBundle.isEmpty()) {
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, WodetouguActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(Util.pushBundle);
						this.startActivity(intent);
						this.overridePendingTransition(0, 0);
					}
					Util.setIntentParams(null);
				}
			}
			// Runs on each resume that was not suppressed by reStartAppBoo, after the launch
			// routing above.
			if (MoRenShouYeUtils.MOVE_FLAG) {
				MoRenShouYeUtils.moveToShouYe(this);
			}
			// 统计用户状态
			if (Util.isTongjiDengluYonghu) {
				// Reported once per raised flag: logged-in users are sent with their user id, and
				// everyone else as "0" with the empty state.
				Util.isTongjiDengluYonghu = false;
				if (Utility.isLogin()) {
					StatInfo.startUserState(getApplicationContext(), Utility.userinfo.getUserid(), StatInfo.LOGIN_STATE_IN);
				} else {
					StatInfo.startUserState(getApplicationContext(), "0", StatInfo.LOGIN_STATE_EMPTY);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending handler messages are removed so network results arriving after destroy do not
		// touch released views, and the ad auto-scroll handler is stopped.
		mainHandler.removeCallbacksAndMessages(null);
		// Stops the ad auto-scroll loop, which would otherwise keep reposting itself.
		handler.removeCallbacksAndMessages(null);
		unbindApkService();
		// Saves the collected news ids through SharedPreferencesManager.
		SharedPreferencesManager.writeNewsIDS(this, Util.getNewsIdsStr(Util.newsIds));
		Utility.ISCONNECTED = false;
		// The phone listener is detached only if a telephony manager was set.
		if (Utility.phoneMgr != null) {
			Utility.phoneMgr.listen(Utility.pl, PhoneStateListener.LISTEN_NONE);
		}
		Utility.PhoneStatBoo = false;
		Utility.isClickMenu = false;
		Util.isMainActive = false;
		Util.isShowLandspaceInfo = false;
		// Writes the in-memory stock and block lists and their timestamps back to local storage so
		// the next launch can start from them.
		StockBaseInfoTableUtil stockbaseinfo = new StockBaseInfoTableUtil();
		stockbaseinfo.updateLocalStockBaseInfo(StockBaseInfoTableUtil.stockList);
		stockbaseinfo.updateLocalStockTimeStamp(StockBaseInfoTableUtil.stockTimeStamp, StockBaseInfoTableUtil.updateTimeStamp);

		stockbaseinfo.updateLocalblockBaseInfo(StockBaseInfoTableUtil.blockList);
		stockbaseinfo.updateLocalBlockTimeStamp(StockBaseInfoTableUtil.blockTimeStamp, StockBaseInfoTableUtil.updateBlockTimeStamp);
		// Saves recent stocks under the key setViewsProperty loaded from, then the browse history
		// under "NewBrowse".
		Utility.saveStockRecent(MainActivity.this, "ZXG_201609", Utility.getStockRecent(Utility.shareStockRecent));
		Utility.saveYYGMap(MainActivity.this);

		Utility.saveStockRecent(MainActivity.this, "NewBrowse", Utility.getStockRecent(Utility.getInstance().stockRecent));
	}

	@SuppressLint("InflateParams") @Override
	public void onClick(View v) {
		// The parent's click handling runs first, then this switch handles the home tiles.
		super.onClick(v);
		switch(v.getId()){
		case R.id.sousuo://跳转到搜索页面
			this.startActivity(new Intent(this, SearchStockActivity.class));
			break;
		// These tiles go through testWithType codes 2, 3, 5, 6 and 7; the others start their
		// activities directly.
		case R.id.zjyyb:
			testWithType("2", "");
			break;
		case R.id.zjtg:
			testWithType("3", "");
			break;
		case R.id.jiaoyi:
			testWithType("5", "");
			break;
		case R.id.ybxg:
			testWithType("6", "");
			break;
		case R.id.zjlx:
			testWithType("7", "");
			break;
		case R.id.ggph:
			this.startActivity(new Intent(this,GeGuPaiHangActivity.class));
			break;
		case R.id.xgsg:
			this.startActivity(new Intent(this, XinGuShenGouActivity.class));
			break;
		case R.id.djys:
			this.startActivity(new Intent(this, DJYSActivity.class));
			break;
		// The CGNR header and the djys tile both open DJYSActivity.
		case R.id.ll_cgnr_top:
			this.startActivity(new Intent(this, DJYSActivity.class));
			break;
		case R.id.search:
			moveNextActivity(SearchStockActivity.class, null, Utility.DEFAULT_MOVETYEP);
			break;
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getMainInterface();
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
		return true;
	}

	/**
	 * Remembers which location screen was asked for, so the choice survives the round trip to
	 * location settings and onActivityResult can use it.
	 */
	private boolean isMoveToNearbyDep;

	/**
	 * 跳转到下一个页面之前，检查GPS开度
	 * 
	 * @param isNearbyDep
	 *            是否是附近营业厅
	 */
	private void checkOpenGps(boolean isNearbyDep) {
		// The location manager is fetched on first use and kept for later calls.
		if (manager == null) {
			manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
		boolean isGpsAvalible = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!isGpsAvalible) {
			showOpenGpsDialog(isNearbyDep);
		} else {
			// Passes the field, which the callers in testWithType have just set to the same value
			// as the argument.
			moveToNextActivity(isMoveToNearbyDep);
		}
	}

	private AlertDialog.Builder builder;

	/**
	 * 提示开启gps
	 * 
	 * @param isNearbyDep
	 *            是否是附近营业厅
	 */
	private void showOpenGpsDialog(final boolean isNearbyDep) {
		// A new builder is created on each call, so the dialog always reflects the current
		// request.
		builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage("该功能需要开启定位功能，去开启？");
		builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens location settings for a result; onActivityResult then continues to the
				// next screen.
				startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancelling still continues to the chosen screen, just without location turned
				// on.
				moveToNextActivity(isNearbyDep);
			}
		});
		builder.create().show();
	}

	private LocationManager manager = null;

	/**
	 * 从定位设置返回后进入下一个页面
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning result, whatever its request or result code, continues to the screen
		// chosen before leaving.
		super.onActivityResult(requestCode, resultCode, data);
		moveToNextActivity(isMoveToNearbyDep);

	}

	/**
	 * 进入下一个activity
	 * 
	 * @param isNearbyDep
	 *            是否是附近营业厅
	 */
	private void moveToNextActivity(boolean isNearbyDep) {
		// true opens the nearby-branch screen and false the nearby-adviser screen.
		Intent intent;
		if (isNearbyDep) {
			intent = new Intent(this, ZuiJinYingYeTingActivity.class);
		} else {
			intent = new Intent(this, ZuiJinTouGuActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * Dispatches a numeric entry code to a screen; content is a JSON body without its outer
	 * braces, or a raw url for code "10". Any exception is printed and nothing opens.
	 */
	public void testWithType(String type, String content) {
		try {
			LogUtils.d("MainActivity", "type :" + type + "__content :" + content);
			// Wraps content in braces so it parses as a JSON object, e.g. "\"link_url\":\"x\""
			// becomes a map with link_url set to x.
			String jsonString = "{" + content + "}";
			Map<String, Object> map = JSONUtils.getMap(jsonString);
			if ("1".equalsIgnoreCase(type)) {//优惠入口
				String link_url = (String) map.get("link_url");
				if (!CommonUtils.isEmpty(link_url)) {
					Intent intent = new Intent(this, TuiGuangXiangQingActivity.class);
					intent.putExtra("link_url", link_url);
					startActivity(intent);
				}
			} else if ("2".equalsIgnoreCase(type)) {//最近营业厅入口
				// Codes 2 and 3 need a logged-in user; otherwise they open login with loginType
				// 22.
				if(Utility.userinfo != null){
					isMoveToNearbyDep = true;
					checkOpenGps(isMoveToNearbyDep);
				}else{
					Utility.loginType = 22;
					moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
				}
			} else if ("3".equalsIgnoreCase(type)) {//最近投顾入口
				if(Utility.userinfo != null){
					isMoveToNearbyDep = false;
					checkOpenGps(isMoveToNearbyDep);
				}else{
					Utility.loginType = 22;
					moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
				}
			} else if ("4".equalsIgnoreCase(type)) {//培训课堂入口
				moveNextActivity(PXHomeActivity.class, null, Utility.DEFAULT_MOVETYEP);
			} else if("5".equalsIgnoreCase(type)){//跳转到交易首页
				moveNextActivity(TradeHomeActivity.class, null, Utility.DEFAULT_MOVETYEP);
			} else if("6".equalsIgnoreCase(type)){//跳转到研究报告
				moveNextActivity(ReportActivity.class,null,Utility.DEFAULT_MOVETYEP);
			} else if("7".equalsIgnoreCase(type)){//跳转到资金流向
				moveNextActivity(FundFlowActivity.class,null,Utility.DEFAULT_MOVETYEP);
			} else if("8".equalsIgnoreCase(type)){//广告跳转进入的链接H5
				String Link_id = (String) map.get("Link_id");
				if(!CommonUtils.isEmpty(Link_id)) {
					// The article url is built from the fixed prefix plus the Link_id value.
					String url = "http://tg.example/m/showarticle.aspx?id=" + Link_id;
					Intent intent = new Intent(this,TuiGuangXiangQingActivity.class);
					intent.putExtra("link_url", url);
					startActivity(intent);
				}
			} else if("9".equalsIgnoreCase(type)){//超量换
				// Opens a stock only when all four fields are non-empty, using the market from the
				// payload, unlike the JGJG rows, which fix it to "1".
				String innerCode = (String) map.get("innerCode");
				String name = (String) map.get("name");
				String stockCode = (String) map.get("code");
				String market = (String) map.get("market");
				if (!CommonUtils.isEmpty(innerCode) && !CommonUtils.isEmpty(name) && !CommonUtils.isEmpty(stockCode)
						&& !CommonUtils.isEmpty(market)) {
					setRequestParams(market);
					ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), innerCode, stockCode, name, StockType.getStockMark(
							stockCode, market));
					contxt.setNeedRefresh(true);
					moveNextActivity(getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
				}
			} else if ("10".equalsIgnoreCase(type)){//进入今日牛人
				Intent intent = new Intent(this, JinRiNiuRenActivity.class);
				// Code "10" ignores the parsed map and passes content through unchanged.
				String url = content;
				intent.putExtra("url", url);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Reissues the feed requests from a worker thread for pull-to-refresh; the results still reach
	 * the page as mainHandler messages.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Exceptions while sending are swallowed, so the refresh still completes.
				requestNetWork();
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {	
			// Ends the refresh animation once the requests are sent; the results may arrive later
			// through mainHandler.
			ptrScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Pages over a list of ready-made views; the optional id, news-flag and url lists must line up
	 * with it by index.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		public ArrayList<?> list;
		public ArrayList<String> arrIds;
		public ArrayList<Integer> isNews;
		public ArrayList<String> ggUrls;

		public MyViewPagerAdapter(ArrayList<?> views, ArrayList<String> ids, ArrayList<Integer> ggIsNews,
				ArrayList<String> ggUrls) {
			list = views;
			this.arrIds = ids;
			this.isNews = ggIsNews;
			this.ggUrls = ggUrls;
		}

		@Override
		public int getCount() {
			// The page count is the size of the view list.
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the views themselves, so identity is enough to match a page to its object.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			try {
				// The view is added as is; any exception while adding or binding is swallowed, and
				// the view is still returned.
				container.addView((View) list.get(position));
				// 大盘页面没有新闻/广告数据，不设置点击
				if (isNews != null) {
					((View) list.get(position)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A flag of 1 opens the news detail for the id at this position; any
							// other value opens GuangGaoActivity with the url at this position.
							if (isNews.get(position) == 1) {// 新闻
								turnToNewsDetails(arrIds.get(position));
							} else {// 广告链接
								Intent intent = new Intent();
								intent.putExtra("url", ggUrls.get(position));// 广告URL
								intent.setClass(MainActivity.this, GuangGaoActivity.class);
								MainActivity.this.startActivity(intent);
							}
						}
					});
				}
			} catch (Exception e) {
			}
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added at this position.
			container.removeView((View) list.get(position));
		}
	}

}
