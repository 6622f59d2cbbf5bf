/*
 * Trading home screen. It lists the user's saved brokers and passes taps on the my-brokers toggle
 * and the three trading-type buttons to the base click handling. showHideMyBroker reloads the list
 * from MyBrokerManager on every resume and labels each broker by its trading type. A tap on a row
 * is resolved by position against the myBrokers list that this reload rebuilds, and the list is
 * written back on pause. setViewsProperty also queues a request for the update times of the broker
 * data.
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.MyBroker;
import com.talrilia.mobile.data.entity.MyBrokerManager;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易首页：我的券商（最近使用的在线、网页、电话委托券商）及在线委托、网页委托、电话委托入口。
 */
public class TradeHomeActivity extends SystemMenuBasicActivity {

	/**
	 * Starts expanded. setMyBrokerOpenBoo flips it, and the change shows at the next call to
	 * showHideMyBroker.
	 */
	private boolean myBrokerOpenBoo = true;
	private ListView myBrokerList;
	private TextView myBrokerEmpty;
	/**
	 * Rebuilt in showHideMyBroker in the same order as the adapter's names, so list position i
	 * maps to myBrokers.get(i).
	 */
	private List<MyBroker> myBrokers = new ArrayList<MyBroker>();

	@Override
	public String setLayoutName() {
		return "tradehome_layout," + super.setLayoutName();
	}

	@Override
	public String SetViewOnClickListener() {
		// Adds the four trade buttons to the base's comma-separated list of views that get click
		// handling.
		return super.SetViewOnClickListener() + ",tradeMyBrokerBtn,tradeNetBtn,tradeIEBtn,tradePhoneBtn";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getTradeHomeInterface();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		if (toptext != null) {
			toptext.setText("交易");
		}
		myBrokerList = (ListView) viewHashMapObj.get("myBrokerList");
		myBrokerEmpty = (TextView) viewHashMapObj.get("myBrokerEmpty");
		myBrokerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyBrokerManager.onSelectBroker(myBrokers.get(position), TradeHomeActivity.this);
			}
		});
		// 各交易类型券商数据的更新时间
		ActivityRequestContext req = new ActivityRequestContext(R.string.COMMAND_TRADE_UPDATETIME);
		req.setPlatformType("0,2,3");
		addRequestToRequestCache(req);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list reflects whatever MyBrokerManager holds at that
		// moment.
		showHideMyBroker();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves on pause, which pairs with the reload in onResume.
		MyBrokerManager.saveMyBrokerData(this);
	}

	/** 展开或收起我的券商 */
	public void setMyBrokerOpenBoo() {
		myBrokerOpenBoo = !myBrokerOpenBoo;
	}

	/** 按展开状态显示我的券商列表 */
	public void showHideMyBroker() {
		// The list view is only bound in setViewsProperty; before that, nothing is drawn.
		if (myBrokerList == null) {
			return;
		}
		// Copied into a new list, so the positions the tap listener uses stay those of this
		// rebuild.
		myBrokers = new ArrayList<MyBroker>(MyBrokerManager.readMyBrokerData(this));
		List<String> names = new ArrayList<String>();
		for (MyBroker b : myBrokers) {
			String name = b.getBrokerName();
			if (b.getMyBrokerType() == MyBrokerManager.MyBrokerType_NET) {
				name += "（在线委托）";
			} else if (b.getMyBrokerType() == MyBrokerManager.MyBrokerType_IE) {
				name += "（网页委托）";
			} else if (b.getMyBrokerType() == MyBrokerManager.MyBrokerType_PHONE) {
				// Phone brokers also show their department: broker A with department B appears as
				// A（电话委托 B）. A type other than the three shown here keeps its bare name.
				name += "（电话委托 " + b.getBrokerDeptName() + "）";
			}
			names.add(name);
		}
		myBrokerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		// When collapsed, both views are hidden. When expanded, the list shows if it has brokers
		// and the empty message shows if it has none.
		myBrokerList.setVisibility(myBrokerOpenBoo && !myBrokers.isEmpty() ? View.VISIBLE : View.GONE);
		myBrokerEmpty.setVisibility(myBrokerOpenBoo && myBrokers.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
