/*
 * Shows advisers near the device's current location in a pull-to-refresh list, loaded page by
 * page. setViewsProperty builds the views and checks the location provider; when it is enabled,
 * location updates are requested, a progress dialog is shown and an 8-second timer starts, and the
 * first non-null fix calls initData, which stores the user id, authenticator and coordinates and
 * queues a paged request in the base activity's request cache. setList replaces and addList
 * appends the shown data; both close the dialog and refresh the adapter. Pull-down resets curPage
 * to 1 and pull-up increments it, and both reuse the values stored by initData. If the timer ends
 * before a fix, the no-location panel replaces the list; tapping it opens the system location
 * settings, and returning runs the provider check again.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.mobile.acivity.adapter.NearbyTouGuAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.ZuiJinTouGuData;
import com.talrilia.mobile.event.impl.ZuiJinTouGuEventImpl;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ZuiJinTouGuActivity extends SystemBasicActivity implements View.OnClickListener ,LocationListener{
	// 附近机构投顾
	private List<ZuiJinTouGuData> dataList = new ArrayList<ZuiJinTouGuData>();
	private PullToRefreshListView nearbyTouGuListView;
	private NearbyTouGuAdapter adapter;
	private RelativeLayout errorLayout;
	private RelativeLayout nolocationLayout;
	/**
	 * Starts at 1, is set back to 1 by a pull-down and is raised by one on every pull-up, even
	 * when hasMoreData is false.
	 */
	public int curPage = 1;// 请求的页数
	/**
	 * Read only by GetMoreDataTask to choose between requesting the next page and showing the
	 * no-more-data toast; this class never assigns it after initialisation.
	 */
	public boolean hasMoreData = true;
	/**
	 * userId, authenticator, latitude and longitude stay null until initData runs, and the refresh
	 * tasks send whatever values they hold at that moment.
	 */
	private String userId;// 用户登录id
	private String authenticator;// 加密串
	private String latitude;// 纬度
	private String longitude;// 经度
	private LocationManager manager = null;
	private Location mlocation;
	/**
	 * A new timer is created each time updates are requested; onLocationChanged cancels it.
	 */
	private TimeCount time;

	@Override
	public String setLayoutName() {
		return "zuijintougu_layout";
	}

	@Override
	public void setViewsProperty() {
		// Any exception from building the views or requesting location is printed and swallowed,
		// so the screen can be left partly set up.
		try {
			
			initLayout();
			checkHasOpenGps();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The check is on the GPS provider; the updates are requested from the network provider when
	 * it is enabled and from the GPS provider otherwise. The timer is started with the request so
	 * that onFinish can hide the list if no fix comes within 8000 ms.
	 */
	private void checkHasOpenGps(){
		if (manager == null) {
			manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
		boolean isGpsAvalible = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(isGpsAvalible){
			nearbyTouGuListView.setVisibility(View.VISIBLE);
			nolocationLayout.setVisibility(View.GONE);
			// The minimum time is 60*60*1000 = 3,600,000 ms (one hour) and the minimum distance is
			// 500 m, so after the first fix further callbacks are rare; this activity is the
			// listener.
			manager.requestLocationUpdates(manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
					? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER, 60*60*1000, 500, this);
			showDialog(Process_Dialog);
			// The timer runs 8000 ms in total with 1000 ms ticks; only onFinish acts.
			time = new TimeCount(8000, 1000);
			time.start();
		}else{
			nearbyTouGuListView.setVisibility(View.GONE);
			nolocationLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns without a request when no user is logged in, closing the loading dialog first.
	 * The position of mlocation must already be set, because onLocationChanged calls
	 * this only after a non-null fix.
	 */
	private void initData() {
		// 初始化请求附近投顾数据
		if(Utility.userinfo == null){
			// Closes the dialog opened by checkHasOpenGps, so the spinner does not stay up for a
			// logged-out user.
			closeDialog(Process_Dialog);
			return;
		}
		userId = Utility.userinfo.getUserid();
		// MD5 of the user id followed by a fixed suffix; the refresh tasks send this same value.
		authenticator = CommonUtils.MD5(userId + "YOUR_AUTH_SALT");// 加密串
		LogUtils.i("Zuijintougu", "userId:"+userId);
		// The doubles become strings by concatenation with "", so the full decimal form of each
		// coordinate is sent.
		latitude = mlocation.getLatitude() + "";
		longitude =mlocation.getLongitude() + "";
		LogUtils.i("Zuijintougu", "latitude:"+latitude+"____longitude:"+longitude);
		// Sends the current curPage: 1 on the first fix, but whatever value the field then holds
		// if a later fix arrives.
		ActivityRequestContext moreRequestContext = SystemRequestCommand.getNearbyTouGuContext(R.string.COMMAND_NEARBYTOUGU, userId,
				latitude, longitude, authenticator, curPage + "");
		// The request is only queued; this method returns without waiting for the answer.
		addRequestToRequestCache(moreRequestContext);
	}

	private void initLayout() {

		TextView toptext = (TextView) findViewById(R.id.toptext);
		toptext.setTextSize(Utility.stockTitleFontSize);
		toptext.setText("最近投顾");

		TextView topstocktext = (TextView) findViewById(R.id.topstocktext);
		topstocktext.setVisibility(View.GONE);

		errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
		errorLayout.setOnClickListener(this);
		
		nolocationLayout = (RelativeLayout) findViewById(R.id.nolocationLayout);
		nolocationLayout.setOnClickListener(this);

		RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);

		Button search = (Button) findViewById(R.id.search);
		search.setVisibility(View.GONE);

		nearbyTouGuListView = (PullToRefreshListView) findViewById(R.id.nearbyTouGuListView);
		adapter = new NearbyTouGuAdapter(this);
		nearbyTouGuListView.setAdapter(adapter);
		// BOTH turns on pull-down and pull-up; setRefresh tells them apart with isHeaderShown.
		nearbyTouGuListView.setMode(PullToRefreshBase.Mode.BOTH);
		ListView listView = nearbyTouGuListView.getRefreshableView();
		listView.setSelector(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR, false));
		nearbyTouGuListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Subtracts one because the pull-to-refresh list puts its header row at position
				// 0, so the first adviser at position 1 maps to index 0.
				clickNearbyTouGuItems(position-1);
			}});

		setRefresh();// 设置分页刷新

	}

	/**
	 * 点击附近投顾条目
	 * 
	 */
	protected void clickNearbyTouGuItems(int position) {
		Intent intent = new Intent();
		// position must lie within dataList, otherwise get throws.
		ZuiJinTouGuData data = dataList.get(position);
		String adviserID = data.getAdviserID();
		
		// Only a logged-in user reaches the detail page; otherwise Utility.loginType is set before
		// moving to the login screen.
		if(Utility.userinfo != null){
			Bundle bundle;
			bundle = new Bundle();
			// The adviser id travels as its own extra, next to the base link_url.
			bundle.putString("adviserID", adviserID);
			bundle.putString("title", "投顾详情");
			bundle.putString("link_url", "http://advisor.example/m/article_teacher.aspx?teacherid=");
			intent.setClass(ZuiJinTouGuActivity.this, WebViewActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			Utility.loginType = 22;
			moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.nolocationLayout:
			// Request code 0; onActivityResult runs the provider check again whatever the result.
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
			startActivityForResult(intent, 0);
			break;
		}
	}

	/**
	 * 分页刷新
	 */
	private void setRefresh() {
		// 设置下拉或者上拉刷新的方式
		nearbyTouGuListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// 重写下拉刷新
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// A shown header means a pull-down; otherwise it is a pull-up. Both branches set
				// the last-updated label to the current abbreviated date and time.
				if (nearbyTouGuListView.isHeaderShown()) {
					String label = DateUtils.formatDateTime(ZuiJinTouGuActivity.this, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// 下拉刷新
					new GetDataTask().execute();
				} else {
					String label = DateUtils.formatDateTime(ZuiJinTouGuActivity.this, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// 上拉加载
					new GetMoreDataTask().execute();
				}
			}
		});
	}

	/**
	 * Created on the UI thread when the activity is constructed, so handleMessage runs there;
	 * GetMoreDataTask relies on this to show its toast from a background thread.
	 */
	public Handler mhandler = new Handler() {

		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:// notifity list date with no more data status
				Toast.makeText(ZuiJinTouGuActivity.this, "已经没有更多的营业部数据", Toast.LENGTH_SHORT).show();
				break;

			}
		}

	};
	/**
	 * 下拉刷新
	 * 
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		// 后台处理部分
		@Override
		protected String[] doInBackground(Void... params) {

			try {
				// Starts again from the first page.
				curPage = 1;// 重新设置页码
				ActivityRequestContext moreRequestContext = SystemRequestCommand.getNearbyTouGuContext(R.string.COMMAND_NEARBYTOUGU,
						userId, latitude, longitude, authenticator, curPage + "");
				addRequestToRequestCache(moreRequestContext);
				// The request is only queued, so this 2000 ms sleep is what keeps the refresh
				// header up; onPostExecute runs after it whether or not an answer has come.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			adapter.notifyDataSetChanged();

			// Call onRefreshComplete when the list has been refreshed.控制listview更新的时间
			nearbyTouGuListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 上拉加载数据
	 */
	private class GetMoreDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			try {
				// Raised before hasMoreData is checked: from page 1, a pull-up asks for page 2.
				curPage++;
				if(hasMoreData){
					ActivityRequestContext moreRequestContext = SystemRequestCommand.getNearbyTouGuContext(R.string.COMMAND_NEARBYTOUGU,
							userId, latitude, longitude, authenticator, curPage + "");
					addRequestToRequestCache(moreRequestContext);
					Thread.sleep(2000);
				}else{
					Thread.sleep(50);
					// what = 1 with no delay is handled by mhandler on the UI thread to show the
					// no-more-data toast.
					Message ms = new Message();
					ms.what =1;
					mhandler.sendMessageDelayed(ms,0);
				}
			} catch (InterruptedException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			adapter.notifyDataSetChanged();

			// Call onRefreshComplete when the list has been refreshed.控制listview更新的时间
			nearbyTouGuListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	/* 设置数据 */
	public void setList(List<ZuiJinTouGuData> dataList) {
		closeDialog(Process_Dialog);
		// 每次重新赋值
		this.dataList.clear();
		this.dataList = dataList;
		adapter.setDataList(dataList);
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
	}
	/* 追加数据 */
	public void addList(List<ZuiJinTouGuData> dataList) {
		closeDialog(Process_Dialog);
		// Appends in place and hands the adapter the same list reference.
		this.dataList.addAll(dataList);
		adapter.setDataList(this.dataList);
		adapter.notifyDataSetChanged();
	}
	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (manager != null) {
			// Stops location callbacks to this activity once it is destroyed.
			manager.removeUpdates(this);
		}
		super.onDestroy();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new ZuiJinTouGuEventImpl();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void clearData() {

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	
	public class listener implements View.OnClickListener {

		private int position;

		listener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs the check again on return from the location settings, so a provider enabled there
		// starts loading at once.
		checkHasOpenGps();
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// time is never null here, because updates are requested only together with creating and
		// starting the timer.
		time.cancel();
		mlocation = location;
		if(mlocation!=null){
			initData();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	/***
	 * 打开浏览器
	 * 
	 * @param url
	 */
	public void openBrowser(String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts down the wait for a first fix; when it is not cancelled, onFinish closes the dialog
	 * and shows the no-location panel, as the provider-off branch does.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			closeDialog(Process_Dialog);
			nearbyTouGuListView.setVisibility(View.GONE);
			nolocationLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
