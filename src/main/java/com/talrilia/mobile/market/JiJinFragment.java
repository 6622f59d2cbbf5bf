/*
 * Shows a fund market page with a list of open and closed funds and a money-fund block, both
 * filled from one JSON response fetched from a fixed URL. setUserVisibleHint starts a loop on
 * myhandler; each tick calls getData, which fetches on a worker thread and posts the text to
 * getServerDataHandler. getStockDetails then builds each view once and refills it on later
 * responses. Setting isStop on hide or destroy ends the 10-second chain.
 */
package com.talrilia.mobile.market;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrilia.mobile.FundDetails.utils.Util;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class JiJinFragment extends Fragment {
	// Static, so every instance shares the last attached activity, which the static helpers
	// getHsView and getJiJinDetails rely on.
	private static FragmentActivity activity;
	private View views;
	private ListView jJView;
	private List<View> jJViewList=new ArrayList<View>();
	private List<View> jJViewList1=new ArrayList<View>();
	private List<RightModel> tabMarketList=new ArrayList<RightModel>();
	private  LinearLayout jijin_layout;
	private  LinearLayout jijin_layout1;
	// Starts false, so the call from onCreateView only opens the gate, and the first real fetch
	// comes from the handler tick.
	private boolean isLastRow=false;
	private boolean isStop = false;
	private boolean isFrist = true;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		JiJinFragment.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		views=inflater.inflate(R.layout.frag_jijin, container, false);
		initDate();
		getData();
		return views;
	}

	// Empties the cached views and containers so the next response rebuilds the fund list and the
	// money-fund block.
	public void initDate() {
		isFrist = true;
		jijin_layout=(LinearLayout) views.findViewById(R.id.jijin_layout);
		jijin_layout1=(LinearLayout) views.findViewById(R.id.jijin_layout1);
		tabMarketList.clear();
		jJViewList.clear();
		jJViewList1.clear();
		jijin_layout1.removeAllViews();
		jijin_layout.removeAllViews();
		jJView=null;

	}
	
	// Reloads the fund data every 10 seconds while the page is visible
	Handler myhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A tick run while isStop is set neither fetches nor reschedules, which ends the
			// chain.
			if(!isStop)
			{
				getData();				
				myhandler.sendEmptyMessageDelayed(0, 10000);
			}
				
		}
	};
	


	public void getData() {

		Util.isNetWork = Utility.CheckNetwork(activity);
		// A request starts only with network and an open gate; otherwise the gate reopens for the
		// next tick.
		if (Util.isNetWork&&isLastRow) {
			new Thread(new Runnable() {

				@Override
				public void run() {

					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils
							.getContent("http://wapi.market.example/Api_getMarketData.cc?flag=fund_market");
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);

				}
			}).start();
		}else{
			isLastRow=true;
		}
		
	}
	
	
	private Handler getServerDataHandler = new Handler() {

		public void handleMessage(Message msg) {
			UtilTools.hideProgressDialog(false);
			String result = (String) msg.obj;
			getStockDetails(result);
			// The gate reopens after each handled response, whatever its content.
			isLastRow=true;

		}
	};

	public void getStockDetails(String result) {
		JSONObject data;

		// A null result, for example after a failed fetch, leaves the current views unchanged.
		if (result != null) {
			try {
				data = new JSONObject(result);
				boolean isRefresh = false;
				// The list is inflated once, and isRefresh is true only on that first response.
				if (jJView == null) {
					jJView = (ListView) activity.getLayoutInflater().inflate(R.layout.market_index, null);
					jijin_layout.addView(jJView);
					isRefresh = true;
				}
				JSONArray singleStock = data.getJSONArray("OpenFundAndClosedFund");
				UtilTools.setFundData(singleStock, jJView, 6, isRefresh);


				JSONArray jijin_hb = data.getJSONArray("MoneyFund");
				View hbView=null;
				// The money-fund block is created once and kept in jJViewList1; later responses
				// refill that first entry.
				if(jJViewList1.size()<1){
					hbView=getHsView();
					jJViewList1.add(hbView);
					jijin_layout1.addView(hbView);
				}else {
					hbView=jJViewList1.get(0);
				}
				List<RightModel> rightModels=getJiJinDetails(jijin_hb);
				UtilTools.setJiJinData(hbView, rightModels);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Inflates the money-fund block; tapping its bankuai_layout opens MoneyFundDetailActivity from
	// the shared activity.
	public static View getHsView(){
		View view = activity.getLayoutInflater().inflate(R.layout.jijin_gupiao, null);
		LinearLayout chakan=(LinearLayout) view.findViewById(R.id.bankuai_layout);
		chakan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,MoneyFundDetailActivity.class);
				activity.startActivity(intent);
			}
		});
		return view;
	}

	// Maps each entry's fundCode, fundName, tThousands and tDay7 into a RightModel; an entry
	// missing any key is logged and skipped, and an empty array gives an empty list.
	public static List<RightModel> getJiJinDetails(JSONArray jSONArray)

	{
		List<RightModel> dataList = new ArrayList<RightModel>();
		for (int i = 0; i < jSONArray.length(); i++) {
			try {
				JSONObject jsonObject;
				jsonObject = jSONArray.getJSONObject(i);

				RightModel model = new RightModel();
				model.setCode(jsonObject.getString("fundCode"));
				model.setName(jsonObject.getString("fundName"));
				model.setTThousands(jsonObject.getString("tThousands"));
				model.setTDay7(jsonObject.getString("tDay7"));
				dataList.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dataList;

	}
	
	@Override
	public void onDestroy() {
		// Setting isStop and clearing myhandler's queue stops any pending refresh tick.
		isStop = true;
		myhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible drops any pending tick and schedules one, at once with a progress
		// dialog on the first visit and after 5 seconds later on; becoming hidden sets isStop.
		if(isVisibleToUser){
			isStop=false;
			myhandler.removeMessages(0);
			if(!isFrist){
				myhandler.sendEmptyMessageDelayed(0, 5000);
			}else{
				isFrist = false;
				UtilTools.showProgressDialog("正在加载中。。。");
				myhandler.sendEmptyMessageDelayed(0, 0);
			}
		}else {
			if(!isVisibleToUser){
				isStop=true;
			}
		}
		
	}
}
