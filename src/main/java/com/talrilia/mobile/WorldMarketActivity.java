/*
 * Lists the world markets named in R.string.worldmarketname, split on commas, as a plain list
 * inside the menu frame. A tap stores the row's market type in viewHashMapObj under "marketType"
 * and then hands the tap to the event object's "OnItemClick" handler through eventHandlerProxy.
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.LogUtils;

/**
 * 全球市场: the list of world markets; a tap opens the market's indexes (WorldMarketContentActivity)
 * through the event object.
 */
public class WorldMarketActivity extends SystemMenuBasicActivity {

	/** The request's market type of each row of R.string.worldmarketname, in the same order. */
	static final String[] MARKET_TYPES = {"4", "1", "0", "2", "3"};

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		return "worldmarket_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.worldmarket_title);
		ListView list = (ListView) viewHashMapObj.get("worldmarketlist");
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getString(R.string.worldmarketname).split(",")));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes MARKET_TYPES directly, so the resource must list exactly as
				// many names as there are types, in the same order; a sixth name would throw
				// ArrayIndexOutOfBoundsException. Example: row 0 sends "4".
				viewHashMapObj.put("marketType", MARKET_TYPES[position]);
				try {
					eventHandlerProxy(view, "OnItemClick", viewHashMapObj, getEventHandlerInterface());
				} catch (Exception e) {
					// A failing handler is only logged, so the tap has no visible effect.
					LogUtils.e("WorldMarketActivity", e.getMessage());
				}
			}
		});
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getWorldMarketInterface();
	}
}
