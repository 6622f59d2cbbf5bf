/*
 * Adapts SystemStockAdapter for the user's stock list by keeping its display mode in static state
 * in MyStockEventImpl, keyed by the current tab. setZdf and setZd write 0 or 1 into column 1 of
 * that tab's mystockflag_zdf row, then set the zdf label to the matching name_zdf entry. flagzdf
 * reports whether that value is 0, and flaghs returns column 1 of mystockflag for the tab.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.widget.ListView;

import com.talrilia.mobile.activity.basic.SystemStockAdapter;
import com.talrilia.mobile.event.impl.MyStockEventImpl;

import java.util.ArrayList;

public class MyStockAdapter extends SystemStockAdapter {

	public MyStockAdapter(Context context, ArrayList<?> it, ListView lv) {
		super(context, it, lv);
	}

	@Override
	public void setZdf() {
		MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1] = 0;
		MyStockEventImpl.zdf.setText(MyStockEventImpl.name_zdf[MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1]]);
	}

	@Override
	public void setZd() {
		MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1] = 1;
		MyStockEventImpl.zdf.setText(MyStockEventImpl.name_zdf[MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1]]);
	}

	@Override
	public String setlayoutname() {
		return "stockrankinglist_layout";
	}

	@Override
	public boolean flagzdf() {
		return MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1] == 0;
	}

	@Override
	public int flaghs() {
		return MyStockEventImpl.mystockflag[MyStockEventImpl.currenttab][1];
	}

}
