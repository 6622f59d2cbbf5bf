/*
 * Downloads a series of dated values for the stock in the RightModel and draws it as a line chart.
 * onCreateView finds the chart container and starts a background thread that fetches the JSON and
 * posts the raw text to a Handler. The Handler parses the text on the fragment's creating thread
 * and swaps a new LineGraphicView into the container.
 */
package com.talrilia.mobile.market.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.market.view.LineGraphicView;
import com.talrilia.mobile.util.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;

public class AttentionFragment extends Fragment {
	private FragmentActivity activity;
	private View view;
	private LinearLayout lineBarchart;		//折线图
	private RightModel mRightModel;
	private String url = "http://api.stockapp.example/Market_GuanZhuDu.cc?code=";
	public AttentionFragment(){
	}
	public AttentionFragment(RightModel mRightModel){
		this.mRightModel = mRightModel;
	}
	/**
	 * The host must be a FragmentActivity or the cast throws.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	    this.activity = (FragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.market_fragment_attention, container, false);
		initView();
		getData();
		return view;
	}
	
	private void initView(){
		lineBarchart = (LinearLayout)view.findViewById(R.id.line_barchart);
	}
	
	private void getData(){
		// If there is no model or no network, no request is sent and the chart stays empty. The
		// no-argument constructor leaves the model null.
		if (mRightModel != null && Utility.CheckNetwork(activity)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils
							.getContent(String.format("%s%s", url,mRightModel.getCode()));
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment,
	 * which lets it update views.
	 */
	private Handler getServerDataHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(final android.os.Message msg) {
			String result = (String) msg.obj;
			Boolean isNull = CommonUtils.isNull(result);
			try {
				if (!isNull) {
					JSONArray jsonArray = new JSONArray(result);
					ArrayList<Double> dataTotal = new ArrayList<Double>();
					ArrayList<String> xDataTitles = new ArrayList<String>();
					// Reads the array backwards, so server order [a, b, c] is plotted c, b, a. A
					// missing value or date key aborts the update and the old chart stays.
					for (int i = jsonArray.length() - 1; i >= 0; i--) {
						dataTotal.add(jsonArray.getJSONObject(i).getDouble("value"));
						xDataTitles.add(jsonArray.getJSONObject(i).getString("date"));
					}
					LineGraphicView barChartView = new LineGraphicView(activity, dataTotal,xDataTitles);
					// Clearing first keeps one chart in the container if data arrives twice.
					lineBarchart.removeAllViews();
					lineBarchart.addView(barChartView);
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
