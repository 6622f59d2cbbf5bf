/*
 * Row adapter for the watch list that uses stockrankinglist_layout rows and keeps its display mode
 * in MyStockTempEventImpl's static arrays, indexed by currenttab. setZdf and setZd write 0 or 1
 * into column 1 of mystockflag_zdf and relabel the zdf header with the matching name_zdf entry;
 * flagzdf reports whether that value is 0, and flaghs reads column 1 of mystockflag the same way.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.widget.ListView;

import com.talrilia.mobile.activity.basic.SystemStockAdapter;
import com.talrilia.mobile.event.impl.MyStockTempEventImpl;

import java.util.ArrayList;

public class MyStockTempAdapter extends SystemStockAdapter {

	public MyStockTempAdapter(Context context, ArrayList<?> it,ListView lv) {
		super(context, it,lv);
	}

	@Override
	public String setlayoutname() {
		return "stockrankinglist_layout";
	}

	@Override
	public void setZdf() {
		MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1] = 0;
		MyStockTempEventImpl.zdf.setText(MyStockTempEventImpl.name_zdf[MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1]]);
		
	}

	@Override
	public void setZd() {
		MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1] = 1;
		MyStockTempEventImpl.zdf.setText(MyStockTempEventImpl.name_zdf[MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1]]);
	}

	@Override
	public boolean flagzdf() {
		
		
		return (MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1] == 0);
	}

	@Override
	public int flaghs() {
		
		
		return MyStockTempEventImpl.mystockflag[MyStockTempEventImpl.currenttab][1];
	}

}
