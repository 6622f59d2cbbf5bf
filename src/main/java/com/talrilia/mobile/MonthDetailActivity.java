/*
 * Shows monthly profit entries in a full-screen landscape list. setViewsProperty takes the list
 * from StrategyIntroductionActivity.getListProfit(); when it is null no adapter is attached and
 * the list stays empty. The adapter also gets the list view back.
 */
package com.talrilia.mobile;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.data.resolver.impl.ProfitEntry;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MonthDetailActivity extends SystemMenuBasicActivity {
	
	private SlidableListView listMonths;
	private MonthProfitListAdapter profitAdapter;
	private List<ProfitEntry> listProft;
	
	@Override
	public String setLayoutName() {
		// isshowpmd is set to 3 before the base class's layout name is fetched.
		isshowpmd = 3;
		return "monthdetail_layout,"+super.setLayoutName();
	}
	
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		
		// The list view comes from viewHashMapObj under the key "listMonths" rather than from
		// findViewById.
		listMonths = (SlidableListView) viewHashMapObj.get("listMonths");
		
		listProft = StrategyIntroductionActivity.getListProfit();
		if(listProft!=null)
		{
			profitAdapter = new MonthProfitListAdapter(this, listProft);
			listMonths.setAdapter(profitAdapter);	
			profitAdapter.setSlidableListView(listMonths);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);		
	}
}
