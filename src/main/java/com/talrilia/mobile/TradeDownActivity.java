/*
 * The info area starts hidden. init fills it from a Broker and remembers that broker, showContent
 * reveals it, and showError swaps it for the error view. The download button does nothing until
 * init has run; after that it resets TradeTool.isStartDownBoo and calls downApk with the broker's
 * link and name.
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.Broker;
import com.talrilia.mobile.data.entity.TradeTool;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;

/**
 * 券商交易软件下载：显示券商交易软件的信息（COMMAND_TRADE_PKGINFO）并下载安装。
 */
public class TradeDownActivity extends SystemMenuBasicActivity {

	/**
	 * Set by init and null until then, which is what keeps the download button inert.
	 */
	private Broker broker;

	@Override
	public String setLayoutName() {
		return "tradedown_layout," + super.setLayoutName();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getTradeDownInterface();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// The title shows the broker name from the starting request only when both the title view
		// and the request exist.
		if (toptext != null && initRequest != null) {
			toptext.setText(initRequest.getBrokerName());
		}
		((View) viewHashMapObj.get("tradeDownContent")).setVisibility(View.GONE);
		((View) viewHashMapObj.get("tradeDownBtn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (broker != null) {
					TradeTool.isStartDownBoo = false;
					downApk(broker.getBrokerLink(), broker.getBrokerName());
				}
			}
		});
	}

	/** 显示软件信息区域 */
	public void showContent() {
		((View) viewHashMapObj.get("tradeDownContent")).setVisibility(View.VISIBLE);
		((View) viewHashMapObj.get("tradeDownError")).setVisibility(View.GONE);
	}

	/** 用券商的软件信息填充界面 */
	public void init(Broker b) {
		// Stored first, so the download button works with this broker even before showContent is
		// called.
		broker = b;
		((TextView) viewHashMapObj.get("tradeDownName")).setText(b.getBrokerName());
		((TextView) viewHashMapObj.get("tradeDownSize")).setText(b.getBrokerApkSize());
		((TextView) viewHashMapObj.get("tradeDownTip")).setText(b.getBrokerWxts());
	}

	/**
	 * Instead of the base behavior, hides the info area and shows this screen's error view.
	 */
	@Override
	public void showError() {
		((View) viewHashMapObj.get("tradeDownContent")).setVisibility(View.GONE);
		((View) viewHashMapObj.get("tradeDownError")).setVisibility(View.VISIBLE);
	}
}
