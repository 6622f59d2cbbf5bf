/*
 * Shows a watch list of stocks or funds as two side-by-side lists, a fixed name column and a
 * horizontally scrolling data column, and refetches it every ten seconds while the fragment is
 * resumed and visible. onResume turns the entries of Utility.shareStockRecent into the code list
 * codeAndExcode and starts myHandler, which calls getStockData on a timer. A background thread
 * fetches the reply, and getServerDataHandler parses it into myRightModels with getStockDetails or
 * getStockMoneyDetails. Both adapters share myRightModels, so sort() reorders that one list and
 * refreshes both views. inType chooses the database query, the endpoint, the header cells and the
 * screen opened on tap.
 */
package com.talrilia.mobile.optional;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrilia.mobile.FundDetails.Activity.NewFundRTDetailActivity;
import com.talrilia.mobile.FundDetails.utils.Util;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.StockApplication;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.DbManager;
import com.talrilia.mobile.market.ElasticScrollView;
import com.talrilia.mobile.market.MyLeftAdapter;
import com.talrilia.mobile.market.MyRightAdapter;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.market.SearchStock;
import com.talrilia.mobile.market.SyncHorizontalScrollView;
import com.talrilia.mobile.market.UtilTools;
import com.talrilia.mobile.search.entity.StockDic;
import com.talrilia.mobile.util.HttpUtils;
import com.talrilia.mobile.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;

public class OptionalStockFragment extends Fragment{
	private static final String TAG = OptionalStockFragment.class.getSimpleName();
	private View view;
	private ListView leftListView;
	private ListView rightListView;
	private SyncHorizontalScrollView titleHorsv;
	private SyncHorizontalScrollView contentHorsv;
	private MyRightAdapter myRightAdapter;
	/**
	 * Both adapters are built over this one list, and both click listeners index it by position,
	 * so a change here shows in both columns once sort() notifies the adapters.
	 */
	private List<RightModel> myRightModels = new ArrayList<RightModel>();
	private MyLeftAdapter myLeftadapter;
	private ElasticScrollView scrollViewContainer;
	/**
	 * getStockData appends codeAndExcode and then "&column=" plus column, e.g. this prefix
	 * followed by "X111,Y222&column=...".
	 */
	private String url = "http://quote.example/a/quotelist?code=";
	/**
	 * The order of these names matches the indices read in getStockDetails, from 0 for PriceWeight
	 * to 14 for id.
	 */
	private String column = "PriceWeight,code,Name,Price,UpDownRate,UpDown,ExchangeRatio,Volume,Amount,VolumeRatio,Speed,VibrationRatio,LastClose,excode,id";
	/**
	 * Comma-separated codes built in onResume; when null or empty, getStockData sends the handler
	 * an empty string.
	 */
	private String codeAndExcode;
	/**
	 * Overwritten for every fund parsed, so after a parse it holds the code of the last fund in
	 * the reply.
	 */
	private String fundcode;
	private DbManager mDbManager;
	/**
	 * Set on pause or when hidden; the next time the fragment becomes visible, the first fetch
	 * waits five seconds.
	 */
	private boolean isStop = false;
	
	private ImageView leftGlide;
	private ImageView rightGlide;
	
	private FragmentActivity activity;
	
	private RelativeLayout left_title_container;
	
	/**
	 * Index i is the header cell for sort field titles[i]; child 1 of each cell is its arrow
	 * image.
	 */
	private RelativeLayout[] right_tab = new RelativeLayout[10];
	
	//各排序标签对应的排序字段
	private int[] titles = new int[]{4, 15, 14, 25, 5, 6, 21, 16, 17, 0};
	/**
	 * 9 means no sort column is chosen: sort() keeps the reply order and no arrow is shown. Tab 9
	 * never gets a click listener.
	 */
	private int currentTab = 9;
	/**
	 * Flipped between 0 and 1 by repeated clicks on the current tab and passed to the comparator.
	 */
	private int direction = 0;
	
	/**
	 * Filled by getStockDetails alongside the models it returns and exposed through the getter.
	 */
	private ArrayList<SearchStock> searchStockList = new ArrayList<SearchStock>();

