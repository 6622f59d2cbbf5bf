/*
 * Same screen as SystemNewsContentBasicActivity; only the event handler differs, here the my-stock
 * info interface from EventInterfaceFactory.
 */
package com.talrilia.mobile;

import com.talrilia.mobile.activity.basic.SystemNewsContentBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;

/**
 * 自选股资讯正文：界面与翻页、收藏、分享同 SystemNewsContentBasicActivity。
 */
public class MystockInfoContentActivity extends SystemNewsContentBasicActivity {

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getMystockInfoContentInterface();
	}
}
