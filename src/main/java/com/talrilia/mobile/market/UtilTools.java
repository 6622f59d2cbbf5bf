/*
 * Static helpers for the market screens. setActivity stores the host activity, loads the rise,
 * fall and flat colors and creates the per-origin lists and adapter slots that the other methods
 * read, so it must run first. The getStockDetails, getGlobalDetails and getMoneyDetails parsers
 * turn JSON groups into RightModel rows, which are then bound to ListViews or GridViews whose
 * heights are set by hand from one measured row so they fit inside a scroll view. Taps go through
 * the startActivity overloads, which pick a detail screen from a mark string or a database lookup.
 * getRequestParams and startActivity2 rewrite the shared requestCommand and requestClass, and
 * later launches read those values.
 */
package com.talrilia.mobile.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.DPRTImageActivity;
import com.talrilia.mobile.FundDetails.Activity.NewFundRTDetailActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.StockRTImageActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.StockApplication;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.adapter.CommonAdapter;
import com.talrilia.mobile.adapter.ViewHolder;
import com.talrilia.mobile.search.entity.StockDic;
import com.talrilia.mobile.util.DisplayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * The suppressed lint check concerns the Integer-keyed HashMaps below, which keep the plain Map
 * type.
 */
@SuppressLint("UseSparseArrays")
public class UtilTools {
	/**
	 * The three colors stay 0 until setActivity loads them from resources; every binder here picks
	 * rise for a flag above 0, fall below 0 and flat otherwise.
	 */
	static int color_market_rise ;
	
	static int color_market_fall ;
	
	static int color_market_flat ;
	/**
	 * The host activity used for inflating, dialogs and launches; only setActivity assigns it, and
	 * it is held statically.
	 */
	static Activity activity;
	/**
	 * blocks and blockNames are parallel arrays of 16: the same index gives a block code and its
	 * title, e.g. index 7 gives code 8. Row isTab values and getHsView's blockIndex index both, so
	 * valid indices run 0 to 15.
	 */
	static int[] blocks = {1,2,5,6,3,4,9,8,259,262,263,261,260,11,12,14};
	static String[] blockNames = {"沪市A股","深市A股","中小板","创业板","沪市B股","深市B股","开放式基金涨幅榜","封闭式基金涨幅榜","港股主板","红筹股","蓝筹股","国企股","创业板","国债","企业债","转债"};
	/**
	 * Every call also reruns initMap, which replaces the origin lists and empties the cached
	 * adapters, so the next setListData or setFundData builds a fresh adapter.
	 */
	public static void setActivity( Activity context ){
		activity = context;
		
		color_market_rise = activity.getResources().getColor(R.color.color_market_rise);
		
		color_market_fall = activity.getResources().getColor(R.color.color_market_fall);
		
		color_market_flat = activity.getResources().getColor(R.color.color_drgable_listview_gyan);
		
		initMap();
		
	}

	/**
	 * 根据ListView的布局信息，动态地计算其high，使scrollview不失效。
	 * 计算出的高度同时设置给两个ListView。
	 * 
	 * @param listView1
	 * @param listView2
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView1, ListView listView2) {
		// 获取listview对应的ListAdapter
		ListAdapter listAdapter = listView1.getAdapter();
		
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0 ;

		// 计算所有item的总高度
		if (listAdapter.getCount() > 0) {
			// Only the first row is measured and then scaled by the count, so rows are taken to
			// share one height; measure(0, 0) passes UNSPECIFIED specs so the row reports its
			// natural size.
			View listItem = listAdapter.getView(0, null, listView1);

			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight = listItem.getMeasuredHeight() * listAdapter.getCount();
		}

		ViewGroup.LayoutParams params = listView1.getLayoutParams();
		// Dividers sit only between rows, hence count - 1: five 60 px rows with 2 px dividers give
		// 300 + 8 = 308.
		params.height = totalHeight
				+ (listView1.getDividerHeight() * (listAdapter.getCount() - 1));
		// The same LayoutParams object is given to both lists, so both take the height derived
		// from listView1's adapter and dividers alone.
		listView1.setLayoutParams(params);
		listView2.setLayoutParams(params);
	}
	

	/**
	 * 根据ListView的布局信息，动态地计算其high，使scrollview不失效。
	 * 此方法使用手动指定的条目高度（dp）
	 * 
	 * @param listView1
	 * @param listView2
	 * @param dipValue
	 *            每个条目的高度（dp）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView1, ListView listView2, int dipValue) {
		// 获取listview对应的ListAdapter
		ListAdapter listAdapter = listView1.getAdapter();

		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		
		if (listAdapter.getCount() > 0) {//转换为像素高度
			// dip2px converts through activity, so setActivity must have run; the row height comes
			// from dipValue, not from measuring a row.
			totalHeight = DisplayUtils.dip2px(activity,dipValue) * listAdapter.getCount();
		}

		ViewGroup.LayoutParams params = listView1.getLayoutParams();
		params.height = totalHeight
				+ (listView1.getDividerHeight() * (listAdapter.getCount() - 1));
		listView1.setLayoutParams(params);
		listView2.setLayoutParams(params);
	}
	

	/**
	 * 根据ListView的布局信息，动态地计算其high，使scrollview不失效。
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildrenmono(ListView listView)
	{
		// 获取listview对应的ListAdapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null)
		{
			// pre-condition
			return;
		}
		int totalHeight = 0;

		// 计算所有item的总高度
		if (listAdapter.getCount() > 0)
		{
			View listItem = listAdapter.getView(0, null, listView);

			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight = listItem.getMeasuredHeight() * listAdapter.getCount();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Same sizing as the two-list overload applied to a single list: first row height times
		// count plus count - 1 dividers.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	

	/**
	 * 根据ListView的布局信息，动态地计算其high，使scrollview不失效。
	 * 每组数据另外加上一个板块标题的高度。
	 * 
	 * @param listView
	 * @param topAmount
	 *            板块标题的数量
	 */
	public static void setListViewHeightBasedOnChildrenmono(ListView listView, int topAmount) {
		// 获取listview对应的ListAdapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			// pre-condition
			return;
		}
		int totalHeight = 0;

