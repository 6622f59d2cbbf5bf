/*
 * Backs the detail screen for one stock, index or sector. It reads the quote model from the intent
 * and uses the exchange code and the mark extra to pick a server domain and a display mode. It
 * drives a minute chart, a candlestick chart and a side panel that shows either the order book or
 * recent deals. Each request runs on its own thread and posts the raw reply to
 * getServerDataHandler, which parses it by message code and updates the views and the shared model
 * lists on the main thread. A handler that reposts itself refreshes the data every ten seconds,
 * gated by isStop and isWudang. Subclasses supply the layout and any extra setup.
 */
package com.talrilia.mobile.market;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.FundDetails.data.KLineModel;
import com.talrilia.mobile.util.tencent.QQShareUtils;
import com.talrilia.mobile.FundDetails.utils.SystemBarTintManager;
import com.talrilia.mobile.util.tencent.WeiXinUtils;
import com.talrilia.mobile.R;
import com.talrilia.mobile.TargetActivity;
import com.talrilia.mobile.WeiboShareActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.market.view.KLineStockView;
import com.talrilia.mobile.market.view.TimeSharingStockView;
import com.talrilia.mobile.news.view.SharePopWin;
import com.talrilia.mobile.optional.OptionalShareSynchronization;
import com.talrilia.mobile.search.SearchStockActivity;
import com.talrilia.mobile.util.DisplayUtils;
import com.talrilia.mobile.util.HttpUtils;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：股票详情基础类
 *
 */
public abstract class BaseStockDetailActivity extends FragmentActivity{

	/**
	 * 右边标示
	 */
	protected RightModel mRightModel;

	/**
	 * 分时图
	 */
	protected TimeSharingStockView timeDraw;
	/**
	 * Candlestick chart. updateChart swaps its visibility with timeLl, and its scroll-back,
	 * adjustment and full-screen taps reach this class through the listener set in onCreate.
	 */
	private KLineStockView mStockDraw;
	/**指数名称**/
	private TextView tvStockName;
	/**指数时间**/
	private TextView tvStockTime;
	/**指数0**/
	private TextView tvStock0;
	/**指数1**/
	private TextView tvStock1;
	/**指数2**/
	private TextView tvStock2;
	/**指数3**/
	private TextView tvStock3;
	/**指数4**/
	private TextView tvStock4;
	/**指数5**/
	private TextView tvStock5;
	/**指数6**/
	private TextView tvStock6;
	/**指数7**/
	private TextView tvStock7;
	/**指数8**/
	private TextView tvStock8;

	/**
	 * Captions of four quote fields. onCreate renames them for market-wide quotes, and setWudang
	 * relabels the fourth for sectors, so their text depends on the mode and not only on the
	 * layout.
	 */
	private TextView tvTitle1;
	private TextView tvTitle2;
	private TextView tvTitle3;
	private TextView tvTitle4;
	private TextView tvTitleMoreType;
	/**
	 * 右边显示五档
	 */
	private LinearLayout fiveSpeedValue;
	/**
	 * 右边五档明细
	 */
	private LinearLayout fiveSpeedValueLL;
	/**
	 * 查看明细
	 */
	private TextView detailsTv;
	/**
	 * 查看五档
	 */
	private TextView fiveSpeedTv;
	/**
	 * 图表布局
	 */
	private LinearLayout timeLl;
	/**
	 * 图表顶部布局
	 */
	private LinearLayout stockTop;
	/**
	 * k线视图
	 */
	private RelativeLayout stockCharts;
	/**
	 * 底部返回按钮
	 */
	private LinearLayout bottomBack;
	/**自选股按钮*/
	private ImageView addStock;
	/**
	 * 底部分享按钮
	 */
	private ImageView bottomShare;
	/**
	 * 底部搜索按钮
	 */
	private ImageView bottomSearch;
	/**
	 * 日k、周k、月k等布局
	 */
	private RelativeLayout chartTabView[] = new RelativeLayout[5];
	/**标题栏**/
	private RelativeLayout rellayoutActionbar;
	/**
	 * Base URLs of the three quote servers. onCreate copies one into domain from the exchange
	 * code, and every request template takes domain as its first %s.
	 */
	private String A_STOCK = "http://newsquote.quotes.example/a";
	private String HK_STOCK = "http://newshkquote.quotes.example/hk";
	private String CFFEX_STOCK = "http://newscfquote.quotes.example/cffex";
	private String domain;//当前使用到域
	/**
	 *K线数据参数 
	 */
	private String url = "%s/kline?code=%s&number=%s&type=%s&start=%s";
	/**
	 * 分时线参数
	 */
	private String url1 = "%s/minute?code=%s&number=%s&start=%s";
	/**
	 * 五档数据请求参数
	 */
	private String url2 = "%s/quotelist?code=%s&column=SellPrice,SellVolume,BuyPrice,BuyVolume,InVolume,OutVolume%s,PriceWeight";
	/**
	 * 明细数据请求参数
	 */
	private String url3 = "%s/deal?code=%s&start=%s&number=-10";
	
	/**
	 * Extra columns requested for market-wide quotes. setWudang reads the reply by position:
	 * SellPrice, SellVolume, BuyPrice, BuyVolume, InVolume and OutVolume fill 0–5, and these
	 * columns fill 6–15 (Amount at 10, Rise at 11, Volume at 13, Fall at 14), with PriceWeight
	 * last. In this mode its locals high, volume, low and exchangeRatio therefore hold Amount,
	 * Rise, Volume and Fall.
	 */
	private String tabDpColumn=",Price,UpDown,UpDownRate,Open,Amount,Rise,LastClose,Volume,Fall,LastTime";
	
	/**
	 * Extra columns for single stocks and sectors: Price 6, UpDown 7, UpDownRate 8, Open 9, High
	 * 10, Volume 11, LastClose 12, Low 13, ExchangeRatio 14, LastTime 15 and Amount 16, then
	 * PriceWeight last. These match the indexes setWudang reads.
	 */
	private String tabGGColumn=",Price,UpDown,UpDownRate,Open,High,Volume,LastClose,Low,ExchangeRatio,LastTime,Amount";
	
	

	/**
	 * k线数据
	 */
	private List<KLineModel> kLineModelList = new ArrayList<KLineModel>();
	/**
	 * 分时数据
	 */
	private List<KLineModel> timeModelList = new ArrayList<KLineModel>();

	/**
	 * 是否停止动态刷新
	 */
	private boolean isStop = false;

	/**
	 * Message codes for getServerDataHandler. Each fetch thread tags its reply with one of them so
	 * the handler knows which parser to run.
	 */
	private final int REQUEST_TIME = 0;

	private final int REQUEST_KLINE = 1;

	private final int REQUEST_WUDANG = 2;
	
	private final int REQUEST_MINGXI = 3;

	/**
	 * 复权类型，0：前复权，1：后复权，2：不复权
	 */
	private int currXRType = 2;

	/**
	 * 是否显示五档
	 */
	private boolean isWudang = true;
	/**
	 * 当前正在显示的分时，日k等
	 */
	private int chartCurrent = 0;
	/**
	 * 切换到分时，日k等时，请求数据用到的参数
	 */
	private int kLType = 0;
	/**
	 * K线周期选择弹窗
	 */
	private PopupWindow mTimePopWindow;
	/**
	 * 是否大盘，大盘和个股显示不一样
	 */
	private boolean isDapan = false;
	/**
	 * 是否板块
	 */
	private boolean isBlock = false;
	/**
	 * 传入的标记，3、4、5为大盘
	 */
	private String mark;
	/**
	 * 复权按钮对应的弹窗
	 */
	private PopupWindow mDividePopWindow;
	/**
	 * 分享页面弹框
	 */
	private SharePopWin sharePopupWindow;
	/**
	 * 分享的url
	 */
	private String urlShare = "http://m.stocks.example/stock.php?code=";
	/**
	 * 分享时带的参数
	 */
	private String priceStr = "0.00";
	/**
	 * 分享时带的参数
	 */
	private String upDownStr = "0.00";
	/**
	 * 分享时带的参数
	 */
	private String upDownRateStr = "0.00%";
	
