/*
 * Shows the market-analysis list as the only tab of a tab-host screen. setLayoutName and
 * setViewsProperty set base-class flags, relabel the "hs" header button, and bind a MarketAdapter
 * to the list view and to the public marketdatalist. Column setup in MarketEventImpl runs before
 * the base builds its views, and the handler comes from EventInterfaceFactory.getMarketInterface.
 */
package com.talrilia.mobile;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemTabHostBasicActivity;
import com.talrilia.mobile.activity.basic.TabHostProperty;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.MarketEventImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 
 * 大盘分析列表页面
 * 
 */
public class MarketActivity extends SystemTabHostBasicActivity {
	private ListView marketlist;
	public MarketAdapter marketadapter;
	public ArrayList<StockDataContext> marketdatalist = new ArrayList<StockDataContext>();

	@Override
	public String setLayoutName() {
		// These flags are assigned before super.setLayoutName runs, so the base reads this
		// screen's values when it builds the layout name.
		isshowpmd = 1;
		LayoutNameId=2; //注意必须设此值
		isNeedSetBlackBlank=false;
		return super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {	
		
		isneedchangemenubg=true;//是否需要修改菜单背景区域槽
		isNeedFling=1;
		
		// Columns are set up in MarketEventImpl before the base class builds the views.
		MarketEventImpl.initColumn();
		super.setViewsProperty();	
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.market);
		// The header button is given the shared tab-host width and font size, then relabelled as
		// the change column.
		Button hs = (Button) viewHashMapObj.get("hs");
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hs.getLayoutParams();
		params.width = Utility.widthTabHostNameBarStockHS;
		hs.setLayoutParams(params);
		hs.setText("涨  跌");
		hs.setTextSize(Utility.fontSizeStockListviewStockName);
		// The key "marketlist" is the list id given in getTabHostPropertyArrayList below.
		marketlist = (ListView) listViewHashMap.get("marketlist");
		marketadapter = new MarketAdapter(this, marketdatalist, marketlist);
		marketlist.setAdapter(marketadapter);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getMarketInterface();
	}

	@Override
	public ArrayList<TabHostProperty> getTabHostPropertyArrayList() {
		// Exactly one tab: list id, content id, then the title shown.
		TabHostProperty temp1 = new TabHostProperty(
				"marketlist", "marketcontent", "大盘分析");
		ArrayList<TabHostProperty> tempArrayList = new ArrayList<TabHostProperty>();
		tempArrayList.add(temp1);
		return tempArrayList;
	}

	@Override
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

	@Override
	public int setListViewheight() {
		// Height is the middle area minus the tab name bar minus 5; for example 600 and 40 give
		// 555.
		return Utility.heightmiddlearea-Utility.heightTabHostNameBar-5;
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
