/*
 * A message center screen. It sets the title to "信息中心", hides the top stock text and the
 * stock-reminder section, and routes taps on the history-push text, back and search controls
 * through one listener that dispatches on view id. Each base-class hook opts out: no named click
 * views, no event handler, no receiver, no bound service, and it is not the main activity.
 */
package com.talrilia.mobile;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;

public class MessageCenterActivity extends SystemBasicActivity {
	private RelativeLayout back;
	private Button search;
	private TextView stockRemindText;
	private TextView historyPushText;

	@Override
	public String setLayoutName() {
		return "mymessage_layout";
	}

	@Override
	public void setViewsProperty() {
		TextView toptext = (TextView) findViewById(R.id.toptext);
		toptext.setText("信息中心");
		toptext.setTextSize(Utility.stockTitleFontSize);

		findViewById(R.id.topstocktext).setVisibility(View.GONE);
		LinearLayout stockRemindLinear = (LinearLayout) findViewById(R.id.stockRemindLinear);
		stockRemindLinear.setVisibility(View.GONE);
		historyPushText = (TextView) findViewById(R.id.historyPushText);
		historyPushText.setOnClickListener(clickListener);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(clickListener);
		search = (Button) findViewById(R.id.search);
		search.setOnClickListener(clickListener);

	}

	/**
	 * History push and search open their activities with no extras through moveNextActivity; back
	 * finishes this screen.
	 */
	View.OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.historyPushText:
				moveNextActivity(LishiTuisongActivity.class, null,
						Utility.NULL_MOVETYPE);
				break;
			case R.id.back:
				MessageCenterActivity.this.finish();
				break;
			case R.id.search:
				moveNextActivity(LocalSearchActivity.class, null,
						Utility.NULL_MOVETYPE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public String SetViewOnClickListener() {

		// Returns null because the listeners are attached directly in setViewsProperty rather than
		// by view name.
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
	public void clearData() {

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
