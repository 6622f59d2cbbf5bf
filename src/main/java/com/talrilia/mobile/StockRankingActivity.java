/*
 * Stock up/down rankings across five tabbed lists, from 沪深A to 创业, built through hooks that the
 * tab-host base activity overrides. setViewsProperty sets static state on StockRankingEventImpl
 * (first tab, column setup) and then calls the base setup. After that call it fetches the tab host
 * and the five list views and binds each one to an adapter over its own public data list. The tab
 * order in getTabHostPropertyArrayList matches the comma-separated layout names, so index 0 is
 * always 沪深A. changeTab recolours the tab labels and needs the tab host that setViewsProperty
 * stores.
 */
package com.talrilia.mobile;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.PmdTextView;
import com.talrilia.mobile.activity.basic.SystemTabHostBasicActivity;
import com.talrilia.mobile.activity.basic.TabHostProperty;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.StockRankingEventImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 个股涨跌排名
 */
public class StockRankingActivity extends SystemTabHostBasicActivity{

	//上证A
	public ListView stockrankinglist_ha;
	//深证A
	public ListView stockrankinglist_sa;
	//中小
	public ListView stockrankinglist_zx;
	//创业
	public ListView stockrankinglist_cy;
	//沪深A
	public ListView stockrankinglist_hsa;
	
	/**
	 * One adapter per tab, each built over the matching datalist_ field and list view.
	 */
	public StockRankingAdapter adapter_hsa;
	public StockRankingAdapter adapter_ha;
	public StockRankingAdapter adapter_sa;
	public StockRankingAdapter adapter_zx;
	public StockRankingAdapter adapter_cy;
	
	private TabHost tabHost = null;
	//跑马灯控件
	private PmdTextView pmd;
	//上证A
	public ArrayList<StockDataContext> datalist_ha = new ArrayList<StockDataContext>();
	//深证A
	public ArrayList<StockDataContext> datalist_sa = new ArrayList<StockDataContext>();
	//中小
	public ArrayList<StockDataContext> datalist_zx = new ArrayList<StockDataContext>();
	//创业
	public ArrayList<StockDataContext> datalist_cy = new ArrayList<StockDataContext>();
	//沪深A
	public ArrayList<StockDataContext> datalist_hsa = new ArrayList<StockDataContext>();
	
	@Override
	public String setLayoutName() {
		// Flags are stored on the base class before it resolves the layout name.
		this.isshowpmd=1;
		this.LayoutNameId=1;
		return super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		this.isneedchangemenubg = true;
		//初始化每个里面的listview参数
		initListViewItem();
		// Static event state is reset to tab 0, matching the first tab 沪深A, before the base setup
		// runs.
		StockRankingEventImpl.requestBlock=252;
		StockRankingEventImpl.currenttab=0;
		StockRankingEventImpl.initColumn();
		this.isNeedFling=1;
		super.setViewsProperty();
		// The tab host and the list views are read only after super.setViewsProperty(), so
		// changeTab cannot run before this method.
		this.tabHost = (TabHost) this.viewHashMapObj.get("tabhost");
		this.flagStock = 1;
		((TextView) this.viewHashMapObj.get("toptext")).setText(R.string.stockranking);
		
		stockrankinglist_hsa=(ListView)listViewHashMap.get("stockrankinglist_hsa");
		stockrankinglist_ha=(ListView)listViewHashMap.get("stockrankinglist_ha");
		stockrankinglist_sa=(ListView)listViewHashMap.get("stockrankinglist_sa");
		stockrankinglist_zx=(ListView)listViewHashMap.get("stockrankinglist_zx");
		stockrankinglist_cy=(ListView)listViewHashMap.get("stockrankinglist_cy");
		
		adapter_hsa=new StockRankingAdapter(this,datalist_hsa,stockrankinglist_hsa);
		stockrankinglist_hsa.setAdapter(adapter_hsa);
		
		adapter_ha=new StockRankingAdapter(this,datalist_ha,stockrankinglist_ha);
		stockrankinglist_ha.setAdapter(adapter_ha);
		
		adapter_sa=new StockRankingAdapter(this,datalist_sa,stockrankinglist_sa);
		stockrankinglist_sa.setAdapter(adapter_sa);
		
		adapter_zx=new StockRankingAdapter(this,datalist_zx,stockrankinglist_zx);
		stockrankinglist_zx.setAdapter(adapter_zx);
		
		adapter_cy=new StockRankingAdapter(this,datalist_cy,stockrankinglist_cy);
		stockrankinglist_cy.setAdapter(adapter_cy);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		// The base call runs only for its side effects. Its result is discarded in favour of the
		// stock ranking event interface.
		return EventInterfaceFactory.getStockRankingInterface();//事件接口
		
	}
	
	@Override
	//tab的名称
	public ArrayList<TabHostProperty> getTabHostPropertyArrayList() {
		// Each entry pairs a list id with a content id and a label. The list ids match the keys
		// looked up in listViewHashMap.
		TabHostProperty temp1 = new TabHostProperty("stockrankinglist_hsa","stockrankingcontent_hsa","沪深A");
		TabHostProperty temp2 = new TabHostProperty("stockrankinglist_ha","stockrankingcontent_ha","沪A");
		TabHostProperty temp3 = new TabHostProperty("stockrankinglist_sa","stockrankingcontent_sa","深A");
		TabHostProperty temp4 = new TabHostProperty("stockrankinglist_zx","stockrankingcontent_zx","中小");
		TabHostProperty temp5 = new TabHostProperty("stockrankinglist_cy","stockrankingcontent_cy","创业");
		
		ArrayList<TabHostProperty> tempArrayList = new ArrayList<TabHostProperty>();
		tempArrayList.add(temp1);
		tempArrayList.add(temp2);
		tempArrayList.add(temp3);
		tempArrayList.add(temp4);
		tempArrayList.add(temp5);
		return tempArrayList;
	}

	@Override
	public String getListViewLayOutName() {
		
		// The order must match the tab list above: the first name belongs to 沪深A, the last to 创业.
		return "stockrankingcontent_hsa_layout,stockrankingcontent_ha_layout,stockrankingcontent_sa_layout,stockrankingcontent_zx_layout,stockrankingcontent_cy_layout";
	}

	public void changeTab(int tabId) {
		// This expects the tab host's first child to be a LinearLayout holding the TabWidget, and
		// each tab to be a LinearLayout with a TextView first. Any other layout throws
		// ClassCastException.
		LinearLayout ll = (LinearLayout) tabHost.getChildAt(0);
		TabWidget tw = (TabWidget) ll.getChildAt(0);
		int tabCount = tw.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			LinearLayout rl = (LinearLayout) tw.getChildAt(i);
			TextView tv = (TextView) rl.getChildAt(0);
			int color = R.color.white;
			// With tabId 2, only the third label (深A) gets the highlight colour and the rest stay
			// white. An out-of-range tabId leaves every label white.
			if (i == tabId) {
				color = R.color.color_topitem_stockranking;
			}
			tv.setTextColor(getResources().getColor(color));
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	//注册服务消息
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
	public int setListViewheight(){
		// With a middle area of 800, a tab of 60, a name bar of 40 and a blank of 10, the height
		// is 800-60-40-10-4 = 686.
		return Utility.heightmiddlearea - Utility.heightTab-Utility.heightTabHostNameBar-Utility.heightTabHostTopBlackBlank-4;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session resumes here and is paired with the pause in onPause.
		MobclickAgent.onResume(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
