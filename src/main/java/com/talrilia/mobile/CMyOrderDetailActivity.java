/*
 * Shows a strategy order's text summary and its holdings list in views looked up by name in
 * viewHashMapObj. The summary arrives through getDataUI, and the holdings and no-data note arrive
 * through handler messages, which run on the thread that created the handler.
 */
package com.talrilia.mobile;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.acivity.adapter.PositionAdapter;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.CoperationDetailEntry;
import com.talrilia.mobile.data.resolver.impl.PositionEntry;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;

import java.util.ArrayList;

/**
 * 策略订单详情: the figures of one strategy order and its holdings, filled by DetailEventIml.
 */
public class CMyOrderDetailActivity extends SystemMenuBasicActivity {

	public CoperationDetailEntry detailentry;
	public ArrayList<PositionEntry> listPosition = new ArrayList<PositionEntry>();

	/** what 1: the holdings arrived; what 3: the trades request got nothing. */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// listPosition must be filled before message 1 is sent, because the adapter is built
			// from the list at that moment.
			if (msg.what == 1) {
				ListView list = (ListView) viewHashMapObj.get("orderPositionList");
				list.setAdapter(new PositionAdapter(listPosition, CMyOrderDetailActivity.this, list));
			} else if (msg.what == 3) {
				((TextView) viewHashMapObj.get("orderDetailText")).append("\n暂无数据");
			}
		}
	};

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		// The layout name is a comma-separated list, with this activity's layout first and the
		// base class's names after it.
		return "myorderdetail_layout," + super.setLayoutName();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getDetailStragInterface();
	}

	/**
	 * This replaces the whole text, while message 3 only appends. getDataUI must therefore run
	 * first, or its setText removes the no-data note.
	 */
	public void getDataUI(CoperationDetailEntry entry) {
		TextView text = (TextView) viewHashMapObj.get("orderDetailText");
		text.setText(entry.getStrategy_name() + "\n价格：" + entry.getPrice() + "\n" + entry.getStart_time() + " - "
				+ entry.getEnd_time());
	}
}