		// 计算所有item的总高度
		if (listAdapter.getCount() > 1)
		{
			// Position 1 is measured instead of 0 because lists from getStockDetails show the
			// block header on each group's first row; with one row or none, rows add nothing and
			// only headers and dividers count.
			View listItem = listAdapter.getView(1, null, listView);

			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight = listItem.getMeasuredHeight() * listAdapter.getCount();
		}
		// Each group adds one header of mine_tab_height plus search_btn_height, and the compound
		// assignment truncates the float sum back to int. Example: ten 50 px rows, two groups, 40
		// + 30 px headers and 1 px dividers give 500 + 140 + 10 = 650.
		totalHeight += (activity.getResources().getDimension(R.dimen.mine_tab_height) + activity.getResources().getDimension(R.dimen.search_btn_height)) * topAmount;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * listAdapter.getCount());
		listView.setLayoutParams(params);
	}

	
	/**
	 * 根据GridView的布局信息，将其高度设为两行item的高度，使scrollview不失效。
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildrenGridView(GridView listView) {
		// 获取listview对应的ListAdapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			// pre-condition
			return;
		}
		int totalHeight = 0;

		// 计算两行item的总高度
		if (listAdapter.getCount() > 0)
		{
			View listItem = listAdapter.getView(0, null, listView);

			listItem.measure(0, 0);
			// The height is two rows of the first item's height no matter how many items the
			// adapter holds; with no items it becomes 0.
			totalHeight = listItem.getMeasuredHeight() * 2;
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	
	/**
	 * The list holds one to three entries, in the order top1, top2, top3. With fewer than three,
	 * the boxes without an entry keep what they show.
	 */
	public static void setDapan(View view,final List<RightModel> mMarketList)
	{
		LinearLayout price_top1 = (LinearLayout) view.findViewById(R.id.price_top1);
		LinearLayout price_top2 = (LinearLayout) view.findViewById(R.id.price_top2);
		LinearLayout price_top3 = (LinearLayout) view.findViewById(R.id.price_top3);

		setDapanData(price_top1, mMarketList.get(0),false);
		if (mMarketList.size() > 1)
			setDapanData(price_top2, mMarketList.get(1),false);
		if (mMarketList.size() > 2)
			setDapanData(price_top3, mMarketList.get(2),false);

		
	}

	/**
	 * Expects child 0 to be the name TextView, child 1 the price TextView and child 2 a ViewGroup
	 * holding the change and change-rate TextViews. When getPriceInt() is 0 only the name and
	 * color are updated, so the price fields keep what they showed before.
	 */
	public static void setDapanData(LinearLayout linearLayout,final RightModel mRightModel,final boolean isGG) {
		TextView top1_guochan = (TextView) linearLayout.getChildAt(0);
		top1_guochan.setText(mRightModel.getName());

		if (mRightModel.getPriceInt() != 0) {
			TextView top1_hushen = (TextView) linearLayout.getChildAt(1);
			top1_hushen.setText(mRightModel.getPrice());

			ViewGroup top1_c = (ViewGroup) linearLayout.getChildAt(2);
			TextView top1_d = (TextView) top1_c.getChildAt(0);
			top1_d.setText(mRightModel.getUpDown());

			top1_d = (TextView) top1_c.getChildAt(1);
			top1_d.setText(mRightModel.getUpDownRate());
		}

		int colorText = color_market_flat;
		if (mRightModel.getUpOrDownFlag() > 0) {
			colorText = color_market_rise;
		} else if (mRightModel.getUpOrDownFlag() < 0) {
			colorText = color_market_fall;
		}
		// The whole box is tinted here, unlike list rows, where only the price text and rate
		// background take the color.
		linearLayout.setBackgroundColor(colorText);
		
		
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        // isGG picks mark 13 or 3; startActivity(Context, RightModel, String) opens
		        // StockDetailDapanActivity for 3, while 13 falls through to
		        // StockDetailAloneActivity.
		        if(isGG)
		        	startActivity(activity,mRightModel, "13");//跳转到指数详情界面
		        else
		        	startActivity(activity,mRightModel, "3");//跳转到指数详情界面
			}
		});
	}
	
	/**
	 * Same binding and tinting as setDapanData but with no click listener, so isGG is never read.
	 */
	public static void setMeiGuDapanData(LinearLayout linearLayout,final RightModel mRightModel,final boolean isGG) {
		TextView top1_guochan = (TextView) linearLayout.getChildAt(0);
		top1_guochan.setText(mRightModel.getName());

		if (mRightModel.getPriceInt() != 0) {
			TextView top1_hushen = (TextView) linearLayout.getChildAt(1);
			top1_hushen.setText(mRightModel.getPrice());

			ViewGroup top1_c = (ViewGroup) linearLayout.getChildAt(2);
			TextView top1_d = (TextView) top1_c.getChildAt(0);
			top1_d.setText(mRightModel.getUpDown());

			top1_d = (TextView) top1_c.getChildAt(1);
			top1_d.setText(mRightModel.getUpDownRate());
		}

		int colorText = color_market_flat;
		if (mRightModel.getUpOrDownFlag() > 0) {
			colorText = color_market_rise;
		} else if (mRightModel.getUpOrDownFlag() < 0) {
			colorText = color_market_fall;
		}
		linearLayout.setBackgroundColor(colorText);
	}

	/**
	 * The grid's anonymous adapter wraps mMarketList itself; a tap looks the item up by position
	 * in that same list and routes it through the database-driven startActivity, then the grid is
	 * sized to two rows.
	 */
	public static void setPlateData(View view,final List<RightModel> mMarketList)
	{
		final GridView hu_gridview = (GridView) view.findViewById(R.id.hu_gridview);
		CommonAdapter<RightModel> activeAdapter = new CommonAdapter<RightModel>(activity, mMarketList,
				R.layout.hushen_bankuai_item)
		{
			@Override
			public void convert(ViewHolder helper, final RightModel item, int position)
			{
				TextView hu_guochan = helper.getView(R.id.hu_guochan);
				TextView hu_number = helper.getView(R.id.hu_number);
				TextView hu_zhangfu = helper.getView(R.id.hu_zhangfu);
				int colorText = color_market_flat;
				if (item.getUpOrDownFlag() > 0)
				{
					colorText = color_market_rise;
				} else if (item.getUpOrDownFlag() < 0)
				{
					colorText = color_market_fall;
				}

				hu_guochan.setText(item.getName());
				hu_number.setText(item.getPrice());
				hu_zhangfu.setText(item.getUpDownRate());
				hu_number.setTextColor(colorText);
				hu_zhangfu.setTextColor(colorText);
			}
		};
		
		hu_gridview.setAdapter(activeAdapter);
		hu_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
            	// The cast requires the application object to be a StockApplication, whose
            	// mDbManager performs the lookup.
            	UtilTools.startActivity((StockApplication)activity.getApplication(),activity,mMarketList.get(position));
            }});
		
		setListViewHeightBasedOnChildrenGridView(hu_gridview);
	}
	

	/**
	 * A plain stock list: this adapter ignores isTab, so no block headers are drawn, and the
	 * height is the first row times the count plus dividers.
	 */
	public static void setHSData(View view,final List<RightModel> mMarketList)
	{
		final ListView hu_listview = (ListView) view.findViewById(R.id.hu_listview);

		CommonAdapter<RightModel> activeAdapter = new CommonAdapter<RightModel>(
				activity, mMarketList, R.layout.market_item)
		{
			@Override
			public void convert(ViewHolder helper, final RightModel item, int position)
			{
				TextView textView0 = helper.getView(R.id.right_item_textview0);
				TextView textView1 = helper.getView(R.id.right_item_textview1);
				TextView textView2 = helper.getView(R.id.right_item_textview2);
				TextView textView3 = helper.getView(R.id.right_item_textview3);

				int colorText = color_market_flat;
				if (item.getUpOrDownFlag() > 0)
				{
					colorText = color_market_rise;
				} else if (item.getUpOrDownFlag() < 0)
				{
					colorText = color_market_fall;
				}
				textView0.setText(item.getName());
				textView1.setText(item.getCode());
				textView2.setText(item.getPrice());
				textView3.setText(item.getUpDownRate());
				
				textView2.setTextColor(colorText);
				textView3.setBackgroundColor(colorText);
				
			}
		};
		
		hu_listview.setAdapter(activeAdapter);
		hu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
            	UtilTools.startActivity((StockApplication)activity.getApplication(),activity,mMarketList.get(position));
            }});
		setListViewHeightBasedOnChildrenmono(hu_listview);
		
	}
	
	/**
	 * Keyed by origin. initMap creates each list once, and setListData and setFundData clear and
	 * refill it in place, so an adapter built over it picks up new rows through
	 * notifyDataSetChanged.
	 */
	private static Map<Integer, List<RightModel>> mMarketMap = new HashMap<Integer, List<RightModel>>();

	/**
	 * One adapter per origin, null until the first setListData or setFundData for that origin;
	 * whichever runs first decides the adapter class kept for it.
	 */
	private static Map<Integer, CommonAdapter<RightModel>> commonAdapterMap = new HashMap<Integer, CommonAdapter<RightModel>>();

	/**
	 * Only origins 0, 6, 7, 8 and 13 get entries; setListData and setFundData dereference
	 * get(origin) directly, so any other origin throws NullPointerException.
	 */
	public static void initMap()
	{
		mMarketMap.put(0, new ArrayList<RightModel>());
		mMarketMap.put(6, new ArrayList<RightModel>());
		mMarketMap.put(7, new ArrayList<RightModel>());
		mMarketMap.put(8, new ArrayList<RightModel>());
		mMarketMap.put(13, new ArrayList<RightModel>());
		commonAdapterMap.put(0, null);
		commonAdapterMap.put(6, null);
		commonAdapterMap.put(7, null);
		commonAdapterMap.put(8, null);
		commonAdapterMap.put(13, null);
	}
	
	/**
	 * Shared launch settings written by getRequestParams and startActivity2 and read by
	 * fundstaticActivity and startActivity(Context, ActivityRequestContext); each read sees
	 * whatever the last writer set.
	 */
	static int requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
	private static Class<? extends Activity> requestClass = StockRTImageActivity.class;
	//isRefresh为true时重新绑定适配器和点击事件并计算高度，否则只通知适配器数据已变化
	public static void setListData(JSONArray singleStock,ListView view,final int origin,boolean isRefresh)
	{
		// Logs the list as it was before it is cleared.
		Log.i("mMarketMap", ""+mMarketMap.get(origin));
		mMarketMap.get(origin).clear();
		int topAmount=0;
		for (int i = 0; i < singleStock.length(); i++)
		{
			topAmount++;		// 每组数据对应一个板块标题，用于计算列表高度
			try
			{
				// Group i gets block index origin + i, so origin 0 with three groups heads them
				// with indices 0, 1 and 2. A group that fails to parse is skipped but still
				// counted in topAmount.
				mMarketMap.get(origin).addAll(getStockDetails(singleStock.getJSONArray(i),(origin+i)));
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		
		// The adapter is built once over the map's list, which this method never replaces, so
		// later calls only need to refill that list.
		if(commonAdapterMap.get(origin) == null )
			commonAdapterMap.put(origin, new MarketItemAdapter(activity, mMarketMap.get(origin),
					R.layout.market_item1));
				
		if(isRefresh)
		{
			view.setAdapter(commonAdapterMap.get(origin));
			view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{ 
				    final String stockMark;
					// Origin 0 rows open with mark 1 (StockDetailActivity) and origin 8 rows with
					// mark 13 (StockDetailAloneActivity); other origins let the database lookup
					// choose the screen.
					switch(origin){
					case 0:
						stockMark="1";
						break;
					case 8:
						stockMark = "13";
						break;
					default:
						UtilTools.startActivity((StockApplication)activity.getApplication(),activity,mMarketMap.get(origin).get(position));
						return;
					}
				  UtilTools.startActivity((Context)activity, mMarketMap.get(origin).get(position), stockMark);//跳转到个股详情界面
				   
				 }});
			// topAmount is the number of JSON groups, one header each, as the height helper
			// expects.
			setListViewHeightBasedOnChildrenmono(view,topAmount);
		}else
			commonAdapterMap.get(origin).notifyDataSetChanged();
	}

	//将jsonArray中的每条股票数据封装为RightModel对象
	//每组第一条记录在isTab中保存板块序号block，其余记录的isTab为-1
	public static List<RightModel> getStockDetails(JSONArray jsonArray,int block)
	{
		List<RightModel> dataList = new ArrayList<RightModel>();
		RightModel mRightModel;
		JSONObject mJSONObject;
		for(int i=0;i<jsonArray.length();i++)
		{
			try
			{
				// A record missing any key read below throws JSONException and only that record is
				// dropped; if record 0 is dropped, no row in the group carries the header index.
				mJSONObject = jsonArray.getJSONObject(i);
				mRightModel = new RightModel();
				mRightModel.setCode(mJSONObject.getString("code"));
				mRightModel.setName(mJSONObject.getString("Name"));
				mRightModel.setPrice(mJSONObject.getString("Price"));
				mRightModel.setUpDownRate(mJSONObject.getString("UpDownRate"));
				mRightModel.setUpDown(mJSONObject.getString("UpDown"));
				mRightModel.setExcode(mJSONObject.getString("excode"));
				mRightModel.setUpOrDownFlag(mJSONObject.getString("upOrDownFlag"));
				mRightModel.setId(mJSONObject.getString("id"));
				// Every row parsed by this overload gets type 1; the other parsers leave type
				// unset.
				mRightModel.setType(1);
				
				if(i==0) {
					mRightModel.setIsTab(block);//在第一个股票保存了板块序号
				}else{
					mRightModel.setIsTab(-1);
				}
				dataList.add(mRightModel);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return dataList;
	}
	
	private static ProgressDialog progressDialog;
	/**
	 * Fund version of setHSData: rows show getTThousands and getTDay7, the fields getMoneyDetails
	 * fills, and a tap passes the model straight to NewFundRTDetailActivity under RightModel with
	 * no database lookup.
	 */
	public static void setJiJinData(View view,final List<RightModel> mMarketList)
	{
		final ListView hu_listview = (ListView) view.findViewById(R.id.hu_listview);
		CommonAdapter<RightModel> activeAdapter = new CommonAdapter<RightModel>(
				activity, mMarketList, R.layout.fund_item)
		{
			@Override
			public void convert(ViewHolder helper, final RightModel item, int position)
			{
				TextView textView0 = helper.getView(R.id.right_item_textview0);
				TextView textView1 = helper.getView(R.id.right_item_textview1);
				TextView textView2 = helper.getView(R.id.right_item_textview2);
				TextView textView3 = helper.getView(R.id.right_item_textview3);

				int colorText = color_market_flat;
				if (item.getUpOrDownFlag() > 0)
				{
					colorText = color_market_rise;
				} else if (item.getUpOrDownFlag() < 0)
				{
					colorText = color_market_fall;
				}
				textView0.setText(item.getName());
				textView1.setText(item.getCode());
				textView2.setText(item.getTThousands());
				textView3.setText(item.getTDay7());
				
				textView2.setTextColor(colorText);
				textView3.setBackgroundColor(colorText);
				
			}
		};
		
		hu_listview.setAdapter(activeAdapter);
		hu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
            	Intent intent = new Intent(activity, NewFundRTDetailActivity.class);
            	intent.putExtra("RightModel",(Serializable)mMarketList.get(position));
				Log.i("mMarketMap", "=========="+mMarketMap.get(position));
				activity.startActivity(intent); 
            }});
		setListViewHeightBasedOnChildrenmono(hu_listview);
		
	}

	/**
	 * Inflates a standalone block header. blockIndex must be 0 to 15 since it indexes both
	 * parallel arrays, and a tap opens MarketDetailActivity with the matching code, e.g. index 1
	 * sends 2.
	 */
	public static View getHsView(final int blockIndex)
	{
		View view = activity.getLayoutInflater().inflate(R.layout.hushen_gupiao, null);
		TextView hushi_gu = (TextView) view.findViewById(R.id.hushi_gu);
		LinearLayout chakan = (LinearLayout) view.findViewById(R.id.bankuai_layout);
		hushi_gu.setText(blockNames[blockIndex]);
		chakan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MarketDetailActivity.class);
				intent.putExtra("block", blocks[blockIndex]);
				activity.startActivity(intent); 
			}
		});
		return view;
	}
	
	//将jsonArray中的每条股票数据封装为RightModel对象，不设置板块标记
	public static List<RightModel> getStockDetails(JSONArray jsonArray)
	{
		List<RightModel> dataList = new ArrayList<RightModel>();
		RightModel mRightModel;
		JSONObject mJSONObject;
		for(int i=0;i<jsonArray.length();i++)
		{
			try
			{
				// Unlike the two-argument overload, this one sets neither isTab nor type, so rows
				// keep RightModel's defaults for both.
				mJSONObject = jsonArray.getJSONObject(i);
				mRightModel = new RightModel();
				mRightModel.setCode(mJSONObject.getString("code"));
				mRightModel.setName(mJSONObject.getString("Name"));
				mRightModel.setPrice(mJSONObject.getString("Price"));
				mRightModel.setUpDownRate(mJSONObject.getString("UpDownRate"));
				mRightModel.setUpDown(mJSONObject.getString("UpDown"));
				mRightModel.setExcode(mJSONObject.getString("excode"));
				mRightModel.setUpOrDownFlag(mJSONObject.getString("upOrDownFlag"));
				mRightModel.setId(mJSONObject.getString("id"));
				
				dataList.add(mRightModel);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return dataList;
	}
	
	
	/**
	 * Reads High, Low and DateTime instead of excode and id; any record missing one of its keys is
	 * skipped alone.
	 */
	public static List<RightModel> getGlobalDetails(JSONArray jsonArray)
	{
		List<RightModel> dataList = new ArrayList<RightModel>();
		RightModel mRightModel;
		JSONObject mJSONObject;
		for(int i=0;i<jsonArray.length();i++)
		{
			try
			{
				mJSONObject = jsonArray.getJSONObject(i);
				mRightModel = new RightModel();
				mRightModel.setCode(mJSONObject.getString("code"));
				mRightModel.setName(mJSONObject.getString("Name"));
				mRightModel.setPrice(mJSONObject.getString("Price"));
				mRightModel.setUpDownRate(mJSONObject.getString("UpDownRate"));
				mRightModel.setUpDown(mJSONObject.getString("UpDown"));
				mRightModel.setUpOrDownFlag(mJSONObject.getString("upOrDownFlag"));
				mRightModel.setHigh(mJSONObject.getString("High"));
				mRightModel.setLow(mJSONObject.getString("Low"));
				mRightModel.setDateTime(mJSONObject.getString("DateTime"));
				dataList.add(mRightModel);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return dataList;
	}

	/**
	 * Sets both shared launch fields from a mark. Only 3, 4 and 5 choose DPRTImageActivity, and
	 * every other mark chooses StockRTImageActivity. Example: 12 gives COMMAND_HK_RT, and an
	 * unrecognized mark falls back to COMMAND_LAYOUT_RT. A null mark throws at the first equals.
	 */
	public static void getRequestParams(String mark){
		if(mark.equals("3")||mark.equals("4")||mark.equals("5")) 
		{
			//指数界面（包含深、上证等）
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = DPRTImageActivity.class;
			
		}else if(mark.equals("11")){
			//国债界面
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;			
			requestClass = StockRTImageActivity.class;
		}else if(mark.equals("14")) {
			//股指期货界面
			requestCommand = R.string.COMMAND_STOCKFUTURES_RT;			
			requestClass = StockRTImageActivity.class;
		}else if(mark.equals("12")) {
			//港股界面
			requestCommand = R.string.COMMAND_HK_RT;
			requestClass = StockRTImageActivity.class;
		}else if(mark.equals("13")) {
			//港股指数界面
			requestCommand = R.string.COMMAND_HK_RT_ZS;			
			requestClass = StockRTImageActivity.class;
		}else if(mark.equals("1")||mark.equals("2")) {
			//沪深个股
			requestCommand = R.string.COMMAND_LAYOUT_RT;		
			requestClass = StockRTImageActivity.class;
		}else if(mark.equals("6")||mark.equals("7")||mark.equals("8")) {
			//基金界面
			requestCommand = R.string.COMMAND_FUND_RT;
			requestClass = StockRTImageActivity.class;
		}else{
			//其他（默认为沪深个股界面）
			requestCommand = R.string.COMMAND_LAYOUT_RT;		
			requestClass = StockRTImageActivity.class;
		}
	}
	
	/**
	 * 跳转个股信息界面
	 * 数据库中查到该股票时按其类型跳转，否则进入独立的个股详情界面
	 * @param gs
	 * @param myContext
	 * @param myRightModel
	 */
	public static void startActivity(StockApplication gs, Context myContext,RightModel myRightModel){
		//查找是否可以存在于数据库中
		StockDic stockdb = (StockDic) gs.mDbManager.find(StockDic.class,
				WhereBuilder.b("code", "=", myRightModel.getCode())
				.and("innerId", "=", myRightModel.getId()));
		//根据查询条件的结果判断是走指数还是走个股查看
		if(stockdb != null)
			startActivity(myContext,myRightModel, stockdb.getType());
		else
			//数据库中没有记录时跳转到独立的个股详情界面
			myContext.startActivity(new Intent(myContext,StockDetailAloneActivity.class).putExtra("stock", myRightModel).putExtra("mark", 0));
	}
	
	//跳转到个股信息界面
	/**
	 * @param myContext
	 * @param myRightModel
	 * @param mark 行情类别标志，决定跳转的详情界面
	 */
	public static void startActivity(Context myContext,RightModel myRightModel,String mark){
		// Only marks 3, 4, 5 and 1, 2 change this default; 11, 12, 13, 14 and unrecognized marks
		// all keep StockDetailAloneActivity. Example: mark 2 opens StockDetailActivity.
		Class<? extends Activity> className = StockDetailAloneActivity.class;
		
		if(mark.equals("3")||mark.equals("4")||mark.equals("5")) 
		{
			//指数界面（包含深、上证等）
			className = StockDetailDapanActivity.class;
		}else if(mark.equals("11")){
			//国债界面
			className = StockDetailAloneActivity.class;
		}else if(mark.equals("14")) {
			//股指期货界面
			className = StockDetailAloneActivity.class;
		}else if(mark.equals("12")) {
			//港股界面
			className = StockDetailAloneActivity.class;
		}else if(mark.equals("13")) {
			//港股指数界面
			className = StockDetailAloneActivity.class;
		}else if(mark.equals("1")||mark.equals("2")) {
			//沪深个股
			className = StockDetailActivity.class;
		}
				
		// The cast requires myContext to be an Activity, since overridePendingTransition exists
		// only there; any other Context throws ClassCastException after the launch.
		myContext.startActivity(new Intent(myContext,className).putExtra("stock", myRightModel).putExtra("mark", mark));
		((Activity)myContext).overridePendingTransition(R.anim.right_in,R.anim.left_out);
	}
	
	/**
	 * Builds the request context from requestCommand as last set, then hands off to
	 * startActivity2. A dictionary hit by id supplies the stored type. Without one, the model's
	 * own code is used, and with no code either, the first entry of getList supplies a fund code,
	 * so that list must then be non-empty.
	 */
	public static void fundstaticActivity(StockApplication gs, Context myContext,RightModel myRightModel){
		//查找是否可以存在于数据库中
		StockDic stockDb = (StockDic) gs.mDbManager.find(StockDic.class, WhereBuilder.b("id", "=", myRightModel.getId()));
		ActivityRequestContext contxt;
		if(stockDb != null)
			contxt = SystemRequestCommand.getTimeContentRequestContext(requestCommand, myRightModel.getId(), myRightModel.getCode(),myRightModel.getName(), stockDb.getType(),myRightModel.getType());
		else if(myRightModel.getCode() != null)
		{
			contxt = SystemRequestCommand.getTimeContentRequestContext(requestCommand, myRightModel.getId(), myRightModel.getCode(),myRightModel.getName(), "",myRightModel.getType());
		}
		//没有代码时使用子基金列表中第一只基金的代码
		else
		{
			contxt = SystemRequestCommand.getTimeContentRequestContext(requestCommand, "", myRightModel.getList().get(0).getFundCode(), "","","");
		}
		
		startActivity2(myContext,contxt,myRightModel);
	}
	
	/**
	 * Finishes and forgets every activity in Utility's two real-time lists before opening
	 * requestClass, with the context sent as a Serializable under initRequest; requestClass must
	 * already be set, e.g. by getRequestParams.
	 */
	public static void startActivity(Context myContext,ActivityRequestContext contxt){
		contxt.setNeedRefresh(true);
		for (int i= 0;i<Utility.stockRtActivityList.size();i++) {
			Utility.stockRtActivityList.get(i).finish();
		}
		for (int i= 0;i<Utility.dpRtActivityList.size();i++) {
			Utility.dpRtActivityList.get(i).finish();
		}
		Utility.stockRtActivityList.clear();
		Utility.dpRtActivityList.clear();
		Intent intent = new Intent(myContext,requestClass);
		Bundle bundle =new Bundle();
		bundle.putSerializable("initRequest", contxt);
		intent.putExtras(bundle);
		myContext.startActivity(intent);
	}
	
	public static void startActivity2(Context myContext,ActivityRequestContext contxt,RightModel rightModel){
		contxt.setNeedRefresh(true);
		// This overwrites the shared requestClass, so a later startActivity(Context,
		// ActivityRequestContext) that is not preceded by getRequestParams also opens
		// NewFundRTDetailActivity.
		requestClass = NewFundRTDetailActivity.class;
		Intent intent = new Intent(myContext,requestClass);
		Bundle bundle =new Bundle();
		bundle.putSerializable("RightModel", rightModel);
		intent.putExtras(bundle);
		myContext.startActivity(intent);
	}
	
	/**
	 * Wraps the identifiers in a new RightModel and routes by type as the mark; excode is stored
	 * on the model but plays no part in choosing the screen.
	 */
	public static void startActivity(Context myContext,String innerCode,String stockCode,String stockName,String type,String excode){
		RightModel rightModel = new RightModel();
		
		rightModel.setId(innerCode);
		rightModel.setCode(stockCode);
		rightModel.setName(stockName);
		rightModel.setExcode(excode);
		startActivity(myContext, rightModel, type);
	}
	
	public static void startActivity(Context myContext,String innerCode,String stockCode,String stockName,String type){
		// Must run first: it sets the requestCommand read just below and the requestClass used by
		// the launch. innerCode + "" turns a null id into the text null.
		getRequestParams(type);
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(requestCommand, innerCode + "", stockCode, stockName, type);
		startActivity(myContext,contxt);	
	}
	
	
	//显示对话框
	public static void showProgressDialog(String waitStr){
		// The first call creates the dialog on activity. Later calls change the message only while
		// it is showing, so after hideProgressDialog(false) it reappears with its old text. Any
		// exception thrown here is ignored.
		try {
			
			if(progressDialog == null)
				progressDialog = ProgressDialog.show(activity, null, waitStr, true, true); 	
			else if(progressDialog.isShowing())
				progressDialog.setMessage(waitStr);
			
			progressDialog.show(); 
		} catch (Exception e) {
			
		}
		
	}
	
	//关闭对话框
	public static void hideProgressDialog(boolean bool){
		//判断是否已经关闭  
        if(progressDialog != null && progressDialog.isShowing()){  
        	// Dismisses only a dialog that is currently showing. Passing true also drops it, so
        	// the next showProgressDialog builds a new one with the new text.
        	progressDialog.dismiss();
        	if(bool)
        		progressDialog = null;
        }  
	}
	/**
	 * 设置基金数据
	 * @param singleStock
	 * @param view
	 * @param origin
	 * @param isRefresh
	 */
	public static void setFundData(JSONArray singleStock,final ListView view,final int origin,boolean isRefresh)
	{
		// Same flow as setListData, with FundItemAdapter and clicks that open
		// NewFundRTDetailActivity directly; origin must be an initMap key, and each JSON group
		// adds one header to the height.
		mMarketMap.get(origin).clear();
		int topAmount=0;
		for (int i = 0; i < singleStock.length(); i++)
		{
			topAmount++;	
			try
			{
				mMarketMap.get(origin).addAll(getStockDetails(singleStock.getJSONArray(i),(origin+i)));
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		if(commonAdapterMap.get(origin) == null )
			commonAdapterMap.put(origin, new FundItemAdapter(activity, mMarketMap.get(origin),
					R.layout.market_item1));
				
		if(isRefresh)
		{
			view.setAdapter(commonAdapterMap.get(origin));
			view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{ 
					Intent intent = new Intent(activity, NewFundRTDetailActivity.class);
					intent.putExtra("RightModel",(Serializable)(mMarketMap.get(origin).get(position)));
					Log.i("mMarketMap", "+++++++++++++"+mMarketMap.get(origin).get(position));
					activity.startActivity(intent); 
				 }});
			setListViewHeightBasedOnChildrenmono(view,topAmount);
		}else
			commonAdapterMap.get(origin).notifyDataSetChanged();		
	}
	
	/**
	 * 获取基金jsonArray的映射
	 * @param jsonArray
	 * @return
	 */
	public static List<RightModel> getMoneyDetails(JSONArray jsonArray)
	{
		List<RightModel> dataList = new ArrayList<RightModel>();
		RightModel mRightModel;
		JSONObject mJSONObject;
		for(int i=0;i<jsonArray.length();i++)
		{
			try
			{
				// Reads only code, Name, tDay7 and tThousands, the fields setJiJinData displays; a
				// record missing any of them is skipped.
				mJSONObject = jsonArray.getJSONObject(i);
				mRightModel = new RightModel();
				mRightModel.setCode(mJSONObject.getString("code"));
				mRightModel.setName(mJSONObject.getString("Name"));	
				mRightModel.setTDay7(mJSONObject.getString("tDay7"));
				mRightModel.setTThousands(mJSONObject.getString("tThousands"));
				dataList.add(mRightModel);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return dataList;
	}
}