	/**
	 * 货币基金
	 */
	private String hburl = "http://funds.example/jz/JsonData/HuobiJingz.aspx?subtype=40&curpage=1&pagesize=30&sortName=tDay7&sortType=down";
	/**
	 * 0:自选股 1、2:基金 3:货币基金
	 */
	private int inType = 0;
	
	int count = 20;
	private ProgressDialog progressDialog;
	
	public ArrayList<SearchStock> getSearchStockList() {
		return searchStockList;
	}

	/**
	 * The system restores the fragment through this constructor. onAttach then takes inType from
	 * the arguments and mDbManager from the application.
	 */
	public OptionalStockFragment() {
	}

	/**
	 * inType is also put into the arguments, so a copy restored through the no-argument
	 * constructor can read it back in onAttach.
	 */
	public OptionalStockFragment(DbManager manager, int inType) {
		mDbManager = manager;
		this.inType =inType;
		Bundle bundle = new Bundle();
		bundle.putInt("inType", inType);
		setArguments(bundle);
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
		// Only null after restoration through the no-argument constructor.
		if (mDbManager == null) {
			mDbManager = ((StockApplication) activity.getApplication()).mDbManager;
			inType = getArguments().getInt("inType");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view must be set before initView, because initView looks up the header widgets in it.
		view = inflater.inflate(R.layout.optional_fragment, container, false);
		initView();
		
		return view;
	}

	/**
	 * For each entry of Utility.shareStockRecent, in that order, finds the stock whose innerId
	 * matches and appends secuex plus code and a comma; unmatched entries are skipped. Example:
	 * entries "12","34"; stock 12 has secuex "X", code "111"; stock 34 has "Y", "222" →
	 * "X111,Y222," → "X111,Y222". No matches gives "".
	 */
	public String codeAndExcode(List<StockDic> stocks) {
		StringBuffer codeAndExcodeBuff = new StringBuffer();
		
		// 遍历所有的自选股：
		if (Utility.shareStockRecent.size() > 0) {
			// 遍历所有的自选股：
			for (int ii = 0; ii < Utility.shareStockRecent.size(); ii++) {
				String elementStr = Utility.shareStockRecent.elementAt(ii);
				for (int i = 0; i < stocks.size(); i++) {
					// innerid一致时构造股票信息
					if(elementStr.equals(new StringBuilder().append(stocks.get(i).getInnerId()).toString())){
						codeAndExcodeBuff.append(stocks.get(i).getSecuex()).append(new StringBuilder().append(stocks.get(i).getCode()).append(",").toString());
						// Only the first matching stock is used per entry.
						break;
					}
				}
			}
		}
		
		return codeAndExcodeBuff.length() > 0 ? codeAndExcodeBuff.toString().substring(0, codeAndExcodeBuff.length()-1) : codeAndExcodeBuff.toString();
	}
	
	private void initView() {
		
		// Inflated without a parent and handed to scrollViewContainer, so list ids are looked up
		// in layoutStockList and header ids in view.
		View layoutStockList = LayoutInflater.from(activity).inflate(R.layout.layout_stock_list, null);

		leftListView = (ListView) layoutStockList.findViewById(R.id.left_container_listview);
		rightListView = (ListView) layoutStockList.findViewById(R.id.right_container_listview);
		titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.title_horsv);
		contentHorsv = (SyncHorizontalScrollView) layoutStockList.findViewById(R.id.content_horsv);
		scrollViewContainer = (ElasticScrollView) view.findViewById(R.id.scrollView_container);
		scrollViewContainer.addChild(layoutStockList);
		
		leftGlide = (ImageView) view.findViewById(R.id.left_glide);
		rightGlide = (ImageView) view.findViewById(R.id.right_glide);
		
		//标题栏初始化
		right_tab[0] = (RelativeLayout) view.findViewById(R.id.right_tab0);
		RelativeLayout right_taba0 = (RelativeLayout) view.findViewById(R.id.right_taba0);
		RelativeLayout right_taba1 = (RelativeLayout) view.findViewById(R.id.right_taba1);
		RelativeLayout right_taba2 = (RelativeLayout) view.findViewById(R.id.right_taba2);
		right_tab[1] = (RelativeLayout) view.findViewById(R.id.right_tab1);
		right_tab[2] = (RelativeLayout) view.findViewById(R.id.right_tab2);
		right_tab[3] = (RelativeLayout) view.findViewById(R.id.right_tab3);
		right_tab[4] = (RelativeLayout) view.findViewById(R.id.right_tab4);
		right_tab[5] = (RelativeLayout) view.findViewById(R.id.right_tab5);
		right_tab[6] = (RelativeLayout) view.findViewById(R.id.right_tab6);
		right_tab[7] = (RelativeLayout) view.findViewById(R.id.right_tab7);
		right_tab[8] = (RelativeLayout) view.findViewById(R.id.right_tab8);
		right_tab[9] = (RelativeLayout) view.findViewById(R.id.right_tab9);
		
		// inType 0 keeps the header as the layout defines it; 1 and 2 show the ten sortable cells;
		// 3 shows three other cells and hides the ten.
		if (inType > 0) {
			if (inType == 1 || inType == 2) {
				right_tab[0].setVisibility(View.VISIBLE);
				right_tab[1].setVisibility(View.VISIBLE);
				right_tab[2].setVisibility(View.VISIBLE);
				right_tab[3].setVisibility(View.VISIBLE);
				right_tab[4].setVisibility(View.VISIBLE);
				right_tab[5].setVisibility(View.VISIBLE);
				right_tab[6].setVisibility(View.VISIBLE);
				right_tab[7].setVisibility(View.VISIBLE);
				right_tab[8].setVisibility(View.VISIBLE);
				right_tab[9].setVisibility(View.VISIBLE);
			} else if (inType == 3) {
				right_taba0.setVisibility(View.VISIBLE);
				right_taba1.setVisibility(View.VISIBLE);
				right_taba2.setVisibility(View.VISIBLE);

				right_tab[0].setVisibility(View.GONE);
				right_tab[1].setVisibility(View.GONE);
				right_tab[2].setVisibility(View.GONE);
				right_tab[3].setVisibility(View.GONE);
				right_tab[4].setVisibility(View.GONE);
				right_tab[5].setVisibility(View.GONE);
				right_tab[6].setVisibility(View.GONE);
				right_tab[7].setVisibility(View.GONE);
				right_tab[8].setVisibility(View.GONE);
				right_tab[9].setVisibility(View.GONE);
			}
		}
		
		// Only tabs 0 to 8 get listeners. Clicking the current tab flips direction and swaps its
		// arrow; clicking another hides the old arrow, resets direction to 0 and shows the new
		// arrow. Either way the loaded list is re-sorted without a fetch.
		for (int i = 0; i < 9; i++) {
			final int tab = i;
			right_tab[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(currentTab == tab) {
						if(direction == 0) {
							direction = 1;
							ImageView grises = (ImageView) right_tab[currentTab].getChildAt(1);
							grises.setImageResource(R.drawable.arrowgrises);
						} else {
							direction = 0;
							ImageView fall = (ImageView) right_tab[currentTab].getChildAt(1);
							fall.setImageResource(R.drawable.arrowrfall);
						}
					} else {
						direction = 0;
						// Tab 9 has no arrow to hide, since it stands for no sort column.
						if(currentTab != 9) {
							right_tab[currentTab].getChildAt(1).setVisibility(View.GONE);
						}
						currentTab = tab;
						right_tab[currentTab].getChildAt(1).setVisibility(View.VISIBLE);
						ImageView fall = (ImageView) right_tab[currentTab].getChildAt(1);
						fall.setImageResource(R.drawable.arrowrfall);
					}
					sort();
				}
			});
		}
		
		left_title_container = (RelativeLayout) view.findViewById(R.id.left_title_container);
		left_title_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sort() reorders myRightModels in place, so the reply order can only come back by
				// fetching again after resetting to tab 9.
				if(currentTab != 9) {
					right_tab[currentTab].getChildAt(1).setVisibility(View.GONE);
					currentTab = 9;
					direction = 0;
					getStockData();
				}
			}
		});

		
		//绑定标题栏
		titleHorsv.setScrollView(contentHorsv);
		// Each horizontal scroller is handed the other, pairing the column titles with the data
		// columns.
		contentHorsv.setScrollView(titleHorsv);
		
		// Both adapters receive myRightModels itself, so they always show the same rows.
		myLeftadapter = new MyLeftAdapter(activity, myRightModels, leftListView, R.layout.layout_left_item,inType);
		leftListView.setAdapter(myLeftadapter);
		myRightAdapter = new MyRightAdapter(activity, myRightModels, rightListView,inType);
		rightListView.setAdapter(myRightAdapter);
		
		scrollViewContainer.setOnScrollListener(new ElasticScrollView.OnScrollListener() {
			@Override
			public void onScrollChanged(ElasticScrollView who, int l, int t, int oldl, int oldt) {
				
			}
			
			@Override
			public void onScroll(int scrollY) {
				
			}
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh starts a fetch; getServerDataHandler later ends the refresh
				// state.
				getStockData();
			}
		});
		
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("加载中，请稍候...");
		
		titleHorsv.setScrollViewListener(new SyncHorizontalScrollView.HorizontalScrollViewListener() {
			@Override
			public void onScrollRight(boolean isScrollHavePix) {
				// A true flag selects the dark arrow image, false the light one; onScrollLeft does
				// the same for the left arrow.
				if(isScrollHavePix) {
					rightGlide.setImageResource(R.drawable.market_tab_right_dark);
				} else {
					rightGlide.setImageResource(R.drawable.market_tab_right_light);
				}
			}
			@Override
			public void onScrollLeft(boolean isScrollHavePix) {
				if(isScrollHavePix) {
					leftGlide.setImageResource(R.drawable.market_tab_left_dark);
				} else {
					leftGlide.setImageResource(R.drawable.market_tab_left_light);
				}
			}
		});
		
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Both lists have one row per model, so position indexes myRightModels. Funds pass
				// the model as the "RightModel" extra; stocks go through UtilTools.startActivity.
				if(inType > 0) {//是基金
					Intent intent = new Intent(activity,NewFundRTDetailActivity.class);
					intent.putExtra("RightModel", (Serializable)myRightModels.get(position));
					activity.startActivity(intent);
				} else {
					UtilTools.startActivity(((StockApplication)activity.getApplication()), activity, myRightModels.get(position));
				}
			}
		});
				
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(inType > 0) {//是基金
					Intent intent = new Intent(activity,NewFundRTDetailActivity.class);
					intent.putExtra("RightModel", (Serializable)myRightModels.get(position));
					activity.startActivity(intent);
				} else {
					UtilTools.startActivity(((StockApplication)activity.getApplication()), activity, myRightModels.get(position));
				}
			}
		});
	}

	private void getStockData() {
		// The check result is also kept in Util.isNetWork; without a network no thread starts and
		// no message is sent.
		Util.isNetWork = Utility.CheckNetwork(activity);
		if (Util.isNetWork) {
			// The network call runs off the calling thread; the reply is handed to
			// getServerDataHandler, which touches the views.
			new Thread(new Runnable() {
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = "";
					// When codeAndExcode is empty, msg.what stays 0 and obj is "", and the handler
					// still clears the list.
					if(inType == 3) {
						if(codeAndExcode != null && !codeAndExcode.equals("")) {
							// Money funds send the codes as the codelist parameter and the reply
							// is decoded as GBK; msg.what 3 selects getStockMoneyDetails.
							requestString = String.format("%s&codelist=%s", hburl, codeAndExcode);
							requestString = HttpUtils.getStringByUrl(requestString,"GBK",null,false);
							msg.what = 3;
						}
					} else {	
						if(codeAndExcode != null && !codeAndExcode.equals("")) {
							requestString = String.format("%s%s&column=%s", url, codeAndExcode, column);
							requestString = HttpUtils.getContent(requestString);
							
							// msg.what 1 selects getStockDetails in the handler.
							msg.what = 1;
						}
					}
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	private Handler getServerDataHandler = new Handler() {
		public void handleMessage(final Message msg) {
			// onRefreshComplete is posted to run 10 ms later rather than called inline.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					scrollViewContainer.onRefreshComplete();
				}
			}, 10);
			
			progressDialog.dismiss();
			String result = (String) msg.obj;
			try {
				// The list is cleared before parsing. An empty reply or a failed parse therefore
				// leaves an empty list, and the adapters are refreshed afterwards.
				myRightModels.clear();
				if (!CommonUtils.isNull(result)) {
					List<RightModel> newsRightModels = null;
					
					if(msg.what == 3) {
						// Keeps the text after the first "(" without the last character, e.g.
						// "f({...})" becomes "{...}".
						result = result.substring(result.indexOf("(")+1, result.length() - 1);
						LogUtils.e("------------货币基金-------------",result);
						newsRightModels = getStockMoneyDetails(result);
					} else if (msg.what == 1) {	
						// Drops the first character and the last two; a reply of 10 characters
						// keeps indices 1 to 7.
						result = result.substring(1, result.length() - 2);
						newsRightModels = getStockDetails(result);
					} 
					myRightModels.addAll(newsRightModels);
					Log.i("myRightModels===","===="+newsRightModels);
				}
			}catch(Exception e){
				if(msg.what == 0) {
					e.printStackTrace();
				}
			}
			// Runs after success and failure alike, so both lists are always refreshed and
			// resized.
			sort();
		}
	};
	
	/**
	 * Expects an object whose "Data" array holds, at index 0, an array of rows, each read by
	 * position in column order. searchStockList is cleared first and rebuilt in step. On a
	 * JSONException the rows parsed so far are returned; a non-numeric id throws
	 * NumberFormatException, which reaches the handler's catch instead.
	 */
	public List<RightModel> getStockDetails(String result) {
		List<RightModel> dataList = new ArrayList<RightModel>();
		searchStockList.clear();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray data = object.getJSONArray("Data");
			JSONArray array = data.getJSONArray(0);
			for(int i=0 ; i< array.length() ; i++) {
				JSONArray array1 = array.getJSONArray(i);
				RightModel rightModel = new RightModel();
				rightModel.setIsNull(false);
				rightModel.setPriceWeight(array1.getInt(0));
				rightModel.setCode(array1.getString(1));
				rightModel.setName(array1.getString(2));
				rightModel.setPrice(array1.getInt(3));
				rightModel.setUpDownRate(array1.getInt(4));
				rightModel.setUpDown(array1.getInt(5));
				rightModel.setExchangeRatio(array1.getInt(6));
				rightModel.setVolume(array1.getDouble(7));
				rightModel.setAmount(array1.getDouble(8));
				rightModel.setVolumeRatio(array1.getInt(9));
				rightModel.setSpeed(array1.getInt(10));
				rightModel.setVibrationRatio(array1.getInt(11));
				rightModel.setLastClose(array1.getLong(12));
				rightModel.setExcode(array1.getString(13));
				rightModel.setId(array1.getString(14));
				dataList.add(rightModel);
				
				SearchStock mSearchStock = new SearchStock();
				// The id is parsed to int and used as both id and innerId.
				mSearchStock.setId(Integer.valueOf(rightModel.getId()));
				mSearchStock.setName(rightModel.getName());
				mSearchStock.setSecuex(rightModel.getExcode());
				mSearchStock.setCode(rightModel.getCode());
				mSearchStock.setInnerId(Integer.valueOf(rightModel.getId()));
				searchStockList.add(mSearchStock);
			}
			
			return dataList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	/**
	 * Reads the "list" array; each item becomes one RightModel carrying a one-element ListData
	 * list. A missing key throws JSONException, which is caught, and the models built so far are
	 * returned; an empty list gives an empty result.
	 */
	public List<RightModel> getStockMoneyDetails(String result) {
		List<RightModel> dataList = new ArrayList<RightModel>();
		try {
			JSONObject data = new JSONObject(result);
			JSONArray array = data.getJSONArray("list");
			if(array != null && array.length() > 0){
				
				for(int i=0 ; i< array.length() ; i++) {
					ArrayList<RightModel.ListData> mListListData = new ArrayList<RightModel.ListData>();
					JSONObject jsonItem = array.getJSONObject(i);
					RightModel rightModel = new RightModel();
					// The same top-level "today" value is copied into every model.
					rightModel.setToday(data.getString("today"));	
				
					RightModel.ListData mListData = new RightModel.ListData();
					mListData.settThousands(jsonItem.getString("tThousands"));//每万份货币基金收益
					mListData.settDay7(jsonItem.getString("tDay7"));//最近7日年化收益率
					mListData.setFundName(jsonItem.getString("fundName"));//基金名称
					mListData.setFundCode(jsonItem.getString("fundCode"));//基金代码

					fundcode = jsonItem.getString("fundCode");
					rightModel.setCode(fundcode);
					rightModel.setName(jsonItem.getString("fundName"));
					// Money funds have no id or exchange code, so both are set to "".
					rightModel.setId("");
					rightModel.setExcode("");
					
					mListListData.add(mListData);
					rightModel.setList(mListListData);
					
					dataList.add(rightModel);
				}
				return dataList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	/**
	 * Polling loop: each message fetches the data and schedules the next fetch after 10 seconds.
	 * Every extra send starts another chain. Pending messages are removed on pause and when hidden.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			getStockData();
			myHandler.sendEmptyMessageDelayed(0, 10000);
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// With no recent entries nothing is queried, no polling starts and codeAndExcode keeps its
		// old value.
		if(Utility.shareStockRecent.size() != 0) {
			// Reset so codes from an earlier visit are not reused when the query finds nothing.
			codeAndExcode = "";
			if (inType == 0) {
				// Stocks: stockType "0", status "1", and innerId among the recent entries.
				List<StockDic> stocks = mDbManager.findAll(StockDic.class, WhereBuilder.b("stockType", "=", "0").and("status", "=", "1")
						.and("innerId", "in", Utility.getStockRecent(Utility.shareStockRecent).split(",")));
				if (stocks.size() > 0) {
					codeAndExcode = codeAndExcode(stocks);
				}
			} else if(inType == 3){
				StringBuffer sb = new StringBuffer();
				if (Utility.shareStockRecent.size() > 0) {
					// Money funds use the recent entries directly, from last to first, keeping
					// only those of at least six characters. Example: ["AAAAAA","BBBBBB"] gives
					// "BBBBBB,AAAAAA".
					for (int recentIndex=Utility.shareStockRecent.size()-1;recentIndex>=0;recentIndex--) {
						String code=Utility.shareStockRecent.elementAt(recentIndex);
						if (code.length() >= 6) {
							sb.append(code);
							if (recentIndex != 0) {
								sb.append(",");
							}
						}
					}
					codeAndExcode = sb.toString();
				}
			} else {
				// Funds: stockType "1", status "1", type "6" when inType is 1 and "7" otherwise.
				List<StockDic> stocks = mDbManager.findAll(StockDic.class, WhereBuilder.b("stockType", "=", "1").and("status", "=", "1")
						.and("type", "=", inType == 1 ? "6" : "7")
						.and("innerId", "in", Utility.getStockRecent(Utility.shareStockRecent).split(",")));
				if (stocks.size() > 0) {
					codeAndExcode = codeAndExcode(stocks);
				}
			}
			// Starts the polling chain at once.
			myHandler.sendEmptyMessageDelayed(0, 0);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser) {
			// Becoming visible after being hidden delays the first fetch by five seconds;
			// otherwise it starts at once.
			if(isStop) {
				myHandler.sendEmptyMessageDelayed(0, 5000);
				isStop = false;
			} else{
				myHandler.sendEmptyMessageDelayed(0, 0);
			}
		} else if (!isVisibleToUser) {
			isStop = true;
			// Only removes queued fetches; a fetch already running on its thread still delivers
			// its reply.
			myHandler.removeMessages(0);
		} 
	}
	
	@Override
	public void onPause() {
		isStop = true;
		myHandler.removeMessages(0);
		super.onPause();
	}
	
	private void sort() {
		// currentTab selects the field through titles, e.g. tab 2 sorts by field 14; tab 9 leaves
		// the order as received.
		if (currentTab != 9) {
			Collections.sort(myRightModels, new ComparatorNoteBook(direction, titles[currentTab]));
		} 
		myRightAdapter.notifyDataSetChanged();
		myLeftadapter.notifyDataSetChanged();
		// Both list heights are recomputed because the number of rows may have changed.
		UtilTools.setListViewHeightBasedOnChildren(rightListView,leftListView,50);
	}
	
}
