/*
 * Shows one market's index list in a SlidableListView inside the menu frame. setViewsProperty
 * creates the adapter with an empty list. The nested Events object, returned as the event handler,
 * feeds the adapter each list that arrives for COMMAND_LAYOUT_WORLDMARKETCONTENT.
 */
package com.talrilia.mobile;

import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.impl.WorldMarketContentEventImpl;
import com.talrilia.ui.component.SlidableListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The indexes of one world market (the request handed over by WorldMarketActivity), listed by
 * WorldMarketListAdapter.
 */
public class WorldMarketContentActivity extends SystemMenuBasicActivity {

	public WorldMarketListAdapter worldMarketAdapter;

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		return "worldmarketcontent_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.worldmarket_title);
		SlidableListView list = (SlidableListView) viewHashMapObj.get("worldmarketcontentlist");
		// The adapter must be set here before any data arrives, because Events.onDataRefeshHandle
		// uses it without a null check.
		worldMarketAdapter = new WorldMarketListAdapter(this, new ArrayList<Object>());
		list.setAdapter(worldMarketAdapter);
		worldMarketAdapter.setSlidableListView(list);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new Events();
	}

	/** The screen's event object: WorldMarketContentEventImpl's, with the market's list handed to the adapter. */
	public class Events extends WorldMarketContentEventImpl {
		@Override
		public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
			// The parent handler runs first. Other request ids and null lists leave the adapter's
			// items unchanged.
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
			if (requestID == R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT && dataList != null) {
				worldMarketAdapter.setitems(dataList);
				worldMarketAdapter.notifyDataSetChanged();
			}
		}
	}
}
