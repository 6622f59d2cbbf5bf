/*
 * Trade entry screen for users without a broker account. Its two buttons lead to account opening
 * in KaihuActivity, or to TradeHomeActivity to pick a broker. The title is set to 交易, and the
 * event handler comes from EventInterfaceFactory.
 */
package com.talrilia.mobile;

import android.view.View;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;

/**
 * 交易注册：尚未有券商账户时引导开户，或进入交易首页选择券商。
 */
public class TradeRegActivity extends SystemMenuBasicActivity {

	@Override
	public String setLayoutName() {
		return "tradereg_layout," + super.setLayoutName();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getTradeRegInterface();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		if (toptext != null) {
			toptext.setText("交易");
		}
		((View) viewHashMapObj.get("regKaihuBtn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No extras are passed to either target screen.
				moveNextActivity(KaihuActivity.class, null);
			}
		});
		((View) viewHashMapObj.get("regTradeBtn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveNextActivity(TradeHomeActivity.class, null);
			}
		});
	}
}
