/*
 * Same screen and data as NewStockChengFenActivity; only the event handler differs, here the one
 * from EventInterfaceFactory.getStockChengFenInterface.
 */
package com.talrilia.mobile;

import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;

/**
 * 板块成分股（旧版事件处理 StockChengFenImpl）：界面与数据同 NewStockChengFenActivity。
 */
public class StockChengFenActivity extends NewStockChengFenActivity {

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getStockChengFenInterface();
	}
}
