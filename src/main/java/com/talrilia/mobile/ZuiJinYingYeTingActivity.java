/*
 * Shows a pull-to-refresh list of nearby branches based on the device's position. On setup the
 * layout is wired up. If GPS is enabled, location updates are requested while a progress dialog
 * and an 8-second TimeCount run. A location fix cancels the timer and queues a paged search
 * request; if the timer expires first, the list is swapped for the no-location panel. Pulling down
 * re-queues page 1 and pulling up queues the next page, sharing curPage, the coordinates and the
 * credentials with the first request.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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
import com.talrilia.mobile.acivity.adapter.NearbyDepAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.ZuiJinYingYeTingData;
import com.talrilia.mobile.event.impl.ZuiJinYingYeTingEventImpl;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ZuiJinYingYeTingActivity extends SystemBasicActivity implements View.OnClickListener ,LocationListener{

	private PullToRefreshListView nearbyDepListView;
	/**
	 * Backs item clicks; setList swaps this reference for the caller's list, and addList then
	 * appends into that same list.
	 */
	private List<ZuiJinYingYeTingData> dataList = new ArrayList<ZuiJinYingYeTingData>();
	private NearbyDepAdapter adapter;
	/**
	 * One-based page number sent with each search; a pull-down resets it to 1 and a pull-up
	 * advances it.
	 */
	public int curPage=1;
	/**
	 * GetMoreDataTask reads this to choose between requesting the next page and showing the
	 * no-more-data toast; nothing shown here sets it to false.
	 */
	public boolean hasMoreData = true;
	private String userId;
	private String authenticator;
	private RelativeLayout errorLayout;
	private RelativeLayout nolocationLayout;
	/**
	 * Kept as strings because the search request takes string arguments; set in initData and
	 * reused by the refresh tasks, so they stay null until the first fix.
	 */
	private String latitude;
	private String longitude;
	private Location mlocation;
	/**
	 * Created lazily, so a recheck after returning from settings reuses it, and onDestroy only
	 * unregisters when it exists.
	 */
	private LocationManager manager = null;
	private TimeCount time;
	
	@Override
	public String setLayoutName() {
		return "zuijinyingyeting_layout";
	}

	@Override
	public void setViewsProperty() {
		try {
			initLayout();
			// initLayout must run first, because this check toggles nearbyDepListView and
			// nolocationLayout, which are null until initLayout finds them.
			checkHasOpenGps();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	private void checkHasOpenGps(){
		try{
			if(manager==null){
				manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			}
			// Only the GPS setting decides whether to search at all.
			boolean isGpsAvalible = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (isGpsAvalible) {
				nearbyDepListView.setVisibility(View.VISIBLE);
				nolocationLayout.setVisibility(View.GONE);
				// Network location is preferred for the updates when it is on. For example, GPS on
				// with network on listens on NETWORK_PROVIDER, and GPS on with network off listens
				// on GPS_PROVIDER. The one-hour and 500 m limits make the first fix the one that
				// drives the search.
				manager.requestLocationUpdates(manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
						? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER, 3600000, 500, this);
				showDialog(Process_Dialog);
				// 8000 ms total with 1000 ms ticks; if no fix arrives within 8 seconds, onFinish
				// gives up on location.
				time = new TimeCount(8000, 1000);// 构造CountDownTimer对象
				time.start();// 开始计时 
			} else {
				nearbyDepListView.setVisibility(View.GONE);
				nolocationLayout.setVisibility(View.VISIBLE);
			} 
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	private void initData()
	{
		// Without a logged-in user no request is queued, so the dialog is closed here to avoid
		// leaving it spinning.
		if(Utility.userinfo != null)
		{
			userId = Utility.userinfo.getUserid();
			// The authenticator is an MD5 digest of the user id plus a fixed suffix;
			// clickNearbyDepItems builds the same value.
			authenticator = CommonUtils.MD5(userId+"YOUR_SALT_HERE");
			LogUtils.i("Zuijinyingyeting", "userId:"+userId);
			latitude = mlocation.getLatitude()+"";
			longitude = mlocation.getLongitude()+"";
			LogUtils.i("Zuijinyingyeting", "latitude:"+latitude+"____"+"longitude:"+longitude);
			ActivityRequestContext searchNearbyDepContext = SystemRequestCommand.getSearchNearbyDepContext(R.string.COMMAND_SEARCHNEARBYDEP,userId,latitude,longitude,authenticator,curPage+"");
			// The request is only queued here, and this method returns without waiting for a
			// response.
			addRequestToRequestCache(searchNearbyDepContext);
		}
		else
		{
			closeDialog(Process_Dialog);
		}
	}
	
	private void initLayout(){
		TextView toptext=(TextView)this.findViewById(R.id.toptext);
		toptext.setTextSize(Utility.stockTitleFontSize);
		toptext.setText("最近营业部");
		TextView topstocktext=(TextView)this.findViewById(R.id.topstocktext);
		topstocktext.setVisibility(View.GONE);
		errorLayout=(RelativeLayout)this.findViewById(R.id.errorLayout);
		errorLayout.setOnClickListener(this);
		nolocationLayout=(RelativeLayout)this.findViewById(R.id.nolocationLayout);
		nolocationLayout.setOnClickListener(this);
		
		RelativeLayout back=(RelativeLayout)this.findViewById(R.id.back);
		back.setOnClickListener(this);
		Button search=(Button)this.findViewById(R.id.search);
		search.setVisibility(View.GONE);
		
		nearbyDepListView = (PullToRefreshListView)findViewById(R.id.nearbyDepListView);
		adapter = new NearbyDepAdapter(this);
		nearbyDepListView.setAdapter(adapter);
		// BOTH enables pull-down and pull-up, which setRefresh routes to GetDataTask and
		// GetMoreDataTask respectively.
		nearbyDepListView.setMode(PullToRefreshBase.Mode.BOTH);
		ListView listView=nearbyDepListView.getRefreshableView();
		listView.setSelector(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR, false));
		nearbyDepListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
					// Subtracting one maps the list's reported position to a dataList index, so a
					// tap reported as position 1 opens dataList.get(0).
					clickNearbyDepItems(position-1);
			}
		});
		setRefresh();
		
	}
	
	
	protected void clickNearbyDepItems(int position) {
		ZuiJinYingYeTingData data = dataList.get(position);
		String agencyID = data.getAgencyID();
		// Re-reads the user on every tap, so the details screen gets the current id and a matching
		// authenticator.
		userId = Utility.userinfo.getUserid();
		authenticator = CommonUtils.MD5(userId+"YOUR_SALT_HERE");
		LogUtils.i("Zuijinyingyeting", "userId:"+userId+"____"+"agencyID:"+agencyID);
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		bundle.putString("agencyID", agencyID);
		bundle.putString("authenticator", authenticator);
		intent.setClass(this, ZuiJinYingYeBuXiangQingActivity.class);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.nolocationLayout:
			// Returning from settings reaches onActivityResult, which reruns checkHasOpenGps so
			// enabling GPS starts the search without reopening this screen.
			Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
	        startActivityForResult(settingsIntent, 0);
		default:
			break;
		}
	}
	

	private void setRefresh(){
		nearbyDepListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The shown header means a pull-down, otherwise it was a pull-up; both stamp the
				// current date and time as the last-updated label.
				if (nearbyDepListView.isHeaderShown()) {
					String label = DateUtils.formatDateTime(
							ZuiJinYingYeTingActivity.this, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new GetDataTask().execute();
				} else {
					String label = DateUtils.formatDateTime(
							ZuiJinYingYeTingActivity.this, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new GetMoreDataTask().execute();
				}

			}
		});
	}

	public void setList(List<ZuiJinYingYeTingData> dataList) {
		// Both list callbacks close the dialog opened by checkHasOpenGps.
		closeDialog(Process_Dialog);
		// The old list is emptied before being dropped, and the caller's list is adopted so later
		// appends go into it.
		this.dataList.clear();
		this.dataList = dataList;
		adapter.setDataList(dataList);
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
	}

	public void addList(List<ZuiJinYingYeTingData> dataList) {
		closeDialog(Process_Dialog);
		this.dataList.addAll(dataList);
		adapter.setDataList(this.dataList);
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	

	@Override
	public void clearData() {
		
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Runs on a background thread and only queues page 1; the 2-second sleep keeps the
				// refresh indicator visible before onPostExecute closes it.
				curPage=1;
				ActivityRequestContext searchNearbyDepContext = SystemRequestCommand.getSearchNearbyDepContext(R.string.COMMAND_SEARCHNEARBYDEP,userId,latitude,longitude,authenticator,1+"");
				addRequestToRequestCache(searchNearbyDepContext);
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// onPostExecute runs on the UI thread, so it may touch the adapter and end the pull
			// animation.
			adapter.notifyDataSetChanged();
			nearbyDepListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
		
	private class GetMoreDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try{
				// Advanced before the hasMoreData check; after page 1 this requests page 2.
				curPage=curPage+1;
				if(hasMoreData){
					ActivityRequestContext searchNearbyDepContext = SystemRequestCommand.getSearchNearbyDepContext(R.string.COMMAND_SEARCHNEARBYDEP,userId,latitude,longitude,authenticator,curPage+"");
					addRequestToRequestCache(searchNearbyDepContext);
					Thread.sleep(2000);
				}else{
					Thread.sleep(50);
					Message ms=new Message();
					ms.what=1;
					// A toast cannot be shown from this background thread, so message 1 is posted
					// to mhandler instead.
					mhandler.sendMessageDelayed(ms, 0);
				}
			}catch(InterruptedException e){
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			adapter.notifyDataSetChanged();
			nearbyDepListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	
	
	/**
	 * Created as a field initializer while the activity is built on the main thread, so
	 * handleMessage runs there and can show the toast.
	 */
	public Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: 
				Toast.makeText(ZuiJinYingYeTingActivity.this, "已经没有更多的营业部数据", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};


	@Override
	protected void onDestroy() {
		if(manager != null){
			// Unregisters this activity as a listener so location callbacks stop once the screen
			// is destroyed.
			manager.removeUpdates(this);
		}
		super.onDestroy();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new ZuiJinYingYeTingEventImpl();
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
	public String SetViewOnClickListener() {
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rechecking after the location-settings screen picks up whether GPS was turned on.
		checkHasOpenGps();
	}
	
	
	@Override
	public void onLocationChanged(Location location) {
		// Cancelling the pending timeout keeps onFinish from hiding the list after the search has
		// started.
		time.cancel();
		mlocation = location;
		if(mlocation != null)
		{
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
	
	/**
	 * Used only for its end: onTick does nothing, and onFinish treats the timeout as no location
	 * by closing the dialog and showing the no-location panel.
	 */
	class TimeCount extends CountDownTimer {
	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		closeDialog(Process_Dialog);
		nearbyDepListView.setVisibility(View.GONE);
		nolocationLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
}
}
