/*
 * Shows the app's version screen: a top bar with a title, a back button that closes the screen,
 * and the version name taken from Utility.VERSIONNAME. The base class is told there are no click
 * ids, no event object, no receiver and no service.
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;

/**
 * 版本说明：显示当前版本号与本版本的说明文字。
 */
public class VersionExplainActivity extends SystemBasicActivity {

	@Override
	public String setLayoutName() {
		return "versionexplain_layout";
	}

	@Override
	public void setViewsProperty() {
		// The title comes from a string resource and is sized with Utility.stockTitleFontSize;
		// topstocktext is hidden so only the title shows in the bar.
		TextView toptext = (TextView) findViewById(R.id.toptext);
		toptext.setText(R.string.version_explain_title);
		toptext.setTextSize(Utility.stockTitleFontSize);
		findViewById(R.id.topstocktext).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.versionName)).setText(Utility.VERSIONNAME);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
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

	@Override
	public void clearData() {
	}
}
