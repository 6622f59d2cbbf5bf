/*
 * Lists brokers and opens trading with the one picked. mHandler receives the broker list and shows
 * it through showBrokers. A tap hands the broker to selectBroker, which stores it in
 * MyBrokerManager under a type taken from the platform type of initRequest, saves, and then opens
 * the matching saved entry.
 */
package com.talrilia.mobile;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.Broker;
import com.talrilia.mobile.data.entity.MyBroker;
import com.talrilia.mobile.data.entity.MyBrokerManager;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 券商列表：在线委托（平台类型 "2"）或网页委托（"0"）的券商，选中后记入我的券商并进入该券商的交易。
 */
public class TradeActivity extends SystemMenuBasicActivity {

	private ListView brokerList;
	/**
	 * Starts empty and is replaced in showBrokers, so positions always index the list the adapter
	 * was built from.
	 */
	private List<Broker> brokers = new ArrayList<Broker>();

	/** 收到券商列表（msg.what 0，obj 为 ArrayList&lt;Broker&gt;）后显示 */
	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 carries a list, but the dialog is closed for every message, so a failure
			// message still takes it down.
			if (msg.what == 0) {
				showBrokers((List<Broker>) msg.obj);
			}
			closeDialog(Process_Dialog);
		}
	};

	@Override
	public String setLayoutName() {
		return "trade_layout," + super.setLayoutName();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getTradeInterface();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		if (toptext != null && initRequest != null) {
			toptext.setText(initRequest.getTradeTypeName());
		}
		brokerList = (ListView) viewHashMapObj.get("brokerList");
		brokerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectBroker(brokers.get(position));
			}
		});
	}

	/** 平台类型：0 网页委托，2 在线委托 */
	public String getTradeType() {
		// Empty when initRequest is null, which selectBroker treats as online trading, because
		// only "0" means web trading.
		return initRequest == null ? "" : initRequest.getPlatformType();
	}

	public void showBrokers(List<Broker> list) {
		// A null list becomes an empty one, so the loop below is safe and the empty notice is
		// shown.
		brokers = list == null ? new ArrayList<Broker>() : list;
		List<String> names = new ArrayList<String>();
		for (Broker b : brokers) {
			names.add(b.getBrokerName());
		}
		// The names are added in the same order as brokers, so a list position maps straight to
		// its Broker.
		brokerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		TextView empty = (TextView) viewHashMapObj.get("brokerEmpty");
		empty.setVisibility(brokers.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void selectBroker(Broker broker) {
		// Platform type "0" stores the broker as MyBrokerType_IE; "2", "" or anything else stores
		// it as MyBrokerType_NET.
		int type = "0".equals(getTradeType()) ? MyBrokerManager.MyBrokerType_IE : MyBrokerManager.MyBrokerType_NET;
		MyBrokerManager.addMyBroker(broker, type);
		MyBrokerManager.saveMyBrokerData(this);
		// Looks up the stored entry with the same type and name, because onSelectBroker takes a
		// MyBroker; if none is found, nothing opens.
		for (MyBroker myBroker : MyBrokerManager.getMyBrokerList()) {
			if (myBroker.getMyBrokerType() == type && broker.getBrokerName().equals(myBroker.getBrokerName())) {
				MyBrokerManager.onSelectBroker(myBroker, this);
				return;
			}
		}
	}
}
