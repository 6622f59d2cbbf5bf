/*
 * Adapts stock rows for the market list using the ranking-list row layout, reading and writing
 * state shared through static arrays in MarketEventImpl and indexed by that class's currenttab.
 * setZdf and setZd switch the change column between two modes and relabel it, and flagzdf reports
 * which mode is active. When the context is NewBrowseActivity, flaghs reads its flag from
 * NewBrowseEventImpl instead.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.widget.ListView;

import com.talrilia.mobile.activity.basic.SystemStockAdapter;
import com.talrilia.mobile.event.impl.MarketEventImpl;
import com.talrilia.mobile.event.impl.NewBrowseEventImpl;

import java.util.ArrayList;

/**
 * 
 * 市场分类 适配器
 * 
 */
public class MarketAdapter extends SystemStockAdapter {
	
	@Override
	public void setZdf() {
		// Mode 0 is stored for the current tab, and the label is taken from zdfname at that same
		// index, so the flag and the header text stay in step.
		MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]=0;
		MarketEventImpl.zdf.setText(MarketEventImpl.zdfname[MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]]);

	}

	@Override
	public void setZd() {
		// Same as setZdf but stores mode 1, which makes flagzdf return false.
		MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]=1;
		MarketEventImpl.zdf.setText(MarketEventImpl.zdfname[MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]]);
	}
	
	public boolean isNeedHs = false;
	
	@Override
	public String setlayoutname() {
		return "stockrankinglist_layout";
	}

	@Override
	public boolean flagzdf() {
		return MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1] == 0;
	}

	@Override
	public int flaghs() {
		// The flag comes from MarketEventImpl for the current market tab unless the adapter was
		// built for the browse screen.
		if(!isNeedHs){
			return MarketEventImpl.marketflag[MarketEventImpl.currenttab][1];
		}
		else{
			return NewBrowseEventImpl.newbrowseflag[NewBrowseEventImpl.currenttab][1];
		}
	}

	public MarketAdapter(Context context, ArrayList<?> it, ListView lv) {
		super(context, it, lv);
		// The full class name is compared, so only that exact class sets isNeedHs and a subclass
		// of it would not.
		if(context.getClass().getName().toString().trim().equals("com.talrilia.mobile.NewBrowseActivity")){
			isNeedHs = true;
		}
	}

}
