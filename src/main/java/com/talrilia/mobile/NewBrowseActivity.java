/*
 * Shows quotes for recently viewed stocks in a slidable list. Tapping the refresh bar or the error
 * layout shows a progress dialog and queues a multi-snapshot request for the codes in
 * Utility.getInstance().stockRecent. Item taps go through eventHandlerProxy to the handler from
 * EventInterfaceFactory, with the position and this activity in a parameter map. showListView,
 * showError and showUpdateToast switch between the list and the error layout and report update
 * results through one reused Toast, while setReStartRequestBoo is turned on in onResume and off in
 * onStop.
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.TabHostProperty;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.NewBrowseEventImpl;
import com.talrilia.mobile.util.Util;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class NewBrowseActivity extends SystemMenuBasicActivity implements AdapterView.OnItemClickListener {

	public GridListAdapter newBrowseAdapter;
	private SlidableListView newBrowseListView;
	/**
	 * Starts empty and is handed to the adapter in setViewsProperty; showError checks its size.
	 */
	public ArrayList<StockDataContext> newBrowseDataList = new ArrayList<StockDataContext>();
	private RelativeLayout refreshBtn;
	private RelativeLayout errorLayout;
	private Toast toast;
	@Override
	public String setLayoutName() {
		isshowpmd = 1;
		// Puts browse_layout in front of the base class's comma-separated layout names.
		return "browse_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() { 
		isneedchangemenubg = true;
		// Column 1 of newbrowseflag for the current tab is reset to 0 before the base setup runs.
		NewBrowseEventImpl.newbrowseflag[NewBrowseEventImpl.currenttab][1] = 0;
		super.setViewsProperty();
		TextView toptext = (TextView)viewHashMapObj.get("toptext");
		toptext.setTextSize(Utility.stockTitleFontSize);
		toptext.setText("最近浏览");
		refreshBtn = (RelativeLayout) viewHashMapObj.get("appRefresh");
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(btnLintener);
		
		errorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		errorLayout.setVisibility(View.GONE);
		errorLayout.setOnClickListener(btnLintener);
		// One Toast is created here with empty text and reused, so each new message replaces the
		// last instead of stacking.
		toast = Toast.makeText(this, "",Toast.LENGTH_SHORT);
		
		newBrowseListView = (SlidableListView) viewHashMapObj.get("marketlist");
		newBrowseAdapter = new GridListAdapter(this, newBrowseDataList);
		newBrowseListView.setAdapter(newBrowseAdapter);
		// The adapter is given the list view only after the list view has been given the adapter.
		newBrowseAdapter.setSlidableListView(newBrowseListView);
		newBrowseListView.setOnItemClickListener(this);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getNewBrowseInterface();
	}

	public ArrayList<TabHostProperty> getTabHostPropertyArrayList() {
		
		TabHostProperty temp1 = new TabHostProperty("marketlist", "marketcontent", "最近浏览");
		ArrayList<TabHostProperty> tempArrayList = new ArrayList<TabHostProperty>();
		tempArrayList.add(temp1);
		
		return tempArrayList;
	}

	public String getListViewLayOutName() {
		return "marketcontent_layout";
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}
	View.OnClickListener btnLintener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showDialog(Process_Dialog);
			// Shared by the refresh button and the error layout, so tapping either retries with
			// the current recent codes.
			String innerCodes = Utility.getStockRecent(Utility.getInstance().stockRecent);
			setReStartRequestBoo(true);
			ActivityRequestContext request = SystemRequestCommand
					.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_ZJLL, innerCodes,
							0, 1);
			request.setNeedRefresh(true);
			addRequestToRequestCache(request);
			
		}
	};
	public int setListViewheight() {
		// Example: 600 - 40 - 10 - 5 = 545; unlike the tab screens, no tab height is subtracted.
		return Utility.heightmiddlearea - Utility.heightTabHostNameBar - Utility.heightTabHostTopBlackBlank
		- 5;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Set true on resume and false in onStop, so the flag is on only while the screen is in
		// the foreground.
		setReStartRequestBoo(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		
		super.onStop();
		setReStartRequestBoo(false);
		// Cancels any pending update toast so it does not appear over the next screen.
		Util.toastCancel(toast);
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String methodName = "onItemClick";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("position", position);
		param.put("activity", this);
		try {
			// Any exception from the handler is swallowed, so a failed tap does nothing.
			eventHandlerProxy(
					(View)newBrowseListView,
					methodName, param, getEventHandlerInterface());
		} catch (Exception e) {
		}
	}
		
	/**
	 * 显示listView
	 */
	public void showListView() {
		this.newBrowseListView.setVisibility(View.VISIBLE);
		this.errorLayout.setVisibility(View.GONE);
    }
	/*
	 * 有浏览记录但无行情数据时显示异常布局
	 */
	public void showError() {
		// The error layout appears only when there is history but no quote data: 3 recent codes
		// and 0 rows show it, while 0 recent codes leave the list as it is.
		if (Utility.getInstance().stockRecent.size() > 0 && newBrowseDataList.size() <= 0) {
			this.newBrowseListView.setVisibility(View.GONE);
			this.errorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void showUpdateToast(boolean isSuccessBoo){
		// Builds "最近浏览行情更新" plus "成功", a space and the time from Util.getTimeStr() on success, or
		// plus "失败" on failure.
		StringBuffer sb = new StringBuffer();
		sb.append("最近浏览行情更新");
		if (isSuccessBoo) {
			sb.append("成功");
			sb.append(" ");
			sb.append(Util.getTimeStr());
		}else {
			sb.append("失败");
		}
		Util.toastCancel(toast);
		toast.setText(sb.toString());
		toast.show();
	}
		
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		// Exceptions are swallowed, for example when the list and adapter are still null before
		// setViewsProperty has run.
		try {
			this.newBrowseListView.onNightModeChange(isNight);
			this.newBrowseAdapter.onNightModeChange(isNight);
		} catch (Exception e) {
		}
	}
}
