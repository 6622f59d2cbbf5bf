/*
 * Fetches buy, sell and other trade rates for the stock in the RightModel and shows them in a
 * five-slice RingChartView. Price, amounts, volume and ratio go into five text views beside the
 * chart. A background thread sends the code and exchange code. A Handler created with the fragment
 * parses the reply on that thread and then updates the chart before the texts.
 */
package com.talrilia.mobile.market.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.market.view.RingChartView;
import com.talrilia.mobile.util.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class FundFlowFragment extends Fragment  {
	private FragmentActivity activity;
	private RingChartView barChartView; // 饼状图的视图类
	private TextView fundTv1,fundTv2,fundTv3,fundTv4,fundTv5;
	private View view;
	private RightModel mRightModel;
	/**
	 * The first %s takes the stock code and the second the exchange code, in that order.
	 */
	private String url = "http://api.stockapp.example/Market_ZiJinLiuXiang.cc?code=%s&exchange=%s";

	public FundFlowFragment(){
	}
	public FundFlowFragment(RightModel mRightModel){
		this.mRightModel = mRightModel;
	}
	/**
	 * The cast requires a FragmentActivity host.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	    this.activity = (FragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.market_fragment_fundflow, container, false);
		initView();
		getData();
		return view;
	}
	private void initView(){
		barChartView = (RingChartView) view.findViewById(R.id.ring_view);
		fundTv1 = (TextView)view.findViewById(R.id.fund_tv1);
		fundTv2 = (TextView)view.findViewById(R.id.fund_tv2);
		fundTv3 = (TextView)view.findViewById(R.id.fund_tv3);
		fundTv4 = (TextView)view.findViewById(R.id.fund_tv4);
		fundTv5 = (TextView)view.findViewById(R.id.fund_tv5);
	}
	
	private void getData(){
		// A null model or a failed network check sends no request, so the ring and texts keep
		// their layout defaults.
		if (mRightModel != null && Utility.CheckNetwork(activity)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils
							.getContent(String.format(url,mRightModel.getCode(),mRightModel.getExcode()));
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	private Handler getServerDataHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(final android.os.Message msg) {
			String result = (String) msg.obj;
			Boolean isNull = CommonUtils.isNull(result);
			try {
				if (!isNull) {
					JSONObject jSONObject = new JSONObject(result);
					ArrayList<Double> dataTotal = new ArrayList<Double>();
					ArrayList<String> xDataTitles = new ArrayList<String>();
					// Labels, values and colors are matched by index, so the three lists must keep
					// the same five-entry order. Entry 0 pairs the first label, the buy_small_rate
					// value and the first color.
					xDataTitles.add("小单买入");
					xDataTitles.add("小单卖出");
					xDataTitles.add("大单买入");
					xDataTitles.add("大单卖出");
					xDataTitles.add("其它成交");
					// getDouble throws when a rate key is missing or not a number, and then
					// neither the chart nor any text is updated.
					dataTotal.add(jSONObject.getDouble("buy_small_rate"));
					dataTotal.add(jSONObject.getDouble("sell_small_rate"));
					dataTotal.add(jSONObject.getDouble("buy_large_rate"));
					dataTotal.add(jSONObject.getDouble("sell_large_rate"));
					dataTotal.add(jSONObject.getDouble("other_rate"));

					// The chart gets its data only after all five rates have parsed. A missing
					// text key after this leaves the chart updated but the later texts unset.
					barChartView.setData(new Integer[]{Color.parseColor("#fcb840"),Color.parseColor("#ff9898"),Color.parseColor("#4f91e1"),Color.parseColor("#ff494b"),Color.parseColor("#8cc99e")},
							dataTotal, xDataTitles, "今日资金");
					fundTv1.setText(jSONObject.getString("price"));
					fundTv2.setText(jSONObject.getString("total_amount"));
					fundTv3.setText(jSONObject.getString("buy_total_net_amount"));
					// The int cast truncates toward zero, e.g. 1234.9 shows as 1234. Values past
					// the int range clamp to its largest or smallest value.
					fundTv4.setText((int)jSONObject.getDouble("volume")+"");
					fundTv5.setText(jSONObject.getString("exchangeRatio"));
				}
			} catch (Exception e) {
			}

		}
	};
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(activity);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(activity);
	}
}