	/**
	 * True for market-wide quotes and sectors. It is passed to mStockDraw.setHideDivide at
	 * creation and again on every day-based tab switch.
	 */
	private boolean isHideDivide=false;
	/**
	 * 10秒钟刷新一次
	 */
	Handler myhandler = new Handler() {
		// Ten-second refresh tick. The quote request always runs, so the price header stays
		// current. Minute data is fetched only while isStop is false, and so is the deal list when
		// the panel is in deal mode for a quote that is not market-wide. The message reposts
		// itself every time, so the loop lasts until onDestroy clears the queue; onPause only sets
		// isStop.
		@Override
		public void handleMessage(Message msg) {
			// 获取五档数据
			getDataWudang();
			if (!isStop) {
				// 获取分时数据
				getDataTime();
				if(!isWudang&&!isDapan){
					getDataMingxi();
				}
			}
			myhandler.sendEmptyMessageDelayed(0, 10 * 1000);
		}
	};


	/**
	 * Receives raw reply strings on the main thread, where the views and both model lists can be
	 * touched. A null reply from a failed request is dropped. Every body has each '(' and each
	 * ');' removed first, so a reply wrapped as (json); parses as plain JSON.
	 */
	private Handler getServerDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				String result=(String) msg.obj;
				if(result!=null){
					if (msg.what == REQUEST_TIME) {
						List<KLineModel> newsTimeModelList = getTimeStockDetails(result.replace("(", "").replace(");", ""));
						if(newsTimeModelList.size()!=0){
							// The minute query starts at the time of the last stored point. When
							// data is already stored, a one-point reply is ignored; otherwise the
							// last stored point is dropped and the reply appended, so that minute
							// is replaced by the fresh values. Example: 100 stored points and a
							// 3-point reply leave 102.
							if(timeModelList.size()>0){
								if(newsTimeModelList.size()==1){
									return;
								}
								timeModelList.remove(timeModelList.size()-1);
								timeModelList.addAll(newsTimeModelList);
							}else{
								timeModelList.addAll(newsTimeModelList);
							}
							timeDraw.setKLineModelList(timeModelList);
						}
					} else if (msg.what == REQUEST_KLINE) {
						List<KLineModel> newsKLineModelList = getStockDetails(result.replace("(", "").replace(");", ""));
						// New candles go in front of the ones already held. After a tab switch the
						// list was cleared, so the first reply becomes the whole list.
						kLineModelList.addAll(0, newsKLineModelList);
						// Only the type-5 series is adjusted here, with FuQuanUtils by currXRType
						// (0 front, 1 later). For types 6 and 9, getDataKL already asked the
						// server for an adjusted series, so the list is drawn as it is.
						if(kLType==5){
							if (currXRType == 0) {
								mStockDraw.setKLineModelList(FuQuanUtils.getFrontFuQuan(kLineModelList));
							}else if (currXRType == 1) {
								mStockDraw.setKLineModelList(FuQuanUtils.getLaterFuQuan(kLineModelList));
							}else{	
								mStockDraw.setKLineModelList(kLineModelList);
							}
						}else{
							mStockDraw.setKLineModelList(kLineModelList);
						}
					}else if (msg.what == REQUEST_WUDANG) {
						setWudang(result.replace("(", "").replace(");", ""));
					}else if (msg.what == REQUEST_MINGXI) {
						setMingXi(result.replace("(", "").replace(");", ""));
						
					}
				}
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subclass layout must contain every id looked up below, because each findViewById
		// result is used directly.
		setContentView(getContentView());
		stockCharts = (RelativeLayout) findViewById(R.id.stock_charts);
		// The chart area is fixed at two thirds of Utility.systemHeight; for example, 1200 gives
		// 800 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Utility.systemHeight * 2 / 3);
		stockCharts.setLayoutParams(params);
		fiveSpeedValue = (LinearLayout) findViewById(R.id.five_speed_value);
		fiveSpeedValueLL = (LinearLayout) findViewById(R.id.five_speed_value_ll);
		addStock=(ImageView)findViewById(R.id.addStock);
		mStockDraw = (KLineStockView) findViewById(R.id.stock_draw);
		timeDraw = (TimeSharingStockView) findViewById(R.id.time_draw);

		tvStockName = (TextView) findViewById(R.id.tv_stock_name);
		
		tvStockTime = (TextView) findViewById(R.id.tv_stock_time);
		tvStock1 = (TextView) findViewById(R.id.tv_stock1);
		tvStock2 = (TextView) findViewById(R.id.tv_stock2);
		tvStock0 = (TextView) findViewById(R.id.tv_stock0);
		tvStock3 = (TextView) findViewById(R.id.tv_stock3);
		tvStock4 = (TextView) findViewById(R.id.tv_stock4);
		tvStock5 = (TextView) findViewById(R.id.tv_stock5);
		tvStock5 = (TextView) findViewById(R.id.tv_stock5);
		tvStock6 = (TextView) findViewById(R.id.tv_stock6);
		tvStock7 = (TextView) findViewById(R.id.tv_stock7);
		tvStock8 = (TextView) findViewById(R.id.tv_stock8);
		
		tvTitle1 = (TextView) findViewById(R.id.tv_title1);
		tvTitle2 = (TextView) findViewById(R.id.tv_title2);
		tvTitle3 = (TextView) findViewById(R.id.tv_title3);
		tvTitle4 = (TextView) findViewById(R.id.tv_title4);
		tvTitleMoreType = (TextView) findViewById(R.id.tv_moretype);
		rellayoutActionbar=(RelativeLayout) findViewById(R.id.rellayout_actionbar);
		stockTop=(LinearLayout) findViewById(R.id.stock_top);

		// The quote model is required. Its name, code, exchange code and id are read below and in
		// every request, so the intent must carry it under "stock".
		mRightModel = (RightModel)getIntent().getSerializableExtra("stock");

		// This call must come after rellayoutActionbar and stockTop are found, because
		// initSystemBar paints both. setWudang calls it again later with the up, down or flat
		// color.
		initSystemBar(R.color.color_statusbar_default);
		// 特殊大盘板块
		mark = getIntent().getStringExtra("mark");
		// Marks 3, 4 and 5 switch to market-wide mode: the order book panel and the adjustment
		// control are hidden, and the four captions are renamed for the fields that tabDpColumn
		// returns.
		if (mark != null
				&& (mark.equals("3") || mark.equals("4") || mark.equals("5") )) {
			isDapan = true;
			fiveSpeedValueLL.setVisibility(View.GONE);
			isHideDivide=true;
			tvTitle1.setText("成交额");
			tvTitle2.setText("涨家数");
			tvTitle3.setText("成交量");
			tvTitle4.setText("跌家数");
		}
		tvStockName.setText(mRightModel.getName() + "("
				+ mRightModel.getCode() + ")");
		timeLl = (LinearLayout) findViewById(R.id.time_ll);
		// The exchange code picks the server domain and the minute chart's time type. HKEX uses
		// type 3, which getTimeStockDetails also reads to pick the session bounds. Two HKEX codes
		// get market-wide captions and hide the panel but, unlike marks 3–5, keep the adjustment
		// control.
		if (mRightModel.getExcode().equals("HKEX")) {
			timeDraw.setTimeType(3);
			domain = HK_STOCK;
			if (mRightModel.getCode().equals("90001")
					|| mRightModel.getCode().equals("90051")) {
				isDapan = true;
				fiveSpeedValueLL.setVisibility(View.GONE);
				tvTitle1.setText("成交额");
				tvTitle2.setText("涨家数");
				tvTitle3.setText("成交量");
				tvTitle4.setText("跌家数");
			}
		} else if(mRightModel.getExcode().equals("CFFEX")){
			domain = CFFEX_STOCK;
			timeDraw.setTimeType(2);
			}else if (mRightModel.getExcode().equals("HXI")) {
				isBlock = true;
				domain = A_STOCK;
				isHideDivide=true;
				addStock.setVisibility(View.VISIBLE);
			}else {
			domain=A_STOCK;
		}
		mStockDraw.setHideDivide(isHideDivide);

