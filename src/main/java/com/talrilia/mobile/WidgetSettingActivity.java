/*
 * Lets the user pick the widget refresh interval from five rows. On setup it reads the stored
 * interval in milliseconds into Util.widgetRefreshTime, turns the seconds into a row index and
 * paints that row red. Row clicks, named in SetViewOnClickListener, go to the event object from
 * EventInterfaceFactory.
 */
package com.talrilia.mobile;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.Util;

/**
 * Widget 刷新间隔设置：五个选项（0、5、15、30、60 秒），点击由 WidgetSettingEventImpl 处理。
 */
public class WidgetSettingActivity extends SystemMenuBasicActivity {

	/**
	 * The rows in display order: getIndex returns positions into this array, and selected compares
	 * each entry with the id it is given.
	 */
	private int[] ids = new int[] { R.id.widgetSettingItem1, R.id.widgetSettingItem2, R.id.widgetSettingItem3,
			R.id.widgetSettingItem4, R.id.widgetSettingItem5 };

	@Override
	public String setLayoutName() {
		return "widgetsetting_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return "widgetSettingItem1,widgetSettingItem2,widgetSettingItem3,widgetSettingItem4,widgetSettingItem5";
	}

	@Override
	public void setViewsProperty() {
		((View) viewHashMapObj.get("widgetSettingBack")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Util.widgetRefreshTime = SharedPreferencesManager.readWidgetRefresh(this);
		// Example: a stored 30000 ms gives 30 s, index 3 and a red widgetSettingItem4; an unlisted
		// 10000 ms falls to index 2.
		selected(ids[getIndex((int) (Util.widgetRefreshTime / 1000))]);
	}

	/** 秒数到选项：0、5、30、60 秒为第 1、2、4、5 项，其余为第 3 项（15 秒） */
	private int getIndex(int time) {
		switch (time) {
		case 0:
			return 0;
		case 5:
			return 1;
		case 30:
			return 3;
		case 60:
			return 4;
		default:
			return 2;
		}
	}

	/** 选中项红色，其余灰色 */
	public void selected(int id) {
		// Every row is repainted, so the previously red row turns gray (0xff747474) when another
		// row is chosen.
		for (int i = 0; i < ids.length; i++) {
			((TextView) findViewById(ids[i])).setTextColor(ids[i] == id ? Color.RED : 0xff747474);
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getWidgetSettingInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
}
