/*
 * Shows a two-pane quote table (a fixed left list and a horizontally scrolled right list) filled
 * from an HTTP sort-list request, and re-sorts it when a column header is tapped. A worker thread
 * fetches the reply text and posts it to getServerDataHandler, which strips the wrapper, parses
 * rows into RightModel and replaces myRightModels, the single list both adapters read. myHandler
 * polls every 5 seconds while the fragment is visible: isRefrsh blocks a new timed fetch while one
 * is pending, isStop ends the chain, and isFrist makes the first showing load at once with a
 * progress dialog. isFrist is set only in initView, so a visibility hint that arrives before the
 * view exists schedules the ordinary 5-second tick instead.
 */
package com.talrilia.mobile.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.util.HttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CffexFragment extends Fragment {
	/**
	 * Captured in onAttach and used as the Context for the adapters, the network check and the
	 * detail intents.
	 */
	private FragmentActivity activity;
	private View view;
	private ListView leftListView;
	private ListView rightListView;
	private SyncHorizontalScrollView titleHorsv;
	private SyncHorizontalScrollView contentHorsv;
	private MyLeftAdapter myLeftadapter;
	private CffecxAdapter myRightAdapter;
	private List<RightModel> myRightModels = new ArrayList<RightModel>();
	private ImageView leftGlide;
	private ImageView rightGlide;

	/**
	 * Either 0 or 1; a second tap on the current header flips it, and a new header resets it to 0,
	 * before it is sent as the direction parameter.
	 */
	private int direction = 0;
	/**
	 * getStockDetails reads row entries by position 0 to 17 in exactly this order, so changing
	 * this list means changing those indexes too.
	 */
	private String column = "PriceWeight,code,Name,Price,UpDownRate,UpDown,OpenInterest,AddPosition,LastSettle,BuyPrice,SellPrice,BuyVolume,SellVolume,Volume,High,Low,id,excode";
	private String url = "http://futures-quotes.example/cffex";
	private RelativeLayout[] right_tab = new RelativeLayout[10];
	/**
	 * Index into both right_tab and titles; starting at 1 makes the first request use titles[1],
	 * which is 15.
	 */
	private int currentTab = 1;
	/**
	 * Holds the title parameter for each header index, so it must keep ten entries to match
	 * right_tab.
	 */
	private int[] titles = { 4, 15, 14, 9, 24, 7, 8, 5, 2, 3 };
	/**
	 * Cleared only when a request is actually started and set again after every reply, so an
	 * offline tick leaves it true and the next tick retries.
	 */
	private boolean isRefrsh = true;
	private boolean isStop = false;
	private boolean isFrist = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a FragmentActivity.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_cffex, container, false);
		initView();
		return view;
	}

	private void initView() {
		isFrist = true;
		leftListView = (ListView) view.findViewById(R.id.left_container_listview);
		rightListView = (ListView) view.findViewById(R.id.right_container_listview);
		titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.title_horsv);
		contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv);
		leftGlide = (ImageView) view.findViewById(R.id.left_glide);
		rightGlide = (ImageView) view.findViewById(R.id.right_glide);
		right_tab[0] = (RelativeLayout) view.findViewById(R.id.right_tab0);
		right_tab[1] = (RelativeLayout) view.findViewById(R.id.right_tab1);
		right_tab[2] = (RelativeLayout) view.findViewById(R.id.right_tab2);
		right_tab[3] = (RelativeLayout) view.findViewById(R.id.right_tab3);
		right_tab[4] = (RelativeLayout) view.findViewById(R.id.right_tab4);
		// From this index on, the array index no longer matches the layout id suffix, because the
		// ids skip 5, 8 and 9.
		right_tab[5] = (RelativeLayout) view.findViewById(R.id.right_tab6);
		right_tab[6] = (RelativeLayout) view.findViewById(R.id.right_tab7);
		right_tab[7] = (RelativeLayout) view.findViewById(R.id.right_tab10);
		right_tab[8] = (RelativeLayout) view.findViewById(R.id.right_tab11);
		right_tab[9] = (RelativeLayout) view.findViewById(R.id.right_tab12);
		for (int i = 0; i < 10; i++) {
			final int tab = i;
			right_tab[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Child 1 of each header cell is the arrow image; tapping the active header
					// only swaps its arrow and flips direction.
					if (currentTab == tab) {
						if (direction == 0) {
							direction = 1;
							((ImageView) right_tab[currentTab].getChildAt(1)).setImageResource(R.drawable.arrowgrises);
						} else {
							direction = 0;
							((ImageView) right_tab[currentTab].getChildAt(1)).setImageResource(R.drawable.arrowrfall);
						}
					} else {
						// Switching headers hides the old arrow, shows the new one and always
						// starts in direction 0.
						direction = 0;
						right_tab[currentTab].getChildAt(1).setVisibility(View.GONE);
						currentTab = tab;
						right_tab[currentTab].getChildAt(1).setVisibility(View.VISIBLE);
						((ImageView) right_tab[currentTab].getChildAt(1)).setImageResource(R.drawable.arrowrfall);
					}
					// The table is cleared to one null placeholder row while the new sort loads,
					// so both adapters are handed a list holding a null entry, and the item click
					// handlers skip it.
					myRightModels.clear();
					myRightModels.add(null);
					myRightAdapter.notifyDataSetChanged();
					myLeftadapter.notifyDataSetChanged();
					UtilTools.setListViewHeightBasedOnChildren(rightListView, leftListView, 50);
					// Unlike the timer, a header tap fetches whether or not a request is already
					// pending.
					getPhotoData();
				}
			});
		}

		// Each scroll view is registered with the other, so the header row and the content row are
		// linked in both directions.
		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);

		// Both adapters receive the same myRightModels instance, so every change to it must be
		// followed by notifyDataSetChanged on both.
		myLeftadapter = new MyLeftAdapter(activity, myRightModels, leftListView, R.layout.layout_left_item1, 0);
		leftListView.setAdapter(myLeftadapter);
		myRightAdapter = new CffecxAdapter(activity, myRightModels, rightListView);
		rightListView.setAdapter(myRightAdapter);
		titleHorsv.setScrollViewListener(new SyncHorizontalScrollView.HorizontalScrollViewListener() {

			@Override
			public void onScrollRight(boolean isTrue) {
				// The flag picks the dark or light edge image for the matching side.
				if (isTrue) {
					rightGlide.setImageResource(R.drawable.market_tab_right_dark);
				} else {
					rightGlide.setImageResource(R.drawable.market_tab_right_light);
				}

			}

			@Override
			public void onScrollLeft(boolean isTrue) {
				if (isTrue) {
					leftGlide.setImageResource(R.drawable.market_tab_left_dark);
				} else {
					leftGlide.setImageResource(R.drawable.market_tab_left_light);
				}

			}
		});
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes myRightModels directly, so a tap on the null placeholder
				// row is ignored.
				if (myRightModels.get(position) == null) {
					return;
				}
				// The row is passed as the Serializable extra "stock", together with "mark" taken
				// from getType of its code.
				startActivity(new Intent(activity, StockDetailAloneActivity.class).putExtra("stock", (Serializable) myRightModels.get(position))
						.putExtra("mark", getType(myRightModels.get(position).getCode())));
			}
		});
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The left list shares row positions with the right list, so a tap opens the same
				// detail screen for the same row.
				if (myRightModels.get(position) == null) {
					return;
				}
				startActivity(new Intent(activity, StockDetailAloneActivity.class).putExtra("stock", (Serializable) myRightModels.get(position))
						.putExtra("mark", getType(myRightModels.get(position).getCode())));
			}
		});
	}

	private void getPhotoData() {
		// The result is stored in the shared static Util.isNetWork; when offline no request starts
		// and no message reaches the handler.
		Util.isNetWork = Utility.CheckNetwork(activity);
		if (Util.isNetWork) {
			isRefrsh = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The handler was created by a field initializer, so handleMessage runs on the
					// looper of the thread that constructed the fragment, not on this worker
					// thread.
					Message msg = getServerDataHandler.obtainMessage();
					// currentTab and direction are read when the worker runs; the request asks for
					// 50 rows from start 0.
					String requestString = HttpUtils.getContent(String.format("%s/sortlist?block=770&title=%s&commodityid=0&direction=%s&start=0&number=50&column=%s", url,
							titles[currentTab], direction, column));
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * 处理获取动态股票数据
	 */
	private Handler getServerDataHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Called on every reply, which is what ends the first-load progress dialog.
			UtilTools.hideProgressDialog(false);
			String result = (String) msg.obj;
			if (!CommonUtils.isNull(result)) {
				// 去掉首尾的括号
				try {
					// Drops the first character and the last two; for example, "(abc);" of length
					// 6 becomes substring(1, 4), which is "abc". A reply shorter than two
					// characters throws, and the catch leaves the table as it was.
					result = result.substring(1, result.length() - 2);
					List<RightModel> newsRightModels = getStockDetails(result);
					// An empty parse result keeps the current rows, including a null placeholder
					// left by a header tap.
					if (newsRightModels.size() > 0) {
						myRightModels.clear();
						myRightModels.addAll(newsRightModels);
						myRightAdapter.notifyDataSetChanged();
						myLeftadapter.notifyDataSetChanged();
						UtilTools.setListViewHeightBasedOnChildren(rightListView, leftListView, 50);
					}
				} catch (Exception e) {
				}

			}
			// Reset outside the try, so even a failed parse lets the next timed tick fetch again.
			isRefrsh = true;
		}
	};

	/**
	 * 提取解析
	 */
	public List<RightModel> getStockDetails(String result) {
		List<RightModel> dataList = new ArrayList<RightModel>();
		try {
			JSONObject objectData = new JSONObject(result);
			JSONArray array1 = objectData.getJSONArray("Data");
			JSONArray array2 = array1.getJSONArray(0);
			for (int i = 0; i < array2.length(); i++) {
				JSONArray array = array2.getJSONArray(i);
				RightModel rightModel = new RightModel();
				rightModel.setPriceWeight(array.getInt(0));// 加权价格
				rightModel.setCode(array.getString(1));
				rightModel.setName(array.getString(2));// 名称
				rightModel.setPrice(array.getInt(3));// 现价
				rightModel.setUpDownRate(array.getInt(4));
				rightModel.setUpDown(array.getInt(5));
				rightModel.setOpenInterest(array.getString(6));
				rightModel.setAddPosition(array.getInt(7));
				rightModel.setLastSettle(array.getInt(8));
				rightModel.setBuyPrice(array.getJSONArray(9).getInt(0));
				rightModel.setSellPrice(array.getJSONArray(10).getInt(0));
				rightModel.setBuyVolume(array.getJSONArray(11).getInt(0));
				rightModel.setSellVolume(array.getJSONArray(12).getInt(0));
				rightModel.setCffecxVolume(array.getString(13));
				rightModel.setHigh(array.getInt(14));// 最高
				rightModel.setLow(array.getInt(15));// 最低
				rightModel.setId(array.getString(16));
				rightModel.setExcode(array.getString(17));
				dataList.add(rightModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * Exact, case-sensitive match against eleven fixed codes gives "15" and anything else gives
	 * "4"; a null code throws NullPointerException.
	 */
	private String getType(String code) {
		if (code.equals("TF1603") || code.equals("T1603") || code.equals("TF1606") || code.equals("T1606") || code.equals("TFL1") || code.equals("TFL2") || code.equals("TFL3")
				|| code.equals("TL1") || code.equals("TL3") || code.equals("TF1512") || code.equals("T1512")) {
			return "15";
		}
		return "4";

	}

	/**
	 * Self-reposting tick: each message schedules the next one 5000 ms later until isStop is seen,
	 * and that message is then consumed without reposting, ending the chain.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isStop) {
				if (isRefrsh) {
					getPhotoData();
				}
				myHandler.sendEmptyMessageDelayed(0, 5 * 1000);
			}
		};
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isStop = false;
			// A tick still pending from the last showing is dropped, so only one chain runs.
			myHandler.removeMessages(0);
			// Later showings wait a full interval, because the data from the last showing is still
			// on screen.
			if (!isFrist) {
				myHandler.sendEmptyMessageDelayed(0, 5 * 1000);
			} else {
				isFrist = false;
				UtilTools.showProgressDialog("正在加载中。。。");
				// The first showing fetches at once, with delay 0.
				myHandler.sendEmptyMessageDelayed(0, 0);
			}

		} else if (!isVisibleToUser) {
			// The pending tick is not removed here; it fires once more, sees isStop and ends the
			// chain.
			isStop = true;
		}
	}

	@Override
	public void onDestroy() {
		isStop = true;
		// Passing null removes every pending tick, whatever its what code.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
