/*
 * Fetches a single JSON record for the stock in the RightModel and shows its date, state label and
 * formatted price, plus an image chosen by the state. After initView finds the views, getData
 * starts a background thread that downloads the reply and posts the raw text to a Handler. The
 * Handler parses the text on the fragment's creating thread and fills the views in order. The
 * analytics agent is told about each resume and pause.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.util.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ControlDiskFragment extends Fragment {
	
	private FragmentActivity activity;
	private View view;
	private RightModel mRightModel;
	private TextView controlDiskDate,controlDiskState,controlDiskPrice;
	private ImageView imgState;

	/**
	 * String.format puts the stock code in the single %s placeholder.
	 */
	private String url = "http://api.stockapp.example/Market_ZhuLiKongPan.cc?code=%s";
	/**
	 * Index order matters: the handler maps the five state labels, in the order it tests them, to
	 * positions 0 through 4.
	 */
	private int[] stateDraIDs = {R.drawable.weiruo_kong_pan,R.drawable.qingdu_kong_pan,R.drawable.zhongdu_kong_pan,R.drawable.gaodu_kong_pan,R.drawable.qianglie_kong_pan};
	public ControlDiskFragment(){
	}
	public ControlDiskFragment(RightModel mRightModel){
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
		view = inflater.inflate(R.layout.market_fragment_controldisk, container, false);
		initView();
		getData();
		return view;
	}
	
	private void initView(){
		controlDiskDate = (TextView)view.findViewById(R.id.control_disk_date);
		controlDiskState = (TextView)view.findViewById(R.id.control_disk_state);
		controlDiskPrice = (TextView)view.findViewById(R.id.control_disk_price);
		imgState = (ImageView)view.findViewById(R.id.img_state);
	}
	
	private void getData(){
		// If there is no model or no network, no request is made and the views keep their layout
		// defaults.
		if (mRightModel != null && Utility.CheckNetwork(activity)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils
							.getContent(String.format(url,mRightModel.getCode()));
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	int count = 20;
	private Handler getServerDataHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(final android.os.Message msg) {
			String result = (String) msg.obj;
			Boolean isNull = CommonUtils.isNull(result);
			try {
				if (!isNull) {
					JSONObject jSONObject = new JSONObject(result);
					// Date and state are set before the price is parsed. A non-numeric price still
					// leaves them shown but skips the price text and the image.
					controlDiskDate.setText(jSONObject.getString("date"));
					String state = jSONObject.getString("state");
					controlDiskState.setText(state);
					// The price is read as text and formatted to two decimals, e.g. "8.5" becomes
					// "8.50" and "12.3456" becomes "12.35".
					controlDiskPrice.setText("主力成本"+String.format("%.2f", Double.parseDouble(jSONObject.getString("price")))+"元");
					// Labels are matched exactly, and a state outside the five leaves the image
					// unchanged.
					if(state.equals("微度控盘")){
						imgState.setImageResource(stateDraIDs[0]);
					}else if (state.equals("轻度控盘")) {
						imgState.setImageResource(stateDraIDs[1]);
					}else if (state.equals("中度控盘")) {
						imgState.setImageResource(stateDraIDs[2]);
					}else if (state.equals("高度控盘")) {
						imgState.setImageResource(stateDraIDs[3]);
					}else if (state.equals("强烈控盘")) {
						imgState.setImageResource(stateDraIDs[4]);
					}
					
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
