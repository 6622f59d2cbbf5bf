/*
 * Shows a market quote page built from one JSON response: a pager of index cards with one dot per
 * page, two plate blocks, and a single-stock list. A refresh loop driven by page visibility calls
 * getData, which fetches on a worker thread and posts the text to getServerDataHandler. That
 * handler parses it in getStockDetails, which feeds setDapanData, setBKData and the list. Views
 * built on the first response are cached and only refilled later, and initview empties these
 * caches whenever the view is re-created. Setting isStop, on hide or destroy, ends the 10-second
 * refresh chain.
 */
package com.talrilia.mobile.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.FundDetails.utils.Util;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.stock.OkHttpUtils;
import com.talrilia.mobile.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuShenFragment extends Fragment {
	/**
	 * Set in onAttach and used for inflating views and building intents, so it must be attached
	 * before any response is handled.
	 */
	private FragmentActivity activity;
	private View views;
	private List<View> topViewList = new ArrayList<View>();
	private List<View> plateViewList = new ArrayList<View>();
	private ViewPager hsViewpager;
	private ListView hSView;
	private MyAdapter topViewAdapter;
	private LinearLayout layout,layout1;
	private List<ImageView> imageViews=new ArrayList<ImageView>();
	private LinearLayout dotLayout;
	/**
	 * Gate for getData: a request starts only while this is true, and both a skipped call and each
	 * handled response set it back to true.
	 */
	private boolean isLastRow=true;
	private boolean isStop = false;
	/**
	 * True until the page is first shown, which picks an immediate first load with a progress
	 * dialog over the 5-second delay used on later visits.
	 */
	private boolean isFrist = true;

	@Override
	public void onDestroy() {
		// Setting isStop and clearing both handlers' queues stops a queued refresh tick or posted
		// response from running after destroy.
		isStop = true;
		myHandler.removeCallbacksAndMessages(null);
		getServerDataHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		views=inflater.inflate(R.layout.frag_hushen, container, false);
		initview();
		// Runs one fetch as soon as the view exists, apart from the visibility-driven loop.
		getData();
		return views;
	}
	
	
	public void initview(){
		isFrist = true;
		dotLayout=(LinearLayout) views.findViewById(R.id.hs_top_viewpager_dot);
		layout=(LinearLayout) views.findViewById(R.id.layout);
		layout1=(LinearLayout) views.findViewById(R.id.layout1);
		// Emptying the caches and containers lets a re-created view start blank; the next response
		// rebuilds pages, dots, plate blocks and the list.
		topViewList.clear();
		plateViewList.clear();
		hSView = null;

		imageViews.clear();
		layout.removeAllViews();
		layout1.removeAllViews();
		dotLayout.removeAllViews();
		hsViewpager = null;
		topViewAdapter=new MyAdapter();
		hsViewpager=(ViewPager) views.findViewById(R.id.hs_viewpager);
		hsViewpager.setAdapter(topViewAdapter);
		hsViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				updateDot(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
	}

	// Reloads the quotes every 10 seconds while the page is visible
	Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
            // A tick that finds isStop set neither fetches nor reschedules, so the chain stays
            // stopped until setUserVisibleHint posts a new message.
            if(!isStop)
            {
            	getData();
			    myHandler.sendEmptyMessageDelayed(0, 10000);
			}
		}
	};
	/**
	 * Marks the dot at dotIndex and clears the others; the marked dot's drawable depends on the
	 * count, market_top_nomal above two dots and market_top_selected for two or fewer.
	 */
	public void updateDot(int dotIndex){
		for(int i=0;i<imageViews.size();i++){
			if(i==dotIndex){
				if(imageViews.size()>2){
				imageViews.get(i).setBackgroundResource(R.drawable.market_top_nomal);
				}else{
				 imageViews.get(i).setBackgroundResource(R.drawable.market_top_selected);
				}
			}else{
				imageViews.get(i).setBackgroundResource(R.drawable.market_top_uncheck);
			}
		}
	}
	
	/**
	 * Fills exactly two plate blocks, the first from mMarketList0 and the second from
	 * mMarketList1; each block is inflated once with its click targets, then reused on every
	 * refresh.
	 */
	private void setBKData(List<RightModel> mMarketList0,List<RightModel> mMarketList1) {
		for (int i = 0; i < 2; i++) {
			View view = null;
			// A cached block already has its listeners, so only its data is refreshed.
			if (plateViewList.size() > i) {
				view = plateViewList.get(i);
			} else {
				view = activity.getLayoutInflater().inflate(R.layout.hushen_tiaomu_item, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				TextView down_but=(TextView) view.findViewById(R.id.down_but);
				TextView mokuai_text=(TextView) view.findViewById(R.id.mokuai_text);
				TextView gengduo_but=(TextView) view.findViewById(R.id.gengduo_but);
				LinearLayout gengduo=(LinearLayout) view.findViewById(R.id.bankuai_layout);
	                 int block;
					// The first block gets two extra links, opening MarketDetailActivity with
					// block 248 or 249, and its whole area opens block 251; the second hides those
					// links and opens block 250.
					if(i==0){
	                	down_but.setText("热门板块");
	                	mokuai_text.setText("证监会行业板块");
	                	gengduo_but.setText("ICB行业板块");
	                	block=251;
	                	mokuai_text.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(activity,MarketDetailActivity.class);
								intent.putExtra("block", 248);
								startActivity(intent);
							}
						});
	                	gengduo_but.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(activity,MarketDetailActivity.class);
								intent.putExtra("block", 249);
								startActivity(intent);
							}
						});
					}else{
	                	down_but.setText("地域板块");
	                	mokuai_text.setVisibility(View.INVISIBLE);
	                	gengduo_but.setVisibility(View.INVISIBLE);
	                	block=250;
					}
	                 // Copied into a final local so the anonymous listener can capture it.
	                 final int newBlock=block;
					gengduo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(activity,MarketDetailActivity.class);
							intent.putExtra("block", newBlock);
							startActivity(intent);
						}
					});
				plateViewList.add(view);
				layout.addView(view);
			}
			if(i==0){
				UtilTools.setPlateData(view, mMarketList0);
				Log.i("mMarketList0", "" + mMarketList0);
			}else{
				UtilTools.setPlateData(view, mMarketList1);
			}
		}
	}
	
	/**
	 * Refreshes the shared Util.isNetWork flag, then fetches OkHttpUtils.ZSHQ off the main thread
	 * and hands the text to getServerDataHandler.
	 */
	private void getData(){
		Util.isNetWork = Utility.CheckNetwork(activity);
		if (Util.isNetWork&&isLastRow) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils.getContent(OkHttpUtils.ZSHQ);
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}else{
			// With no network, or with the gate closed, nothing is fetched and the gate reopens
			// for the next tick.
			isLastRow=true;
		}
		
	}
	
	/**
	 * Created with the default constructor, so it runs on the looper of the thread that built the
	 * fragment, and the parsing and view updates run there, not on the worker thread.
	 */
	private Handler getServerDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			UtilTools.hideProgressDialog(false);
			String result = (String) msg.obj;
			// Any exception from parsing, including a null result, is swallowed so that isLastRow
			// is still reset below.
			try {
				getStockDetails(result);
			} catch (Exception e) {
			}
			isLastRow=true;
		}
	};
	/**
	 * Expects the keys MarketIndex, Plate and SingleStock; a JSONException at any step skips the
	 * remaining steps for this response.
	 */
	public void getStockDetails(String result) {
		try {
			JSONObject data = new JSONObject(result);
			setDapanData(UtilTools.getStockDetails(data.getJSONArray("MarketIndex")));
			JSONArray bankuai = data.getJSONArray("Plate");
			// Plate must hold at least two arrays, one per plate block.
			setBKData(UtilTools.getStockDetails(bankuai.getJSONArray(0)),UtilTools.getStockDetails(bankuai.getJSONArray(1)));
			Log.i("data=====", ""+UtilTools.getStockDetails(bankuai.getJSONArray(0)));
			boolean isRefresh = false;
			// The list is inflated once; isRefresh is true only on that first response and is
			// passed to UtilTools.setListData.
			if (hSView == null) {
				hSView = (ListView) activity.getLayoutInflater().inflate(R.layout.market_index, null);
				hSView.setFocusable(false);
				layout1.addView(hSView);
				isRefresh = true;
			}
			JSONArray singleStock = data.getJSONArray("SingleStock");
			UtilTools.setListData(singleStock, hSView, 0, isRefresh);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Each pager page shows three market indices, with one dot per page
	private void setDapanData(List<RightModel> mMarketList) {
		// An empty index list leaves the existing pages and dots as they are.
		if(mMarketList.size()==0) return;
		// Rounds up to whole pages of three: 7 indices give (7 - 1) / 3 + 1 = 3 pages, and 6 give
		// 2.
		int topViewCount = (mMarketList.size() - 1) / 3 + 1;
		for (int i = 0; i < topViewCount; i++) {
			View view = null;
			if (topViewList.size() > i) {
				view = topViewList.get(i);
			} else {
				view = activity.getLayoutInflater().inflate(R.layout.horizontalscorlliew, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				topViewList.add(view);
				// Each new page gets one dot; the first page's dot starts selected and the rest
				// unchecked.
				ImageView imageContext=new ImageView(activity);
				@SuppressWarnings("unused")
				ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams((int)activity.getResources().getDimension(R.dimen.activity_vertical_margin),(int)activity.getResources().getDimension(R.dimen.activity_vertical_margin));
				LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp2.setMargins(8, 0, 8, 0);
				imageContext.setLayoutParams(lp2);
				imageViews.add(imageContext);
				if(i==0){
					Log.i("i====", "=="+i);
				imageContext.setBackgroundResource(R.drawable.market_top_selected);
				}else{
					Log.i("i====", "!="+i);
					imageContext.setBackgroundResource(R.drawable.market_top_uncheck);
				}
				dotLayout.addView(imageContext);
			}
			// The end index is capped at the list size, so a short final page takes only the
			// remaining indices. For example, 7 indices give 6 to 7 on the last page.
			UtilTools.setDapan(view, mMarketList.subList(i * 3, Math.min(i * 3 + 3, mMarketList.size())));
		}
		// Lets the pager pick up pages added in this pass.
		topViewAdapter.notifyDataSetChanged();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isStop=false;
			// Dropping a pending tick first keeps repeated visibility calls from running two
			// chains at once.
			myHandler.removeMessages(0);
			if(!isFrist){
				myHandler.sendEmptyMessageDelayed(0, 5000);
			}else{
				isFrist = false;
				UtilTools.showProgressDialog("正在加载中。。。");
				myHandler.sendEmptyMessageDelayed(0, 0);
			}
		} else if (!isVisibleToUser) {
			isStop=true;
		}
	}

	
	/**
	 * Pages come straight from topViewList, and each cached view serves as its own page key.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return topViewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(topViewList.get(position
					% topViewList.size()));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Any exception from addView is ignored, and the cached view is still returned as the
			// page key.
			try {
				((ViewPager) container).addView(topViewList.get(position), 0);
			} catch (Exception e) {
			}
			return topViewList.get(position);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}
}
