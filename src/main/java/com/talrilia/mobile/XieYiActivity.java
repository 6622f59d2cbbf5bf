package com.talrilia.mobile;

import android.view.View;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;

/**
 * The service agreement of a strategy subscription, opened from the order screen; back closes it.
 */
public class XieYiActivity extends SystemMenuBasicActivity {

	@Override
	public String setLayoutName() {
		isshowpmd = 3;
		return "xieyi_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		((View) viewHashMapObj.get("xieyi_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back only closes this screen, which returns to the order screen beneath it.
				finish();
			}
		});
	}
}
