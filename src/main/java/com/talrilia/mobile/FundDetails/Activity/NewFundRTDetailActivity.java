/*
 * Shows one fund's detail screen: a header quote, a switchable chart area (net-value line chart,
 * intraday minute chart with five-level quotes and trade details, or day/week/month K-lines), a
 * recent net-value list and two rows of fragment tabs. Every network request goes through
 * FundUtils.getURLData with getServerDataHandler and an integer marker, and the handler's switch
 * routes each response string to its parser by that marker. initData requests only the header; its
 * parser sets fundType, which every later branch reads, then picks the default chart, builds the
 * fragments and requests the recent net-value list. Broadcasts with action "update" feed refreshed
 * minute data and intraday-estimate data into the same parsers.
 */
package com.talrilia.mobile.FundDetails.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrilia.mobile.FundDetails.ChartFragmentAdapter;
import com.talrilia.mobile.FundDetails.Fragment.BaseDataFragment;
import com.talrilia.mobile.FundDetails.Fragment.CgczFragment;
import com.talrilia.mobile.FundDetails.Fragment.FeiLvFragment;
import com.talrilia.mobile.FundDetails.Fragment.FhFragment;
import com.talrilia.mobile.FundDetails.Fragment.JdzfFragment;
import com.talrilia.mobile.FundDetails.Fragment.NewsFragment;
import com.talrilia.mobile.FundDetails.Fragment.NoticeFragment;
import com.talrilia.mobile.FundDetails.Fragment.RateFragment;
import com.talrilia.mobile.FundDetails.Fragment.ZhfxFragment;
import com.talrilia.mobile.market.view.KLineStockView;
import com.talrilia.mobile.FundDetails.View.MinuteView;
import com.talrilia.mobile.FundDetails.View.WorthView;
import com.talrilia.mobile.FundDetails.data.FundMinuteInfo;
import com.talrilia.mobile.FundDetails.data.FundTopData;
import com.talrilia.mobile.FundDetails.data.FundWorth;
import com.talrilia.mobile.FundDetails.data.KLineModel;
import com.talrilia.mobile.FundDetails.data.NetWorthInfo;
import com.talrilia.mobile.FundDetails.data.ZxjzEntiy;
import com.talrilia.mobile.FundDetails.utils.ConstantUtil;
import com.talrilia.mobile.FundDetails.utils.FundUtils;
import com.talrilia.mobile.FundDetails.utils.LocalService;
import com.talrilia.mobile.FundDetails.utils.Util;
import com.talrilia.mobile.R;
import com.talrilia.mobile.TargetActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.ToastBasic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金详情页面
 * 
 */
public class NewFundRTDetailActivity extends FundBaseActivity {
	private static final String TAG = NewFundRTDetailActivity.class
			.getSimpleName();
	/**
	 * Empty until the header response is parsed. "1" and "2" take the net-value layout, with "2"
	 * also showing the unlisted layout and reading a chart flag from the message; "3" takes the
	 * money-fund layout. Any other value leaves most type branches untaken.
	 */
	private String fundType = ""; // 基金种类 ：货币型((3))，其他((1,2))

	/**
	 * 定义五个组
	 */

	private RelativeLayout[] fundcontect01 = new RelativeLayout[5]; // 分时界面 基金详情的五个菜单
	/**
	 * In every tab group, each RelativeLayout's child 0 is its label TextView and child 1 its
	 * selection indicator, and the listeners in initEvent rely on that. Array sizes must match the
	 * ids assigned in initView and, for groups 02 and 03, the fragments added in setFragment.
	 */
	private RelativeLayout[] fundcontect02 = new RelativeLayout[4];
	private RelativeLayout[] fundcontect03 = new RelativeLayout[5];
	/**
	 * Money-fund chart switch: indices 0 and 1 are passed as var to onClickEvent01 and become
	 * request markers 0 and 1 in initJz.
	 */
	private RelativeLayout[] fundcontect04 = new RelativeLayout[2];
	/**
	 * Chart switch for the other types; the index goes straight to initJz or initWssLineChart, so
	 * the order must match their switch cases.
	 */
	private RelativeLayout[] fundcontect05 = new RelativeLayout[4];
	private KLineStockView fund_draw; // K线图

	private ListView mListView; // 净值数据列表
	private Button btn_buy, btn_invest; // 按钮购买和定投
	private RelativeLayout rl_zxjz;
	private TextView tv_data, tv_ljjz, tv_dwjz, tv_rzzl; // 底部ListView显示的数据
	// ---顶部TextView控件--------
	private TextView tv_fund_name, tv_fund_code, tv_worth, tv_date, tv_up,
			tv_add_worth, tv_rate_max, tv_rate_min;

	private ProgressDialog progressDialog;

	private ChartFragmentAdapter fragmentcontect2; // 基金表现,持仓策略,站内方案的

	private ChartFragmentAdapter fragmentcontect3; // 基金详情的界面

	private RelativeLayout fund_top_layout; // 顶部绿色，红色变化
	private WorthView linechart; // 自定义的画图类
	/**
	 * Index of the selected tab in each group. A listener ignores taps on this index and uses the
	 * old value to hide the previous indicator, so each value must stay within its array's bounds.
	 */
	private int currentFragment01 = 0; // 控制分时界面的标签

	private int currentFragment02 = 0; // 控制基金表现的标签

	private int currentFragment03 = 0; // 控制基金详情的标签

	private int currentFragment04 = 0;

	private int currentFragment05 = 0;

	// --------------------分时图--------------------------
	private MinuteView minuteView;
	// --------------------------------------------------
	public String fundcode = ""; // 基金id
	private FundWorth fundWorth; // 分时图解析后的类对象
	/**
	 * Rebuilt on each non-empty minute response and handed whole to minuteView.
	 */
	private List<FundMinuteInfo> minuteinfos = null; // 存储分时图每条数据类的集合

	private FundMinuteInfo minuteinfo = null; // 单个分时图的信息数据类
	/**
	 * Holds the K-line rows. Each response is inserted ahead of the rows already held, and a
	 * change of K-line period clears the list.
	 */
	private List<KLineModel> kLineModelList = new ArrayList<KLineModel>(); // K线模型数据
	/**
	 * Last index passed to initWssLineChart. Only the value 3 lets a broadcast with flag 0 redraw
	 * the line chart.
	 */
	private int pzflag = 0; // 判断是盘中估值的标志位

	private MyBroadCast myBroadcast;

	// -------------------五档与明细 -------------------------------
	private LinearLayout fiveanddetail_layout; // 五档与分时的父布局
	private RelativeLayout fiveBtnlayout, detailBtnLayout; // 下方直角按钮布局
	private TextView fiveDishBtn, detailBtn; // 下方五档和明细的字体变化

	private boolean isStop = false; // 判断是否停止请求K线数据

	/**
	 * Tracks whether a double tap on the minute chart has hidden right_layout; the next double tap
	 * shows it again.
	 */
	private boolean isonDoubleTap = false; // 是否是双击分时图

	// 刷新panel的handler
	@SuppressLint("HandlerLeak")
	private Handler getServerDataHandler = new Handler() {
		// 处理信息
		@Override
		public void handleMessage(Message msg) {
			// 去掉加载图片的进度条
			FundUtils.hideProgressDialog(true);
			// Every response arrives as a string in msg.obj, with its request marker in msg.what.
			// Markers 0 and 1 are the money-fund series, 2 the other line charts, 3 the header, 4
			// the recent list, 5 to 7 the five-level, detail and minute data, and 10 the K-line
			// rows. The handler is built during field initialisation, so its messages are handled
			// on the activity's main thread.
			String result = (String) msg.obj;
			int marker = msg.what;

			switch (marker) {
			case 0:
				linechart.setShowText(new String[] { "", "7日年化率：" });
				LogUtils.d("---------7日年化率------", result);
				getGsonMoneyFund(result, 0);
				break;
			case 1:
				linechart.setShowText(new String[] { "", "万份收益：" });
				LogUtils.d("---------万份收益------", result);
				getGsonMoneyFund(result, 1);
				break;
			case 2:
				// Only for type "2" is the flag read from arg1, and it selects the parse path in
				// getGsonJingZhi. For other types flag 0 always takes its Gson path.
				if ("2".equals(fundType)) {
					int flag = msg.arg1;
					getGsonJingZhi(result, flag);
				} else {
					getGsonJingZhi(result, 0);
				}

				break;
			case 3:
				// 头部数据
				getGsonTopData(result);
				break;
			case 4:
				// 最新净值数据
				getGsonZXJZData(result);
				break;
			case 5:
				// 五档
				getFiveDiashData(result.replace("(", "").replace(");", ""));
				break;
			case 6:
				// 明细
				getDeatilData(result.replace("(", "").replace(");", ""));
				break;
			case 7:
				// 分时
				getJsonRquestData(result.replace("(", "").replace(");", ""));
				break;

			case 10:// K线数据
				List<KLineModel> newsKLineModelList = getKLineData(result
						.replace("(", "").replace(");", ""));
				// The list was cleared when the period was chosen in onClickEvent01, so the first
				// batch fills an empty list.
				kLineModelList.addAll(0, newsKLineModelList);
				fund_draw.setKLineModelList(kLineModelList);
			}
		}

	};

