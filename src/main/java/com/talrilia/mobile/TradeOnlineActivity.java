/*
 * Reads the broker id "sid" and its serialized info "bid" from the intent extras. It then shows
 * the broker's name and a plain list of its department names. Without the info object, the name
 * view shows the raw sid and the list stays empty.
 */
package com.talrilia.mobile;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.trade.data.resolver.impl.BrokerInfoDataContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线委托：显示所选券商（sid）的营业部信息（bid，见 TradeUtility.downLoadDept）。
 */
public class TradeOnlineActivity extends SystemMenuBasicActivity {

	private String sid;
	private BrokerInfoDataContext bid;

	@Override
	public String setLayoutName() {
		return "tradeonline_layout," + super.setLayoutName();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getTradeOnlineInterface();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			sid = b.getString("sid");
			// The extra must hold a BrokerInfoDataContext; any other Serializable under "bid"
			// throws ClassCastException here.
			bid = (BrokerInfoDataContext) b.getSerializable("bid");
		}
		if (toptext != null) {
			toptext.setText("在线委托");
		}
		TextView brokerName = (TextView) viewHashMapObj.get("onlineBrokerName");
		ListView deptList = (ListView) viewHashMapObj.get("onlineDeptList");
		List<String> names = new ArrayList<String>();
		if (bid != null) {
			brokerName.setText(bid.getStockName());
			for (String[] dept : bid.getDepts()) {
				// Each department is a string array with the shown name at index 1, so every entry
				// needs at least two elements.
				names.add(dept[1]);
			}
		} else {
			brokerName.setText(sid);
		}
		deptList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
