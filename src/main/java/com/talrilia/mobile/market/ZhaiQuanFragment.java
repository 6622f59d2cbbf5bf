/*
 * Fragment that shows a bond market list and refreshes it by polling while it is visible.
 * setUserVisibleHint starts myhandler, which calls getData every 10 seconds until isStop is set.
 * getData fetches on a background thread and hands the response to getServerDataHandler. Its
 * handleMessage parses the response into a ListView that is inflated once and then refreshed in
 * place. onDestroy clears the queues of both handlers.
 */
package com.talrilia.mobile.market;

import android.annotation.SuppressLint;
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

public class ZhaiQuanFragment extends Fragment{
	private FragmentActivity activity;
	private ListView zQView;
	private List<View> zQViewList = new ArrayList<View>();
	private View views;
	private List<RightModel> tabMarketList = new ArrayList<RightModel>();
	private LinearLayout zhaiq_layout;
	private boolean isLastRow = false;
	private boolean isStop=false;
	private boolean isFrist=false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		views= inflater.inflate(R.layout.frag_zhaiquan,container,false);
		initview();
		getData();
		return views;
	}

	/**
	 * Resets all view state so a recreated view starts empty. isFrist makes the next visible call
	 * show the progress dialog and poll at once.
	 */
	public void initview(){
		isFrist=true;
		zhaiq_layout = (LinearLayout) views.findViewById(R.id.zhaiq_layout);
		zQViewList.clear();
		tabMarketList.clear();
		zhaiq_layout.removeAllViews();
		zQView = null;
	}

	/**
	 * The first call after creation only sets isLastRow and skips the request, so nothing is
	 * fetched until a later call. With no network, no thread is started.
	 */
	public void getData() {
		Util.isNetWork = Utility.CheckNetwork(activity);
		if (Util.isNetWork && isLastRow) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils
							.getContent("http://data.example/Api_getMarketData.cc?flag=bond_market");
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		} else {
			isLastRow = true;
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created the fragment, not on the worker thread.
	 */
	private Handler getServerDataHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			UtilTools.hideProgressDialog(false);
			String result = (String) msg.obj;
			getStockDetails(result);
			isLastRow = true;
		}

	};
	@SuppressLint("HandlerLeak")
	Handler myhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!isStop) {
				getData();
				myhandler.sendEmptyMessageDelayed(0, 10000);
			}
		}
	};
	public void getStockDetails(String result) {
		if (result != null) {
			try {
				JSONObject data = new JSONObject(result);
				boolean isRefresh = false;// 刷新标记
				// isRefresh is true only for the response that creates the ListView. Later
				// responses pass false to update the existing list.
				if (zQView == null) {
					zQView = (ListView) activity.getLayoutInflater().inflate(
							R.layout.market_index, null);
					zhaiq_layout.addView(zQView);
					isRefresh = true;
				}
				JSONArray singleStock;
				singleStock= data.getJSONArray("BondStock");
				UtilTools.setListData(singleStock, zQView,13, isRefresh);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Becoming visible cancels any pending poll before scheduling a new one, so repeated calls do
	 * not stack polling loops. Becoming hidden sets isStop, which ends the loop at its next
	 * message.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser){
			isStop=false;
			myhandler.removeMessages(0);
			if(!isFrist){
				myhandler.sendEmptyMessageDelayed(0, 5000);
			}else {
				isFrist=false;
				UtilTools.showProgressDialog("正在加载中。。。");
				myhandler.sendEmptyMessageDelayed(0, 0);
			}
		} else if(!isVisibleToUser){
			isStop=true;
		}
	}

	@Override
	public void onDestroy() {
		isStop=true;
		myhandler.removeCallbacksAndMessages(null);
		getServerDataHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