	@Override
	protected int initLayout() {
		return R.layout.funddetail;
	}

	// 首次加载（各界面绘制为空时）
	@Override
	protected void initView() {
		// If no inner code was supplied, it falls back to stockCode. The add/remove icon below
		// then checks the recent list under that code.
		if (null == innerCode || "".equals(innerCode)) {
			innerCode = stockCode;
		}
		if (Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
			((ImageView) this.findViewById(R.id.fund_addStock))
					.setBackgroundResource(deletestockId);
		} else {
			((ImageView) this.findViewById(R.id.fund_addStock))
					.setBackgroundResource(addstockId);
		}
		// With no network, the loading image is swapped for the failure image; tapping it later
		// retries the header request.
		Util.isNetWork = Utility.CheckNetwork(this);
		if (!Util.isNetWork) {
			// 没有网络
			findViewById(R.id.load_img).setVisibility(View.GONE);
			findViewById(R.id.fail_img).setVisibility(View.VISIBLE);
		}
		// 初始化控件
		mListView = (ListView) findViewById(R.id.jingzhixzuixin);

		rl_zxjz = (RelativeLayout) findViewById(R.id.rl_zxjz);
		rl_zxjz.setVisibility(View.VISIBLE);

		// -------------顶部TextView控件--------------
		tv_fund_name = (TextView) findViewById(R.id.tv_fund_name);
		tv_fund_code = (TextView) findViewById(R.id.tv_fund_code);
		tv_worth = (TextView) findViewById(R.id.tv_worth);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_up = (TextView) findViewById(R.id.tv_up);
		tv_add_worth = (TextView) findViewById(R.id.tv_add_worth);
		tv_rate_max = (TextView) findViewById(R.id.tv_rate_max);
		tv_rate_min = (TextView) findViewById(R.id.tv_rate_min);
		// ---------底部的布局按钮控件---------------
		btn_invest = (Button) findViewById(R.id.btn_invest);
		btn_buy = (Button) findViewById(R.id.btn_buy);

		tv_fund_name.setFocusable(true);
		tv_fund_name.setFocusableInTouchMode(true);
		tv_fund_name.requestFocus();
		// 初始化分组
		fund_top_layout = (RelativeLayout) findViewById(R.id.fund_top_layout);
		fundcontect01[0] = (RelativeLayout) findViewById(R.id.fund_worth_rb);
		fundcontect01[1] = (RelativeLayout) findViewById(R.id.fund_fenshi_rb);
		fundcontect01[2] = (RelativeLayout) findViewById(R.id.fund_day_rb);
		fundcontect01[3] = (RelativeLayout) findViewById(R.id.fund_week_rb);
		fundcontect01[4] = (RelativeLayout) findViewById(R.id.fund_month_rb);
		// 分组下边的布局,基金表现
		fundcontect02[0] = (RelativeLayout) findViewById(R.id.fund_basedata_rb);
		fundcontect02[1] = (RelativeLayout) findViewById(R.id.fund_zdzf_rb);
		fundcontect02[2] = (RelativeLayout) findViewById(R.id.fund_cgcz_rb);
		fundcontect02[3] = (RelativeLayout) findViewById(R.id.fund_zhfx_rb);
		// 基金详情
		fundcontect03[0] = (RelativeLayout) findViewById(R.id.fund_rate_rb);

		fundcontect03[1] = (RelativeLayout) findViewById(R.id.fund_news_rb);
		fundcontect03[2] = (RelativeLayout) findViewById(R.id.fund_fenhong_rb);
		fundcontect03[3] = (RelativeLayout) findViewById(R.id.fund_feilv_rb);
		fundcontect03[4] = (RelativeLayout) findViewById(R.id.fund_notice_rb);

		fundcontect04[0] = (RelativeLayout) findViewById(R.id.qrnh); // 7天年化率
		fundcontect04[1] = (RelativeLayout) findViewById(R.id.wfsy); // 万份收益

		fundcontect05[0] = (RelativeLayout) findViewById(R.id.jzzs); // 净值走势
		// 定义控件
		fundcontect05[1] = (RelativeLayout) findViewById(R.id.jdsy); // 季度收益
		// 定义控件
		fundcontect05[2] = (RelativeLayout) findViewById(R.id.ndsy); // 年度收益
		// 定义控件
		fundcontect05[3] = (RelativeLayout) findViewById(R.id.pzgz); // 盘中估值

		// 折线图
		linechart = (WorthView) findViewById(R.id.linechart);
		// 五档和明细相关
		// 五档与明细下的布局
		fiveBtnlayout = (RelativeLayout) findViewById(R.id.fiveBtnlayout);
		detailBtnLayout = (RelativeLayout) findViewById(R.id.detailBtnLayout);
		// 五档与明细的父布局
		fiveanddetail_layout = (LinearLayout) findViewById(R.id.fiveanddetail_layout);
		// 下面五档与明细布局下的文字
		fiveDishBtn = (TextView) findViewById(R.id.fiveDishBtn);
		detailBtn = (TextView) findViewById(R.id.detailBtn);
		// 初始化五档和明细默认显示五档
		fiveBtnlayout.setSelected(true);
		fiveDishBtn.setTextColor(Color.parseColor("#FF4B4D"));

		/**
		 * 对应基金表现的四个按钮
		 */

		fragmentcontect2 = new ChartFragmentAdapter(this, R.id.vf_container);

		// 对应基金详情的按钮
		fragmentcontect3 = new ChartFragmentAdapter(this,
				R.id.fund_viewflipper_contect);

		// Request URLs and fragment arguments are all keyed by fundcode, which is taken from
		// stockCode here.
		fundcode = stockCode;
		LogUtils.e(TAG, "fundcode''''''" + fundcode);

		minuteView = (MinuteView) findViewById(R.id.minuteView);
		fund_draw = (KLineStockView) findViewById(R.id.fund_draw);

		// 设置监听
		findViewById(R.id.fail_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ToastBasic.showToast("重新加载数据，请稍等...");
						// A retry restarts the whole chain at the header request, because the
						// header parser triggers every other load.
						initTopData();
					}
				});
		minuteView.setOnclickMinuteView(new MinuteView.OclickMinuteView() {

			@Override
			public void setonDoubleTapMinuteView() {
				// Each double tap flips right_layout and isonDoubleTap together, then redraws the
				// minute chart.
				if (!isonDoubleTap) {
					findViewById(R.id.right_layout).setVisibility(View.GONE);
					isonDoubleTap = true;
				} else {
					findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
					isonDoubleTap = false;
				}
				minuteView.invalidate();
			}

		});

	}

	@Override
	protected void initData() {
		// Only the header is requested here. getGsonTopData starts the chart, fragment and list
		// loads once fundType is known.
		initTopData();
	}

	// 事件监听器
	@Override
	protected void initEvent() {
		btn_invest.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		addStockRel.setOnClickListener(this);
		/** 五档和明细事件 */
		fiveBtnlayout.setOnClickListener(this);
		detailBtnLayout.setOnClickListener(this);
		// 分时界面的
		for (int i = 0; i < fundcontect01.length; i++) {
			final int tab = i;
			// Each listener captures its own final index. It highlights the tapped tab, shows that
			// tab's indicator and hides the previous one, and updates currentFragment01 last,
			// because the hide step reads the old value.
			fundcontect01[tab].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (tab != currentFragment01) {

						// The recent net-value list is shown only with the line-chart tab 0.
						if (tab == 0) {
							rl_zxjz.setVisibility(View.VISIBLE);
						} else {
							rl_zxjz.setVisibility(View.GONE);
						}
						// Var 2 matters only for tab 0: it loads initJz(2) for types "1" and "3"
						// and initWssLineChart(2) otherwise. Tabs 1 to 4 ignore var.
						onClickEvent01(tab, 2);
						((TextView) fundcontect01[tab].getChildAt(0))
								.setTextColor(Color.parseColor("#bb0f0f"));
						fundcontect01[tab].getChildAt(1).setVisibility(
								View.VISIBLE);
						fundcontect01[currentFragment01].getChildAt(1)
								.setVisibility(View.INVISIBLE);
						currentFragment01 = tab;
					}
				}
			});
		}

		// 基金表现事件
		for (int i = 0; i < fundcontect02.length; i++) {
			final int tab = i;
			// This group uses the same highlight pattern. The tab index picks the fragment at that
			// position in fragmentcontect2, so setFragment must add the fragments in tab order.
			fundcontect02[tab].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (tab != currentFragment02) {
						((TextView) fundcontect02[tab].getChildAt(0))
								.setTextColor(Color.parseColor("#bb0f0f"));
						fundcontect02[tab].getChildAt(1).setVisibility(
								View.VISIBLE);
						fundcontect02[currentFragment02].getChildAt(1)
								.setVisibility(View.INVISIBLE);
						fragmentcontect2.convertFragment(tab);

						currentFragment02 = tab;
					}
				}
			});
		}
		// 基金详情
		for (int i = 0; i < fundcontect03.length; i++) {
			final int tab = i;
			// Same pattern. Here the index picks from fragmentcontect3's five fragments.
			fundcontect03[tab].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (tab != currentFragment03) {
						((TextView) fundcontect03[tab].getChildAt(0))
								.setTextColor(Color.parseColor("#bb0f0f"));
						fundcontect03[tab].getChildAt(1).setVisibility(
								View.VISIBLE);
						fundcontect03[currentFragment03].getChildAt(1)
								.setVisibility(View.INVISIBLE);
						fragmentcontect3.convertFragment(tab);
						currentFragment03 = tab;
					}
				}
			});
		}
		/** 货币型七日年华率与万份收益 */
		for (int i = 0; i < fundcontect04.length; i++) {
			final int tab = i;
			// The money-fund tabs always redraw chart slot 0 and pass their own index as var. Tab
			// 0 therefore loads the seven-day series (marker 0) and tab 1 the per-ten-thousand
			// series (marker 1).
			fundcontect04[tab].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tab != currentFragment04) {
						rl_zxjz.setVisibility(View.VISIBLE);
						onClickEvent01(0, tab);
						((TextView) fundcontect04[tab].getChildAt(0))
								.setTextColor(Color.parseColor("#bb0f0f"));
						fundcontect04[tab].getChildAt(1).setVisibility(
								View.VISIBLE);
						fundcontect04[currentFragment04].getChildAt(1)
								.setVisibility(View.INVISIBLE);
						currentFragment04 = tab;
					}
				}
			});
		}
		// 股票基金与混合基金
		for (int i = 0; i < fundcontect05.length; i++) {
			final int tab = i;
			// The index goes to initJz for types "1" and "3", where index 3 requests nothing, or
			// to initWssLineChart for other types. In this group the new indicator is shown before
			// the chart reloads and the old one is hidden after.
			fundcontect05[tab].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (tab != currentFragment05) {
						((TextView) fundcontect05[tab].getChildAt(0))
								.setTextColor(Color.parseColor("#bb0f0f"));
						fundcontect05[tab].getChildAt(1).setVisibility(
								View.VISIBLE);
						onClickEvent01(0, tab);
						fundcontect05[currentFragment05].getChildAt(1)
								.setVisibility(View.INVISIBLE);
						currentFragment05 = tab;
					}
				}
			});
		}
		fund_draw.setOnClickSurfaceListener(new KLineStockView.OnClickSurfaceListener() {

			@Override
			public void onUpdate(KLineModel newKLineModel) {

			}

			@Override
			public void onKLClick() {

			}

			@Override
			public void onFuQuanClick() {

			}

			@Override
			public void onVOLClick() {
				// Only the volume tap of the K-line view acts: it opens TargetActivity.
				startActivity(new Intent(NewFundRTDetailActivity.this,
						TargetActivity.class));
			}

			// K线数据下载
			@Override
			public void onDownload(String time) {
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册广播接收者（只注册一次，onDestroy 中注销）
		if (myBroadcast == null) {
			myBroadcast = new MyBroadCast();
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction("update");
			registerReceiver(myBroadcast, intentfilter);
		}

		// The network is rechecked on every start, so returning without a connection shows the
		// failure image again.
		Util.isNetWork = Utility.CheckNetwork(this);
		if (!Util.isNetWork) {
			// 没有网络
			findViewById(R.id.load_img).setVisibility(View.GONE);
			findViewById(R.id.fail_img).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/** 注销广播 */
		if (myBroadcast != null) {
			unregisterReceiver(myBroadcast);
		}
		/** 注销server */
		unbindService();

		// FundUtils keeps its dialog in a static field; clearing that reference here drops it when
		// this screen is destroyed.
		if (FundUtils.progressDialog != null) {
			FundUtils.progressDialog = null;
		}
	}

	// 设置分时界面和基金详情对应的Fragment
	private void setFragment() {
		// Builds both fragment lists in tab order and shows a first fragment. This must run after
		// fundType is set, because the second fragmentcontect2 entry and the start index depend on
		// it.
		Bundle bundle = new Bundle();
		bundle.putString("fundcode", fundcode);
		// 基金表现Fragment
		BaseDataFragment baseDataFratgment = new BaseDataFragment();
		baseDataFratgment.setArguments(bundle);
		fragmentcontect2.fragments.add(baseDataFratgment);
		// RateFragment
		if ("1".equals(fundType) || "2".equals(fundType)) {
			findViewById(R.id.fund_rate_rb).setVisibility(View.VISIBLE);
			// 阶段
			fragmentcontect2.fragments.add(new JdzfFragment(fundcode));
			fundcontect03[1].getChildAt(1).setVisibility(View.INVISIBLE);
		} else if ("3".equals(fundType)) {
			findViewById(R.id.fund_rate_rb).setVisibility(View.GONE);
			fragmentcontect2.fragments.add(new RateFragment(fundcode));
			currentFragment03 = 1;
		}
		// CgczFragment
		fragmentcontect2.fragments.add(new CgczFragment(fundcode, fundType));
		// ZhfxFragment
		fragmentcontect2.fragments.add(new ZhfxFragment(fundcode, fundType));

		// 基金详情Fragment
		// RateFragment
		fragmentcontect3.fragments.add(new RateFragment(fundcode));
		// NewsFragment
		fragmentcontect3.fragments.add(new NewsFragment());
		// FhFragment
		fragmentcontect3.fragments.add(new FhFragment(fundcode));
		// FeiLvFragment
		fragmentcontect3.fragments.add(new FeiLvFragment(fundcode));
		// NoticeFragment
		fragmentcontect3.fragments.add(new NoticeFragment(fundcode));
		// The start index matches currentFragment03: 0 for types "1" and "2", and 1 for type "3",
		// whose tab 0 is hidden. Any other type shows no details fragment.
		if ("1".equals(fundType)) {
			fragmentcontect3.startFragment(0);
		} else if ("3".equals(fundType)) {
			fragmentcontect3.startFragment(1);
		} else if ("2".equals(fundType)) {
			fragmentcontect3.startFragment(0);
		}
		fragmentcontect2.startFragment(0);
	}

	/**
	 * 分时默认实现七日年华率
	 * 
	 * @param tab
	 */
	private void onClickEvent01(int tab, int var) {
		// The minute and K-line layouts take half the screen height and the line chart two fifths;
		// with Height 1000 that is 500 and 400.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Height / 2);
		// 操作前隐藏K线和分时
		linechart.setVisibility(View.GONE);
		findViewById(R.id.minute_layout).setVisibility(View.GONE);
		fund_draw.setVisibility(View.VISIBLE);
		fund_draw.setHideDivide(true); // 曲线与交易量之间的分割线

		findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
		// 具体不同的分时图或者K线切换
		switch (tab) {

		case 0:
			LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					Height * 2 / 5);
			findViewById(R.id.fund_KL_layout).setLayoutParams(imagebtn_params);
			fund_draw.setVisibility(View.GONE);
			linechart.setVisibility(View.VISIBLE);
			linechart.setYAxisNubmer(5);
			linechart.setXAxisNubmer(2);
			linechart.setLeftValueNuber(4);

			// 走势图
			if (fundType.equals("1") || fundType.equals("3")) {
				// 根据点击的事件来请求不同的数据
				initJz(var);
			} else {
				initWssLineChart(var);
			}

			break;
		case 1: // 分时图
			findViewById(R.id.fund_KL_layout).setLayoutParams(params);
			findViewById(R.id.minute_layout).setVisibility(View.VISIBLE);
			fund_draw.setVisibility(View.GONE); // K线图
			minuteView.setOpenDisk("9.30");
			minuteView.setCloseDisk("15.00");
			minuteView.setTextSize(20);
			// 启动服务器
			Intent intent = new Intent(this, LocalService.class);
			intent.putExtra("fundcode", stockMark + stockCode);
			bindService(intent, conn, Context.BIND_AUTO_CREATE);
			minuteData();
			break;
		case 2: // 日线图
			findViewById(R.id.fund_KL_layout).setLayoutParams(params);
			fund_draw.setLleftDeviant(0);
			isStop = true;
			kLineData(-480, ConstantUtil.dayType);
			// Clearing after the request still comes before the response is handled, because the
			// handler only processes queued messages after this click returns. The new rows then
			// fill an empty list.
			kLineModelList.clear();
			fund_draw.setKLineModelList(kLineModelList);
			break;
		case 3: // 周K线
			findViewById(R.id.fund_KL_layout).setLayoutParams(params);
			fund_draw.setLleftDeviant(0);
			isStop = true;
			kLineData(-480, ConstantUtil.weekType);
			kLineModelList.clear();
			fund_draw.setKLineModelList(kLineModelList);
			break;
		case 4: // 月K线
			findViewById(R.id.fund_KL_layout).setLayoutParams(params);
			fund_draw.setLleftDeviant(0);
			isStop = true;
			kLineData(-480, ConstantUtil.monthType);
			kLineModelList.clear();
			fund_draw.setKLineModelList(kLineModelList);
			break;
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 每次点击的时候把五档明细设为未选中
		fiveBtnlayout.setSelected(false);
		detailBtnLayout.setSelected(false);
		fiveDishBtn.setTextColor(Color.parseColor("#000000"));
		detailBtn.setTextColor(Color.parseColor("#000000"));
		switch (v.getId()) {
		case R.id.btn_buy:
			// 购买
			Intent intentbuy = new Intent();
			intentbuy.setClass(this, FundTradeActivity.class);
			intentbuy.putExtra("fundName", tv_fund_name.getText().toString()
					.trim());
			intentbuy.putExtra("fundCode", tv_fund_code.getText().toString()
					.trim());
			intentbuy.putExtra("fundType", fundType);
			// The buy and invest intents differ only in buyType: 1 for buy, 2 for invest.
			intentbuy.putExtra("buyType", 1);
			startActivity(intentbuy);
			break;
		case R.id.btn_invest:
			Intent intentinvest = new Intent();
			intentinvest.setClass(this, FundTradeActivity.class);
			intentinvest.putExtra("fundName", tv_fund_name.getText().toString()
					.trim());
			intentinvest.putExtra("fundCode", tv_fund_code.getText().toString()
					.trim());
			intentinvest.putExtra("fundType", fundType);
			intentinvest.putExtra("buyType", 2);
			startActivity(intentinvest);
			break;
		case R.id.fiveBtnlayout: // 五档
			fiveBtnlayout.setSelected(true);
			fiveDishBtn.setTextColor(Color.parseColor("#FF4B4D"));
			// Re-requests the five-level data; its parser clears and refills the panel it shares
			// with the detail rows.
			getFiveDiashData();
			break;
		case R.id.detailBtnLayout: // 明细
			detailBtnLayout.setSelected(true);
			detailBtn.setTextColor(Color.parseColor("#FF4B4D"));
			getDeatilData();
			break;
		}
	}

	// 分时图网络请求,日K线网络请求,明细,五档
	private void kLineData(int datanumber, int type) {
		// Fills ConstantUtil.dayurl with the base URL, the market-prefixed code, the current
		// system time, the row-count argument and the period type. The response comes back under
		// marker 10.
		FundUtils.getURLData(
				this,
				String.format(ConstantUtil.dayurl, ConstantUtil.klurl, stockMark
						+ fundcode, FundUtils.systemTime(), datanumber, type),
				getServerDataHandler, 10); // K线图接口
	}

	private void minuteData() {
		// 分时图
		FundUtils.getURLData(
				this,
				String.format(ConstantUtil.fsurl, ConstantUtil.klurl, stockMark
						+ fundcode, FundUtils.systemTime()), getServerDataHandler, 7);
		getFiveDiashData();
	}

	// 五档请求
	private void getFiveDiashData() {
		// Unlike the minute and detail URLs, this one has no time argument.
		FundUtils.getURLData(
				this,
				String.format(ConstantUtil.wdurl, ConstantUtil.klurl, stockMark
						+ fundcode),
				getServerDataHandler, 5);
	}

	// 明细请求
	private void getDeatilData() {
		FundUtils.getURLData(
				this,
				String.format(ConstantUtil.mxurl, ConstantUtil.klurl, stockMark
						+ fundcode, FundUtils.systemTime()),
				getServerDataHandler, 6);
	}

	// 最新净值数据
	private void initZXJZData() {
		// Answered under marker 4, which getGsonZXJZData turns into the list.
		FundUtils.getURLData(this, "http://funds.example/cjpd/recentTable.ashx",
				getServerDataHandler, 4, fundcode, "", 0, "");
	}

	// 顶部头数据
	private void initTopData() {
		// Answered under marker 3, whose parser drives every other load.
		FundUtils.getURLData(this, "http://funds.example/cjpd/QuoteInfo.ashx",
				getServerDataHandler, 3, fundcode, "", 0, "");
	}

	// 净值走势，季度等的请求函数
	private void initJz(int index) {
		// All three indices hit the same endpoint and differ only in the marker. The handler's
		// case for that marker decides how the body is read: 0 as seven-day values, 1 as
		// per-ten-thousand values, 2 through getGsonJingZhi.
		switch (index) {
		case 0: // 走势
			FundUtils.getURLData(this, "http://funds.example/cjpd/jzzs.ashx",
					getServerDataHandler, 0, fundcode, "", 0, "");
			break;
		case 1:
			FundUtils.getURLData(this, "http://funds.example/cjpd/jzzs.ashx",
					getServerDataHandler, 1, fundcode, "", 0, "");
			break;

		case 2:
			FundUtils.getURLData(this, "http://funds.example/cjpd/jzzs.ashx",
					getServerDataHandler, 2, fundcode, "", 0, "");
			break;

		default:
			break;
		}

	}

	// 走势图和季度收益图请求
	private void initWssLineChart(int index) {
		// Recorded first so that a later broadcast knows whether the intraday estimate is showing.
		// Every case answers under marker 2 and passes its index with the request.
		pzflag = index;
		switch (index) {
		case 0: // 走势图实现
			FundUtils.getURLData(this, "http://funds.example/cjpd/jzzs.ashx",
					getServerDataHandler, 2, index, "", fundcode);
			break;
		case 1: // 季度收益图实现
			// Cases 1 and 2 share an endpoint and differ only in the "q" or "y" argument.
			FundUtils.getURLData(this, "http://funds.example/cjpd/quarterInfo.ashx",
					getServerDataHandler, 2, index, "q", fundcode);
			break;
		case 2: // 年度收益实现
			FundUtils.getURLData(this, "http://funds.example/cjpd/quarterInfo.ashx",
					getServerDataHandler, 2, index, "y", fundcode);
			break;
		case 3: // 盘中估值
			// The intraday estimate also binds LocalService, as the minute tab does.
			FundUtils.getURLData(this, "http://funds.example/quoteTrans.ashx",
					getServerDataHandler, 2, index, "", fundcode);
			// 启动服务器
			Intent intent = new Intent(this, LocalService.class);
			intent.putExtra("fundcode", stockMark + stockCode);
			bindService(intent, conn, Context.BIND_AUTO_CREATE);
			break;
		default:
			break;
		}

	}

	// //////////////K线相关解析/////////////////////
	// 解析日K数据Json
	private List<KLineModel> getKLineData(String result) {
		Log.e("-----------K线----------", result);
		List<KLineModel> kLineModelListNews = new ArrayList<KLineModel>(); // 返回的K线数据
		try {
			// Data must be an array whose element 0 holds the rows and element 4 the price weight.
			// Each row gives time, previous close, open, close, high, low, volume and amount in
			// that order; prices stay as scaled longs stored alongside the weight.
			JSONObject object = new JSONObject(result);
			// 最外层K线的数据
			JSONArray datasArray = object.getJSONArray("Data");
			// 获取到价格扩大的单位
			int priceWeight = datasArray.getInt(4);
			// 第二层K线的数据
			datasArray = datasArray.getJSONArray(0);
			for (int i = 0; i < datasArray.length(); i++) {
				// 每条数据
				JSONArray data_object = datasArray.getJSONArray(i);
				KLineModel kLineModel = new KLineModel();
				kLineModel.setTime(data_object.getString(0));
				kLineModel.setLastClose(data_object.getLong(1));
				kLineModel.setOpen(data_object.getLong(2));
				kLineModel.setClose(data_object.getLong(3));
				kLineModel.setHigh(data_object.getLong(4));
				kLineModel.setLow(data_object.getLong(5));
				kLineModel.setVolume(data_object.getLong(6));
				kLineModel.setAmount(data_object.getLong(7));
				kLineModel.setPriceWeight(priceWeight);
				kLineModelListNews.add(kLineModel);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return kLineModelListNews;
	}

	// ///////分时图数据
	private void getJsonRquestData(String request) {

		Log.e("-----------分时线----------", request);
		// An empty body leaves the minute chart as it was.
		if (!"".equals(request)) {
			minuteinfos = new ArrayList<FundMinuteInfo>();
			try {
				JSONObject object = new JSONObject(request);
				// Layout of Data: element 0 holds the rows, 1 the previous close, 2 the high, 3
				// the low, 4 the price weight, and 5 and 6 the open and close times.
				JSONArray data_object = object.getJSONArray("Data");// data
				// With no rows, the view keeps its old data and times.
				if (data_object.getJSONArray(0).length() != 0) {
					long lastclose = data_object.getLong(1); // 昨日收盘价
					long high = data_object.getLong(2); // 最高价
					long low = data_object.getLong(3); // 最低价
					long priceWeight = data_object.getLong(4); // 价格扩大的单位
					// 开盘时间和收盘时间
					minuteView.setOpenTime(data_object.getLong(5)); // 开盘时间
					minuteView.setColseTime(data_object.getLong(6)); // 收盘时间
					// 设置昨日收盘价
					minuteView.setLastColse(lastclose);
					// 获取到实际的data数据
					data_object = data_object.getJSONArray(0);
					// Each row gives time, price, amount and volume. The day's previous close,
					// high, low and weight are copied into every point.
					for (int i = 0; i < data_object.length(); i++) {
						JSONArray obj = data_object.getJSONArray(i);
						// 获取到实际data中的数组
						minuteinfo = new FundMinuteInfo();
						minuteinfo.setDateTime(obj.getString(0));
						minuteinfo.setPrice(obj.getLong(1));
						minuteinfo.setAmount(obj.getLong(2));
						minuteinfo.setVolume(obj.getInt(3));
						minuteinfo.setLastClose(lastclose);
						minuteinfo.setHigh(high);
						minuteinfo.setLow(low);
						minuteinfo.setPriceWeight(priceWeight);
						minuteinfos.add(minuteinfo);
					}
					minuteView.setData(minuteinfos);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}

	// 明细数据
	private void getDeatilData(String request) {
		Log.e("-----------明细----------", request);
		// The panel is cleared only for a non-empty body, because the five-level rows use the same
		// container.
		if (!"".equals(request)) {
			fiveanddetail_layout.removeAllViews();
			try {
				JSONObject jsonobject = new JSONObject(request);
				JSONArray jsonarray = jsonobject.getJSONArray("Data");
				// The price weight is the last element of Data, and the rows are element 0.
				int priceweight = jsonarray.getInt(jsonarray.length() - 1);
				JSONArray array = jsonarray.getJSONArray(0);
				// Rows are added from last to first, so the final row of the response is shown at
				// the top.
				for (int i = array.length() - 1; i >= 0; i--) {
					JSONArray deal = array.getJSONArray(i);
					View view = View.inflate(this, R.layout.five_sell_layout,
							null);
					TextView tv1 = (TextView) view.findViewById(R.id.five_time);
					TextView tv2 = (TextView) view.findViewById(R.id.five_price);
					TextView tv3 = (TextView) view.findViewById(R.id.five_volume);
					tv1.setText(FundUtils
							.formateHourAndMinute(deal.getString(0)));
					// Prices are scaled: 12345 with weight 10000 becomes 1.2345 before formatting.
					// The volume at element 3 is divided by 100 and rounded, so 2550 shows as 26.
					tv2.setText(FundUtils.formatThreeDouble(deal.getDouble(1)
							/ priceweight));
					tv3.setText(Math.round(deal.getDouble(3) / 100) + "");
					fiveanddetail_layout.addView(view);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	// 解析五档接口数据
	private void getFiveDiashData(String request) {
		Log.e("-----------五档----------", request);
		if (!"".equals(request)) {
			try {
				JSONObject jsonobject = new JSONObject(request);
				// Data[0][0] holds sell prices, sell volumes, buy prices, buy volumes, inner
				// volume and outer volume at positions 0 to 5, with the price weight last.
				JSONArray array = jsonobject.getJSONArray("Data")
						.getJSONArray(0).getJSONArray(0);
				JSONArray sellPrice = array.getJSONArray(0);
				JSONArray sellVolume = array.getJSONArray(1);
				JSONArray buyPrice = array.getJSONArray(2);
				JSONArray buyVolume = array.getJSONArray(3);
				int priceweight = array.getInt(array.length() - 1);
				// The panel is cleared only after the arrays and weight were read, so a body
				// missing them leaves the previous rows in place.
				fiveanddetail_layout.removeAllViews();
				// 卖五到卖一
				for (int i = sellPrice.length() - 1; i >= 0; i--) {
					View view = View.inflate(this, R.layout.five_sell_layout,
							null);
					TextView tv1 = (TextView) view.findViewById(R.id.five_time);
					TextView tv2 = (TextView) view.findViewById(R.id.five_price);
					TextView tv3 = (TextView) view.findViewById(R.id.five_volume);
					tv1.setText("卖" + (i + 1));
					// A zero price or volume is shown as "--" instead of a number. Prices are
					// divided by the weight and volumes by 100, as in the detail rows.
					if (sellPrice.getDouble(i) == 0) {
						tv2.setText("--");
					} else {
						tv2.setText(FundUtils.formatThreeDouble(sellPrice
								.getDouble(i) / priceweight));
					}
					if (sellVolume.getDouble(i) == 0) {
						tv3.setText("--");
					} else {
						tv3.setText(Math.round(sellVolume.getDouble(i) / 100)
								+ "");
					}
					fiveanddetail_layout.addView(view);
				}

				// This is a divider 1 dp high with 5 dp above and 2 dp below; the same params
				// object is reused for the second divider.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, FundUtils.dp2px(this, 1));
				params.setMargins(0, FundUtils.dp2px(this, 5), 0, FundUtils.dp2px(this, 2));
				View lineView = new View(this);
				lineView.setBackgroundColor(0xfff2f2f2);
				fiveanddetail_layout.addView(lineView, params);
				// 买一到买五
				for (int i = 0; i < buyPrice.length(); i++) {
					View view = View.inflate(this, R.layout.five_sell_layout,
							null);
					TextView tv1 = (TextView) view.findViewById(R.id.five_time);
					TextView tv2 = (TextView) view.findViewById(R.id.five_price);
					TextView tv3 = (TextView) view.findViewById(R.id.five_volume);
					tv1.setText("买" + (i + 1));
					if (buyPrice.getDouble(i) == 0) {
						tv2.setText("--");
					} else {
						tv2.setText(FundUtils.formatThreeDouble(buyPrice
								.getDouble(i) / priceweight));
					}
					if (buyVolume.getDouble(i) == 0) {
						tv3.setText("--");
					} else {
						tv3.setText(Math.round(buyVolume.getDouble(i) / 100)
								+ "");
					}
					fiveanddetail_layout.addView(view);
				}
				int tcol = 0xfff2f2f2;
				View line = new View(this);
				line.setBackgroundColor(tcol);
				fiveanddetail_layout.addView(line, params);
				// 内盘
				View input_view = View.inflate(this, R.layout.out_input_layout,
						null);
				TextView input_name = (TextView) input_view
						.findViewById(R.id.input_name);
				TextView input_value = (TextView) input_view
						.findViewById(R.id.five_input);
				input_name.setText("内盘");
				input_value.setTextColor(0xff159d00);
				// 外盘
				View out_view = View.inflate(this, R.layout.out_input_layout,
						null);
				TextView out_name = (TextView) out_view
						.findViewById(R.id.input_name);
				TextView out_value = (TextView) out_view
						.findViewById(R.id.five_input);
				out_name.setText("外盘");
				out_value.setTextColor(0xffa2282d);
				double inputVolume = array.getDouble(4); // 内盘
				double outVolume = array.getDouble(5); // 外盘
				// Inner and outer volumes are divided by 100, with 亿 used above 100000000 and 万
				// above 10000 after that division. So 2.5e10 gives 2.5亿, 3000000 gives 3万 and
				// 50000 gives 500, each before formatTwoDouble.
				float doublevalue = 100f;
				if (inputVolume > 100000000f * doublevalue) {
					input_value.setText(FundUtils.formatTwoDouble(inputVolume
							/ 100000000 / doublevalue) + "亿");
				} else if (inputVolume > 10000f * doublevalue) {
					input_value.setText(FundUtils.formatTwoDouble(inputVolume
							/ 10000 / doublevalue) + "万");
				} else {
					input_value.setText(FundUtils.formatTwoDouble(inputVolume
							/ doublevalue));
				}

				if (outVolume > 100000000f * doublevalue) {
					out_value.setText(FundUtils.formatTwoDouble(outVolume
							/ 100000000 / doublevalue) + "亿");
				} else if (outVolume > 10000f * doublevalue) {
					out_value.setText(FundUtils.formatTwoDouble(outVolume
							/ 10000 / doublevalue) + "万");
				} else {
					out_value.setText(FundUtils.formatTwoDouble(outVolume
							/ doublevalue));
				}

				// Inner volume, then outer volume, are placed after the second divider.
				fiveanddetail_layout.addView(input_view);
				fiveanddetail_layout.addView(out_view);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	// //////////////////////////// 7日年化率、万份收益/////////////////////
	private void getGsonMoneyFund(String result, int type) {
		try {
			// Both money-fund series reuse unitnetvalue as the plotted field. Type 0 copies
			// convert7prof into it; type 1 copies preprofit, with an empty value turned into
			// "0.00".
			if (result != null) {
				JSONObject jsonobject = new JSONObject(result);
				fundWorth = new Gson().fromJson(jsonobject.toString(),
						FundWorth.class);
				linechart.setXAxisNubmer(2);
				linechart.setYAxisNubmer(5);
				linechart.setLeftValueNuber(4);
				linechart.setBottomPercent(false);
				linechart.setLeftTextColor(false);
				linechart.setBottomDateAll(false);
				linechart.setRightShow(false);
				if (0 == type) {
					// 7日年化率逻辑
					for (int i = 0; i < fundWorth.getData().size(); i++) {
						String value = fundWorth.getData().get(i)
								.getConvert7prof();
						fundWorth.getData().get(i).setUnitnetvalue(value);
					}
				} else {
					// 万份收益逻辑
					for (int i = 0; i < fundWorth.getData().size(); i++) {
						String value = fundWorth.getData().get(i)
								.getPreprofit();
						if ("".equals(value)) {
							fundWorth.getData().get(i).setUnitnetvalue("0.00");
						} else {
							fundWorth.getData().get(i).setUnitnetvalue(value);
						}
					}
				}

				linechart.setWorthData(fundWorth);
				List<Double> list = new ArrayList<Double>();
				for (int i = 0; i < fundWorth.getData().size(); i++) {
					// The Y range comes from the copied values, with empty strings counted as 0.0.
					// An empty series leaves the previous range.
					if ("".equals(fundWorth.getData().get(i).getUnitnetvalue())) {
						list.add(0.00d);
					} else {
						list.add(Double.valueOf(fundWorth.getData().get(i)
								.getUnitnetvalue()));
					}
				}
				if (!list.isEmpty()) {
					linechart.setYMax(Collections.max(list));
					linechart.setYMin(Collections.min(list));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 解析半年收益（GSON解析）,季度收益（GSON解析），走势图(系统解析)
	private void getGsonJingZhi(String result, int flag) {
		// There are three parse paths, chosen by flag. Flags 1 and 2 read rows by hand and chart
		// the change from the first kept row. Flag 3 builds the intraday estimate with a range
		// centred on its first valued sample. Any other flag deserialises the body with Gson for
		// the quarterly or yearly series.
		if (result != null) {
			List<Double> list = new ArrayList<Double>();
			try {
				JSONObject jsonobject = new JSONObject(result);
				if (flag == 1 || flag == 2) {
					// 走势图的逻辑
					linechart.setShowText(new String[] { "", "净值：", "涨跌幅：" });
					linechart.setXAxisNubmer(2);
					linechart.setYAxisNubmer(5);
					linechart.setLeftValueNuber(4);
					linechart.setBottomPercent(true);
					linechart.setLeftTextColor(true);
					linechart.setBottomDateAll(false);
					linechart.setRightShow(false);
					fundWorth = new FundWorth();
					fundWorth.setFundcode(jsonobject.getString("fundcode")); // 基金id
					fundWorth.setFundname(jsonobject.getString("fundname")); // 基金名称
					fundWorth.setFundtype(jsonobject.getString("fundtype"));
					JSONArray jsonArray = jsonobject.getJSONArray("data");
					List<NetWorthInfo> netWorthinfos = new ArrayList<NetWorthInfo>();

					// 根据走势图的条件来确定时，循环几遍
					if (flag == 1) {
						for (int j = 30; j < jsonArray.length(); j++) {
							NetWorthInfo info = new NetWorthInfo();
							info.setEnddate(jsonArray.getJSONObject(j)
									.getString("enddate"));
							if (!jsonArray.getJSONObject(j)
									.getString("unitnetvalue").contains(".")) {
								info.setUnitnetvalue(jsonArray.getJSONObject(j)
										.getString("unitnetvalue") + ".00");
							} else {
								info.setUnitnetvalue(jsonArray.getJSONObject(j)
										.getString("unitnetvalue"));
							}
							netWorthinfos.add(info);
						}
					} else {
						for (int j = 125; j < jsonArray.length(); j++) {
							NetWorthInfo info = new NetWorthInfo();
							info.setEnddate(jsonArray.getJSONObject(j)
									.getString("enddate"));
							if (!jsonArray.getJSONObject(j)
									.getString("unitnetvalue").contains(".")) {
								info.setUnitnetvalue(jsonArray.getJSONObject(j)
										.getString("unitnetvalue") + ".00");
							} else {
								info.setUnitnetvalue(jsonArray.getJSONObject(j)
										.getString("unitnetvalue"));
							}
							netWorthinfos.add(info);
						}
					}

					fundWorth.setData(netWorthinfos);
					// Each point's change is measured against the first kept point. A first value
					// of 1.25 and a later 1.30 gives (1.30 - 1.25) / 1.25 * 100 = 4.0, before
					// formatDouble.
					for (int i = 0; i < fundWorth.getData().size(); i++) {
						String nextvalue = fundWorth.getData().get(i)
								.getUnitnetvalue();
						String dqvalue = fundWorth.getData().get(0)
								.getUnitnetvalue();
						String netastrate = FundUtils
								.formatDouble((Double.valueOf(nextvalue) - Double
										.valueOf(dqvalue))
										/ Double.valueOf(dqvalue)
										* 100);
						fundWorth.getData().get(i).setNetastrate(netastrate);
					}
					// On this path the Y range is the range of those percentages, not of the net
					// values.
					for (int i = 0; i < fundWorth.getData().size(); i++) {
						list.add(Double.valueOf(fundWorth.getData().get(i)
								.getNetastrate()));
					}
				} else if (flag == 3) { // 盘中估值
					linechart.setShowText(new String[] { "", "估值：", "涨跌幅：" });
					linechart.setXAxisNubmer(3);
					linechart.setYAxisNubmer(5);
					linechart.setLeftValueNuber(7);
					linechart.setLeftTextColor(true);
					linechart.setBottomPercent(false);
					linechart.setBottomDateAll(true);
					linechart.setRightShow(true);
					fundWorth = new FundWorth();
					fundWorth.setFundcode(jsonobject.getString("fundcode"));
					fundWorth.setDate(FundUtils.formateAddLinTime(jsonobject
							.getString("date")));
					JSONArray jsonArray = jsonobject.getJSONArray("datas");
					// An empty day returns without calling setWorthData, so the chart keeps its
					// previous data under the new axis settings.
					if (jsonArray.length() == 0) {
						return;
					}
					List<NetWorthInfo> netWorthInfos = new ArrayList<NetWorthInfo>();
					// The first sample with a value is the base for the change and the centre of
					// the range; an empty first sample is skipped.
					String firstMindata = "";
					for (int i = 0; i < jsonArray.length() && "".equals(firstMindata); i++) {
						firstMindata = jsonArray.getJSONObject(i).getString("mindata");
					}
					// 估值和涨跌幅
					for (int i = 0; i < jsonArray.length(); i++) {
						NetWorthInfo networthinfo = new NetWorthInfo();
						if (!"".equals(jsonArray.getJSONObject(i).getString(
								"mindata"))) {
							networthinfo.setUnitnetvalue(FundUtils
									.formatDouble(Double.valueOf(jsonArray
											.getJSONObject(i).getString(
													"mindata"))));
						} else {
							// A sample with no value plots as "0" with a change of "0"; the range
							// loop below skips "0" values.
							networthinfo.setUnitnetvalue("0");
						}

						// Each label joins the response date, passed through formateDelYear, with
						// the sample's own Time field.
						networthinfo.setEnddate(FundUtils
								.formateDelYear(fundWorth.getDate())
								+ "  "
								+ FundUtils.formateAddColonTime(jsonArray
										.getJSONObject(i).getString("Time")));
						if (!"".equals(jsonArray.getJSONObject(i).getString(
								"mindata"))) {
							double mindata = Double.valueOf(FundUtils.formatDouble(Double
									.valueOf(jsonArray.getJSONObject(i)
											.getString("mindata"))));
							double firestmindata = Double.valueOf(FundUtils.formatDouble(Double
									.valueOf(firstMindata)));
							// Change is measured from the first sample of the day that has a
							// value, e.g. 1.00 first and 1.02 now gives 2.0.
							networthinfo.setNetastrate((mindata - firestmindata)
									/ firestmindata * 100 + "");
						} else {
							networthinfo.setNetastrate("0");
						}

						netWorthInfos.add(networthinfo);
						fundWorth.setData(netWorthInfos);
					}
					List<Double> datalist = new ArrayList<Double>();
					for (int i = 0; i < fundWorth.getData().size(); i++) { // 使上下距离相等
						if (!"0".equals(fundWorth.getData().get(i)
								.getUnitnetvalue())) {
							list.add(Double.valueOf(FundUtils.formatDouble(Double
									.valueOf(fundWorth.getData().get(i)
											.getUnitnetvalue()).doubleValue())));
						}
					}
					// The range is centred on the first valued sample. With first 1.00, max 1.03
					// and min 0.99, the sum 2.02 exceeds 2.00, so min becomes 0.97. With max 1.01
					// and min 0.96, the sum 1.97 is below 2.00, so max becomes 1.04.
					double max = Collections.max(list);
					double min = Collections.min(list);
					double price = Double.valueOf(FundUtils.formatDouble(Double
							.valueOf(firstMindata)));
					if (2 * price > max + min) {
						max = 2 * price - min;
					}
					if (2 * price < max + min) {
						min = 2 * price - max;
					}
					linechart.setYMax(max);
					linechart.setYMin(min);
				} else {
					// 季度收益、 年度收益
					fundWorth = new Gson().fromJson(jsonobject.toString(),
							FundWorth.class);
					linechart.setShowText(new String[] { "", "净值：", "涨跌幅：" });
					linechart.setXAxisNubmer(2);
					linechart.setYAxisNubmer(5);
					linechart.setLeftValueNuber(4);
					linechart.setBottomPercent(false);
					linechart.setLeftTextColor(false);
					linechart.setBottomDateAll(false);
					linechart.setRightShow(false);
					for (int i = 0; i < fundWorth.getData().size(); i++) {

						// Values of "0.0000" are left out of the range. A value without a decimal
						// point gets ".00" appended only after it has been added to the range.
						if (!"0.0000".equals(fundWorth.getData().get(i)
								.getUnitnetvalue())) {
							list.add(Double.valueOf(FundUtils.formatDouble(Double
									.valueOf(fundWorth.getData().get(i)
											.getUnitnetvalue()).doubleValue())));
						}

						if (!fundWorth.getData().get(i).getUnitnetvalue()
								.contains(".")) {
							fundWorth
									.getData()
									.get(i)
									.setUnitnetvalue(
											fundWorth.getData().get(i)
													.getUnitnetvalue() + ".00");
						}
					}
				}
				linechart.setWorthData(fundWorth);
				// Flag 3 has already set its centred range, so only the other paths take their
				// range from list here.
				if (flag != 3 && !list.isEmpty()) {
					linechart.setYMax(Collections.max(list));
					linechart.setYMin(Collections.min(list));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 隐藏对话框
	public void hideProgressDialog(boolean isDialog) {
		// Only a showing dialog is dismissed. With isDialog true the reference is also dropped, so
		// showProgressDialog builds a new dialog next time.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			if (isDialog) {
				progressDialog = null;
			}
		}
	}

	// 对话框
	public void showProgressDialog(String message) {
		try {
			// A new dialog is indeterminate and cancelable; an existing dialog that is showing
			// just gets the new message. Any exception while showing is ignored.
			if (null == progressDialog) {
				progressDialog = ProgressDialog.show(this, null, message, true,
						true);
			} else if (progressDialog.isShowing()) {
				progressDialog.setMessage(message);
			}
			progressDialog.show();
		} catch (Exception ex) {
		}
	}

	// 广播接收者
	class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Flag 0 carries an intraday-estimate body under "jzreuqest", used only while pzflag
			// is 3. Flag 1 carries minute data under "fsreuqest", with the same wrapper the
			// handler strips. Other flags are ignored.
			int flag = intent.getIntExtra("flag", 0);
			String request;
			if (flag == 0) {
				// 0代表走势图（净值走势，盘中估值）
				if (pzflag == 3) {
					request = intent.getStringExtra("jzreuqest");
					Log.e("-------- 盘中估值   定时请求数据---------", request);
					getGsonJingZhi(request, pzflag);
				}
			} else if (flag == 1) {
				request = intent.getStringExtra("fsreuqest");
				Log.e("-------- 分时图   定时请求数据---------", request);
				getJsonRquestData(request.replace("(", "").replace(");", ""));
			}
		}
	}

	// 最新净值列表的适配器
	class ZXJZAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from zxjzData, which getGsonZXJZData sets before attaching this
			// adapter.
			return zxjzData.getData().size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are built from their position alone, so item and id lookups return fixed
			// values.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, without reusing convertView; even and odd rows
			// get alternating backgrounds.
			View view = View.inflate(NewFundRTDetailActivity.this,
					R.layout.item_zxjz, null);
			if (position % 2 == 0) {
				view.setBackgroundColor(Color.parseColor("#b3FFFFFF"));
			} else {
				view.setBackgroundColor(Color.parseColor("#b3FAFAFA"));
			}
			// The tv_ fields are overwritten for each row, so after a layout pass they point at
			// the last row built.
			tv_data = (TextView) view.findViewById(R.id.tv_data);
			tv_ljjz = (TextView) view.findViewById(R.id.tv_ljjz);
			tv_dwjz = (TextView) view.findViewById(R.id.tv_dwjz);
			tv_rzzl = (TextView) view.findViewById(R.id.tv_rzzl);
			// Money funds hide the unit-value column and show preprofit and convert7prof instead
			// of the net values.
			if ("3".equals(fundType)) {
				tv_dwjz.setVisibility(View.GONE);
				tv_data.setText(zxjzData.getData().get(position).getEnddate());
				tv_ljjz.setText(zxjzData.getData().get(position)
						.getPreprofit());
				tv_rzzl.setText(zxjzData.getData().get(position).getConvert7prof());
				// 设置日涨增幅状态
				if (!zxjzData.getData().get(position).getConvert7prof().equals("0%")) {
					tv_rzzl.setText(zxjzData.getData()
							.get(position).getConvert7prof());
				}

				// The colour follows the text: a leading "-" picks one colour, any other value
				// except "0%" the other, and "0%" keeps the layout's colour.
				if (zxjzData.getData().get(position).getConvert7prof()
						.startsWith("-")) { // 日涨增幅小于0绿色
					tv_rzzl.setTextColor(Color.parseColor("#008000"));
				} else if (!zxjzData.getData().get(position).getConvert7prof().equals("0%")) { // 日涨增幅大于0红色
					tv_rzzl.setTextColor(Color.parseColor("#FF0000"));
				}

			} else {
				if (null != zxjzData) {
					view.findViewById(R.id.fund_zuixinjingzhi_rb).setVisibility(
							View.VISIBLE);
					tv_data.setText(zxjzData.getData().get(position).getEnddate());
					tv_dwjz.setText(zxjzData.getData().get(position)
							.getUnitnetvalue());
					tv_ljjz.setText(zxjzData.getData().get(position).getNetvalue());

					// 设置日涨增幅状态
					if (!zxjzData.getData().get(position).getNetastrate().equals("0%")) {
						tv_rzzl.setText(zxjzData.getData()
								.get(position).getNetastrate());
					}

					if (zxjzData.getData().get(position).getNetastrate()
							.startsWith("-")) { // 日涨增幅小于0绿色
						tv_rzzl.setTextColor(Color.parseColor("#008000"));
					} else if (!zxjzData.getData().get(position).getNetastrate().equals("0%")) { // 日涨增幅大于0红色
						tv_rzzl.setTextColor(Color.parseColor("#FF0000"));
					}
				}
			}
			return view;
		}

		@Override
		public boolean isEnabled(int position) {
			// No row responds to taps.
			return false;
		}

	}

	private void getGsonZXJZData(String result) {
		// The dialog is dismissed first. A body without "[" keeps the previous zxjzData, and the
		// adapter is attached only when there is at least one row.
		hideProgressDialog(true);
		if (!"".equals(result)) {
			if (result.contains("[")) {
				Gson json = new Gson();
				zxjzData = json.fromJson(result, ZxjzEntiy.class);
			}
			if (zxjzData.getData().size() != 0) {
				mListView.setAdapter(new ZXJZAdapter());
			}
		}
	}

	/**
	 * Starts as a default-constructed entity, replaced only from a body containing "[".
	 */
	private ZxjzEntiy zxjzData = new ZxjzEntiy();

	/**
	 * 解析 头部横向数据
	 * 
	 * @param result
	 */
	private void getGsonTopData(String result) {
		// Parses the header response, which starts the whole page: it stores fundType, fills the
		// labels for that type, picks the default chart, then builds the fragments and requests
		// the recent list. A parse error skips all of that.
		hideProgressDialog(true);
		if (null != result && !"".equals(result)) {
			try {
				JSONObject jsonobject = new JSONObject(result);
				FundTopData datas = new Gson().fromJson(jsonobject.toString(),
						FundTopData.class);
				TextView worth_name = (TextView) findViewById(R.id.worth_name);
				TextView tv_up_name = (TextView) findViewById(R.id.tv_up_name);
				TextView tv_zdzf = (TextView) findViewById(R.id.tv_zdzf);
				TextView tv_cgcz = (TextView) findViewById(R.id.tv_cgcz);
				TextView tv_dataa = (TextView) findViewById(R.id.tv_dataa);
				TextView rl_zuixinjz = (TextView) findViewById(R.id.rl_zuixinjz);
				rl_zuixinjz.setCompoundDrawablePadding(14);
				TextView ljjz = (TextView) findViewById(R.id.ljjz);
				TextView rzzl = (TextView) findViewById(R.id.rzzl);
				// 顶部基金名称和编号
				fundType = datas.getFundtype();
				tv_fund_name.setText(datas.getFundname());
				tv_fund_code.setText("(" + datas.getFundcode() + ")");
				// 根据不同的基金填充不同内容
				if ("1".equals(fundType) || "2".equals(fundType)) {
					worth_name.setText("净值");
					tv_up_name.setText("涨跌幅");
					tv_zdzf.setText("阶段涨幅");
					tv_cgcz.setText("持仓分析");
					rl_zuixinjz.setText("最新净值");
					ljjz.setText("累计净值");
					rzzl.setText("日增长率");
					tv_worth.setText(datas.getUnitnetvalue());
					tv_add_worth.setText(datas.getNetvalue());
					findViewById(R.id.sevenri_layout).setVisibility(View.GONE);
					findViewById(R.id.text_btn_layout)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.layout_add_worth).setVisibility(View.VISIBLE);
					if ("1".equals(fundType)) {
						findViewById(R.id.fund_zuixinjingzhi_rb).setVisibility(
								View.VISIBLE);
						// Type "1" opens on the line chart with initJz(2), type "2" with
						// initWssLineChart(0), and type "3" further down with initJz(0).
						onClickEvent01(0, 2);
					} else if ("2".equals(fundType)) {
						// 含有未上市基金做出相应显示
						findViewById(R.id.text_btn_layout).setVisibility(
								View.GONE);
						findViewById(R.id.weishangshi_layout).setVisibility(
								View.VISIBLE);
						onClickEvent01(0, 0);
					}
					// netastrate is scaled by 100 for display, so "-0.0123" shows as -1.23%.
					// Negative picks topgreen, zero color_statusbar_eq, and positive adds "+" and
					// picks topred; the same colour is applied to the system bar.
					if (Double.valueOf(datas.getNetastrate()) < 0) {
						tv_up.setText(String.format(
								"%.2f",
								Double.valueOf(Double.valueOf(datas
										.getNetastrate()) * 100))
								+ "%");
						fund_top_layout.setBackgroundColor(getResources()
								.getColor(R.color.topgreen));
						findViewById(R.id.fund_name_code).setBackgroundColor(
								getResources().getColor(R.color.topgreen));
						setSystemTopBar(R.color.topgreen);
					} else if (Double.valueOf(datas.getNetastrate()) == 0) {
						tv_up.setText(String.format(
								"%.2f",
								Double.valueOf(Double.valueOf(datas
										.getNetastrate()) * 100))
								+ "%");
						fund_top_layout
								.setBackgroundColor(getResources().getColor(
										R.color.color_statusbar_eq));
						findViewById(R.id.fund_name_code).setBackgroundColor(
								getResources().getColor(
										R.color.color_statusbar_eq));
						setSystemTopBar(R.color.color_statusbar_eq);
					} else {
						tv_up.setText("+"
								+ String.format(
										"%.2f",
										Double.valueOf(Double.valueOf(datas
												.getNetastrate()) * 100)) + "%");
						fund_top_layout.setBackgroundColor(getResources()
								.getColor(R.color.topred));
						findViewById(R.id.fund_name_code).setBackgroundColor(
								getResources().getColor(R.color.topred));
						setSystemTopBar(R.color.topred);
					}
				} else if ("3".equals(fundType)) {
					// 货币型基金的头部和结构布局
					findViewById(R.id.text_btn_layout).setVisibility(View.GONE);
					findViewById(R.id.sevenri_layout).setVisibility(
							View.VISIBLE);
					findViewById(R.id.fund_zuixinjingzhi_rb).setVisibility(
							View.GONE);
					findViewById(R.id.weishangshi_layout).setVisibility(
							View.GONE);
					fundcontect03[0].setVisibility(View.GONE);
					findViewById(R.id.layout_add_worth).setVisibility(
							View.GONE);
					tv_up_name.setText("7日年化率");
					worth_name.setText("万分收益");
					tv_zdzf.setText("评级指标");
					tv_cgcz.setText("持仓分析");
					tv_dataa.setText("       日期");
					rl_zuixinjz.setText("历史收益率");
					ljjz.setText("万份收益");
					rzzl.setText("7日年化率");
					worth_name.setTextSize(12);
					tv_up.setTextSize(16);
					tv_worth.setTextSize(16);
					tv_worth.setText(datas.getPreprofit());
					// For money funds the colour follows the sign of preprofit, while the text
					// shows convert7prof to four decimals without scaling.
					if (Double.valueOf(datas.getPreprofit()) < 0) {
						tv_up.setText(String.format("%.4f", Double.valueOf(datas.getConvert7prof())) + "%");
						fund_top_layout.setBackgroundColor(getResources()
								.getColor(R.color.topgreen));
						findViewById(R.id.fund_name_code).setBackgroundColor(
								getResources().getColor(R.color.topgreen));
						setSystemTopBar(R.color.topgreen);
					} else if (Double.valueOf(datas.getPreprofit()) == 0) {
						tv_up.setText(String.format("%.4f", Double.valueOf(datas.getConvert7prof())) + "%");
						fund_top_layout
								.setBackgroundColor(getResources().getColor(
										R.color.color_statusbar_eq));
						setSystemTopBar(R.color.color_statusbar_eq);

						findViewById(R.id.fund_name_code).setBackgroundColor(
								getResources().getColor(
										R.color.color_statusbar_eq));
					} else {
						tv_up.setText("+"
								+ String.format("%.4f", Double.valueOf(datas.getConvert7prof())) + "%");
						fund_top_layout.setBackgroundColor(getResources()
								.getColor(R.color.topred));
						setSystemTopBar(R.color.topred);
						findViewById(R.id.fund_name_code).setBackgroundColor(
								getResources().getColor(R.color.topred));
					}
					// 默认显示七日年化率，控制七日万分收益
					onClickEvent01(0, 0);
				}
				// Drops the first five characters of enddate and shows the rest in brackets.
				tv_date.setText("("
						+ datas.getEnddate().substring(5,
								datas.getEnddate().length()) + ")");
				// sgfl is shown struck through unless it is empty or "--".
				if (!"".equals(datas.getSgfl()) && !"--".equals(datas.getSgfl())) {
					tv_rate_max.setText(datas.getSgfl());
					// 设置原价删除线
					tv_rate_max.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
				} else {
					tv_rate_max.setText("--");
				}
				if ("".equals(datas.getLck())) {
					tv_rate_min.setText("--");
				} else if (datas.getLck().contains("(")) {
					tv_rate_min.setText(datas.getLck().substring(0,
							datas.getLck().indexOf("(")));
				} else {
					tv_rate_min.setText(datas.getLck());
				}
				// 按钮设置
				if ("0".equals(datas.getBuy())) {
					btn_buy.setBackgroundResource(R.drawable.btn_fund_gray);
					btn_buy.setClickable(false);
				}
				if ("0".equals(datas.getDt())) {
					btn_invest
							.setBackgroundResource(R.drawable.btn_fund_gray);
					btn_invest.setClickable(false);
				}

				// 去掉加载图片
				findViewById(R.id.load_img).setVisibility(View.GONE);
				findViewById(R.id.fail_img).setVisibility(View.GONE);
				findViewById(R.id.fund_scrollview).setVisibility(View.VISIBLE);
				// Runs after every successful header parse, once fundType is known.
				setFragment();
				// 请求最新净值数据
				initZXJZData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// An empty or null body is only logged, so the loading image stays in place.
			LogUtils.e("-----------GSON头部返回的数据-----------", result);
		}
	}
}