		chartTabView[0] = (RelativeLayout) findViewById(R.id.news_chart_tab0);
		chartTabView[1] = (RelativeLayout) findViewById(R.id.news_chart_tab1);
		chartTabView[2] = (RelativeLayout) findViewById(R.id.news_chart_tab2);
		chartTabView[3] = (RelativeLayout) findViewById(R.id.news_chart_tab3);
		chartTabView[4] = (RelativeLayout) findViewById(R.id.news_chart_tab4);

		// Tab 4 only opens the period popup, whose choices call updateChart with 4 to 7. Tabs 0 to
		// 3 switch directly, and tapping the current tab again does nothing.
		for (int i = 0; i < chartTabView.length; i++) {
			final int tab = i;
			chartTabView[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tab == 4) {
						showTimePopupWindow();
			        } else if (tab != chartCurrent) {
						updateChart(tab);
					}
				}
			});
		}
		
		
		
		// Opens the full-screen view with request code 1 and passes the current tab, adjustment
		// and kLType so it can show the same chart. onActivityResult reads the choice back.
		mStockDraw.setOnClickSurfaceListener(new KLineStockView.OnClickSurfaceListener() {

			@Override
			public void onKLClick() {
				Intent intent = new Intent(BaseStockDetailActivity.this,
						ScreenStockDetailActivity.class).putExtra("stock", mRightModel)
						.putExtra("chartCurrent", chartCurrent)
						.putExtra("currXRType", currXRType)
						.putExtra("kLType", kLType).putExtra("mark", mark);
				
							
				startActivityForResult(intent, 1);
			
			}

			@Override
			public void onFuQuanClick() {
				showDividePopupWindow();
			}

			@Override
			public void onVOLClick() {
				startActivity(new Intent(BaseStockDetailActivity.this,
						TargetActivity.class));
			}

			@Override
			public void onDownload(String time) {
				// Maps kLType to the request type for getDataKL and keeps kLType itself as the
				// check against stale replies. 15–16 request type 5, 17–18 type 1, 19–20 type 2,
				// 21–22 type 3, 23 and above type 4, and anything lower is sent unchanged. In this
				// class kLType is only ever set to 1–6 or 9, so daily (6), for example, requests
				// type 6 from the given time.
				if (kLType >= 23) {
					getDataKL(4, kLType, time);
				} else if (kLType >= 21) {
					getDataKL(3, kLType, time);
				} else if (kLType >= 19) {
					getDataKL(2, kLType, time);
				} else if (kLType >= 17) {
					getDataKL(1, kLType, time);
				} else if (kLType >= 15) {
					getDataKL(5, kLType, time);
				} else {
					getDataKL(kLType, kLType, time);
				}
				
			}

			@Override
			public void onUpdate(KLineModel newKLineModel) {
				updateKL(newKLineModel);
				
			}
		});
		// Same full-screen launch as the candlestick tap, but without currXRType.
		timeDraw.setOnClickSurfaceListener(new TimeSharingStockView.OnClickTimeSurfaceListener() {
			@Override
			public void onTimeClick() {
				Intent intent = new Intent(BaseStockDetailActivity.this,
						ScreenStockDetailActivity.class).putExtra("stock", mRightModel)
						.putExtra("chartCurrent", chartCurrent)
						.putExtra("kLType", kLType).putExtra("mark", mark);
				
				startActivityForResult(intent, 1);
				
			}
		});
		
		// 明细
		detailsTv = (TextView) findViewById(R.id.details_tv);
		// 五档
		fiveSpeedTv = (TextView) findViewById(R.id.five_speed_tv);

		// 明细分析事件
		detailsTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching to deals clears the panel and fetches deals at once instead of waiting
				// for the next tick. From then on, the tick fetches deals only while isWudang is
				// false.
				if (isWudang) {
					isWudang = false;
					fiveSpeedValue.removeAllViews();
					detailsTv.setTextColor(0xfff86965);
					fiveSpeedTv.setTextColor(0xff000000);
					detailsTv
							.setBackgroundResource(R.drawable.five_speed);
					fiveSpeedTv
							.setBackgroundResource(R.drawable.five_speed_uncheck);

					getDataMingxi();
				}
			}
		});

		// 五档分析事件
		fiveSpeedTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching back to the order book clears the panel and refills it at once.
				// setWudang builds rows only while isWudang is true, so the flag must be set
				// before the request.
				if (!isWudang) {
					isWudang = true;
					fiveSpeedTv.setTextColor(0xfff86965);
					detailsTv.setTextColor(0xff000000);
					fiveSpeedTv
							.setBackgroundResource(R.drawable.five_speed);
					detailsTv
							.setBackgroundResource(R.drawable.five_speed_uncheck);

					fiveSpeedValue.removeAllViews();

					getDataWudang();
				}
			}
		});

		// 底部返回事件
		bottomBack = (LinearLayout) findViewById(R.id.bottom_back);
		bottomShare = (ImageView) findViewById(R.id.bottom_share);
		bottomSearch = (ImageView) findViewById(R.id.bottom_search);
		// 返回事件
		bottomBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 搜索事件
		bottomSearch.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(BaseStockDetailActivity.this,SearchStockActivity.class);
			startActivity(intent);
			}
		}); 
		
		// 分享事件
		bottomShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		// At open, the button icon shows whether the id is on the watch list.
		// positiveButtonListener flips it after each successful add or delete.
		int addstockId=R.drawable.addstock;
		int deletestockId=R.drawable.deletestock;
		if(!Utility.isHaveStock(mRightModel.getId(),Utility.shareStockRecent)){
			addStock.setImageResource(addstockId);
		}else{
			addStock.setImageResource(deletestockId);
		}
		addStock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addStock();
			}
		}); 
		// Starts the refresh loop at once. onResume also removes and reposts message 0, so only
		// one tick stays queued.
		myhandler.sendEmptyMessageDelayed(0, 0);


		// Subclass hook, run last so that all base views, listeners and the first refresh are
		// already in place.
		initView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used only by the two full-screen launches. The adjustment chosen there
		// is stored before updateChart so the new request uses it. This path skips the tab-click
		// check, so a tab equal to chartCurrent is still fetched again.
		if (requestCode == 1) {
			currXRType = data.getIntExtra("currXRType", 0);
			updateChart(data.getIntExtra("chartCurrent", 0));
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics pause calls, paired with the resume calls in onResume. After them, isStop
		// limits the still-running tick to the quote request while the page is hidden.
		HXDataAnalytics.onPause(this);

		MobclickAgent.onPause(this);

		// 离开界面页面停止动态刷新
		isStop = true;

	}

	@Override
	public void onResume() {
		super.onResume();
		HXDataAnalytics.onResume(this);

		MobclickAgent.onResume(this);
		
		
		// Only the minute tab resumes minute polling. A candlestick tab asks the chart view to
		// refresh instead and leaves isStop true.
		if (chartCurrent == 0) {
			isStop = false;
			// Removing the queued message first stops a pending tick and this immediate one from
			// forming two parallel loops.
			myhandler.removeMessages(0);
			myhandler.sendEmptyMessageDelayed(0, 0);
		}else{
			mStockDraw.onRefresh();
		}
	}
	
	/**
	 * 分时动态刷新
	 */
	private void getDataTime() {

		// Without a network the call returns quietly, and the next tick tries again.
		if (!Utility.CheckNetwork(this))
			return;
		new Thread() {
			public void run() {
				String time = "";
				// Starts from the time of the last stored point, or from an empty start when
				// nothing is stored yet; 360 fills the number parameter.
				if (timeModelList.size() > 0) {
					time = timeModelList.get(timeModelList.size() - 1)
							.getTime();
				}
				Message msg = getServerDataHandler.obtainMessage();
				String urls = String.format(url1, 
						domain, mRightModel.getExcode()
								+ mRightModel.getCode(),360,
								time);

				Log.i("url", "urls" + urls);
				String requestString = HttpUtils.getContent(urls);
				msg.obj=requestString;
				msg.what = REQUEST_TIME;
				getServerDataHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 获取K线数据
	 */
	private void getDataKL(final int type, final int oldKLType, final String time) {

		// No request is made offline, and the chart keeps its current list.
		if (!Utility.CheckNetwork(this))
			return;

		
		new Thread() {
			public void run() {
				// Types 6 and 9 are swapped for server-adjusted series: currXRType 0 turns 6 into
				// 7 and 9 into 10, currXRType 1 gives 8 and 11, and 2 keeps the original. Other
				// types are sent unchanged; type 5 is adjusted later in getServerDataHandler.
				int getType = type;
				if (type == 6) {
					if (currXRType == 0) {
						getType = 7;
					} else if (currXRType == 1) {
						getType = 8;
					}
				} else if (type == 9) {
					if (currXRType == 0) {
						getType = 10;
					} else if (currXRType == 1) {
						getType = 11;
					}
				} else if (type == 9) {
					if (currXRType == 0) {
						getType = 10;
					} else if (currXRType == 1) {
						getType = 11;
					}
				}
				Message msg = getServerDataHandler.obtainMessage();
				String urls = String.format(url, 
						domain, mRightModel.getExcode()
								+ mRightModel.getCode(),-480, getType,time);
				String requestString = HttpUtils.getContent(urls);
				msg.obj=requestString;
				msg.what = REQUEST_KLINE;
				// Drops the reply if the user switched period while the request ran, because
				// kLType then differs from the value captured at call time. Without this check, a
				// late reply would be mixed into the new period's list.
				if (oldKLType == kLType) {
					getServerDataHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 获取五档数据
	 */
	private void getDataWudang() {
		// 请求网络数据
		if (!Utility.CheckNetwork(this))
			return;

		new Thread() {
			public void run() {
				Message msg = getServerDataHandler.obtainMessage();
				// The column list depends on isDapan, and setWudang reads fields by position, so
				// the two column strings and the indexes there must change together.
				String requestString = HttpUtils.getContent(String
						.format(url2, domain,
								mRightModel.getExcode()
										+ mRightModel.getCode(),isDapan?tabDpColumn:tabGGColumn));
				msg.obj=requestString;
				msg.what = REQUEST_WUDANG;
				getServerDataHandler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * 获取明细数据
	 */
	private void getDataMingxi() {
		// The current time in yyyyMMddHHmmss fills the start parameter of url3. It is captured
		// before the thread starts.
		SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		final String time = df1.format(date);
		// 请求网络数据
		if (!Utility.CheckNetwork(this))
			return;

		new Thread() {
			public void run() {

				Message msg = getServerDataHandler.obtainMessage();
				String requestString = HttpUtils.getContent(String
						.format(url3, domain,
								mRightModel.getExcode()
										+ mRightModel.getCode(),time));
				msg.obj=requestString;
				msg.what = REQUEST_MINGXI;
				getServerDataHandler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * 处理五档数据
	 * 
	 * @param result
	 *            五档数据
	 */
	private void setWudang(String result) {
		// Old order book rows are cleared only while they are shown. In deal mode the panel
		// belongs to setMingXi and is left alone.
		if(result!=null){
			if(isWudang){
				fiveSpeedValue.removeAllViews();
			}
			try {
				JSONObject object = new JSONObject(result);
				// The quote sits at Data[0][0]. Its last entry is the price weight that turns
				// integer prices into decimals; for example, 1234 with weight 100 shows as 12.34.
				JSONArray data = object.getJSONArray("Data").getJSONArray(0)
						.getJSONArray(0);
				double priceWeight = data.getDouble(data.length() - 1);
				// Rows are built only when the order book is on screen, the page is active and the
				// quote is not market-wide. Otherwise only the header fields below are refreshed.
				if (isWudang && !isStop && !isDapan) {// 五档数据没显示，不显示
					// 获取
					JSONArray sellPrice = data.getJSONArray(0);
					JSONArray sellVolume = data.getJSONArray(1);
					JSONArray buyPrice = data.getJSONArray(2);
					JSONArray buyVolume = data.getJSONArray(3);
					// Sell levels are added from the last index down. With five levels the rows
					// read 卖5 to 卖1, then the divider, then 买1 to 买5.
					for (int i = sellPrice.length() - 1; i >= 0; i--) {

						View view = View.inflate(BaseStockDetailActivity.this,
								R.layout.layout_five_speed, null);

						TextView textView1 = (TextView) view
								.findViewById(R.id.text1);
						TextView textView2 = (TextView) view
								.findViewById(R.id.text2);
						TextView textView3 = (TextView) view
								.findViewById(R.id.text3);
						// The price color compares against the model's last close, scaled by the
						// model's own weight: above is red, below is green, equal is gray.
						if (sellPrice.getDouble(i) / priceWeight > mRightModel
								.getLastCloseInt() / mRightModel.getPriceWeight()) {
							textView2.setTextColor(0xffa2282d);// 红色
						} else if (sellPrice.getDouble(i) / priceWeight < mRightModel
								.getLastCloseInt() / mRightModel.getPriceWeight()) {
							textView2.setTextColor(0xff159d00);// 绿色
						} else {
							textView2.setTextColor(0xff666666);// 灰色
						}

						textView1.setText("卖" + (i + 1));
						textView2.setText(getTwoStep(sellPrice.getDouble(i) / priceWeight)
								+ "");

						// Volumes are divided by 100 and rounded; for example, 12,345 shows as
						// 123.
						textView3.setText(Math
								.round(sellVolume.getDouble(i) / 100d) + "");
						fiveSpeedValue.addView(view);
					}
					
					// One layout-params object serves both separators. Each line is its own View,
					// 1 dp tall with 3 dp margins above and below.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils
									.dip2px(BaseStockDetailActivity.this, 1));
					params.setMargins(
							0,
							DisplayUtils.dip2px(BaseStockDetailActivity.this,
									3),
							0,
							DisplayUtils.dip2px(BaseStockDetailActivity.this,
									3));
					View lineView = new View(this);
					lineView.setLayoutParams(params);
					lineView.setBackgroundColor(0xfff2f2f2);
					fiveSpeedValue.addView(lineView);
					for (int i = 0; i < buyPrice.length(); i++) {
						View view = View.inflate(
								BaseStockDetailActivity.this,
								R.layout.layout_five_speed, null);

						TextView textView1 = (TextView) view
								.findViewById(R.id.text1);
						TextView textView2 = (TextView) view
								.findViewById(R.id.text2);
						TextView textView3 = (TextView) view
								.findViewById(R.id.text3);

						if (buyPrice.getDouble(i) / priceWeight > mRightModel
								.getLastCloseInt() / mRightModel.getPriceWeight()) {
							textView2.setTextColor(0xffa2282d);
						} else if (buyPrice.getDouble(i) / priceWeight < mRightModel
								.getLastCloseInt() / mRightModel.getPriceWeight()) {
							textView2.setTextColor(0xff159d00);
						} else {
							textView2.setTextColor(0xff666666);
						}

						textView1.setText("买" + (i + 1));
						textView2.setText(getTwoStep(buyPrice.getDouble(i) / priceWeight)
								+ "");

						textView3.setText(Math
								.round(buyVolume.getDouble(i) / 100d) + "");

						fiveSpeedValue.addView(view);
					}
					View lineView1 = new View(this);
					lineView1.setLayoutParams(params);
					lineView1.setBackgroundColor(0xfff2f2f2);
					fiveSpeedValue.addView(lineView1);

					View viewNP = View.inflate(BaseStockDetailActivity.this,
							R.layout.layout_neipan_waipan, null);
					TextView textViewNP1 = (TextView) viewNP
							.findViewById(R.id.text1);
					textViewNP1.setText("内盘");
					TextView textViewNP2 = (TextView) viewNP
							.findViewById(R.id.text2);
					textViewNP2.setTextColor(0xff159d00);

					View viewWP = View.inflate(BaseStockDetailActivity.this,
							R.layout.layout_neipan_waipan, null);
					TextView textViewWP1 = (TextView) viewWP
							.findViewById(R.id.text1);
					textViewWP1.setText("外盘");
					TextView textViewWP2 = (TextView) viewWP
							.findViewById(R.id.text2);
					textViewWP2.setTextColor(0xffa2282d);

					double inVolume = data.getDouble(4);
					double outVolume = data.getDouble(5);
					// The thresholds scale with the price weight. Above 100,000,000 × weight the
					// value is shown in 亿, above 100,000 × weight in 万, and otherwise as a plain
					// number. With weight 1, 250,000 shows as 25.00万 and 90,000 as 90000.00.
					if (inVolume > 100000000 * priceWeight) {
						textViewNP2.setText(getTwoStep(inVolume / 100000000
								/ priceWeight)
								+ "亿");
					} else if (inVolume > 100000 * priceWeight) {
						textViewNP2.setText(getTwoStep(inVolume / 10000
								/ priceWeight)
								+ "万");
					} else {
						textViewNP2.setText(getTwoStep(inVolume / priceWeight));
					}

					if (outVolume > 100000000 * priceWeight) {
						textViewWP2.setText(getTwoStep(outVolume / 100000000
								/ priceWeight)
								+ "亿");
					} else if (outVolume > 100000 * priceWeight) {
						textViewWP2.setText(getTwoStep(outVolume / 10000
								/ priceWeight)
								+ "万");
					} else {
						textViewWP2
								.setText(getTwoStep(outVolume / priceWeight));
					}

					fiveSpeedValue.addView(viewNP);
					fiveSpeedValue.addView(viewWP);
				}

				// The header fields below are refreshed in every mode, whether or not rows were
				// built.
				price = data.getDouble(6);
				upDown = data.getDouble(7);
				upDownRate = data.getDouble(8);
				double open = data.getDouble(9);
				double high = data.getDouble(10);
				double volume = data.getDouble(11);
				double lastClose = data.getDouble(12);
				double low = data.getDouble(13);
				double exchangeRatio = data.getDouble(14);
				//更换statusbar颜色
				if (upDownRate > 0) {
					// The rate arrives in hundredths of a percent; for example, 235 shows as
					// +2.35%. The sign is written by hand in front of the absolute value. These
					// strings are what every share method sends.
					upDownRateStr = "+"+getTwoStep(upDownRate / 100d) + "%";
					upDownStr = "+"+getTwoStep(Math.abs(upDown) / priceWeight);
					// The status bar and header take the up, down or flat color on each refresh.
					initSystemBar(R.color.color_statusbar_up);
				} else if (upDownRate < 0) {
					upDownRateStr = "-"+getTwoStep(Math.abs(upDownRate) / 100d)
							+ "%";
					upDownStr = "-"+getTwoStep(Math.abs(upDown) / priceWeight);
					initSystemBar(R.color.color_statusbar_down);
				} else {
					upDownRateStr = "0.00%";
					upDownStr = "0.00";
					initSystemBar(R.color.color_statusbar_eq);
				}

				priceStr=getTwoStep(price / priceWeight)+"";
				// A price equal to Integer.MIN_VALUE is shown as 0.00 instead of its scaled value.
				if(price==Integer.MIN_VALUE){
					priceStr="0.00";
				}
				tvStock0.setText(priceStr);
				tvStock1.setText(upDownRateStr);
				tvStock2.setText(upDownStr);
				tvStock3.setText(getTwoStep(open / priceWeight));
				// In market-wide mode, by the tabDpColumn order, high holds Amount, volume holds
				// Rise, low holds Volume and exchangeRatio holds Fall, and these fill the renamed
				// captions. An amount of 10,000 or less stays 0.00. Volume is divided by 100
				// first, so 3,000,000 becomes 30000 and shows as 3.00万.
				if(isDapan){
					String amount="0.00";
					if(high>100000000){
						amount=getTwoStep(high/ 100000000)+"亿";
					}else if(high>10000){
						amount=getTwoStep(high/ 10000)+"万";
					}
					tvStock4.setText(amount);
					tvStock5.setText((int)volume+"");
					
					String volumeStr="0.00";
					if(low/100>100000000){
						volumeStr=getTwoStep(low/100/ 100000000)+"亿";
					}else if(low/100>10000){
						volumeStr=getTwoStep(low/100/ 10000)+"万";
					}else{
						volumeStr=getTwoStep(low/100);
					}
					tvStock7.setText(volumeStr);
					tvStock8.setText((int)exchangeRatio+""); 
				}else{
					tvStock4.setText(getTwoStep(high / priceWeight));
					String volumeStr="0.00";
					// Volume is divided by 100 before scaling; for example, 2,500,000 becomes
					// 25000 and shows as 2.50万.
					if(volume/100>100000000){
						volumeStr=getTwoStep(volume/100/ 100000000)+"亿";
					}else if(volume/100>10000){
						volumeStr=getTwoStep(volume/100/ 10000)+"万";
					}else{
						volumeStr=getTwoStep(volume/100);
					}
					tvStock5.setText(volumeStr);
					tvStock7.setText(getTwoStep(low / priceWeight));
					// Sectors show Amount from index 16 in the fourth slot and relabel its
					// caption. Other stocks show ExchangeRatio scaled by the weight, followed by a
					// percent sign.
					if(isBlock){
						tvTitle4.setText("成交额");
						double amount = data.getDouble(16);
						if(amount>100000000){
							tvStock8.setText(new StringBuilder()
							.append(getTwoStep(amount / 100000000))
							.append("亿").toString());
						}else if(amount>10000){
							tvStock8.setText(new StringBuilder()
							.append(getTwoStep(amount / 10000))
							.append("万").toString());
						}else{
							tvStock8.setText(new StringBuilder()
							.append(getTwoStep(amount))
							.toString());
						}

					}else{
						tvStock8.setText(new StringBuilder()
								.append(getTwoStep(exchangeRatio / priceWeight))
								.append("%").toString());
					}
				}
				
				tvStock6.setText(getTwoStep(lastClose / priceWeight));
				// LastTime at index 15 arrives as yyyyMMddHHmmss and is shown with seconds; if it
				// cannot be parsed, -- is shown.
				tvStockTime.setText(getMinutes(data.getString(15),
						"yyyy-MM-dd HH:mm:ss"));

			} catch (Exception e) {
				// Any JSON or index error stops the update where it happened, and views changed
				// before that point keep their new values.
				e.printStackTrace();
			}
		}
	}
	/**
	 * 处理明细数据
	 * 
	 * @param result
	 *            明细数据
	 */
	private void setMingXi(String result) {
		if(result!=null){
			// Deals always replace the panel contents. The tick and the detail button request them
			// only when isWudang is false.
			fiveSpeedValue.removeAllViews();
			try {
				JSONObject object = new JSONObject(result);
				// Unlike the quote reply, Data is flat here: index 0 holds the deals, index 4 the
				// last close and the last entry the price weight. Each deal is read as time at 0,
				// price at 1, volume at 3 and a side code at 4.
				JSONArray data = object.getJSONArray("Data");
				double priceWeight = data.getDouble(data.length() - 1);
				double lastClostPice = data.getDouble(4);
				JSONArray dealArray = data.getJSONArray(0);
	
				// Deals are added from the last to the first, so the reply's last entry appears on
				// top.
				for (int i = dealArray.length() - 1; i >= 0; i--) {
					JSONArray deal = dealArray.getJSONArray(i);
					View view = View.inflate(BaseStockDetailActivity.this,
							R.layout.layout_five_speed, null);
	
					TextView textView1 = (TextView) view
							.findViewById(R.id.text1);
					TextView textView2 = (TextView) view
							.findViewById(R.id.text2);
					TextView textView3 = (TextView) view
							.findViewById(R.id.text3);
					// The price color is set twice: first against the model's last close, then
					// against the reply's last close using raw values. When the raw price equals
					// the reply's close, the first color stays.
					if (deal.getDouble(1) / priceWeight > mRightModel
							.getLastCloseInt() / mRightModel.getPriceWeight()) {
						textView2.setTextColor(0xffa2282d);// 红色
					} else if (deal.getDouble(1) / priceWeight < mRightModel
							.getLastCloseInt() / mRightModel.getPriceWeight()) {
						textView2.setTextColor(0xff159d00);// 绿色
					} else {
						textView2.setTextColor(0xff666666);// 灰色
					}
	
					double price = deal.getDouble(1);
	
					textView1.setText(getMinutes(deal.getString(0), "HH:mm"));
					// Shown as the plain double quotient, without going through getTwoStep.
					textView2.setText(price / priceWeight + "");
					textView3.setText(Math.round(deal.getDouble(3) / 100d) + "");
					if (price > lastClostPice) {
						textView2.setTextColor(getResources().getColor(R.color.color_statusbar_up));
					} else if (price < lastClostPice) {
						textView2.setTextColor(getResources().getColor(R.color.color_statusbar_down));
					} 
					// Side code 1 colors the volume with the down color and 2 with the up color;
					// other codes keep the layout color.
					int type=deal.getInt(4);
					if (type==1) {
						textView3.setTextColor(getResources().getColor(R.color.color_statusbar_down));
					} else if (type==2) {
						textView3.setTextColor(getResources().getColor(R.color.color_statusbar_up));
					} 
					fiveSpeedValue.addView(view);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Last quote values written by setWudang, in server units before weighting.
	 */
	private double price;

	private double upDown;

	private double upDownRate;



	/**
	 * k线数据解析
	 * 
	 * @param result
	 */
	private List<KLineModel> getStockDetails(String result) {

		// Parses candles. Data[4] is the price weight and Data[0] holds the rows, each read as
		// time, last close, open, close, high, low, volume and amount; values stay unweighted, and
		// the weight is stored on every model. On a JSON error the rows parsed so far are
		// returned, and an empty list adds nothing in the handler.
		List<KLineModel> kLineModelListNews = new ArrayList<KLineModel>();
		try {
			JSONArray data = new JSONObject(result).getJSONArray("Data");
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
	 * 分时数据解析
	 * 
	 * @param result
	 * @return
	 */
	private List<KLineModel> getTimeStockDetails(String result) {

		// Parses minute points and, as a side effect, sets the minute view's last close and time
		// range. Data[4] is the weight, Data[1] the last close, and Data[0] holds the points as
		// time, price, amount, volume, average price and rg.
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

			// Data[5] and Data[6] bound the x axis. When the lower bound is 93000 or less and
			// points exist, both bounds are rebuilt from the first 8 digits of the first point's
			// time. Time type 3 spans 093000 to 160000 and other types span 091500 to 151500; for
			// example, a day prefix D gives D091500 and D151500 as 14-digit numbers.
			long minTime = data.getLong(5);
			long maxTime = data.getLong(6);
			if (minTime <= 93000&&kLineModelListNews.size()>0) {
				if (timeDraw.getTimeType() == 3) {
					minTime = Long.parseLong(kLineModelListNews.get(0).getTime()
							.substring(0, 8) + "093000");
					maxTime = Long.parseLong(kLineModelListNews.get(0).getTime()
							.substring(0, 8) + "160000");
				} else {
					minTime = Long.parseLong(kLineModelListNews.get(0).getTime()
							.substring(0, 8) + "091500");
					maxTime = Long.parseLong(kLineModelListNews.get(0).getTime()
							.substring(0, 8) + "151500");
				}
			}
			timeDraw.setXMinTime(minTime);
			timeDraw.setXMaxTime(maxTime);
			return kLineModelListNews;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return kLineModelListNews;
	}

	/**
	 * 更新k线图及界面
	 * 
	 * @param tab
	 */
	private void updateChart(int tab) {

		// Every period request starts from the current time in yyyyMMddHHmmss.
		SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		String time = df1.format(date);

		switch (tab) {
		// Tab 0 shows the stored minute data at once and lets the tick resume minute fetches.
		// Every other tab stops those fetches by setting isStop.
		case 0:
			// 分时图
			mStockDraw.setVisibility(View.GONE);
			timeLl.setVisibility(View.VISIBLE);
			isStop = false;
			timeDraw.setKLineModelList(timeModelList);
			break;
		// Day tabs 1 to 3 use kLType 5, 6 and 9 with no left offset. Popup tabs 4 to 7 use kLType
		// 1 to 4 with offset 3 and setDay(false). The request is sent before the list is cleared;
		// replies reach getServerDataHandler on this main thread only after this method returns,
		// so the list is already empty when they arrive.
		case 1:
			// 5日K
			mStockDraw.setLleftDeviant(0);
			mStockDraw.setDivideIndex(currXRType );
			kLType = 5;
			mStockDraw.setDay(true);
			mStockDraw.setHideDivide(isHideDivide);
			getDataKL(kLType, kLType, time);
			timeLl.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		case 2:
			// 日K
			mStockDraw.setLleftDeviant(0);
			mStockDraw.setDivideIndex(currXRType);
			kLType = 6;
			mStockDraw.setDay(true);
			mStockDraw.setHideDivide(isHideDivide);
			getDataKL(kLType, kLType, time);
			timeLl.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		case 3:
			mStockDraw.setLleftDeviant(0);
			mStockDraw.setDivideIndex(currXRType);
			kLType = 9;
			mStockDraw.setDay(true);
			mStockDraw.setHideDivide(isHideDivide);
			getDataKL(kLType, kLType, time);
			timeLl.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			
			
			
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		
			
			
		case 4:
			kLType = 1;
			mStockDraw.setDivideIndex(currXRType);
			mStockDraw.setLleftDeviant(3);
			
			timeLl.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			mStockDraw.setDay(false);
			getDataKL(kLType, kLType, time);
			
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		case 5:
			kLType = 2;
			mStockDraw.setDivideIndex(currXRType);
			mStockDraw.setLleftDeviant(3);
			
			timeLl.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			mStockDraw.setDay(false);
			getDataKL(kLType, kLType, time);
			
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		case 6:
			kLType = 3;
			
			mStockDraw.setDivideIndex(currXRType);
			mStockDraw.setLleftDeviant(3);
			
			timeLl.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			mStockDraw.setDay(false);
			getDataKL(kLType, kLType, time);
			
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		case 7:
			kLType = 4;
			mStockDraw.setDivideIndex(currXRType);
			mStockDraw.setLleftDeviant(3);
			
			timeLl.setVisibility(View.GONE);
			mStockDraw.setVisibility(View.VISIBLE);
			isStop = true;
			mStockDraw.setDay(false);
			getDataKL(kLType, kLType, time);
			
			kLineModelList.clear();
			mStockDraw.setKLineModelList(kLineModelList);
			break;
		
		default:
			break;
		}
		// Runs for every tab, including 0, so the highlighted tab always matches the chart.
		updateView(tab);

	}

	private void updateView(int tab) {

		// Tabs 4 to 7 share tab view 4, so a chartCurrent above 4 is clamped before
		// un-highlighting. Going from 6 to 2, view 4 is reset, view 2 is lit, the more label
		// returns to 更多 and chartCurrent becomes 2. Going from 5 to 6, view 4 is lit again and
		// keeps the period label the popup just set.
		if (chartCurrent != tab) {
			if(chartCurrent>4){
				chartCurrent=4;
			}
			((TextView)chartTabView[chartCurrent].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
			chartTabView[chartCurrent].getChildAt(1).setVisibility(View.INVISIBLE);
			if(tab >= 4){
				((TextView)chartTabView[4].getChildAt(0))
				.setTextColor(Color.parseColor("#bb0f0f"));
				chartTabView[4].getChildAt(1).setVisibility(View.VISIBLE);
			}else{
				((TextView)chartTabView[tab].getChildAt(0))
				.setTextColor(Color.parseColor("#bb0f0f"));
				chartTabView[tab].getChildAt(1).setVisibility(View.VISIBLE);
				tvTitleMoreType.setText("更多");
			}
			chartCurrent = tab;
		}

	}

	/**
	 *  时间转换
	 *  
	 */
	protected static String getMinutes(String time, String type) {
		// Returns -- when the text is not in yyyyMMddHHmmss form. For example, a value ending in
		// 143000 with the pattern HH:mm gives 14:30.
		String s = "--";
		try {
			SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
			SimpleDateFormat df2 = new SimpleDateFormat(type);
			Date date = df1.parse(time);
			s = df2.format(date);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 *  保留两位小数
	 *  
	 */
	protected String getTwoStep(double vaule) {
		// Rounds to two places with Math.round before formatting, so 3.14159 gives 3.14 and 0.5
		// gives 0.50. The pattern keeps at least one integer digit and exactly two decimals.
		String s = "";
		try {
			DecimalFormat df = new DecimalFormat("######0.00");
			s = df.format(Math.round(vaule * 100) / 100d);
		} catch (Exception e) {
			s = (Math.round(vaule * 100) / 100f) + "";
		}
		return s;
	}
	
	

	/**
	 * 显示复权popupwindow
	 */
	private void showDividePopupWindow() {

		// Built once and reused; later calls only show it. Options 1, 2 and 3 set currXRType to 0,
		// 1 or 2, clear the candle list, reset the offset and fetch the current kLType again.
		// Choosing the option already selected does nothing.
		if (mDividePopWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View contentView = inflater.inflate(R.layout.stock_detail_pop_xr,
					null);
			mDividePopWindow = new PopupWindow(contentView,
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			mDividePopWindow.setContentView(contentView);

			// The background drawable lets the focusable window close on outside taps, and the
			// dismiss listener restores full window alpha.
			mDividePopWindow.setBackgroundDrawable(new BitmapDrawable());

			mDividePopWindow.setFocusable(true);
			mDividePopWindow.setOutsideTouchable(true);
			mDividePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setBackgroundAlpha(1.0f);
				}
			});

			setBackgroundAlpha(0.5f);

			TextView tv1 = (TextView) contentView
					.findViewById(R.id.divide_except_authority1);
			TextView tv2 = (TextView) contentView
					.findViewById(R.id.divide_except_authority2);
			TextView tv3 = (TextView) contentView
					.findViewById(R.id.divide_except_authority3);

			tv1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (currXRType != 0) {

						currXRType = 0;

						kLineModelList.clear();
						mStockDraw.setKLineModelList(kLineModelList);
						
						currXRType = 0;
						SimpleDateFormat df1 = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						Date date = new Date(System.currentTimeMillis());
						String time = df1.format(date);
						mStockDraw.setDivideIndex(0);
						mStockDraw.setLleftDeviant(0);

						getDataKL(kLType, kLType, time);
						
						mDividePopWindow.dismiss();
					}
				}
			});

			tv2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (currXRType != 1) {
						currXRType = 1;
						SimpleDateFormat df1 = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						Date date = new Date(System.currentTimeMillis());
						String time = df1.format(date);
						mStockDraw.setDivideIndex(1);
						mStockDraw.setLleftDeviant(0);
						getDataKL(kLType, kLType, time);
						kLineModelList.clear();
						mStockDraw.setKLineModelList(kLineModelList);
						mDividePopWindow.dismiss();
					}
				}
			});

			tv3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (currXRType != 2) {

						currXRType = 2;
						SimpleDateFormat df1 = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						Date date = new Date(System.currentTimeMillis());
						String time = df1.format(date);
						mStockDraw.setDivideIndex(2);
						mStockDraw.setLleftDeviant(0);
						getDataKL(kLType, kLType, time);
						kLineModelList.clear();
						mStockDraw.setKLineModelList(kLineModelList);
						mDividePopWindow.dismiss();

					}
				}
			});

		}

		// Shown at the center of the screen. tvStock0 serves only as the parent view required by
		// showAtLocation.
		mDividePopWindow.showAtLocation(tvStock0, Gravity.CENTER_VERTICAL|Gravity.CENTER, 0,
				0);
	}

	/**
	 * 显示日K周K等popupwindow
	 */
	private void showTimePopupWindow() {

		// Built once. The layout's five text views become a title and four period choices. Each
		// choice writes its label into the more tab first and then calls updateChart with 4 to 7,
		// which sets kLType to 1 to 4.
		if (mTimePopWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View contentView = inflater.inflate(
					R.layout.divide_except_authority, null);
			mTimePopWindow = new PopupWindow(contentView,
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			mTimePopWindow.setContentView(contentView);

			mTimePopWindow.setBackgroundDrawable(new BitmapDrawable());

			mTimePopWindow.setFocusable(true);
			mTimePopWindow.setOutsideTouchable(true);
			mTimePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setBackgroundAlpha(1.0f);
				}
			});

			setBackgroundAlpha(0.5f);

			TextView tv0 = (TextView) contentView
					.findViewById(R.id.divide_except_authority0);
			TextView tv1 = (TextView) contentView
					.findViewById(R.id.divide_except_authority1);
			TextView tv2 = (TextView) contentView
					.findViewById(R.id.divide_except_authority2);
			TextView tv3 = (TextView) contentView
					.findViewById(R.id.divide_except_authority3);
			TextView tv4 = (TextView) contentView
					.findViewById(R.id.divide_except_authority4);
			tv0.setText("K线周期");
			tv1.setText("5分钟");
			tv2.setText("15分钟");
			tv3.setText("30分钟");
			tv4.setText("60分钟");
			tv1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 
					tvTitleMoreType.setText("5分钟");
					updateChart(4);
					mTimePopWindow.dismiss();

				}
			});

			tv2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 
					tvTitleMoreType.setText("15分钟");
					updateChart(5);
					mTimePopWindow.dismiss();

				}
			});

			tv3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 
					tvTitleMoreType.setText("30分钟");
					updateChart(6);
					mTimePopWindow.dismiss();

				}
			});

			tv4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 
					tvTitleMoreType.setText("60分钟");
					updateChart(7);
					mTimePopWindow.dismiss();

				}
			});

		}

		mTimePopWindow.showAtLocation(tvStock0, Gravity.CENTER_VERTICAL|Gravity.CENTER, 0, 0);
	}
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// Dims or restores the whole activity window while a popup is open: 0.5 halves it and 1.0
		// is normal.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/**
	 * 分享内容功能入口
	 */
	private void share() {
		// Created once and reused. Two menu entries share moveToWeiboShare. The QQ and WeiXin
		// entries pass 1 for zone or moments and 0 for a friend.
		if (sharePopupWindow == null) {
			sharePopupWindow = new SharePopWin(this);
			sharePopupWindow.setFocusable(true);
			sharePopupWindow
					.setOnMenuListener(new SharePopWin.onMenuListener() {
						@Override
						public void onTencentClick() {
						};

						@Override
						public void onSinaClick() {
							moveToWeiboShare();
						};

						@Override
						public void onTalriliaClick() {
							moveToWeiboShare();
						};

						@Override
						public void onWenxin() {
							moveToWeiXinShare(1);
						};

						@Override
						public void onWenxinFriend() {
							moveToWeiXinShare(0);
						}

						;

						@Override
						public void onSms() {
							 moveToSmsShare();
						};

						@Override
						public void onMail() {
							moveToMailShare();
						};

						@Override
						public void onToQQZone() {
							moveToQQShare(1);
						};

						@Override
						public void onToQQFriend() {
							moveToQQShare(0);
						}

						;

						@Override
						public void onCopy() {
							moveToCopy();
						};
					});
		}

		sharePopupWindow.showAtLocation(bottomShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	/**
	 * QQ客户端分享
	 * 
	 * @param isFirends
	 *            分享好友还是至qq空间
	 */
	public void moveToQQShare(int isFirends) {
		// Takes a snapshot of the chart area, scales it to 100×100 and writes it under external
		// storage. The share is sent from the callback, because the QQ share call needs the saved
		// file's path.
		String sharedUrl=String.format("%s%s", urlShare,mRightModel.getId());
		String title= WeiXinUtils.getTitle(mRightModel.getName(), mRightModel.getCode());
		String description= WeiXinUtils.getContent(priceStr+"", upDownStr+"", upDownRateStr+"");
		Bitmap bmp=QQShareUtils.getActivityBimap(findViewById(R.id.stock_charts));
		Bitmap mapimg = Bitmap.createScaledBitmap(bmp, 100, 100, true);
		final String path=Environment.getExternalStorageDirectory().toString()+ "/.com.talrilia.mobile/offline/shareimg/";
		File imageDir = new File(path);
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		QQShareUtils.storeBitmapToSdcard(mapimg, imageDir, "share",
				new QQShareUtils.ImageCallback() {
					@Override
					public void imageLoaded(String name) {
						QQShareUtils.sendToQQ(BaseStockDetailActivity.this,

								title, description, path + name, sharedUrl,
								null, isFirends);
					}
				});
	}
	/**
	 * 微信客户端分享
	 * 
	 * @param isFirends
	 *            分享好友还是至朋友圈
	 */
	public void moveToWeiXinShare(int isFirends) {
		
		WeiXinUtils.getExtInfo(mRightModel.getName(), mRightModel.getCode(), mRightModel.getId(), mark);
		String title= WeiXinUtils.getTitle(mRightModel.getName(), mRightModel.getCode());
		String description= WeiXinUtils.getContent(priceStr+"", upDownStr+"", upDownRateStr+"");
		// A value of 1 posts to moments with a chart snapshot and the quote id; any other value
		// sends to a friend with the stock page link.
		if (isFirends == 1) {
			WeiXinUtils.sendToPYQ(BaseStockDetailActivity.this,
					findViewById(R.id.stock_charts),mRightModel.getId(), title, description);
		} else {
			String sharedUrl=String.format("http://m.stocks.example/stock.php?code=%s", mRightModel.getId());
			WeiXinUtils.sendToHY(BaseStockDetailActivity.this,
					findViewById(R.id.stock_charts), sharedUrl, title, description);
		}
	}
	/**
	 * 短信分享
	 */
	public void moveToSmsShare() {

		// Opens the SMS composer with the text filled in. The quote strings come from the latest
		// setWudang, or are 0.00 if no quote has arrived yet.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra(
				"sms_body",
				"分享示例详情：[" + mRightModel.getName() + mRightModel.getCode() + " 最新价："
						+ priceStr + "；涨跌额：" + upDownStr
						+ "；涨跌幅：" + upDownRateStr + "]"
						+ "  " + urlShare + mRightModel.getId() + " @示例无线");
		startActivity(intent);
	}
	/**
	 * 拷贝 分享
	 */
	public void moveToCopy() {
		ClipboardManager cm = (ClipboardManager) getBaseContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the same summary as the SMS, but without the link.
		cm.setText("分享示例详情：[" + mRightModel.getName() + mRightModel.getCode() + " 最新价："
				+ priceStr + "涨跌额：" + upDownStr + " 涨跌幅："
				+ upDownRateStr + "] @示例无线");

	}
	/**
	 * 邮箱分享 ：
	 */
	public void moveToMailShare() {
		Uri uri = Uri.parse("mailto:");
		// The mailto: data sends the intent to mail apps, with the subject and body carrying the
		// summary and the link.
		Intent data = new Intent(Intent.ACTION_SENDTO);
		data.setData(uri);
		data.putExtra(Intent.EXTRA_SUBJECT, "分享示例详情");
		data.putExtra(
				Intent.EXTRA_TEXT,
				"分享示例详情：[" + mRightModel.getName() + mRightModel.getCode() + " 最新价："
						+ priceStr + "；涨跌额：" + upDownStr
						+ "；涨跌幅：" + upDownRateStr + "]"
						+ "  " + urlShare + mRightModel.getId() + "   @示例无线");
		startActivity(data);
	}
	/**
	 * 微博分享
	 */
	public void moveToWeiboShare() {
		// 设置微博的样式
		Intent intent = new Intent();
		intent.setClass(BaseStockDetailActivity.this, WeiboShareActivity.class);
		Bundle bundle = new Bundle();
		// Only title and url carry content; the other string keys are sent empty.
		bundle.putString("picurl", "");
		bundle.putString("title",mRightModel.getName() + mRightModel.getCode() + " 最新价："
				+ priceStr + "涨跌额：" + upDownStr
				+ " 涨跌幅：" + upDownRateStr);
		bundle.putString("whatcontent", "");
		bundle.putString("content", "");
		bundle.putString("url", urlShare+mRightModel.getId());
		bundle.putString("picpath", "");
		bundle.putBoolean("issinavideo", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * 加入自选股操作
	 */
	public void addStock() {
		String stockCode = mRightModel.getCode();
		String stockName = mRightModel.getName();
		String innerCode= mRightModel.getId();
		// Membership is checked by the bare id. The dialog only asks for confirmation, and
		// positiveButtonListener checks again when the button is pressed.
		if (!Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
			showCustomeDialog("加入自选股",stockName + "  "+ stockCode, "加入");
		} else {
			showCustomeDialog("删除自选股", stockName + "  "+ stockCode, "删除");
		}
	}


	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The stored key gets a prefix based on the code: a five-character code adds HK_, and
			// otherwise a code starting with H adds plate_. For example, id 42 with code 12345
			// becomes HK_42. Success is recognized only by the exact message 添加成功, and only then
			// are the sync call made and the icon switched. Deletion uses the bare id.
			if (!Utility.isHaveStock(mRightModel.getId(),Utility.shareStockRecent)) {// 添加自选股
				String innerCode = mRightModel.getId()+"";
				if(mRightModel.getCode()!=null&&mRightModel.getCode().length()==5){
					innerCode="HK_"+innerCode;
				}else if(mRightModel.getCode()!=null&&mRightModel.getCode().startsWith("H")){
					innerCode="plate_"+innerCode;
				}
				String message = Utility.addStockRecent(innerCode,Utility.shareStockRecent, false);
				if ("添加成功".equals(message)) {
					Log.i("innerCode", innerCode+"");
					OptionalShareSynchronization.addStock(innerCode);
					addStock.setImageResource(R.drawable.deletestock);
				}
			}else{
				boolean boo = Utility.deleteStockRecent(mRightModel.getId(),Utility.shareStockRecent);
				if(boo){
					OptionalShareSynchronization.removeStock(mRightModel.getId());
					addStock.setImageResource(R.drawable.addstock);
				}
			}
			dialog.dismiss();
		}
	};
	
	/**
	 * Closes the dialog without changing anything.
	 */
	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	public boolean isShowDialogBoo=false;
	
	
	/**
	 * 自定义dialog框
	 * @param titleStr 标题
	 * @param message 内容
	 * @param yesBtnName 按钮名称
	 */
	public void showCustomeDialog(String titleStr,String message, String yesBtnName) {
		// Each dialog uses the shared listeners: the positive button adds or removes through
		// positiveButtonListener, and the 取消 button only dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleStr);
		builder.setMessage(message);
		builder.setPositiveButton(yesBtnName, positiveButtonListener);
		builder.setNeutralButton("取消", neutralButtonListener);
		builder.create().show();
	}
	

    
	 
	/**
	 * On KITKAT and later, sets translucent status and navigation bars. It then tints the status
	 * bar and paints the action bar and chart header with the same color resource. It runs on
	 * every quote refresh, so a new tint manager is created each time.
	 */
	private void initSystemBar(int color) {  
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	Window win=getWindow();
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits1 = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits1;
            win.setAttributes(winParams);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(color);
        rellayoutActionbar.setBackgroundColor(getResources().getColor(color));
        stockTop.setBackgroundColor(getResources().getColor(color));

    } 

	/**
	 * Layout resource passed to setContentView; it must define every view id that onCreate looks
	 * up.
	 */
	public abstract int  getContentView();
	/**
	 * Called at the end of onCreate for subclass-specific setup.
	 */
	public abstract void initView ();
	private void updateKL(KLineModel newKLineModel) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every queued tick, which ends the ten-second loop, then saves the watch list
		// under a fixed key.
		myhandler.removeCallbacksAndMessages(null);
		 	Utility.saveStockRecent(this,"ZXG_201609",Utility.getStockRecent(Utility.shareStockRecent));
	}
	
	
	

}
