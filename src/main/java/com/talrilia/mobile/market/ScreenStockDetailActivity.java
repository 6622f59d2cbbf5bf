/*
 * Shows one security full-screen as an intraday line or as candles of seven periods, chosen by
 * eight tabs. A tab click goes through updateTabView and updateChart, which start a background
 * fetch, either getDataKL or the polling loop in myhandler. Each response comes back through
 * getServerDataHandler on the main thread, where it is parsed and handed to one of the two surface
 * views. kLType, currXRType, chartCurrent and the two model lists are shared by these paths, and
 * kLType also records which price adjustment is active. The adjustment popup either re-adjusts the
 * loaded candles locally or refetches week and month data, and the back key returns the current
 * tab and adjustment to the caller.
 */
package com.talrilia.mobile.market;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.FundDetails.data.KLineModel;
import com.talrilia.mobile.R;
import com.talrilia.mobile.TargetActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.market.view.KLineSurfaceView;
import com.talrilia.mobile.market.view.TimeSharingSurfaceView;
import com.talrilia.mobile.util.HttpUtils;
import com.talrilia.mobile.util.Util;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenStockDetailActivity extends FragmentActivity{

	private RightModel mRightModel;
	private KLineSurfaceView mStockDraw;//日线图
	private TimeSharingSurfaceView timeDraw;//分时图
	private PopupWindow mDividePopWindow;
	/**
	 * Indexed by chartCurrent: 0 is intraday, 1 to 3 are day, week and month, and 4 to 7 are the
	 * minute periods. In each tab, child 0 is the label and child 1 is the marker.
	 */
	private RelativeLayout[] chartTabView = new RelativeLayout[8];//tab
	private String A_STOCK = "http://newsquote.wiapi.talrilia.com/a";
	private String HK_STOCK = "http://newshkquote.wiapi.talrilia.com/hk";
	private String CFFEX_STOCK = "http://newscfquote.wiapi.talrilia.com/cffex";//期货
	/**
	 * Quote host picked in onCreate from the exchange code and formatted into both URL patterns.
	 */
	private String domain;
	private String mark;	
	/**
	 * Filled by getDataKL with the host, the exchange code joined to the security code, a row
	 * count, a period type and a start time.
	 */
	private String url = "%s/kline?code=%s&number=%s&type=%s&start=%s";
	/**
	 * Intraday pattern without a type; getDataTime leaves the start empty.
	 */
	private String url1 = "%s/minute?code=%s&number=%s&start=%s";
	/**
	 * Candles drawn by mStockDraw. Each K-line response goes in front of the loaded rows, and the
	 * list is cleared whenever the period or server-side type changes.
	 */
	private List<KLineModel> kLineModelList = new ArrayList<KLineModel>();
	private List<KLineModel> timeModelList = new ArrayList<KLineModel>();
	private int chartCurrent = 0;
	/**
	 * When true, myhandler stops re-posting its ten-second intraday refresh.
	 */
	private boolean isStop = false;
	/**
	 * REQUEST_TIME is also the what of myhandler's polling message.
	 */
	private final int REQUEST_TIME = 0,REQUEST_KLINE = 1;
	/**
	 * Period code: 1 to 4 are minute periods, 5 is day, 6 week and 9 month. 7, 8, 10 and 11 are
	 * the week and month types the server adjusts. 15 to 24 are day and minute periods adjusted
	 * locally, odd for front and even for back.
	 */
	private int kLType = 0;//类型
	/**
	 * Never reassigned in this class, so onBackPressed reports 0.
	 */
	private int resultCode = 0;
	/**
	 * Set for the HKEX and HXI codes or for mark 3, 4 or 5, then passed to mStockDraw through
	 * setHideDivide.
	 */
	private boolean isHideDivide = false;
	/**
	 * 0 is front adjustment, 1 back adjustment and 2 none, as set by the popup entries.
	 */
	private int currXRType = 2;//除权类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_stock_detail);
		// Every later step reads this model's exchange code and code, so a missing extra throws at
		// the first getExcode call.
		mRightModel = (RightModel) getIntent().getSerializableExtra("stock");
		
		// The caller's period code, which updateChart keeps on the first draw instead of the tab's
		// default code.
		kLType = getIntent().getIntExtra("kLType", 0);
		currXRType = getIntent().getIntExtra("currXRType", 2);
		mStockDraw = (KLineSurfaceView) findViewById(R.id.stock_draw);
		timeDraw = (TimeSharingSurfaceView) findViewById(R.id.time_draw);
		
		mStockDraw.setScreen(true);
		timeDraw.setScreen(true);
		
		// The exchange code picks the quote host, the intraday session bounds, the time type and
		// whether adjustment is hidden.
		if(mRightModel.getExcode().equals("HKEX")){
			timeDraw.setOpenTime("9.30");
			timeDraw.setCloseTime("16.00");
			timeDraw.setTimeType(1);
			domain = HK_STOCK;
			isHideDivide = true;
		}
		else if(mRightModel.getExcode().equals("CFFEX")){
			domain = CFFEX_STOCK;
			timeDraw.setOpenTime("9.15");
			timeDraw.setCloseTime("15.15");
			timeDraw.setTimeType(2);
		}
		else if(mRightModel.getExcode().equals("HXI")){//指数
			isHideDivide = true;
			domain = A_STOCK;
			timeDraw.setOpenTime("9.30");
			timeDraw.setCloseTime("15.00");
		}
		else{
			timeDraw.setOpenTime("9.30");
			timeDraw.setCloseTime("15.00");
			domain = A_STOCK;
		}
		mark = getIntent().getStringExtra("mark");
		//mark为3、4、5时隐藏复权
		if (mark != null
				&& (mark.equals("3") || mark.equals("4") || mark.equals("5"))) {
			isHideDivide = true;
		}
		mStockDraw.setHideDivide(isHideDivide);
		
		chartTabView[0] = (RelativeLayout) findViewById(R.id.news_chart_tab0);//分时
		chartTabView[1] = (RelativeLayout) findViewById(R.id.news_chart_tab1);//日K
		chartTabView[2] = (RelativeLayout) findViewById(R.id.news_chart_tab2);//周k
		chartTabView[3] = (RelativeLayout) findViewById(R.id.news_chart_tab3);//月K
		chartTabView[4] = (RelativeLayout) findViewById(R.id.news_chart_tab4);//1分
		chartTabView[5] = (RelativeLayout) findViewById(R.id.news_chart_tab5);//5分K
		chartTabView[6] = (RelativeLayout) findViewById(R.id.news_chart_tab6);//30分
		chartTabView[7] = (RelativeLayout) findViewById(R.id.news_chart_tab7);//60分
		for (int i = 0; i < chartTabView.length; i++) {
			// Copied into a final local because the anonymous listener cannot capture the loop
			// variable.
			final int tab = i;
			chartTabView[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the tab already shown does nothing, so no duplicate request starts.
					if (tab != chartCurrent) {
						updateTabView(tab);
						updateChart(chartCurrent, false);
					}
				}
			});
		}
		
		mStockDraw.setOnClickSurfaceListener(new KLineSurfaceView.OnClickSurfaceListener() {
			
			@Override
			public void onVOLClick() {
				Intent i= new Intent(ScreenStockDetailActivity.this,TargetActivity.class);
				startActivity(i);
			}
			
			@Override
			public void onKLClick() {
			}
			
			@Override
			public void onFuQuanClick() {
				showDividePopupWindow();
			}

			@Override
			public void onDownload(String time) {
				// Asks for another page ending at time for the current period. A locally adjusted
				// code maps back to its base server type, so raw candles arrive and are adjusted
				// again on receipt. For example, kLType 20 fails the 23 and 21 tests and fetches
				// type 2. Codes below 15, including 7, 8, 10 and 11, are sent as they are.
				if(kLType >= 23){
					getDataKL(4, kLType, time);
				}else if(kLType >= 21){
					getDataKL(3, kLType, time);
				}else if(kLType >= 19){
					getDataKL(2, kLType, time);
				}else if(kLType >= 17){
					getDataKL(1, kLType, time);
				}else if(kLType >= 15){
					getDataKL(5, kLType, time);
				}else{
					getDataKL(kLType, kLType, time);
				}
			}
		});
		
		// Makes the caller's tab current before the first draw. With isFirst true, the restored
		// kLType is kept and intraday polling is left to onResume.
		updateTabView(getIntent().getIntExtra("chartCurrent", 0));
		updateChart(chartCurrent,true);
	}
	
	public void onPause() {
		super.onPause();
		HXDataAnalytics.onPause(this);
		MobclickAgent.onPause(this);
		// Ends the intraday polling: a message already queued still runs once, sees isStop and
		// does not re-post.
		isStop = true;
	}
	
	@Override
	public void onBackPressed() {
		Intent mIntent = new Intent();
		// Hands back the current tab and adjustment so the caller can reopen with the same view.
		mIntent.putExtra("chartCurrent", chartCurrent);
		mIntent.putExtra("currXRType", currXRType);
		setResult(resultCode,mIntent);
		finish();
	}
	
	public void onResume() {
		super.onResume();
		HXDataAnalytics.onResume(this);
		MobclickAgent.onResume(this);
		// On intraday, a pending poll is dropped before an immediate one is posted, so resuming
		// never runs two loops. On a candle chart the view is only refreshed.
		if (chartCurrent == 0) {
			isStop = false;
			myhandler.removeMessages(REQUEST_TIME);
			myhandler.sendEmptyMessageDelayed(0, 0);
		}else {
			mStockDraw.onRefresh();
		}
	}

	/**
	 * 获取分时数据
	 */
	private void getDataTime(){
		// Nothing is requested when the network check fails, and the shown data stays until the
		// next poll.
		Util.isNetWork = Utility.CheckNetwork(this);
		if (Util.isNetWork) {
			new Thread(new Runnable() {
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					// Asks for 360 rows. The body is sent as REQUEST_TIME to getServerDataHandler,
					// which parses it on the main thread.
					String urls = String.format(url1, domain, mRightModel.getExcode() + mRightModel.getCode(), 360, "");
					String content = HttpUtils.getContent(urls);
					msg.obj = content;
					msg.what = REQUEST_TIME;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * 分钟/日/周/月
	 * @param type
	 * @param oldKLType
	 * @param time 最后时间
	 */
	private void getDataKL(final int type,final int oldKLType,final String time){
		Util.isNetWork = Utility.CheckNetwork(this);
		if (Util.isNetWork) {
			new Thread(new Runnable() {
				public void run() {
					// Week (6) and month (9) are replaced by the server-adjusted types when an
					// adjustment is active; for example, type 6 with currXRType 1 is sent as 8.
					// Every other type is sent as given.
					int getType = type;
					//周k
					if(type == 6){
						//前复权
						if(currXRType == 0){
							getType = 7;
						}
						//后复权
						else if(currXRType == 1){
							getType = 8;
						}
					}//月k
					else if(type == 9){
						//前复权
						if(currXRType == 0){
							getType = 10;
						}
						//后复权
						else if(currXRType == 1){
							getType = 11;
						}
					}
					else if(type == 9){
						//前复权
						if(currXRType == 0){
							getType = 10;
						}
						//后复权
						else if(currXRType == 1){
							getType = 11;
						}
					}
					Message msg = getServerDataHandler.obtainMessage();
					String urls = String.format(url, domain, mRightModel.getExcode() + mRightModel.getCode(), -480, getType,time);
					String content = HttpUtils.getContent(urls);
					msg.obj = content;
					msg.what = REQUEST_KLINE;
					//判断点击是不是连点
					if(oldKLType == kLType){
						getServerDataHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}
	
	/**
	 * 解析分钟/日/周/月
	 * @param result
	 * @return
	 */
	private List<KLineModel> getStockDetails(String result){
		// Reads a candle response. Data[0] holds rows of time, previous close, open, close, high,
		// low, volume and amount, and Data[4] is a price weight copied into every model. A JSON
		// error prints its trace and returns the rows parsed before it, possibly none.
		List<KLineModel> kLineModelListNews = new ArrayList<KLineModel>();
		try {
			JSONObject object = new JSONObject(result);
			
			JSONArray data = object.getJSONArray("Data");
			int priceWeight = data.getInt(4);
			data = data.getJSONArray(0);
			for (int i = 0; i < data.length(); i++) {
				JSONArray kLineData = data.getJSONArray(i);
				
				KLineModel kLineModel = new KLineModel();
				kLineModel.setTime(kLineData.getString(0));
				kLineModel.setLastClose(kLineData.getLong(1));
				kLineModel.setOpen(kLineData.getLong(2));
				kLineModel.setClose(kLineData.getLong(3));
				kLineModel.setHigh(kLineData.getLong(4));
				kLineModel.setLow(kLineData.getLong(5));
				kLineModel.setVolume(kLineData.getLong(6));
				kLineModel.setAmount(kLineData.getLong(7));
				kLineModel.setPriceWeight(priceWeight);
				kLineModelListNews.add(kLineModel);
			}
			return kLineModelListNews;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return kLineModelListNews;
	}
	
	/**
	 * 解析分时
	 * @param result
	 * @return
	 */
	private List<KLineModel> getTimeStockDetails(String result){
		// Reads an intraday response. Data[1] is the previous close and goes to timeDraw before
		// the rows. Data[0] rows hold time, price, amount, volume, average price and rg, and
		// Data[5] and Data[6] set the X range. On a JSON error, the rows read so far are returned
		// and the range is left unchanged.
		List<KLineModel> kLineModelListNews = new ArrayList<KLineModel>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray data = object.getJSONArray("Data");
			int priceWeight = data.getInt(4);
			long lastClose = data.getInt(1);
			timeDraw.setLastClose(lastClose);
			JSONArray data2 = data.getJSONArray(0);
			for (int i = 0; i < data2.length(); i++) {
				JSONArray kLineData = data2.getJSONArray(i);
				
				KLineModel kLineModel = new KLineModel();
				kLineModel.setTime(kLineData.getString(0));
				kLineModel.setPrice(kLineData.getLong(1));
				kLineModel.setAmount(kLineData.getLong(2));
				kLineModel.setVolume(kLineData.getLong(3));
				
				kLineModel.setAvePrice(kLineData.getLong(4));
				kLineModel.setRg(kLineData.getLong(5));
				
				kLineModel.setPriceWeight(priceWeight);
				kLineModelListNews.add(kLineModel);
			}
			
			long openTime = data.getLong(5);//开盘时间
			long loseTime = data.getLong(6);//收盘时间
			// When the reported open time is 93000 or less and a row exists, the range is rebuilt
			// from the first eight characters of the first row's time, followed by 091500 and
			// 151500. With no rows, the reported values stay.
			if(openTime<=93000){
				if(kLineModelListNews.size()>0){
					openTime = Long.parseLong(kLineModelListNews.get(0).getTime().substring(0, 8) + "091500");//分时开始时间
					loseTime = Long.parseLong(kLineModelListNews.get(0).getTime().substring(0, 8) + "151500");//分时结束时间
				}
			}
			timeDraw.setXMinTime(openTime);
			timeDraw.setXMaxTime(loseTime);
			return kLineModelListNews;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return kLineModelListNews;
	}
	
	/**
	 * Intraday poll loop: each message fetches once and schedules the next one ten seconds later,
	 * and the loop ends when isStop is true at delivery.
	 */
	Handler myhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (!isStop) {
				getDataTime();
				myhandler.sendEmptyMessageDelayed(REQUEST_TIME,10000);//十秒刷新一次
			}
		};
	};
	/**
	 * 处理获取到的数据
	 */
	private Handler getServerDataHandler = new Handler() {
		// Built on the main thread, so background fetches deliver here and the views are touched
		// only on that thread. A null body is ignored.
		public void handleMessage(android.os.Message msg) {
			String content = (String) msg.obj;
			if (content != null) {
				// 实现主界面数据更新
				if(msg.what==REQUEST_TIME){
					// Every "(" and every ");" are removed so that the rest parses as JSON.
					content = content.replace("(", "").replace(");", "");
					timeModelList = getTimeStockDetails(content);
					timeDraw.setKLineModelList(timeModelList);
				}
				else if(msg.what==REQUEST_KLINE){
					content = content.replace("(", "").replace(");", "");
					List<KLineModel> newsKLineModelList = getStockDetails(content);
					// New rows go in front of those already loaded. After a period change the list
					// was cleared first, so this is the whole data set.
					kLineModelList.addAll(0,newsKLineModelList);
					
					// Local front or back adjustment is applied here when kLType is 5 or one of
					// the locally adjusted types 15-24. For every other kLType, the merged list is
					// drawn as it is.
					if (kLType == 5 || kLType >= 15) {// 日K
						// 前复权
						if (currXRType == 0) {
							mStockDraw.setKLineModelList(FuQuanUtils.getFrontFuQuan(kLineModelList));
						} // 后复权
						else if (currXRType == 1) {
							mStockDraw.setKLineModelList(FuQuanUtils.getLaterFuQuan(kLineModelList));
						} else {
							mStockDraw.setKLineModelList(kLineModelList);
						}
					} else {
						mStockDraw.setKLineModelList(kLineModelList);
					}
				}
			}
		};
	};
	
	/**
	 * Reformats a yyyyMMddHHmmss string into the given pattern. Any parse or pattern failure
	 * prints its trace and returns "--".
	 */
	protected static String getMinutes(String time, String type) {
		try {
			SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
			SimpleDateFormat df2 = new SimpleDateFormat(type);
			Date date = df1.parse(time);
			return df2.format(date);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "--";
	}
	
	/**
	 * Rounds half up to two places before formatting. For example, 3.14159 becomes 314.159, rounds
	 * to 314 and prints "3.14". The pattern keeps one integer digit, so 0.5 prints "0.50". The
	 * fallback prints the float form without padding.
	 */
	protected String getTwoStep(double vaule) {
		try {
			DecimalFormat df = new DecimalFormat("######0.00");
			return df.format(Math.round(vaule * 100) / 100.0);
		} catch (Exception e) {
			return Math.round(vaule * 100) / 100f + "";
		}
	}
	
	/**
	 * 更新tab页
	 * 
	 * @param tab
	 */
	private void updateTabView(int tab) {
		((TextView) chartTabView[tab].getChildAt(0)).setTextColor(Color.parseColor("#bb0f0f"));
		chartTabView[tab].getChildAt(1).setVisibility(View.VISIBLE);
		((TextView) chartTabView[chartCurrent].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
		chartTabView[chartCurrent].getChildAt(1).setVisibility(View.INVISIBLE);
		// Must come last, because the lines above still use chartCurrent as the previous tab.
		chartCurrent = tab;
	}
	
	/**
	 * 根据需要显示对应的layout
	 * 
	 * @param position
	 */
	private void updateChart(int position,boolean isFirst) {
		// Every candle request in this method starts from the current time as yyyyMMddHHmmss.
		SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date=new Date(System.currentTimeMillis());
		String time = df1.format(date);
		// Resets the view's offset to 0, so a new period starts at its default position.
		mStockDraw.setLleftDeviant(0);
		
		switch (position) {
		case 0:// 分时图
			mStockDraw.setVisibility(View.GONE);
			timeDraw.setVisibility(View.VISIBLE);
			// Returning to intraday clears isStop and restarts polling. On first display, onResume
			// starts it instead.
			isStop = false;
			myhandler.removeMessages(REQUEST_TIME);
			if (!isFirst) {
				myhandler.sendEmptyMessage(REQUEST_TIME);
			}
			// Redraws the last intraday list at once while the new poll is pending.
			timeDraw.setKLineModelList(timeModelList);
			break;
		case 1:// 日线图 5
			// On a later click, the tab's base code replaces kLType; on the first draw the
			// restored code, possibly adjusted, is kept. Type 5 is fetched either way, and
			// getServerDataHandler applies any local adjustment.
			if (!isFirst) {
				kLType = 5;
			}
			mStockDraw.setDay(true);
			mStockDraw.setHideDivide(isHideDivide);
			mStockDraw.setDivideIndex(this.currXRType);
			// oldKLType is the current kLType, so the response is dropped only if the code changes
			// before it arrives.
			getDataKL(5,kLType, time);
			timeDraw.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			// Clearing after the request starts is still in order. The response is handled on the
			// main thread, which is busy here, so the clear comes first.
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		case 2:// 周线图 6
			if (!isFirst) {
				kLType = 6;
			}
			mStockDraw.setDay(true);
			mStockDraw.setHideDivide(isHideDivide);
			mStockDraw.setDivideIndex(currXRType);
			// getDataKL sends type 6 as 7 or 8 when currXRType is 0 or 1, so week candles come
			// adjusted from the server.
			getDataKL(6,kLType, time);
			timeDraw.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		case 3:// 月线图 9
			if (!isFirst) {
				kLType = 9;
			}
			mStockDraw.setDay(true);
			mStockDraw.setHideDivide(isHideDivide);
			mStockDraw.setDivideIndex(currXRType);
			// Likewise, month type 9 is sent as 10 or 11 when an adjustment is active.
			getDataKL(9,kLType, time);
			timeDraw.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		case 4:// 1分钟图 1
			if (!isFirst) {
				kLType = 1;
			}
			// Minute charts skip the adjustment setup, yet received candles are still adjusted
			// locally when kLType is 17 to 24.
			mStockDraw.setDay(false);
			getDataKL(1,kLType, time);
			timeDraw.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		case 5:// 5分钟图 2
			if (!isFirst) {
				kLType = 2;
			}
			mStockDraw.setDay(false);
			getDataKL(2,kLType, time);
			timeDraw.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		case 6:// 30分钟图 3
			if (!isFirst) {
				kLType = 3;
			}
			mStockDraw.setDay(false);
			getDataKL(3,kLType, time);
			timeDraw.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		case 7:// 60分钟图 4
			if (!isFirst) {
				kLType = 4;
			}
			mStockDraw.setDay(false);
			getDataKL(4,kLType, time);
			timeDraw.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 弹出复权窗口
	 */
	private void showDividePopupWindow(){
		// Built once and reused. Its listeners read chartCurrent, kLType and kLineModelList when
		// clicked, not when built.
		if(mDividePopWindow == null){
			View contentView = LayoutInflater.from(this).inflate(R.layout.divide_except_authority, null);
			mDividePopWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			mDividePopWindow.setContentView(contentView);
			TextView tv1 = (TextView) contentView.findViewById(R.id.divide_except_authority1);
			TextView tv2 = (TextView) contentView.findViewById(R.id.divide_except_authority2);
			TextView tv3 = (TextView) contentView.findViewById(R.id.divide_except_authority3);
			TextView tv4 = (TextView) contentView.findViewById(R.id.divide_except_authority4);
			tv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Front adjustment: day and minute charts recompute from the candles already
					// loaded, with no request. Week and month switch to server types 7 and 10 and
					// reload from now.
					currXRType = 0;
					SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
					Date date=new Date(System.currentTimeMillis());
					String time = df1.format(date);
					switch (chartCurrent) {
					//日
					case 1:
						// Each guard skips the work when this choice is already active for the
						// period.
						if(kLType != 15){
							kLType = 15;
							mStockDraw.setDivideIndex(0);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(FuQuanUtils.getFrontFuQuan(kLineModelList));
						}
						break;
					//周
					case 2:
						if(kLType != 7){
							kLType = 7;
							mStockDraw.setDivideIndex(0);
							mStockDraw.setLleftDeviant(0);
							// Sent as the code itself, which getDataKL keeps because it remaps
							// only 6 and 9.
							getDataKL(kLType,kLType, time);
							kLineModelList.clear();
							mStockDraw.setKLineModelList(kLineModelList);
						}
						break;
					//月
					case 3:
						if(kLType != 10){
							kLType = 10;
							mStockDraw.setDivideIndex(0);
							mStockDraw.setLleftDeviant(0);
							getDataKL(kLType,kLType, time);
							kLineModelList.clear();
							mStockDraw.setKLineModelList(kLineModelList);
						}
						break;
					//1分钟
					case 4:
						if(kLType != 17){
							kLType = 17;
							mStockDraw.setDivideIndex(0);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(FuQuanUtils.getFrontFuQuan(kLineModelList));
						}
						break;
					//5分钟
					case 5:
						if(kLType != 19){
							kLType = 19;
							mStockDraw.setDivideIndex(0);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(FuQuanUtils.getFrontFuQuan(kLineModelList));
						}
						break;
					//30分钟
					case 6:
						if(kLType != 21){
							kLType = 21;
							mStockDraw.setDivideIndex(0);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(FuQuanUtils.getFrontFuQuan(kLineModelList));
						}
						break;
					//60分钟
					case 7:
						if(kLType != 23){
							kLType = 23;
							mStockDraw.setDivideIndex(0);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(FuQuanUtils.getFrontFuQuan(kLineModelList));
						}
						break;
					default:
						break;
					}
					mDividePopWindow.dismiss();
				}
			});
			tv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back adjustment mirrors the front case with even codes: day and minute are
					// adjusted locally, and week and month use server types 8 and 11.
					currXRType = 1;
					
					SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
					Date date=new Date(System.currentTimeMillis());
					String time = df1.format(date);
					switch (chartCurrent) {//日
					case 1:
						if(kLType != 16){
							kLType = 16;
							mStockDraw.setDivideIndex(1);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(FuQuanUtils.getLaterFuQuan(kLineModelList));
						}
						break;
					//周
					case 2:
						if(kLType != 8){
							kLType = 8;
							mStockDraw.setDivideIndex(1);
							mStockDraw.setLleftDeviant(0);
							getDataKL(kLType,kLType, time);
							kLineModelList.clear();
							mStockDraw.setKLineModelList(kLineModelList);
						}
						break;
					//月
					case 3:
						if(kLType != 11){
							kLType = 11;
							mStockDraw.setDivideIndex(1);
							mStockDraw.setLleftDeviant(0);
							getDataKL(kLType,kLType, time);
							kLineModelList.clear();
							mStockDraw.setKLineModelList(kLineModelList);
						}
						break;
					//1分钟
					case 4:
						if(kLType != 18){
							kLType = 18;
							mStockDraw.setDivideIndex(1);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(FuQuanUtils.getLaterFuQuan(kLineModelList));
						}
						break;
					//5分钟
					case 5:
						if(kLType != 20){
							kLType = 20;
							mStockDraw.setDivideIndex(1);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(FuQuanUtils.getLaterFuQuan(kLineModelList));
						}
						break;
					//30分钟
					case 6:
						if(kLType != 22){
							kLType = 22;
							mStockDraw.setDivideIndex(1);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(FuQuanUtils.getLaterFuQuan(kLineModelList));
						}
						break;
					//60分钟
					case 7:
						if(kLType != 24){
							kLType = 24;
							mStockDraw.setDivideIndex(1);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(FuQuanUtils.getLaterFuQuan(kLineModelList));
						}
						break;
					default:
						break;
					}
					mDividePopWindow.dismiss();
				}
			});
			tv3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No adjustment returns each chart to its base code. Day and minute redraw the
					// loaded list as it is, while week and month refetch types 6 and 9, which
					// getDataKL keeps now that currXRType is 2.
					currXRType = 2;
					
					SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
					Date date=new Date(System.currentTimeMillis());
					String time = df1.format(date);
					switch (chartCurrent) {//日
					case 1:
						if(kLType != 5){
							kLType = 5;
							mStockDraw.setDivideIndex(2);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(kLineModelList);
						}
						break;
					//周
					case 2:
						if(kLType != 6){
							kLType = 6;
							mStockDraw.setDivideIndex(2);
							mStockDraw.setLleftDeviant(0);
							getDataKL(kLType,kLType, time);
							kLineModelList.clear();
							mStockDraw.setKLineModelList(kLineModelList);
						}
						break;
					//月
					case 3:
						if(kLType != 9){
							kLType = 9;
							mStockDraw.setDivideIndex(2);
							mStockDraw.setLleftDeviant(0);
							getDataKL(kLType,kLType, time);
							kLineModelList.clear();
							mStockDraw.setKLineModelList(kLineModelList);
						}
						break;
					//1分钟
					case 4:
						if(kLType != 1){
							kLType = 1;
							mStockDraw.setDivideIndex(2);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(kLineModelList);
						}
						break;
					//5分钟
					case 5:
						if(kLType != 2){
							kLType = 2;
							mStockDraw.setDivideIndex(2);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(kLineModelList);
						}
						break;
					//30分钟
					case 6:
						if(kLType != 3){
							kLType = 3;
							mStockDraw.setDivideIndex(2);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(kLineModelList);
						}
						break;
					//60分钟
					case 7:
						if(kLType != 4){
							kLType = 4;
							mStockDraw.setDivideIndex(2);
							mStockDraw.setLleftDeviant(0);
							mStockDraw.setKLineModelList(kLineModelList);
						}
						break;
					default:
						break;
					}
					mDividePopWindow.dismiss();
				}
			});
			tv4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The fourth entry only closes the popup and leaves all state as it was.
					mDividePopWindow.dismiss();
				}
			});
		}
		// Shown centred over the candle view each time the adjustment control is clicked.
		mDividePopWindow.showAtLocation(mStockDraw, Gravity.CENTER, 0, 0);
	}
}
